/*
 * Builds the weights tab of a package create/modify page, where the package's weights are edited
 * and node capacities and cluster default weights are shown. The constructor takes a helper and
 * the current package from the page, and every other method reads those two fields. populateTab
 * shows a note instead of editors when the package has no applicable weights, or when its failback
 * policy is automatic. Otherwise it stacks an editable weights tray above a read-only capacities
 * tray. Edits to the weights table go through WeightsChangeListener, which rewrites the package's
 * weight set, so save only reports whether errors were recorded.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightsTab extends TabPane {

    protected static final String PKG_WEIGHTS_LABEL = "pkgWeights";
    protected static final String WEIGHT_VALUE_SUFFIX_LABEL = "weightValue";
    protected static final String WEIGHT_NAME_LABEL = "weightNameLabel";
    /**
     * The generated onchange JavaScript finds the value box through document.getElementById with
     * this string, and the same string is the name given to the value text box, so the two must
     * stay equal.
     */
    protected static final String WEIGHT_VALUE_LABEL = "weightValueLabel";
    protected static final String NODE_CAPACITIES_LABEL = "nodeCapacities";
    protected static final String DEFAULT_WEIGHTS_LABEL = "defaultWeights";

    private PageHelper helper = null;
    private SGPackage sgPackage = null;

    /**
     * The package is read from the page once, here, so this tab keeps working on that package
     * object even if the page's current package changes later.
     */
    public WeightsTab(Context context, CreateModifyPackagesPageG page) {
        super(context, "weightsTab", 1);
        helper = page.getHelper();
        sgPackage = page.getCurrentPackage();
    }

    /**
     * No data is written here, because WeightsChangeListener has already put each table edit into
     * the package. The result is true only when the context holds no error messages, including
     * those added by the listener.
     */
    public boolean save(Context context) {
        return context.getErrors().isEmpty();
    }

    /**
     * The empty-weights test comes first, so the automatic-failback note appears only for a
     * package that has at least one applicable weight. Both the weights tray and the capacities
     * tray are built only in the remaining case, in rows 0 and 1.
     */
    public void populateTab(Context context) {
        addTableAttr("cellspacing", "10");
        if (sgPackage.getAllApplicableWeights().isEmpty()) {
            setCell(0, 0, helper.createString(helper.getResourceString("weight",
                                                                       "nocapacitiesnote")));
        } else if (sgPackage.getFailbackPolicy().equals(SGPackage.FAILBACK_POLICY.AUTOMATIC)) {
            setCell(0, 0, helper.createString(helper.getResourceString("weight",
                                                                       "automaticfailbacknote")));
        } else {
            setCell(0, 0, getWeightsLayout(context));
            setCell(1, 0, getNodeCapacitiesLayout(context));
        }
    }

    /**
     * Precondition: the package has at least one applicable weight. The calls to weights.get(0)
     * below would throw on an empty list, and populateTab never calls this method in that case.
     */
    private TrayContainerG getWeightsLayout(Context context) {
        String weightNameStr = helper.getResourceString("weight", "weightName");
        String weightValueStr = helper.getResourceString("weight", "weightValue");

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "5");
        paramsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        Gadget weightName = helper.createFieldLabel(weightNameStr, false);
        PopupContentG weightNamePopup = helper.createTooltip(weightName, "weight", "weightName");

        SelectG weightNameCombo = new SelectG(context, WEIGHT_NAME_LABEL, "", 1);
        List<PackageWeight> weights = sgPackage.getAllApplicableWeights();
        // Sorting by PackageWeight's natural order fixes the combo order and makes weights.get(0)
        // the default choice for the combo, the value box and the table columns.
        Collections.sort(weights);
        for (PackageWeight weight : weights) {
            weightNameCombo.addOption(weight.getName(), weight.getName());
        }
        // The first sorted weight starts selected, and the value box is set to that weight's value
        // so the two agree before any change.
        weightNameCombo.setValue(weights.get(0).getName());

        // Add notifier to gadget weightNameCombo
        ConditionalExprNotifier weightNameNotifier =
                new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(WEIGHT_NAME_LABEL),
                                                       new StringNotifier(weights.get(0).getName())),
                                            new SimpleNotifier("document.getElementById('" + WEIGHT_VALUE_LABEL +
                                                               "').value = '" +
                                                               weights.get(0).getStringValue(context.getLocale()) +
                                                               "'"),
                                            new SimpleNotifier("document.getElementById('" + WEIGHT_VALUE_LABEL +
                                                               "').value = '" +
                                                               weights.get(0).getStringValue(context.getLocale()) +
                                                               "'"));

        // This loop turns the single conditional into an if/else chain that holds one test per
        // weight. For index i it walks i-1 false branches from the head to reach the test for
        // weights[i-1], then replaces that test's false branch with a test for weights[i]. With
        // weights A, B and C: at i=1 the head (A) gets a false branch testing B, and at i=2 one
        // step reaches B, which gets a false branch testing C. Each test sets the box to its own
        // weight's value on both branches, so a name matching no test gets the last weight's
        // value.
        for (int i = 1; i < weights.size(); i++) {
            ConditionalExprNotifier notifier = weightNameNotifier;
            for (int j = i - 1; j > 0; j--) {
                notifier = (ConditionalExprNotifier)notifier.getFalseNotifier();
            }
            notifier.setFalseNotifier(new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(WEIGHT_NAME_LABEL),
                                                                             new StringNotifier(weights.get(i).getName())),
                                                                  new SimpleNotifier("document.getElementById('" +
                                                                                     WEIGHT_VALUE_LABEL + "').value = '" +
                                                                                     weights.get(i).getStringValue(context.getLocale()) +
                                                                                     "'"),
                                                                  new SimpleNotifier("document.getElementById('" +
                                                                                     WEIGHT_VALUE_LABEL + "').value = '" +
                                                                                     weights.get(i).getStringValue(context.getLocale()) +
                                                                                     "'")));
        }

        // The chain is emitted only after all weights are linked, so the onchange script contains
        // every test. With a single weight, the head alone is emitted and both of its branches set
        // the first weight's value.
        weightNameCombo.setOnchangeJS(weightNameNotifier.emit());

        Gadget weightValue = helper.createFieldLabel(weightValueStr, false);
        PopupContentG weightValuePopup = helper.createTooltip(weightValue, "weight", "weightValue");

        TextEditG weightValueBox = new TextEditG(context, WEIGHT_VALUE_LABEL, "", 11, 11);
        weightValueBox.setValue(weights.get(0).getStringValue(context.getLocale()));

        paramsLayout.setCell(0, 0, weightNamePopup); //0,0
        paramsLayout.setCell(0, 1, weightNameCombo); //0,1
        paramsLayout.setCell(1, 0, weightValuePopup); //1,0
        paramsLayout.setCell(1, 1, weightValueBox); //1,1

        // The two columns are filled from the combo and the value box, and each column is given a
        // notifier built from the first sorted weight's name or value.
        AddonListG weightsTable = new AddonListG(context, PKG_WEIGHTS_LABEL,
                                                 new AddonListG.Col[] {
                                                         new AddonListG.ColByInput(weightNameStr, weightNameCombo,
                                                                                   new StringNotifier(weights.get(0).getName())),
                                                         new AddonListG.ColByInput(weightValueStr, weightValueBox,
                                                                                   new StringNotifier(weights.get(0).getStringValue(context.getLocale())))
                                                 }, 1);
        weightsTable.setCaption(helper.getResourceString("weight", "caption"));

        // The table starts with the weights already stored on the package, each as a name and
        // locale-formatted value pair. The rows come in the order the package's weight collection
        // yields them, not sorted.
        for (PackageWeight weight : sgPackage.getPackageWeights().values()) {
            weightsTable.addRow(new String[] {
                                              weight.getName(),
                                              weight.getStringValue(context.getLocale())
                    });
        }

        // Every value change of the table is passed to WeightsChangeListener, which is how edits
        // reach the package.
        weightsTable.setOnValueChange(new WeightsChangeListener());

        // Three columns: the list and its remove button on the left, the add, edit and update
        // buttons in the middle, and the name and value inputs in a panel on the right. Row 1 of
        // the middle column is left empty.
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, weightsTable);
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(weightsTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);
        layout.setCell(0, 0, leftLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, weightsTable.getAddButton());
        middleLayout.setCell(2, 0, weightsTable.getEditButton());
        middleLayout.setCell(3, 0, weightsTable.getUpdateButton());
        layout.setCell(0, 1, middleLayout);

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.setCell(0, 0, paramsLayout);
        layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));

        return new TrayContainerG(context, helper.autoName(),
                                  helper.getResourceString("weight", "weightTray"),
                                  layout);
    }

    /**
     * Listens for changes to the weights table and saves them into the package when those occur
     * 
     */
    private class WeightsChangeListener implements ValueChangeListener {

        /**
         * The package's weights are cleared first and then rebuilt from every table row, with name
         * and value trimmed. A row that the datamodel rejects is reported as an error message and
         * skipped, and later rows are still added. The package therefore ends up holding only the
         * accepted rows, and save returns false because of the recorded errors. Each row is read
         * as a two-cell array of name and value.
         */
        public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
            sgPackage.clearPackageWeights();

            for (String[] row : ((AddonListG)source).getTableData()) {
                try {
                    sgPackage.addPackageWeight(row[0].trim(), row[1].trim(), newContext.getLocale());
                } catch (DatamodelException e) {
                    helper.addErrorMessage(newContext, e);
                }
            }
        }
    }

    /**
     * Builds two read-only tables, both with checkboxes and sorting turned off, next to each
     * other, with a bold message below them spanning both columns.
     */
    private TrayContainerG getNodeCapacitiesLayout(Context context) {
        StringG message = new StringG(context, helper.autoName(),
                                      helper.getResourceString("weight", "capacityMessage"));
        message.setBold(true);

        ColumnTableG capacityTable = new ColumnTableG(context, NODE_CAPACITIES_LABEL, 3);
        capacityTable.setCaption(helper.getResourceString("weight", "nodeCapacityCaption"));
        capacityTable.setCheckboxes(false);
        capacityTable.setSort(false);
        capacityTable.setDefaultSortOrder(0);
        capacityTable.setUserCanChangeSortOrder(false);

        List<Gadget> headerList = new ArrayList<Gadget>();
        String capacityNameStr = helper.getResourceString("weight", "capacityName");
        String nodeNameStr = helper.getResourceString("weight", "nodeName");
        String capacityValueStr = helper.getResourceString("weight", "capacityValue");
        headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), capacityNameStr),
                                            "weight", "capacityName"));
        headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeNameStr),
                                            "weight", "nodeName"));
        headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), capacityValueStr),
                                            "weight", "capacityValue"));

        Gadget[] headers = headerList.toArray(new Gadget[headerList.size()]);
        capacityTable.setTableHeaders(headers);

        // Rows are grouped by weight in sorted order, and within each weight they follow the
        // cluster's node collection. A row is added only when the node belongs to this package and
        // has a capacity named like the weight. For example, with weight mem, node n1 in the
        // package with capacity mem=4, and node n2 outside it, only the row mem, n1, 4 appears.
        List<PackageWeight> weights = sgPackage.getAllApplicableWeights();
        Collections.sort(weights);
        for (PackageWeight weight : weights) {
            for (Node node : sgPackage.getCluster().getNodes().values()) {
                NodeCapacity capacity = node.getCapacities().get(weight.getName());
                if (sgPackage.getNode(node.getName()) != null && capacity != null)
                    capacityTable.addRow(new Object[] {
                                                       weight.getName(),
                                                       node.getName(),
                                                       capacity.getValue(context.getLocale())
                            });
            }
        }

        ColumnTableG defaultWeightTable = new ColumnTableG(context, DEFAULT_WEIGHTS_LABEL, 2);
        defaultWeightTable.setCaption(helper.getResourceString("weight", "defaultWeightCaption"));
        defaultWeightTable.setCheckboxes(false);
        defaultWeightTable.setSort(false);
        defaultWeightTable.setDefaultSortOrder(0);
        defaultWeightTable.setUserCanChangeSortOrder(false);

        List<Gadget> weightHeaderList = new ArrayList<Gadget>();
        String weightNameStr = helper.getResourceString("weight", "defaultWeightName");
        String defaultWeightValueStr = helper.getResourceString("weight", "defaultWeightValue");
        weightHeaderList.add(helper.createTooltip(new StringG(context, helper.autoName(), weightNameStr),
                                                  "weight", "defaultWeightName"));
        weightHeaderList.add(helper.createTooltip(new StringG(context, helper.autoName(), defaultWeightValueStr),
                                                  "weight", "defaultWeightValue"));

        Gadget[] weightHeaders = weightHeaderList.toArray(new Gadget[weightHeaderList.size()]);
        defaultWeightTable.setTableHeaders(weightHeaders);

        // From here on, weights holds the cluster's default weights rather than the package's
        // applicable ones. The isEmpty test below therefore refers to the defaults.
        weights = new ArrayList<PackageWeight>(sgPackage.getCluster().getPackageWeightDefaults().values());
        Collections.sort(weights);
        for (PackageWeight weight : weights) {
            // Each default is looked up again by its own name in the same map. If a map key
            // differs from the weight's name, the lookup misses and the row shows 0.
            PackageWeight defaultWeight =
                    sgPackage.getCluster().getPackageWeightDefaults().get(weight.getName());
            if (defaultWeight != null)
                defaultWeightTable.addRow(new Object[] {
                                                        weight.getName(),
                                                        defaultWeight.getStringValue(context.getLocale())
                        });
            else
                defaultWeightTable.addRow(new Object[] {
                                                        weight.getName(),
                                                        "0"
                        });
        }

        // When the cluster defines no default weights, one placeholder row with a message and a
        // blank value is shown, so the table is not blank.
        if (weights.isEmpty()) {
            defaultWeightTable.addRow(new Object[] {
                                                    helper.getResourceString("weight",
                                                                             "noDefaults"),
                                                    " "
                    });
        }

        LayoutG layout = new LayoutG(context, helper.autoName(), 2, false);
        layout.addTableAttr("cellpadding", "5%");
        layout.setCell(0, 0, capacityTable); //0,0
        layout.setCell(0, 1, defaultWeightTable); //0,1
        // The defaults table is usually shorter than the capacity table, so its cell is
        // top-aligned. The message row's colspan of 2 makes it span both tables.
        layout.addCellAttr(0, 1, "VALIGN", "top");
        layout.setCell(1, 0, message); //1,0
        layout.addCellAttr(1, 0, "colspan", "2");

        return new TrayContainerG(context, helper.autoName(),
                                  helper.getResourceString("weight",
                                                           "capacitiesTray"),
                                  layout, true, true);
    }
}
