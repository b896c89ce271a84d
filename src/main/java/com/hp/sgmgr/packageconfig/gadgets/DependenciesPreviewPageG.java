/*
 * Shows the dependency graph of one package on a page closed by a Close button. The package comes
 * from the sandbox's mutable packages first and then from the cluster; if neither has it, an error
 * is added and the page shows only the button. Before drawing, the sandbox is prepared with the
 * package's new and old dependees, the old ones compared against its copy in the initial cluster.
 * A finally block undoes that preparation even when building the graph throws.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;

import java.util.Collection;

public class DependenciesPreviewPageG extends BasePageG {

    public DependenciesPreviewPageG(Context context, Session session, String pkgName) {
        super(context, session, PageId.PACKAGE_EDIT_DEP_PREVIEW);
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Viewing_Dependency_Graph");
        PackageConfigSandbox psb = modules.getDatamodel().getPackageConfigSandbox();
        SGPackage pkg = (SGPackage) psb.getMutablePackages().get(pkgName);
        if (pkg == null) {
            pkg = cluster.getPackage(pkgName);
            if (pkg == null) {
                context.addError(helper.getResourceString("error", "noSuchPkg", new String[] { pkgName }));
            }
        }
        try {
            if (pkg != null) {
                // oldPkg is null when the initial cluster has no package of this name, and it is
                // passed to getOldDependees unchanged.
                SGPackage oldPkg = session.getModuleRepository().getDatamodel().getPackageConfigSandbox()
                        .getInitialCluster().getPackage(pkg.getName());
                Collection<String> newDependees = psb.getNewDependees(pkg);
                Collection<String> oldDependees = psb.getOldDependees(pkg, oldPkg);
                psb.setUpSandboxForPreviewOrCheckOrApply(newDependees, oldDependees);
                try {
                    setSGObject(pkg);
                    DepGraphIF depGraphModule = modules.depGraph();
                    Gadget g = depGraphModule.createPackageDependencyGraph(context, helper, pkg);
                    // The package id is kept both as a hidden field and as a session attribute.
                    addHiddenField("packageId", pkg.getId());
                    session.setAttribute("packageId", pkg.getId());
                    setSGObject(pkg);

                    setPageContents(g);
                } finally {
                    psb.cleanUpSandboxAfterPreviewOrCheckOrApply(newDependees, oldDependees);
                }
            }
        } catch (DatamodelException e) {
            // Sandbox errors are shown on the page, and the Close button is still added.
            helper.addErrorMessage(context, e);
        }
        createPageButtons(context);
    }

    private void createPageButtons(Context context) {
        addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "close"),
                new CloseWindowNotifier()));
    }
}
