/*
 * Builds the page that halts a whole cluster. The page shows a bold prompt naming the cluster, a
 * table of the packages that are up on at least one node, and a warning with their count when that
 * table has rows. Pressing OK asks for confirmation first. If the user agrees, an operation log
 * window opens and HaltClusterOKAction takes the halt operation from the datamodel's admin sandbox
 * and invokes it. The browser is then redirected to that command's operation log, while a failed
 * invoke leaves an error message on this page. Cancel goes back to the main page.
 */
package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This is used for the cmhaltcl command. It shows the cluster with the packages running in it,
 *  and halts the whole cluster after confirmation.
 */
public class ClusterHaltPageG extends BasePageG {

    /**
     * Name given to the running packages table; each row is also keyed by its package name.
     */
    protected static final String PKG_TABLE_LABEL = "haltcl_pkgs_table";

    public ClusterHaltPageG(Context context, Session sgmgrSession) {
        super(context, sgmgrSession, PageId.CLUSTER_HALT);
        setHelpTopic("Administering_Clusters");
        setPageTitle(helper.getResourceString("title", "label"));
        setSGObjectType(SGObjectType.CLUSTER);
        // The contents are built before the buttons, and both read the cluster name when they are
        // created.
        setPageContents(getLayout(context));
        createPageButtons();
    }

    /**
     * The prompt names the cluster. A warning with the count of running packages is shown above
     * the table only when some package is running.
     */
    private LayoutG getLayout(Context context) {
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
        bodyLayout.addTableAttr("width", "100%");
        int row = 0;

        // The cluster name fills the first placeholder of the prompt resource text.
        StringG prompt = helper.createString(MessageFormat.format(
                helper.getResourceString("prompt", "haltCluster"), new Object[] { cluster.getName() }));
        prompt.setBold(true);
        bodyLayout.setCell(row++, 0, prompt);
        // A 20 by 20 spacer keeps the prompt apart from the warning and the table.
        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 20, 20));

        ColumnTableG table = createPackagesTable(context);
        // A row exists only for a package that is up somewhere, so the table size is the running
        // package count. For example, 3 packages of which 2 are up on any node give a warning with
        // "2".
        if (!table.isTableEmpty()) {
            bodyLayout.setCell(row++, 0, helper.createMessage(MessageType.WARNING, MessageFormat.format(
                    helper.getResourceString("runningPkgs", "warning"),
                    new Object[] { Integer.toString(table.getTableSize()) })));
        }
        bodyLayout.setCell(row++, 0, table);
        return bodyLayout;
    }

    /**
     * One row per package that is UP on at least one node, with the nodes it runs on joined by
     * ", ".
     */
    private ColumnTableG createPackagesTable(Context context) {
        ColumnTableG table = new ColumnTableG(context, PKG_TABLE_LABEL, 3);
        table.setCaption(helper.getResourceString("table", "caption"));
        table.setTableHeaders(new String[] { helper.getResourceString("table", "pkgName"),
                helper.getResourceString("table", "pkgType"), helper.getResourceString("table", "nodes") });
        table.setEmptyStr(helper.getResourceString("noPkgs", "running"));

        // Raw iterators, so each value is cast to its datamodel type.
        for (Iterator i = cluster.getPackages().values().iterator(); i.hasNext();) {
            SGPackage pkg = (SGPackage) i.next();
            List nodes = new ArrayList();
            for (Iterator j = pkg.getNodes().values().iterator(); j.hasNext();) {
                PackageOnNode pn = (PackageOnNode) j.next();
                // Only UP counts. A package that is halted on every node collects no names and
                // gets no row.
                if (pn.getStatus().equals(Status.UP)) {
                    nodes.add(pn.getNode().getName());
                }
            }
            if (nodes.size() > 0) {
                // The package type is shown through its label, and the package name is passed
                // again as the row's key.
                table.addRow(new String[] { pkg.getName(), helper.getLabel(pkg.getPackageType()),
                        helper.listToString(nodes) }, pkg.getName());
            }
        }
        return table;
    }

    /**
     * OK asks for confirmation, then opens the operation log window and runs the action. Declining
     * runs an empty notifier.
     */
    private void createPageButtons() {
        CompoundNotifier applyCompoundNotifier = new CompoundNotifier();
        // The log window notifier is added before the action notifier, so the window opens first
        // when the user confirms.
        applyCompoundNotifier.addNotifier(helper.createOperationLogWindow());
        applyCompoundNotifier.addNotifier(new ActionNotifier());

        // The confirmation text also names the cluster, taken from the cmhaltcl confirm resource.
        ConditionalNotifier conditionalNotifier = new ConditionalNotifier(
                new Confirmation(MessageFormat.format(helper.getResourceString("confirm", "cmhaltcl"),
                        new Object[] { cluster.getName() })),
                applyCompoundNotifier, new SimpleNotifier(""));

        ActionView okActionView = new ActionView(helper.getResourceString("button", "ok"));
        okActionView.setAction(new HaltClusterOKAction());
        okActionView.setNotifier(conditionalNotifier);
        addPageButton(new ButtonG(getContext(), helper.autoName(), okActionView));

        // Cancel is the main page button, so it leaves without running any action.
        addMainPageButton(helper.getResourceString("button", "cancel"));
    }

    private class HaltClusterOKAction extends BaseAction {

        @Override
        public void perform(Context context) {
            // The halt runs through the admin sandbox of the session's datamodel.
            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            ClusterHaltAdminOperation haltCommand = dm.getAdminSandbox().getClusterHaltAdminOperation();

            Command cmd;
            try {
                // On failure the error is shown and the page stays as it is.
                cmd = haltCommand.invoke(false);
            } catch (AdminOperationException ex) {
                helper.addErrorMessage(context, ex);
                // Returning here matters: after a failed invoke, cmd has no value, so the redirect
                // below must not run.
                return;
            }

            // The redirect happens only after a successful invoke, showing the log of the command
            // just started.
            context.redirect(helper.createOperationLogAction(cmd, true));
        }
    }

}
