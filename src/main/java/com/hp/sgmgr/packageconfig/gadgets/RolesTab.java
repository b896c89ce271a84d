/*
 * Builds the package roles tab: a three-column table of package access policy entries (user, host,
 * role) beside a small form for composing new rows. The table is filled from the current package's
 * entries, with special user and host values shown as localized labels. Whenever the table
 * changes, its listener clears the package's policies and rebuilds them from every row, mapping
 * those labels back to their special values. The form's selects enable or disable their text boxes
 * through emitted client-side script. The column classes supply the scripts that turn form fields
 * into a cell value, reset the form, and load a row back into the form for editing.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.util.Iterator;

/**
 * A single-cell tab whose content is built by populateTab, so the page must call populateTab
 * before the tab has anything to show.
 */
public class RolesTab extends TabPane {
    /**
     * Field names shared by the server-side gadgets and the client-side notifiers. A select, a
     * text box and the column notifiers must use the same string for the scripts to find the
     * field.
     */
    private static final String ROLES_LABEL = "roles";
    private static final String USER_TYPE_LABEL = "userType";
    private static final String SPECIFIC_USER_LABEL = "specUser";
    private static final String USER_NAME_LABEL = "userName";
    private static final String HOST_TYPE_LABEL = "hostType";
    private static final String HOST_NAME_LABEL = "hostName";

    /**
     * The helper and package are read from the page once, in the constructor. If the page later
     * switches packages, this tab keeps writing to the package it captured.
     */
    private CreateModifyPackagesPageG page = null;
    private PageHelper helper = null;
    private SGPackage sgPackage = null;

    public RolesTab(Context context, CreateModifyPackagesPageG page) {
        super(context, "rolesTab", 1);
        this.page = page;
        helper = page.getHelper();
        sgPackage = page.getCurrentPackage();
    }

    /**
     * Succeeds only when no errors were recorded in the context. Failed policy entries and unadded
     * text in the user or host box both record such errors. The package itself is already updated
     * by the table listener, so nothing is written here.
     */
    public boolean save(Context context) {
        return context.getErrors().isEmpty();
    }

    /**
     * The roles layout fills the tab's only cell, at (0, 0).
     */
    public void populateTab(Context context) {
        addTableAttr("cellspacing", "10");
        setCell(0, 0, getRolesLayout(context));
    }

    /**
     * Assembles the whole tab in one pass. It builds the table, loads existing entries, installs
     * the rebuild listener, builds the user/host form, and then places everything in a
     * three-column layout inside a tray.
     */
    private TrayContainerG getRolesLayout(Context context) {

        // The column order (user, host, role) defines the row layout. The row arrays built below
        // and read back in the listener both depend on it.
        AddonListG rolesTable = new AddonListG(context, ROLES_LABEL,
                                               new AddonListG.Col[] { new UserCol(),
                                                                      new HostCol(),
                                                                      new RoleCol() },
                                               1);

        rolesTable.setCaption(helper.getResourceString("role", "roleConfigured"));

        // Each value of the access policy map is cast to PackageAccessPolicyEntry, so the map is
        // expected to hold only package entries.
        Iterator i = sgPackage.getAccessPolicyEntries().values().iterator();
        PackageAccessPolicyEntry acp;
        String host, user;
        while (i.hasNext()) {
            acp = (PackageAccessPolicyEntry) i.next();
            host = acp.getHostName();
            // ANY_NODE and CLUSTER_NODE entries show a localized label in place of the stored host
            // name. A SPECIFIED_NODE entry keeps its host name.
            if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.ANY_NODE)
                host = helper.getResourceString("role", "anySGNode");
            else if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE)
                host = helper.getResourceString("role", "anyClusterNode");

            user = acp.getUserName();
            // The stored marker "ANY_USER" is shown as the localized any-user label, and any other
            // name is shown as is.
            user = user.equals("ANY_USER") ? helper.getResourceString("role",
                                                                      "anyUser") : user;

            // The role cell always shows the package-admin label, whatever the entry holds,
            // matching the single role the listener writes back.
            rolesTable.addRow(new String[] { user,
                                             host,
                                             helper.getResourceString("role",
                                                                      "pkgAdmin") });
        }

        rolesTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                // The package's policies are cleared first, so the table becomes the full set of
                // entries. A removed row disappears from the package and is not left behind. Rows
                // are then re-added in table order.
                sgPackage.clearPackageAccessPolicies();
                for (String[] row : ((AddonListG) source).getTableData()) {

                    // Display labels are mapped back by exact string comparison. A row whose user
                    // cell equals the localized any-user label becomes "ANY_USER", and a host cell
                    // equal to either node label becomes that host type.
                    String user = row[0].equals(helper.getResourceString("role",
                                                                         "anyUser")) ? "ANY_USER" :
                            row[0];
                    // Any host text that matches neither label is treated as a specific node name.
                    AccessPolicyEntry.HOST_TYPE hostType = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
                    String hostName = row[1];
                    if (row[1].equals(helper.getResourceString("role", "anySGNode"))) {
                        hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
                        // Host types that cover many nodes carry an empty host name.
                        hostName = "";
                    } else if (row[1].equals(helper.getResourceString("role", "anyClusterNode"))) {
                        hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
                        hostName = "";
                    }

                    // Values are trimmed before storing, so " node1 " is stored as "node1".
                    try {
                        sgPackage.addPackageAccessPolicyEntry(hostType,
                                                              hostName.trim(),
                                                              user.trim(),
                                                              PackageAccessPolicyEntry.ROLE.PACKAGE_ADMIN);
                    } catch (DatamodelException e) {
                        // A rejected row is reported as an error and the loop goes on to the next
                        // row. The package then holds only the rows that were accepted, and the
                        // recorded error makes save return false.
                        helper.addErrorMessage(newContext, e);
                    }
                }
            }
        });

        // The two-column form: labels with tooltips in column 0 and inputs in column 1, in rows 0
        // to 3 for user type, user name, host type and host name.
        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");

        Gadget userLabel = helper.createFieldLabel(helper.getResourceString("role",
                                                                            "user"),
                                                   false);
        PopupContentG userPopup = helper.createTooltip(userLabel,
                                                       "role",
                                                       "user");

        paramsLayout.setCell(0, 0, userPopup);

        // The option values are the marker "ANY_USER" and SPECIFIC_USER_LABEL. UserCol compares
        // against these same strings.
        SelectG userCombo = new SelectG(context, USER_TYPE_LABEL, "", 1);
        userCombo.addOption(helper.getResourceString("role", "anyUser"), "ANY_USER");
        userCombo.addOption(helper.getResourceString("role", "specUser"),
                            SPECIFIC_USER_LABEL);
        // The starting state (any user, empty and disabled name box) is the same state UserCol's
        // reset notifier restores after each add.
        userCombo.setValue("ANY_USER");

        // The emitted script enables the user-name box only when the select's value is
        // SPECIFIC_USER_LABEL, and disables it for any other choice.
        userCombo.setOnchangeJS(new ConditionalNotifier(new Equals(new SimpleNotifier("this.value"),
                                                                   SPECIFIC_USER_LABEL),
                                                        new EnableInputNotifier(USER_NAME_LABEL),
                                                        new DisableInputNotifier(USER_NAME_LABEL)).emit());


        paramsLayout.setCell(0, 1, userCombo);

        Gadget userNameLabel = helper.createFieldLabel(helper.getResourceString("role",
                                                                                "userName"),
                                                       false);
        PopupContentG userNamePopup = helper.createTooltip(userNameLabel,
                                                           "role",
                                                           "userName");

        paramsLayout.setCell(1, 0, userNamePopup);
        TextEditG userBox = new TextEditG(context, USER_NAME_LABEL, "", 20, 1000);

        userBox.setValue("");

        // The box starts disabled because the select starts on any user.
        userBox.setDisabled(true);

        // Text still in the box when the form is submitted was never added to the table, so it is
        // reported as an error.
        userBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                String uname = ((TextEditG) source).getValue();
                // Whitespace counts as empty. "  " passes, but "alice" adds the
                // forgotToAddRoleValue message with "alice" filled in.
                if (uname != null && uname.trim().length() != 0) {
                    newContext.addError(helper.getResourceString("role",
                                                                 "forgotToAddRoleValue",
                                                                 new String[] { uname }));
                }
            }
        });

        paramsLayout.setCell(1, 1, userBox);

        Gadget hostLabel = helper.createFieldLabel(helper.getResourceString("role",
                                                                            "host"),
                                                   false);
        PopupContentG hostLabelPopup = helper.createTooltip(hostLabel,
                                                            "role",
                                                            "host");
        paramsLayout.setCell(2, 0, hostLabelPopup);


        // Option values are the HOST_TYPE names, so the client-side comparisons in HostCol and the
        // script below use toString() of the same constants.
        SelectG hostCombo = new SelectG(context, HOST_TYPE_LABEL, "", 1);
        hostCombo.addOption(helper.getResourceString("role", "anySGNode"),
                            AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
        hostCombo.addOption(helper.getResourceString("role", "anyClusterNode"),
                            AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString());
        hostCombo.addOption(helper.getResourceString("role", "specHost"),
                            AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());
        // Starts on any node, with the host box empty and disabled, which is the same state
        // HostCol's reset notifier restores.
        hostCombo.setValue(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());

        // Only SPECIFIED_NODE enables the host-name box. Choosing any node or any cluster node
        // disables it.
        hostCombo.setOnchangeJS(new ConditionalNotifier(new Equals(new SimpleNotifier("this.value"),
                                                                   AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
                                                        new EnableInputNotifier(HOST_NAME_LABEL),
                                                        new DisableInputNotifier(HOST_NAME_LABEL)).emit());

        paramsLayout.setCell(2, 1, hostCombo);

        Gadget nodeNameLabel = helper.createFieldLabel(helper.getResourceString("role",
                                                                                "nodeName"),
                                                       false);
        PopupContentG nodeNamePopup = helper.createTooltip(nodeNameLabel,
                                                           "role",
                                                           "nodeName");
        paramsLayout.setCell(3, 0, nodeNamePopup);

        TextEditG hostBox = new TextEditG(context, HOST_NAME_LABEL, "", 20, 1000);
        hostBox.setValue("");
        hostBox.setDisabled(true);
        // Works like the user box: leftover, non-blank host text becomes a forgotToAddRoleValue
        // error naming the text.
        hostBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                String host = ((TextEditG) source).getValue();
                if (host != null && host.trim().length() != 0) {
                    newContext.addError(helper.getResourceString("role",
                                                                 "forgotToAddRoleValue",
                                                                 new String[] { host }));
                }
            }
        });

        paramsLayout.setCell(3, 1, hostBox);

        // The outer layout has three columns: the table with the Remove button, then the Add, Edit
        // and Update buttons, then the form. Row 0 is top-aligned so the columns line up at their
        // top edges.
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");

        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);

        leftLayout.addTableAttr("cellspacing", "5");

        leftLayout.setCell(0, 0, rolesTable);

        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(rolesTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");

        // Row 1 of the middle column is left unset between Add and the Edit and Update buttons.
        middleLayout.setCell(0, 0, rolesTable.getAddButton());
        middleLayout.setCell(2, 0, rolesTable.getEditButton());
        middleLayout.setCell(3, 0, rolesTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        // Only the form column is wrapped in a panel.
        layout.setCell(0,
                       2,
                       new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");

        rightLayout.setCell(0, 0, paramsLayout);

        // The tray is the single gadget returned to populateTab.
        return new TrayContainerG(context,
                                  helper.autoName(),
                                  helper.getResourceString("role", "roleTray"),
                                  layout,
                                  false);
    }

    /**
     * User column. Its notifiers run as client-side script against the form fields named by
     * USER_TYPE_LABEL and USER_NAME_LABEL.
     */
    private class UserCol extends AddonListG.UpdatableCol {
        public UserCol() {
            super(helper.getResourceString("role", "user"));
        }

        /**
         * Gives the new cell value. If the user select holds "ANY_USER", the cell is the localized
         * any-user label; otherwise the cell is whatever the name box contains.
         */
        public Notifier getNotifier() {
            return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(USER_TYPE_LABEL),
                                                          "ANY_USER"),
                                               new StringNotifier(helper.getResourceString("role",
                                                                                           "anyUser")),
                                               new GetFieldValueNotifier(USER_NAME_LABEL));
        }

        /**
         * Puts the user fields back in their initial state: select on any user, box cleared and
         * disabled.
         */
        public Notifier getResetNotifier() {
            return new CompoundNotifier(new SetFieldValueNotifier(USER_TYPE_LABEL,
                                                                  "ANY_USER"),
                                        new ClearFieldValueNotifier(USER_NAME_LABEL),
                                        new DisableInputNotifier(USER_NAME_LABEL));
        }

        /**
         * Loads a cell value, held in the script variable "value", back into the form. The
         * any-user label resets the fields. Any other value, for example "alice", sets the select
         * to the specific-user option, enables the box and puts "alice" in it.
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier(new Equals(new VariableNotifier("value"),
                                                      helper.getResourceString("role",
                                                                               "anyUser")),
                                           getResetNotifier(),
                                           new CompoundNotifier(new SetFieldValueNotifier(USER_TYPE_LABEL,
                                                                                          SPECIFIC_USER_LABEL),
                                                                new EnableInputNotifier(USER_NAME_LABEL),
                                                                new SetFieldValueNotifier(new StringNotifier(USER_NAME_LABEL),
                                                                                          new VariableNotifier("value"))));
        }
    }

    /**
     * Host column. Its logic mirrors UserCol but has three host types, so its expressions nest two
     * comparisons.
     */
    private class HostCol extends AddonListG.UpdatableCol {

        public HostCol() {
            super(helper.getResourceString("role", "host"));
        }

        /**
         * Gives the any-node label for ANY_NODE and the any-cluster-node label for CLUSTER_NODE.
         * For anything else it uses the host-name box's text.
         */
        public Notifier getNotifier() {

            return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(HOST_TYPE_LABEL),
                                                          AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString()),
                                               new StringNotifier(helper.getResourceString("role",
                                                                                           "anySGNode")),
                                               new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(HOST_TYPE_LABEL),
                                                                                      AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
                                                                           new StringNotifier(helper.getResourceString("role",
                                                                                                                       "anyClusterNode")),
                                                                           new GetFieldValueNotifier(HOST_NAME_LABEL)));
        }

        /**
         * Selects one of the multi-node types and then clears and disables the host box, which
         * these types do not use.
         */
        private Notifier getAnyNodeNotifier(String anyNodeValue) {
            return new CompoundNotifier(new SetFieldValueNotifier(HOST_TYPE_LABEL,
                                                                  anyNodeValue),
                                        new ClearFieldValueNotifier(HOST_NAME_LABEL),
                                        new DisableInputNotifier(HOST_NAME_LABEL));
        }

        /**
         * Resetting is the any-node case of the shared helper.
         */
        public Notifier getResetNotifier() {
            return getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
        }

        /**
         * Loads a host cell back into the form. For example, the any-cluster-node label selects
         * CLUSTER_NODE and clears the box, while a value such as "node1" selects SPECIFIED_NODE,
         * enables the box and fills it with "node1".
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier(new Equals(new VariableNotifier("value"),
                                                      helper.getResourceString("role",
                                                                               "anySGNode")),
                                           getResetNotifier(),
                                           new ConditionalNotifier(new Equals(new VariableNotifier("value"),
                                                                              helper.getResourceString("role",
                                                                                                       "anyClusterNode")),
                                                                   getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
                                                                   new CompoundNotifier(new SetFieldValueNotifier(HOST_TYPE_LABEL,
                                                                                                                  AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
                                                                                        new EnableInputNotifier(HOST_NAME_LABEL),
                                                                                        new SetFieldValueNotifier(new StringNotifier(HOST_NAME_LABEL),
                                                                                                                  new VariableNotifier("value")))));

        }
    }

    /**
     * Role column. It extends Col and not UpdatableCol, so it has no reset or update script.
     */
    private class RoleCol extends AddonListG.Col {

        public RoleCol() {
            super(helper.getResourceString("role", "role"));
        }

        /**
         * Every added row gets the fixed package-admin label, because the form offers no choice of
         * role.
         */
        public Notifier getNotifier() {
            return new StringNotifier(helper.getResourceString("role",
                                                               "pkgAdmin"));
        }
    }

}
