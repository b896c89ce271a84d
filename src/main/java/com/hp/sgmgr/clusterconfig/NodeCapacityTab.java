/*
 * Builds a cluster-configuration tab with two editable tables and writes their rows straight into
 * configuredCluster: one for per-node capacities and one for cluster-wide default package weights.
 * populateTab places a bold note, a spacer, the capacity tray and then the weight tray. Each tray
 * pairs an AddonListG with input gadgets and a change listener that clears the matching part of
 * the model and rebuilds it from the table rows. The capacity listener also rejects package_limit
 * mixed with other capacities. save then checks that every default weight has a capacity on some
 * node and that there are at most four distinct capacity names.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;

import lombok.SneakyThrows;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NodeCapacityTab extends TabPane {

    private Context context;
    private CreateModifyClusterPageG page;
    private PageHelper helper;
    /**
     * Upper bound on distinct capacity names across all nodes, checked by exceededMaxCapacities;
     * package_limit counts toward it because that method does not exclude it.
     */
    private final int MAX_CAPACITY_NUMBER = 4;

    /**
     * Keeps the page's PageHelper for every resource lookup and gadget name in this tab, and sets
     * the page's help topic as soon as the tab is built.
     */
    public NodeCapacityTab(Context context, CreateModifyClusterPageG page) {
        super(context, "nodeCapacityPageLyout", 1);
        this.context = context;
        this.page = page;
        this.helper = page.getHelper();
        page.setHelpTopic("Administering_and_Configuring_Clusters_NODECAPACITY1");
    }

    /**
     * The weight tray reads the capacities that exist when this runs, so its name choices do not
     * follow later edits in the capacity table.
     */
    void populateTab(Context context) {
        Gadget createDefaultPkgMsgLabel = new StringG(context, helper.autoName(), helper.getResourceString("ncTab", "pkglimitnote"));
        ((StringG) createDefaultPkgMsgLabel).setBold(true);
        setCell(0, 0, createDefaultPkgMsgLabel);
        setCell(1, 0, new SpacerG(context, helper.autoName(), 1, 1));

        setCell(2, 0, getNodeCapacityLayout());
        setCell(3, 0, getDefaultPkgWeightLayout());

    }

    /**
     * Node capacity specifier
     *
     * @return a layout
     */
    @SneakyThrows
    private TrayContainerG getNodeCapacityLayout() {

        // The first option is the localized all-nodes label. The table listener compares a row's
        // node cell against this same resource string to decide whether the row applies to every
        // node.
        SelectG nodeCombo = new SelectG(context, helper.autoName(), "", 1);
        String nodes[] = configuredCluster.getNodeNamesArray();
        nodeCombo.addOption(helper.getResourceString("ncTab", "allNodes"), helper.getResourceString("ncTab", "allNodes"));
        for (String nodeName : nodes) {
            nodeCombo.addOption(nodeName, nodeName);
        }

        final TextEditG capacityName = new TextEditG(context, helper.autoName(), "", 50, 1024);
        capacityName.setValue("");
        final TextEditG capacityValue = new TextEditG(context, helper.autoName(), "", 50, 1024);
        capacityValue.setValue("");

        // Fires an error when the field still holds non-blank text on a value change, meaning text
        // was typed but not moved into the table; null or whitespace-only input passes silently.
        capacityName.setOnValueChange(new ValueChangeListener() {

            @Override
            public void valueChanged(Gadget source, Context newContext) {
                String capName = ((TextEditG) source).getValue();
                if (capName != null && !(capName.trim().length() == 0)) {
                    newContext.addError(helper.getResourceString("ncTab", "forgotToAddNodeCapacity", new String[]{capName}));
                }
            }
        });

        // Same check as the name field, using the same message key with the typed value as its
        // argument.
        capacityValue.setOnValueChange(new ValueChangeListener() {

            public void valueChanged(Gadget source, Context newContext) {
                String capValue = ((TextEditG) source).getValue();
                if (capValue != null && !(capValue.trim().length() == 0)) {
                    newContext.addError(helper.getResourceString("ncTab", "forgotToAddNodeCapacity", new String[]{capValue}));
                }
            }
        });


        // Three input-driven columns: node, capacity name and capacity value. The node column
        // defaults to the all-nodes label.
        final AddonListG nodeCapacityTable = new AddonListG(context, helper.autoName(), new AddonListG.Col[]{
                    new AddonListG.ColByInput(helper.getResourceString("ncTab", "nodeColumn"), nodeCombo, helper.getResourceString("ncTab", "allNodes")),
                    new AddonListG.ColByInput(helper.getResourceString("ncTab", "capacityNameColumn"), capacityName),
                    new AddonListG.ColByInput(helper.getResourceString("ncTab", "capacityValueColumn"), capacityValue),
                }, 1, true, false);

        nodeCapacityTable.setCaption(helper.getResourceString("ncTab", "nodeCapacityTitle"));

        // populate table....
        Iterator i = configuredCluster.getNodes().values().iterator();
        // Adds one row per capacity per node, with the value formatted for the context locale. A
        // capacity that was once applied to all nodes therefore shows up here as separate per-node
        // rows, not as one all-nodes row.
        while (i.hasNext()) {
            Node n = (Node) i.next();
            Iterator k = n.getCapacities().values().iterator();
            while (k.hasNext()) {
                NodeCapacity nc = (NodeCapacity) k.next();
                nodeCapacityTable.addRow(new String[]{n.getName(), nc.getName(), nc.getValue(context.getLocale())});
            }
        }

        nodeCapacityTable.setOnValueChange(new ValueChangeListener() {

            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {

                // Records whether package_limit existed on any node before this edit; when a
                // conflict appears, this decides which side survives.
                boolean wasPkgLimitSetFirst = false;

                // clear all capacities
                Iterator i = configuredCluster.getNodes().values().iterator();
                while (i.hasNext()) {
                    Node n = (Node) i.next();
                    if (n.getCapacities().containsKey("package_limit")) {
                        wasPkgLimitSetFirst = true;
                    }
                    // Every node is cleared before re-adding, so the table is the full source of
                    // truth and rows removed from it vanish from the model.
                    n.clearNodeCapacities();
                }

                // now add...
                for (String rows[] : ((AddonListG) source).getTableData()) {
                    String nodeName = null;
                    // A node cell equal to the all-nodes label leaves nodeName null, and that row
                    // is applied to every node. Example: rows {all, cpu, 4} and {n1, mem, 8} on
                    // nodes n1 and n2 give n1 both cpu and mem, and give n2 only cpu.
                    if (!rows[0].equals(helper.getResourceString("ncTab", "allNodes"))) {
                        nodeName = rows[0];
                    }
                    String capName = rows[1];
                    String capValue = rows[2];

                    if (nodeName != null) {
                        Node n = configuredCluster.getNode(nodeName);
                        n.addNodeCapacity(capName, capValue, newContext.getLocale());
                    } else {
                        // add to all
                        Iterator i1 = configuredCluster.getNodes().values().iterator();
                        while (i1.hasNext()) {
                            Node n = (Node) i1.next();
                            n.addNodeCapacity(capName, capValue, newContext.getLocale());
                        }
                    }
                }

                // After the rebuild, a cluster holding both package_limit and some other capacity
                // is pruned node by node, then the change is rejected. If package_limit was there
                // before, every other capacity is dropped; otherwise package_limit is dropped.
                // Example: with only cpu defined, adding package_limit removes package_limit and
                // keeps cpu.
                if (clusterContainsNonPackageLimitCapacity() && clusterContainsPackageLimitCapacity()) {
                    for (Node n : configuredCluster.getNodes().values()) {
                        // Iterating a copy keeps removals out of the live capacity map while its
                        // own values are being walked, which would otherwise risk a
                        // ConcurrentModificationException.
                        Map<String, NodeCapacity> copyOfCapacities = new HashMap<String, NodeCapacity>();
                        for (NodeCapacity capacity : n.getCapacities().values()) {
                            copyOfCapacities.put(capacity.getName(), capacity);
                        }
                        if (wasPkgLimitSetFirst) {
                            for (NodeCapacity capacity : copyOfCapacities.values()) {
                                if (!capacity.getName().equals("package_limit")) {
                                    n.getCapacities().remove(capacity.getName());
                                }
                            }
                        } else {
                            for (NodeCapacity capacity : copyOfCapacities.values()) {
                                if (capacity.getName().equals("package_limit")) {
                                    n.getCapacities().remove(capacity.getName());
                                }
                            }
                        }
                    }
                    // The model is already pruned back to one side before this exception is
                    // raised, so rejecting the edit does not leave the mixed state behind.
                    ValidationResultImpl v = new ValidationResultImpl();
                    v.addFailureReason(ValidationFailure.REASON.PACKAGE_LIMIT_CONFIGURED_WITH_OTHER_CAPACITIES);
                    throw new DatamodelException("You cannot define the package_limit capacity when another capacity is defined", v);
                }
            }
        });

        // Three columns: the table with its remove button on the left, the add, edit and update
        // buttons in the middle, and a panel with the input fields on the right.
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");

        Gadget nodeNameLabel = helper.createFieldLabel(helper.getResourceString("ncTab", "nodeSelection"), false);
        Gadget capNameLabel = helper.createFieldLabel(helper.getResourceString("ncTab", "capacityName"), false);
        Gadget capValueLabel = helper.createFieldLabel(helper.getResourceString("ncTab", "capacityValue"), false);
        paramsLayout.setCell(0, 0, helper.createTooltip(nodeNameLabel, "ncTab", "nodeSelection"));
        paramsLayout.setCell(0, 1, nodeCombo);
        paramsLayout.setCell(1, 0, helper.createTooltip(capNameLabel, "ncTab", "capacityName"));
        paramsLayout.setCell(1, 1, capacityName);
        paramsLayout.setCell(2, 0, helper.createTooltip(capValueLabel, "ncTab", "capacityValue"));
        paramsLayout.setCell(2, 1, capacityValue);

        int row = 0;
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, nodeCapacityTable);
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(nodeCapacityTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, nodeCapacityTable.getAddButton());
        middleLayout.setCell(2, 0, nodeCapacityTable.getEditButton());
        middleLayout.setCell(3, 0, nodeCapacityTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 2, new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.setCell(0, 0, paramsLayout);

        return new TrayContainerG(context, helper.autoName(), helper.getResourceString("ncTab", "nodeCapacityTray"), layout, true);

    }

    /**
     * Default package weight layout creator
     *
     * @return a layout
     */
    @SneakyThrows
    private TrayContainerG getDefaultPkgWeightLayout() {
        // Options are the non-package_limit capacity names. When there are none, a single
        // placeholder option is shown and the selector is disabled.
        SelectG weightCombo = new SelectG(context, helper.autoName(), "", 1);
        List<String> names = getClusterCapacities();
        for (String name : names) {
            weightCombo.addOption(name, name);
        }
        if (names.isEmpty()) {
            weightCombo.addOption(helper.getResourceString("ncTab", "noCapacities"), helper.getResourceString("ncTab", "noCapacities"));
            weightCombo.setDisabled(true);
        } else {
            weightCombo.setDisabled(false);
        }


        // Disabled under the same no-capacity condition as the selector, so no weight can be
        // entered without a capacity to attach it to.
        final TextEditG weightValue = new TextEditG(context, helper.autoName(), "", 50, 1024);
        if (names.isEmpty()) {
            weightValue.setDisabled(true);
        } else {
            weightValue.setDisabled(false);
        }
        weightValue.setValue("");

        // Flags a weight value left in the field but not added to the table, as with the capacity
        // inputs.
        weightValue.setOnValueChange(new ValueChangeListener() {

            public void valueChanged(Gadget source, Context newContext) {
                String pkgWeight = ((TextEditG) source).getValue();
                if (pkgWeight != null && !(pkgWeight.trim().length() == 0)) {
                    newContext.addError(helper.getResourceString("ncTab", "forgotToAdPackageWeight", new String[]{pkgWeight}));
                }
            }
        });

        final AddonListG pkgWeightTable = new AddonListG(context, helper.autoName(), new AddonListG.Col[]{
                    new AddonListG.ColByInput(helper.getResourceString("ncTab", "weightNameColumn"), weightCombo),
                    new AddonListG.ColByInput(helper.getResourceString("ncTab", "weightValueColumn"), weightValue),}, 1, true, clusterContainsPackageLimitCapacity());
        pkgWeightTable.setCaption(helper.getResourceString("ncTab", "pkgWghtTitle"));

        // Building the tab also changes the model. Default weights whose name no node holds are
        // gathered first and removed after the loop, so the defaults map is not modified while it
        // is being iterated.
        List<String> defaultWeightsToRemove = new ArrayList<String>();

        // populate table....
        Iterator i = configuredCluster.getPackageWeightDefaults().values().iterator();
        while (i.hasNext()) {
            PackageWeight pw = (PackageWeight) i.next();

            if (!clusterContainsCapacity(pw.getName())) {
                defaultWeightsToRemove.add(pw.getName());
            }
        }

        for (String defaultWeightName : defaultWeightsToRemove) {
            configuredCluster.removePackageWeightDefault(defaultWeightName);
        }

        // Lists the remaining defaults. A package_limit row is marked disabled so it cannot be
        // edited like an ordinary weight.
        i = configuredCluster.getPackageWeightDefaults().values().iterator();
        while (i.hasNext()) {
            PackageWeight pw = (PackageWeight) i.next();
            String[] row = new String[]{pw.getName(), pw.getStringValue(context.getLocale())};
            pkgWeightTable.addRow(row);
            if (pw.getName().equals("package_limit")) {
                pkgWeightTable.setDisabledRow(row);
            }

        }

        // When some node has package_limit but no default weight exists for it, a disabled row of
        // package_limit with weight 1.0 is shown. It is only added to the table here, not to
        // configuredCluster.
        if (!configuredCluster.getPackageWeightDefaults().containsKey("package_limit") && clusterContainsPackageLimitCapacity()) {
            String[] limitRow = new String[]{"package_limit", "1.0"};
            pkgWeightTable.addRow(limitRow);
            pkgWeightTable.setDisabledRow(limitRow);
        }
        pkgWeightTable.setOnValueChange(new ValueChangeListener() {

            // Clears every default weight and re-adds one per table row, passing the edit
            // context's locale. As with capacities, a row deleted from the table disappears from
            // the model.
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {

                // clear all
                configuredCluster.clearPackageWeightDefaults();

                // now add...
                for (String rows[] : ((AddonListG) source).getTableData()) {
                    String pwName = rows[0];
                    String pwValue = rows[1];
                    configuredCluster.addPackageWeightDefault(pwName, pwValue, newContext.getLocale());
                }

            }
        });


        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");

        StringG nameLabel = new StringG(context, helper.autoName(), helper.getResourceString("ncTab", "pkgWeightName"));
        paramsLayout.setCell(0, 0, helper.createTooltip(nameLabel, "ncTab", "pkgWeightName"));
        StringG valueLabel = new StringG(context, helper.autoName(), helper.getResourceString("ncTab", "pkgWeightValue"));
        paramsLayout.setCell(0, 0, helper.createTooltip(nameLabel, "ncTab", "pkgWeightName"));
        paramsLayout.setCell(0, 1, weightCombo);
        paramsLayout.setCell(1, 0, helper.createTooltip(valueLabel, "ncTab", "pkgWeightValue"));
        paramsLayout.setCell(1, 1, weightValue);


        int row = 0;
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, pkgWeightTable);
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(pkgWeightTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, pkgWeightTable.getAddButton());
        middleLayout.setCell(2, 0, pkgWeightTable.getEditButton());
        middleLayout.setCell(3, 0, pkgWeightTable.getUpdateButton());
        // With no capacities to weigh, adding is also blocked, matching the disabled selector and
        // value field.
        if (names.isEmpty()) {
            pkgWeightTable.getAddButton().setDisabled(true);
        }
        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(row, 2, new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.setCell(0, 0, paramsLayout);

        return new TrayContainerG(context, helper.autoName(), helper.getResourceString("ncTab", "pkgWeightTray"), layout, true);

    }

    /**
     * Internal capacity to return the capacities used by the current cluster
     * configuration
     *
     * @return a list of capacity names as strings
     */
    private List<String> getClusterCapacities() {
        // A set removes duplicates when several nodes share a name. Because HashSet has no fixed
        // order, the order of the returned list, and so of the selector options, is unspecified.
        Set<String> capacities = new HashSet<String>();

        for (Node n : configuredCluster.getNodes().values()) {
            for (NodeCapacity capacity : n.getCapacities().values()) {
                if (!capacity.getName().equals("package_limit")) {
                    capacities.add(capacity.getName());
                }

            }
        }

        return new ArrayList<String>(capacities);
    }

    private boolean clusterContainsPackageLimitCapacity() {
        return clusterContainsCapacity("package_limit");
    }

    /**
     * Returns true as soon as any node has the name; with no nodes it returns false.
     */
    private boolean clusterContainsCapacity(String capacityName) {
        for (Node n : configuredCluster.getNodes().values()) {
            if (n.getCapacities().containsKey(capacityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any node holds a capacity other than package_limit. Nodes with no
     * capacities are skipped, and a cluster holding only package_limit returns false.
     */
    private boolean clusterContainsNonPackageLimitCapacity() {
        for (Node n : configuredCluster.getNodes().values()) {
            if (n.getCapacities().isEmpty()) {
                continue;
            }
            for (NodeCapacity capacity : n.getCapacities().values()) {
                if (!capacity.getName().equals("package_limit")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * perform the context validations
     *
     * @param context an error context
     * @return boolean if no errors
     */
    public boolean save(Context context) {
        // verify that all PW have matching capacities
        Iterator i = configuredCluster.getPackageWeightDefaults().values().iterator();
        // For each default weight, search all nodes for a capacity with the same name; stop at the
        // first match.
        while (i.hasNext()) {
            PackageWeight pw = (PackageWeight) i.next();
            // for each pw, we must have a matching capacity
            boolean found = false;
            Iterator nodes = configuredCluster.getNodes().values().iterator();
            while (nodes.hasNext()) {
                Node n = (Node) nodes.next();
                if (n.getCapacities().containsKey(pw.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The resource text is a MessageFormat pattern that receives the weight's name as
                // its only argument.
                context.addError(MessageFormat.format(helper.getResourceString("error", "pkgWeigth"), (Object[]) (new String[]{pw.getName()})));
            }
        }

        if (exceededMaxCapacities(context)) {
            context.addError(helper.getResourceString("error", "maxCapacities"));
        }

        // Returns true only when the context holds no errors at all, including any that were added
        // to it before this call.
        return context.getErrors().isEmpty();
    }

    /*
     *  check if we haven't exceeded the maximum number of allowed capacities
     *  which is 4.
     */
    private boolean exceededMaxCapacities(Context context) {
        // Collects distinct capacity names across all nodes. A name already seen is skipped before
        // the size check, so repeats never trip the limit. A new name arriving when four are
        // already held returns true. Example: cpu, mem, io and net fill the table, and a later
        // disk returns true.
        Hashtable ht = new Hashtable();

        Iterator nodes = configuredCluster.getNodes().values().iterator();
        while (nodes.hasNext()) {
            Node n = (Node) nodes.next();
            Iterator k = n.getCapacities().values().iterator();
            while (k.hasNext()) {
                NodeCapacity nc = (NodeCapacity) k.next();
                if (ht.containsKey(nc.getName())) {
                    continue;
                } else if (ht.size() == MAX_CAPACITY_NUMBER) {
                    return true;
                } else {
                    ht.put(nc.getName(), nc.getName());
                }

            }
        }
        return false;
    }
}
