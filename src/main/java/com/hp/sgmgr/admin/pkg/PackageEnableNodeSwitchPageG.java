package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageChgNodeSwitchingAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.Context;

import java.util.List;

/**
 * Enable node switching for packages.
 */
public class PackageEnableNodeSwitchPageG extends PackageNodeSwitchPageG {

    /**
     * Create a UI for enabling node switching.
     */
    public PackageEnableNodeSwitchPageG(Context context, Session session, List packages) {

        super(context, session, PageId.PACKAGE_ENABLE_NODE_SWITCHING, packages, true);
    }


    /**
     * What the command line should look like for this package admin module.
     * The command will not necessarily actually execute on the system, but is
     * used for instructing the user on how doing something on the command line
     * would be similar.  From a more implementation view, fields on the form
     * usually correspond to options of the command.
     */
    protected String getCommand(boolean isPreview) {
        // With preview, addPreviewOption adds its option to this base command.
        String cmd = "cmmodpkg -v -e";

        if (isPreview) {
            cmd = addPreviewOption(cmd);
        }

        return cmd;
    }


    /**
     * Skip any packages that are in maintenance mode.
     */
    protected boolean skipPackage(SGPackage pkg) {
        // Checked before the base rules, so a package in maintenance is always skipped here.
        // getSkippedPackageErrorKey tests the same condition to report "pkgInMaintenance", and the
        // two must stay in step.
        if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
            return true;
        }
        return super.skipPackage(pkg);
    }


    /**
     * Generate the key for the error message for any skipped packages.
     */
    protected String getSkippedPackageErrorKey(SGPackage pkg) {
        if (pkg.getState().equals(SGPackage.State.MAINTENANCE)) {
            return "pkgInMaintenance";
        }

        return super.getSkippedPackageErrorKey(pkg);
    }


    /**
     * Do the actual operation on the data model.  In this case
     * it is enabling node switching.
     */
    protected Command invokeCommand(Context context, DatamodelIF dataModel, ActionHelper helper)
            throws AdminOperationException {
        AdminSandbox asb = dataModel.getAdminSandbox();
        String [] newPkgNames = getPkgNames(context, dataModel, helper);
        String [] newNodeNames = getNodeNames(context, dataModel, helper);

        PackageChgNodeSwitchingAdminOperation adminOp =
           asb.getPackageChgNodeSwitchingAdminOperation();
        // Always enables. The package and node names come from the form selection.
        adminOp.setNodeSwitching(true);
        adminOp.setPackageNames(newPkgNames);
        adminOp.setNodeNames(newNodeNames);
        // The preview flag is read from the current request, so a preview run goes through the
        // same operation.
        adminOp.setPreview(isPreview(context, dataModel));

        return adminOp.invoke(false);
    }
}
