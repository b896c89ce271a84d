package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;

/**
 * Datamodel admin operation that deletes packages from the configuration.
 */

public class PackageDeleteOperationImpl extends AdminOperationImpl {
    /**
     * The caller's array is kept as is, so later changes to its elements reach the command.
     */
    private String[] packages = null;
    private DataSource dataSource;

    // ------------------------------------- Public section
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Create a new PackageDeleteOperationImpl
     *
     * @param cmdEngine The CommandEngine for the command.
     * @param dm The datamodel, the command results must be installed in the model.
     */
    public PackageDeleteOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {

        super(cmdEngine, dm);
        this.dataSource = cmdEngine.getDataSource();
    }

    /**
     * Set the list of packages that is to be removed from the configuration. If there are no
     * packages in the input list the command will always fail.
     *
     * @param pkgs the list of packages to delete
     * @precondition none
     * @postcondition none
     */
    public void setPackageNames(String[] pkgs) {

        // No blank names are filtered here; the names reach the data source exactly as given.
        assert (pkgs != null) && (pkgs.length > 0);

        packages = pkgs;
    }

    // ------------------------------------------- Private and/or protected section
    // ------------------------------------------------------------------------------------------------------------------

    protected Command mkCommand() {

        // Only null is asserted; an empty array reaches getDeletePackagesCommand unchanged.
        assert (packages != null);

        Command cmd = null;
        cmd = dataSource.getDeletePackagesCommand(packages);
        return cmd;
    }

    /**
     * Perform the actual work for the command, that is, send the command to the data source for
     * execution.
     * 
     * @precondition none
     * @postcondition A command is sent to the data source for execution and the Command is
     *                returned.
     */

    public Command invoke(boolean waitForFlag) throws AdminOperationException {

        // This class has no validation step of its own and discards no sandbox entry before
        // delegating.
        return super.invoke(waitForFlag);
    }

}
