/*
 * Builds a page for resetting the restart counts of a package's services: the user picks one
 * service and, for non-failover packages, the nodes it applies to, and a read-only command preview
 * follows the choices. The constructor takes the reset operation from the admin sandbox, starting
 * a new one when a package name is passed in. It then checks the package and any preset service,
 * and picks a layout by package type. Both layouts fill a radio-button service table and emit
 * JavaScript that rebuilds the preview in the browser. OKAction reads the choices back from the
 * request, invokes the operation and redirects to its log. CancelAction discards every sandbox
 * operation.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This page creates reset service restarts command
 *
 */
public class PackageResetSrvPageG extends BasePageG
{
    /**
     * Both names are copied from the sandbox operation in the constructor. A null srvName means no
     * service is preselected, and the preview then shows the "selSrv" message.
     */
    private String pkgName = null;
    private String srvName = null;

    /**
     * Name of the service table. The generated scripts find its radio buttons under this name plus
     * ".rs", and OKAction reads the selected row keys (service names) under it.
     */
    private static final String SRV_TABLE_LABEL = "srvTable";
    /**
     * Prefix for each service's node checkbox group, which is named prefix plus service name.
     * updateSrvTable also writes the literal 'nodesTable_', so that string must change together
     * with this constant.
     */
    private static final String NODES_TABLE_LABEL = "nodesTable_";
    /**
     * Element id of the preview text area; updateCommand writes the rebuilt command into it.
     */
    private static final String COMMAND_LABEL = "command";

    /**
     * Base of the preview. updateCommand appends " -s service", then one " -n node" per checked
     * box, then the package name. For example, service s1 on package p1 with n1 and n2 checked
     * gives "cmmodpkg -R -s s1 -n n1 -n n2 p1".
     */
    private static final String CMMODPKG = "cmmodpkg -R";

    public PackageResetSrvPageG(final Context context,
                                final Session session,
                                String pkgParam)
    {
        super(context, session, PageId.PACKAGE_RESET_SERVICE);

        final AdminSandbox asb =
            modules.getDatamodel().getAdminSandbox();
        PackageResetServiceRestartsAdminOperation adminOp =
            asb.getPackageResetServiceRestartsAdminOperation();

        // A non-null parameter marks a fresh entry: any pending reset operation is discarded and a
        // new one is bound to that package. With null, the operation already in the sandbox is
        // reused together with its package and service names.
        if (pkgParam != null) {
            asb.discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
            // Fetched again so the package name is set on the operation the sandbox holds after
            // the discard.
            adminOp = asb.getPackageResetServiceRestartsAdminOperation();
            adminOp.setPackageName(pkgParam);
        }

        pkgName = adminOp.getPackageName();
        srvName = adminOp.getServiceName();
        SGPackage pkg = cluster.getPackage(pkgName);

        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(pkg);
        setHelpTopic("Administering_Packages_Reset_Service_Count");

        // Only the first failing check reports an error, and the page then offers just a cancel
        // button. A missing package replaces the whole contents; the other failures add the button
        // to an otherwise empty page.
        if (pkg == null) {
            context.addError
                (helper.getResourceString("error", "noSuchPkg",
                                          new String [] { pkgName }));
            setPageContents(getCancelButton(context));
        }
        else if (pkg.getStatus() != Status.UP) {
            context.addError
                (helper.getResourceString("error", "pkgNotUp",
                                          new String [] { pkgName }));
            addPageButton(getCancelButton(context));
        }
        else if (pkg.getServices().isEmpty()) {
            context.addError
                (helper.getResourceString("error", "pkgNoSrv",
                                          new String [] { pkgName }));
            addPageButton(getCancelButton(context));
        }
        else if (srvName != null &&
                 pkg.getServices().get(srvName) == null) {
            context.addError
                (helper.getResourceString("error", "noSuchSrv",
                                          new String [] { srvName }));
            addPageButton(getCancelButton(context));
        }
        else {
            // Failover packages list one row per service for the node the package currently runs
            // on. Other package types list every eligible node of each service as a checkbox.
            if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER)
                setFailoverLayout(context, pkg);
            else
                setMultiNodeLayout(context, pkg);
        }
    }

    private void setFailoverLayout(final Context context,
                                   final SGPackage pkg)
    {
        // Three columns: service name, restarts attempted and the restart limit.
        ColumnTableG srvTable = new ColumnTableG(context, SRV_TABLE_LABEL, 3);
        srvTable.setDefaultSortOrder(-1);
        srvTable.setUserCanChangeSortOrder(false);
        srvTable.setRadioButtons(true);
        // Choosing a radio button reruns updateCommand, so the preview follows the selection.
        srvTable.addSelectionNotifier(new SimpleNotifier("updateCommand()"));
        srvTable.setTableHeaders(new String [] {
                helper.getResourceString("srv", "name"),
                helper.getResourceString("srv", "currCount"),
                helper.getResourceString("srv", "maxCount"),
            });
        // Only the node the package currently runs on is shown. The inner loop skips other nodes
        // and stops at that one, so each service gets at most one row and none if that node's
        // policy is DISALLOWED.
        String currNode = pkg.getCurrentNode().getNode().getName();
        Iterator i = pkg.getServices().values().iterator();
        while (i.hasNext()) {
            Service service = (Service) i.next();
            Iterator j = service.getStatusOnNodes().values().iterator();
            while (j.hasNext()) {
                ServiceOnNode srvOnNode = (ServiceOnNode) j.next();
                if (!srvOnNode.getNode().getName().equals(currNode))
                    continue;

                ServiceOnNode.RESTART_POLICY policy =
                    srvOnNode.getRestartPolicy();
                if (policy == ServiceOnNode.RESTART_POLICY.DISALLOWED)
                    break;

                // The row key is the service name; setSelection and OKAction both work with this
                // key. For a LIMITED policy the last column shows the allowed count; otherwise it
                // shows the policy value itself.
                srvTable.addRow
                    (new Object [] { service.getName(),
                                     helper.createString
                                         (srvOnNode.getRestartsAttempted()),
                                     (policy == ServiceOnNode.RESTART_POLICY.LIMITED) ?
                                     helper.createString(srvOnNode.getRestartsAllowed()) :
                                     helper.createString(policy)
                    },
                     service.getName());
                break;
            }
        }
        // An empty table means every service was DISALLOWED on the current node, which is reported
        // the same way as a package with no services.
        if (srvTable.getTableSize() <= 0) {
            context.addError
                (helper.getResourceString("error", "pkgNoSrv",
                                          new String [] { pkgName }));
            addPageButton(getCancelButton(context));
            return;
        }
        // Preselects the preset service, or nothing when none is set.
        srvTable.setSelection
            ((srvName != null) ? new String [] { srvName } : new String [0]);

        // The page is one column: the service table, then the command preview.
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.addTableAttr("cellspacing", "5");
        LayoutG srvLayout = new LayoutG(context, helper.autoName(), 1, false);
        srvLayout.setCell(0, 0, srvTable);
        layout.setCell(0, 0, srvLayout);
        layout.setCell(1, 0, getCommandLayout(context));

        setPageContents(layout);

        createPageButtons(context);

        // This layout has no checkbox groups, so updateCommand finds no nodes and the preview
        // never gets -n options.
        addJavascript(getCommandJavaScript());
    }

    private void setMultiNodeLayout(final Context context,
                                    final SGPackage pkg)
    {
        StringG note = helper.createString
            (helper.getResourceString("note", "howto1"));
        note.addLineBreak();
        note.append(helper.getResourceString("note", "howto2"));
        note.setBold(true);

        // Two columns: the service name and a nested layout of that service's nodes.
        ColumnTableG srvTable = new ColumnTableG(context, SRV_TABLE_LABEL, 2);
        srvTable.setDefaultSortOrder(-1);
        srvTable.setUserCanChangeSortOrder(false);
        srvTable.setRadioButtons(true);
        // Selecting a service first enables only that service's node checkboxes and then rebuilds
        // the preview.
        srvTable.addSelectionNotifier(new SimpleNotifier("updateSrvTable();"));
        srvTable.addSelectionNotifier(new SimpleNotifier("updateCommand();"));
        srvTable.setTableHeaders(new String [] {
                helper.getResourceString("srv", "name"),
                helper.getResourceString("node", "header"),
            });

        ArrayList srvNames = new ArrayList();
        Iterator i = pkg.getServices().values().iterator();
        while (i.hasNext()) {
            Service service = (Service) i.next();
            // Row 0 of the nested layout holds the column headings, so node rows start at 1.
            int row = 1;
            // Created only when the first non-DISALLOWED node turns up. A service with no eligible
            // node leaves it null and is skipped below, so no row or checkbox group reaches the
            // page for it.
            LayoutG nodes = null;
            ArrayList nodeNames = new ArrayList();
            CheckBoxGroupG nodeBoxes = new CheckBoxGroupG
                (context, NODES_TABLE_LABEL + service.getName(), "", false);
            Iterator j = service.getStatusOnNodes().values().iterator();
            while (j.hasNext()) {
                ServiceOnNode srvOnNode = (ServiceOnNode) j.next();
                ServiceOnNode.RESTART_POLICY policy =
                    srvOnNode.getRestartPolicy();
                if (policy == ServiceOnNode.RESTART_POLICY.DISALLOWED)
                    continue;

                if (nodes == null) {
                    nodes = new LayoutG(context, helper.autoName(), 4, false);
                    StringG nodeName = helper.createString
                        (helper.getResourceString("node", "name"));
                    nodeName.setBold(true);
                    StringG currCount = helper.createString
                        (helper.getResourceString("srv", "currCount"));
                    currCount.setBold(true);
                    StringG maxCount = helper.createString
                        (helper.getResourceString("srv", "maxCount"));
                    maxCount.setBold(true);
                    // Column 0 of the heading row stays empty because it sits above the
                    // checkboxes.
                    nodes.setCell(0, 1, nodeName);
                    nodes.setCell(0, 2, currCount);
                    nodes.setCell(0, 3, maxCount);
                }

                nodeNames.add(srvOnNode.getNode().getName());
                OptionGroupG.RButtonG node =
                    nodeBoxes.newButton("", srvOnNode.getNode().getName(), "");
                // Checkboxes start disabled unless their service is the preset one; updateSrvTable
                // later toggles them in the browser when the radio selection changes.
                if (srvName == null || !srvName.equals(service.getName()))
                    node.setDisabled(true);
                node.addSelectNotifier
                    (new SimpleNotifier("updateCommand()"));

                nodes.setCell(row, 0, node);
                nodes.setCell
                    (row, 1, helper.createString
                        (srvOnNode.getNode().getName()));
                nodes.setCell
                    (row, 2, helper.createString
                        (srvOnNode.getRestartsAttempted()));
                nodes.setCell
                    (row, 3,
                     (policy == ServiceOnNode.RESTART_POLICY.LIMITED) ?
                     helper.createString(srvOnNode.getRestartsAllowed()) :
                     helper.createString(policy));
                ++row;
            }
            if (nodes == null)
                continue;

            // The group's values are the node names gathered in the same order as the checkboxes.
            nodeBoxes.setValues
                ((String [])nodeNames.toArray(new String [nodeNames.size()]));
            srvTable.addRow
                (new Object [] { service.getName(), nodes },
                 service.getName());

            // Only services that received a row are listed, and updateSrvTable disables exactly
            // these groups.
            srvNames.add(service.getName());
        }
        if (srvTable.getTableSize() <= 0) {
            context.addError
                (helper.getResourceString("error", "pkgNoSrv",
                                          new String [] { pkgName }));
            addPageButton(getCancelButton(context));
            return;
        }
        srvTable.setSelection
            ((srvName != null) ? new String [] { srvName } : new String [0]);

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.addTableAttr("cellspacing", "5");
        layout.setCell(0, 0, note);
        LayoutG srvLayout = new LayoutG(context, helper.autoName(), 1, false);
        srvLayout.setCell(0, 0, srvTable);
        layout.setCell(1, 0, srvLayout);
        layout.setCell(2, 0, getCommandLayout(context));
        setPageContents(layout);
        createPageButtons(context);
        // The table script is added before the command script, and the service table's notifiers
        // call updateSrvTable before updateCommand.
        addJavascript(getTableJavaScript(srvNames));
        addJavascript(getCommandJavaScript());
    }

    /**
     * Builds the preview shown on first load. It includes the preset service but no -n options,
     * since no node is checked yet. For example, service svc on package pkg gives "cmmodpkg -R -s
     * svc pkg"; with no preset service the "selSrv" message is shown.
     */
    private LayoutG getCommandLayout(final Context context)
    {
        String cmdString =
            (srvName == null) ? helper.getResourceString("error", "selSrv") :
            (CMMODPKG + " -s " + srvName + " " + pkgName);
            
        TextAreaG command =
            new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
        command.setDisplayOnly(true);
        command.setText(cmdString);

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, helper.createFieldLabel
            (helper.getResourceString("main", "command"), false));
        layout.setCell(1, 0, command);

        return layout;
    }

    /**
     * Emits updateNodeTable, which sets the disabled flag on every element with a given name. It
     * also emits updateSrvTable, which first disables the checkbox group of each listed service
     * and then enables only the group named after the checked radio's value.
     */
    private String getTableJavaScript(final ArrayList srvNames)
    {
        String functionString =
            "\nfunction updateNodeTable(name, disabled)" +
            "\n{" +
            "\n  var boxes = document.getElementsByName(name);" +
            "\n  for (var i=0 ; i<boxes.length ; i++) {" +
            "\n    boxes[i].disabled = disabled;" +
            "\n  }" +
            "\n}" +
            "\nfunction updateSrvTable()" +
            "\n{\n";
        // One disabling call per service is written out at page build time, so the script covers
        // only the services listed in srvNames.
        for (int i=0 ; i<srvNames.size() ; ++i) {
            String elemName = NODES_TABLE_LABEL + srvNames.get(i);
            functionString +=
                "  updateNodeTable('" + elemName + "', true);\n";
        }
        functionString +=
            "  var srv = document.getElementsByName('" +
            SRV_TABLE_LABEL + ".rs');" +
            "\n  for (var i=0 ; i<srv.length; i++) {" +
            "\n    var obj = srv[i];" +
            "\n    if (obj.type == 'radio' && obj.checked) {" +
            "\n      var elemName = 'nodesTable_' + obj.value;" +
            "\n      updateNodeTable(elemName, false);" +
            "\n    }" +
            "\n  }" +
            "\n}\n";

        return functionString;
    }

    /**
     * Emits updateCommand. It starts from the "selSrv" message, scans the service radios and, at
     * the first checked one, builds the command from that service and the checked boxes in its
     * group, then writes the result into the preview area.
     */
    private String getCommandJavaScript()
    {
        String noSrvMsg = helper.getResourceString("error", "selSrv");

        return
            "\nfunction updateCommand()" +
            "\n{" +
            "\n  var command = '" + noSrvMsg + "';\n" +
            "  var srv = " +
            "document.getElementsByName('" +
            SRV_TABLE_LABEL + ".rs');\n" +
            "  for (var i=0 ; i<srv.length; i++) {\n" +
            "    var obj = srv[i];\n" +
            "    if (obj.type == 'radio' && obj.checked) {\n" +
            "      command = '" + CMMODPKG + " -s ' + obj.value;\n" +
            "      var tableName = '" + NODES_TABLE_LABEL + "' + obj.value;\n" +
            "      var nodes = document.getElementsByName(tableName);\n" +
            "      for (var i=0 ; i<nodes.length ; i++) {\n" +
            "        var node = nodes[i];\n" +
            "        if (node.type == 'checkbox' && node.checked) {\n" +
            "          command += ' -n ' + node.value;\n" +
            "        }\n" +
            "      }\n" +
            "      command += ' " + pkgName + "';\n" +
            "      break;\n" +
            "    }\n" +
            "  }\n" +
            "  document.getElementById('" + COMMAND_LABEL + "').value = command;\n" +
            "}\n";
    }

    // create the default ok/cancel page buttons
    private void createPageButtons(final Context context)
    {
        // OK goes through a confirmation prompt before its action runs.
        ActionView okActionView = new ActionView
            (helper.getResourceString("action", "ok"));
        okActionView.setAction(new OKAction());
        okActionView.setNotifier
            (new ConditionalNotifier
               (new Confirmation
                  (helper.getResourceString("main", "confirm")),
                new ActionNotifier
                ()));
        addPageButton(new ButtonG(context, helper.autoName(), okActionView));

        ActionView cancelActionView = new ActionView
            (helper.getResourceString("action", "cancel"));
        cancelActionView.setAction(new CancelAction());
        addPageButton(new ButtonG(context, helper.autoName(), cancelActionView));
    }

    // get a default Cancel button
    private ButtonG getCancelButton(final Context context)
    {
        ActionView cancelActionView = new ActionView
            (helper.getResourceString("action", "cancel"));
        cancelActionView.setAction(new CancelAction());
        return new ButtonG
            (context, helper.autoName(), cancelActionView);
    }

    /**
     * Reads the submitted choices rather than the page fields, because the user may have changed
     * the selection in the browser after the page was built.
     */
    private class OKAction extends BaseAction
    {
        @Override
        public void perform(final Context context)
        {
            AdminSandbox asb =
                session.getModuleRepository().getDatamodel().getAdminSandbox();
            Collection selectedSrv =
                ColumnTableG.getSelection(context, SRV_TABLE_LABEL);
            // With no service chosen, the page reports an error and the operation is left
            // unchanged.
            if (selectedSrv.size() == 0) {
                context.addError(helper.getResourceString("error", "selSrv"));
                return;
            }
            Iterator i = selectedSrv.iterator();
            String newSrvName = (String) i.next();
            // The table uses radio buttons, so at most one service can be selected.
            assert !i.hasNext();
            // Reads the checked nodes from the group named after the chosen service. When this
            // returns null, the operation's node names are left unchanged.
            String[] nodeNames = CheckBoxGroupG.getSelection
                (context, NODES_TABLE_LABEL + newSrvName);
            PackageResetServiceRestartsAdminOperation adminOp =
                asb.getPackageResetServiceRestartsAdminOperation();
            adminOp.setServiceName(newSrvName);
            if (nodeNames != null) {
                adminOp.setNodeNames(nodeNames);
            }
            Command cmd;
            try {
                // If invoke throws, the error is shown and the operation stays in the sandbox, so
                // the user can correct the choices and submit again.
                cmd = adminOp.invoke(false);
            } catch (final AdminOperationException e) {
                helper.addErrorMessage(context, e);
                return;
            }

            // The operation is discarded only after a successful invoke; the user is then sent to
            // the operation log for the returned command.
            asb.discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
            context.redirect(helper.createOperationLogAction(cmd));
        }
    }

    /**
     * Cancel discards all sandbox operations, not only the reset operation, and then returns to
     * the session's main page.
     */
    private class CancelAction extends BaseAction
    {
        @Override
        public void perform(final Context context)
        {
            // discard any previously created admin operations
            modules.getDatamodel().getAdminSandbox().discardAllAdminOperations();

            PageHandle ph = session.getMainPage();
            context.redirect(ph);
        }
    }
}
