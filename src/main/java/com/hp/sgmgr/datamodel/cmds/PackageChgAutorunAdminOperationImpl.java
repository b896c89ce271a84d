/*
 * Holds the package names and an enable or disable choice for changing package autorun, validates
 * the packages against the cluster, and builds the matching data-source command. The data source
 * is fetched once in the constructor and reused by mkCommand. invoke re-validates first and throws
 * AdminOperationException with the check result if validation fails. Otherwise it discards the
 * CHG_AUTORUN sandbox entry when the caller will not wait and lets the base class run the command.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

public class PackageChgAutorunAdminOperationImpl extends AdminOperationImpl implements PackageChgAutorunAdminOperation
{
    private String[] packages = null;
    /**
     * Defaults to true, so an operation built without setAutorun enables autorun.
     */
    private boolean autorunFlag = true;
    /**
     * Taken from the engine once in the constructor, so later changes to the engine's data source
     * are not seen here.
     */
    private DataSource dataSource;

    public PackageChgAutorunAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {
        super(cmdEngine, dm);
        dataSource = cmdEngine.getDataSource();
    }

    /**
     * Whitespace-only names are dropped and the rest are kept untrimmed, e.g. {"p1", "  "} becomes
     * {"p1"}; a null element throws NullPointerException.
     */
    public synchronized void setPackageNames(String[] pkgs) {
        assert pkgs != null && pkgs.length > 0;
        ArrayList pkgNames = new ArrayList();
        for (int i = 0; i < pkgs.length; ++i)
            if (!pkgs[i].trim().equals(""))
                pkgNames.add(pkgs[i]);
        packages = CmdHelper.toStringArray(pkgNames);
    }

    /**
     * Returns the stored array, not a copy.
     */
    public synchronized String[] getPackageNames() { return packages; }

    public synchronized void setAutorun(boolean enable) { autorunFlag = enable; }

    public synchronized boolean isAutorunEnabled() { return autorunFlag; }

    protected synchronized Command mkCommand() {
        assert packages != null && packages.length > 0;
        // true selects the enable command and false the disable command, both built for the same
        // package list and preview setting.
        if (autorunFlag)
            return dataSource.getEnableAutorunForPackages(packages, isPreview);
        return dataSource.getDisableAutorunForPackages(packages, isPreview);
    }

    /**
     * Clears the shared check result so only this validation's failures are reported.
     */
    public synchronized ValidationResult isCommandValid() {
        ((ValidationResultImpl) check).clear();
        Cluster c = null;
        // Without a cluster, validation stops after recording CLUSTER_NOT_FOUND, so no package
        // checks run.
        try { c = ls().getCluster(); } catch(NoClusterException ex) 
        { ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
          return check;
        }
        // The package check runs before the empty-list check, so with no packages both may add
        // failures to the result.
        checkPackagesInCluster(c, packages, null, SGPackage.TYPE.SYSTEM_MULTI_NODE);

        if (packages == null || packages.length == 0)
        { ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED); }
        return check;
    }

    public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException 
    {
        isCommandValid();  // just to check that what we're running would work
        if (check.isValid()) {
            // When not waiting, the autorun change is discarded from the sandbox before the base
            // class runs it.
            if ( ! waitForFlag )
                ((LocalSystemImpl)ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.CHG_AUTORUN);
            return super.invoke(waitForFlag);
        }
        else
            throw new AdminOperationException("Problem changing autorun for packages", check);
    }
}
