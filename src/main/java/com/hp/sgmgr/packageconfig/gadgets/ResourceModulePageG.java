/*
 * Builds the configuration page for a package's resource module: a table of monitored EMS
 * resources, each with a path, a polling interval in seconds, a start type and a list of up-value
 * criteria, plus the page's navigation buttons. The constructor reads the create-mode flag and the
 * sandbox's last managed package, then lays out the page and adds its buttons. Edits to the
 * resource table reach the package through a value-change listener, which clears the package's
 * monitored resources and rebuilds them from every table row. Two inner column classes move values
 * between the form editors and table cells through generated client-side script, and the inner
 * actions either redirect or reset the module.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * UI Resources for the resource module config page
 */
public class ResourceModulePageG extends PackageWizzardPageG {
    // resource map
    private static final String ENABLED_VALUE = "enabled";
    /**
     * These names double as gadget names, and several are also keys into the "resource" display
     * strings; the criterion field names are also read and written by name in the script
     * CriteriaCol builds, so a rename must be matched there.
     */
    private static final String EMS_LABEL = "ems";
    private static final String EMS_NAME_LABEL = "emsName";
    private static final String EMS_POLLING_LABEL = "emsPolling";
    private static final String EMS_START_LABEL = "emsStart";
    private static final String EMS_CRITERIA_LABEL = "emsCriteria";
    private static final String EMS_LOWER_OP_LABEL = "emsLowerOp";
    private static final String EMS_LOWER_VALUE_LABEL = "emsLowerValue";
    private static final String EMS_UPPER_OP_LABEL = "emsUpperOp";
    private static final String EMS_UPPER_VALUE_LABEL = "emsUpperValue";
    /**
     * Each operator keeps a trailing space, so joining operator and value in CriteriaCol gives
     * text such as ">= 10"; the same strings serve as both option label and value in the two
     * operator selects.
     */
    private static final String[] EMS_CRITERIA_OPS = {"= ", "!= ", "< ", "<= ", "> ", ">= "};
    /**
     * Option value meaning no upper bound; while it is selected the upper value field is disabled
     * and CriteriaCol leaves out the AND clause.
     */
    private static final String EMS_CRITERIA_NO_OP = "N/A";
        /* although the chars used to parse data within a cell are
         * exposed here, they should not be used for anything else.  For
         * example, one should not parse a cell's value to determine its
         * aggregated values.  Instead, use the getUpValues() method
         */
    private static final String EMS_CRITERIA_DELIMITER = " ; ";

    /**
     * Package whose monitored EMS resources the table shows and edits; set once in the constructor
     * from the sandbox's last managed package.
     */
    private SGPackage sgPackage = null;

    TextEditG editPkgName = null;

    PageHandle returnPageHandle = null;

    /**
     * True when the sandbox's custom data marks the package as still to be created; it adds the
     * step message and the back and next buttons.
     */
    boolean createMode;

    String pkgName;

    public ResourceModulePageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session);
        assert (psb != null);
        returnPageHandle = returnPage;

        // The flag is read from the session's datamodel sandbox, not from the psb argument; only
        // the exact string "true" turns create mode on, and the key must be present because equals
        // is called on its value.
        Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();
        String createModeStr = (String) myData.get("needToCreatePackage");
        createMode = createModeStr.equals("true");
        sgPackage = psb.getLastManagedPackage();

        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);

        setHelpTopic("Configuring_UPCC_Resource_Module");

        // Contents are built before the buttons, and the buttons are added in this order: oplog,
        // back and next (create mode only), cancel, module, reset, finish.
        setPageContents(getLayout(context));
        createOpLogButton(context);
        if (createMode) {
            createBackButton(context);
            createNextButton(context);
        }
        createCancelButton(context);
        createModuleButton(context);
        createResetButton(context);
        createFinishButton(context);
    }

    private Gadget getLayout(Context context) {
        // Two-column grid filled with row++, so the module tray lands in row 1 normally and in row
        // 2 when the step message is present.
        LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
        layout.addTableAttr("cellspacing", "10");

        int row = 0;
        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));
        // Step Message
        if (createMode) {
            // The step message takes four arguments: this module's step number, the total step
            // count, the localized module title and the module name in parentheses.
            String msg = helper.getResourceString("wizzard", "stepMessage",
                    new String[] { String.valueOf(getCurrStep(UPCCModuleType.RESOURCE)),
                                   String.valueOf(getTotalStepCount()),
                                   helper.getResourceString("wizzard", "resourceModuleCfg"),
                                   "(" + ModuleName.RESOURCE.toString() + ")"});
            layout.setCell(row++, 0, getCfgStep(context, msg));
        }

        layout.setCell(row++, 0, getPkgModulesLayout(context));

        return layout;
    }

    /**
     * Builds the resource tray: a left column with the resource table and its remove button, a
     * middle column with add, edit and update buttons, and a right panel holding the tool-launch
     * button, the field editors and the criteria sub-table; the editors are shared with the
     * table's columns, which copy values between them and the rows.
     */
    private TrayContainerG getPkgModulesLayout(Context context) {
        // display names
        String nameDisplay = helper.getResourceString("resource", EMS_NAME_LABEL);
        String pollingDisplay = helper.getResourceString("resource", EMS_POLLING_LABEL);
        String startDisplay = helper.getResourceString("resource", EMS_START_LABEL);
        String automaticDisplay = helper.getResourceString("resource", "emsAutomatic");
        String deferredDisplay = helper.getResourceString("resource", "emsDeferred");
        String criteriaDisplay = helper.getResourceString("resource", EMS_CRITERIA_LABEL);

        // editors
        TextEditG nameBox = new TextEditG(context, EMS_NAME_LABEL, "", 40, 1000);
        nameBox.setValue("");
        TextEditG pollingBox = new TextEditG(context, EMS_POLLING_LABEL, "", 10, 50);
        pollingBox.setValue("");
        // Unit label shown after the polling box; the listener also parses the polling text in
        // seconds.
        StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);
        FlowLayoutG pollingLayout = new FlowLayoutG(context, helper.autoName());
        pollingLayout.addChild(pollingBox);
        pollingLayout.addChild(seconds);
        SelectG startBox = new SelectG(context, EMS_START_LABEL, "", 1);
        startBox.addOption(automaticDisplay, MonitoredEMSResource.TYPE.AUTOMATIC.toString());
        startBox.addOption(deferredDisplay, MonitoredEMSResource.TYPE.DEFERRED.toString());
        // The start select stores enum strings as option values but shows localized text; StartCol
        // converts between the two when a row is added or edited.
        startBox.setValue(MonitoredEMSResource.TYPE.AUTOMATIC.toString());

        // layout the non-critera fields of the data entry form
        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "5");
        Gadget emsNameLabel = helper.createFieldLabel(nameDisplay, false);
        PopupContentG emsNamePopup = helper.createTooltip(emsNameLabel, "resource", "emsName");
        paramsLayout.setCell(0, 0, emsNamePopup);
        paramsLayout.setCell(0, 1, nameBox);
        Gadget pollingName = helper.createFieldLabel(pollingDisplay, false);
        PopupContentG pollingNamePopup = helper.createTooltip(pollingName, "resource", "emsPolling");
        paramsLayout.setCell(1, 0, pollingNamePopup);
        paramsLayout.setCell(1, 1, pollingLayout);
        LayoutG startLayout = new LayoutG(context,helper.autoName(),1);
        startLayout.addTableAttr("width","75%");
        Gadget startTypeName = helper.createFieldLabel(startDisplay, false);
        PopupContentG startTypeNamePopup = helper.createTooltip(startTypeName, "resource", "emsStart");
        startLayout.setCell(0,0,startTypeNamePopup);
        paramsLayout.setCell(2, 0, startLayout);

        paramsLayout.setCell(2, 1, startBox);
        // force labels to stick to the top of the panel
        paramsLayout.addColAttr(1, "nowrap", "");
        paramsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        paramsLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
        paramsLayout.addRowAttr(2, "valign", Gadget.Alignment.TOP.toString());

        // layout the monitored dresource registratio data entry form
        AddonListG criteriaTable = new AddonListG(context, EMS_CRITERIA_LABEL,
                new AddonListG.Col[]{ new CriteriaCol(criteriaDisplay)}, 0);
        // The criteria sub-table declared above starts with zero rows; its remove button goes
        // below it, and its add button sits beside the criterion editors.
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(criteriaTable.getRemoveButton());
        SelectG lowerOp = new SelectG(context,
                EMS_LOWER_OP_LABEL, "", 1);
        for (int o=0; o<EMS_CRITERIA_OPS.length; o++) {
            lowerOp.addOption(EMS_CRITERIA_OPS[o], EMS_CRITERIA_OPS[o]);
        }
        // The lower operator defaults to the first operator, the same value CriteriaCol's reset
        // restores.
        lowerOp.setValue(EMS_CRITERIA_OPS[0]);
        PopupContentG lowerOpPopup = helper.createTooltip(lowerOp, "resource", "emsLowerOp");
        TextEditG lowerValue = new TextEditG(context,
                EMS_LOWER_VALUE_LABEL, "", 15, 1000);
        lowerValue.setValue("");
        StringG andString = new StringG(context, helper.autoName(), "AND");
        SelectG upperOp = new SelectG(context,
                EMS_UPPER_OP_LABEL, "", 1);
        // The upper select lists the N/A option first and defaults to it, so a new criterion has
        // only a lower bound unless the user picks an upper operator.
        upperOp.addOption(helper.getResourceString("PropertyPage.general.na"), EMS_CRITERIA_NO_OP);
        for (int o=0; o<EMS_CRITERIA_OPS.length; o++) {
            upperOp.addOption(EMS_CRITERIA_OPS[o], EMS_CRITERIA_OPS[o]);
        }
        upperOp.setValue(EMS_CRITERIA_NO_OP);
        // The generated onchange script disables the upper value field whenever N/A is chosen and
        // enables it otherwise; together with setDisabled(true) below, this keeps the field off
        // until an upper operator is picked.
        upperOp.setOnchangeJS(
            new ConditionalNotifier(new Equals(new SimpleNotifier("this.value"), EMS_CRITERIA_NO_OP),
                new DisableInputNotifier(EMS_UPPER_VALUE_LABEL),
                new EnableInputNotifier(EMS_UPPER_VALUE_LABEL)).emit());
        PopupContentG upperOpPopup = helper.createTooltip(upperOp, "resource", "emsUpperOp");
        TextEditG upperValue = new TextEditG(context,
                EMS_UPPER_VALUE_LABEL, "", 15, 1000);
        upperValue.setValue("");
        upperValue.setDisabled(true);
        LayoutG criterionLayout = new LayoutG(context, helper.autoName(), 6);
        criterionLayout.addTableAttr("cellspacing", "2");
        criterionLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        criterionLayout.setCell(0, 0, lowerOpPopup);
        criterionLayout.setCell(0, 1, lowerValue);
        criterionLayout.setCell(0, 2, andString);
        criterionLayout.setCell(0, 3, upperOpPopup);
        criterionLayout.setCell(0, 4, upperValue);
        criterionLayout.setCell(0, 5, criteriaTable.getAddButton());
        LayoutG criteriaLayout = new LayoutG(context, helper.autoName(), 1);
        criteriaLayout.addTableAttr("cellspacing", "5");
        criteriaLayout.setCell(0, 0, criteriaTable);
        criteriaLayout.setCell(1, 0, buttonLayout);
        criteriaLayout.setCell(2, 0, criterionLayout);

        // layout the ems resource handler table
        AddonListG emsTable = new AddonListG(context, EMS_LABEL, new AddonListG.Col[]{
                new AddonListG.ColByInput(nameDisplay, nameBox),
                new AddonListG.ColByInput(pollingDisplay, pollingBox),
                new StartCol(startDisplay, startBox),
                new AddonListG.ColByAddonList(criteriaDisplay, criteriaTable, EMS_CRITERIA_DELIMITER)
            }, 1);
        // Four columns: name and polling are copied directly from their editors, start type goes
        // through StartCol, and criteria come from the sub-table, whose rows are packed into one
        // cell with EMS_CRITERIA_DELIMITER.
        emsTable.setCaption(helper.getResourceString("resource", "emsConfigured"));
        // Seeds the table from the package's current resources; the start cell holds the localized
        // display text rather than the enum string, which is what StartCol and the listener
        // compare against, and the criteria cell packs the values of getUpValues().
        for (Iterator i = sgPackage.getMonitoredEMSResources().values().iterator(); i.hasNext();) {
            MonitoredEMSResource resource = (MonitoredEMSResource) i.next();
            Collection criteria = resource.getUpValues().values();

            emsTable.addRow(new String[] { resource.getPath(),
                    resource.getPollingInterval().toWholeSecondsString(),
                    resource.getType() == MonitoredEMSResource.TYPE.AUTOMATIC ?
                        automaticDisplay : deferredDisplay,
                    AddonListG.encodeTableData(
                        new String[][] { (String[]) criteria.toArray(new
                            String[criteria.size()]) }, EMS_CRITERIA_DELIMITER)
                });
        }
        // Runs on each table change and rewrites the package's whole monitored resource set from
        // the current rows.
        emsTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                // When getPlatform().isHPUX() is false, table edits are not applied to the package
                // at all.
                if (!getPlatform().isHPUX()) {
                    return;
                }

                // Clearing first makes deleted rows vanish from the package; a row whose path
                // addMonitoredEMSResource rejects is reported and left out, and the remaining rows
                // are still processed.
                sgPackage.clearMonitoredEMSResources();
                // Cells are read by position: 0 is the path, 1 the polling text, 2 the start
                // display text and 3 the packed criteria.
                String[][] tableData = ((AddonListG) source).getTableData().toArray(new String[0][]);
                for (Iterator i = Arrays.asList(tableData).iterator(); i.hasNext();) {
                    String[] row = (String[]) i.next();
                    MonitoredEMSResource resource = null;
                    try {
                        resource = sgPackage.addMonitoredEMSResource(row[0]);
                    } catch (DatamodelException e) {
                        helper.addErrorMessage(newContext, e);
                        continue;
                    }
                    try {
                        resource.setPollingInterval(getHelper()
                                .getTimeDurationScale().parse(row[1], TimeDurationScale.Unit.SECONDS));
                    } catch (ParseException e) {
                        // A blank polling value is accepted silently and leaves the interval as
                        // addMonitoredEMSResource set it; any other unparsable text adds a
                        // numError naming the polling label and the resource path, and the row is
                        // still processed.
                        if (!row[1].trim().equals("")) {
                            newContext.addError(helper.getResourceString("general",
                                    "numError",
                                    new String[] {
                                        helper.getResourceString("resource", EMS_POLLING_LABEL) +
                                            " (" + resource.getPath() + ")", row[1]})
                                    );
                        }
                    }
                    // Any start text other than the localized automatic string becomes DEFERRED,
                    // so this comparison must match the text that StartCol and the seeding loop
                    // put in the cell.
                    resource.setType(row[2].equals(helper.getResourceString("resource", "emsAutomatic")) ?
                        MonitoredEMSResource.TYPE.AUTOMATIC : MonitoredEMSResource.TYPE.DEFERRED);
                    // Splits the criteria cell by EMS_CRITERIA_DELIMITER into one-column rows;
                    // each row is added as an up value with the localized unspecified text as its
                    // second argument, and a rejected criterion is reported without stopping the
                    // others.
                    String[][] criteria = AddonListG.decodeTableData(row[3], 1, EMS_CRITERIA_DELIMITER);
                    for (int c=0; c<criteria.length; c++) {
                        try {
                            resource.addUpValue(criteria[c][0],
                                helper.getResourceString("resource", "emsCriteriaUnspecified"));
                        } catch (DatamodelException e) {
                            helper.addErrorMessage(newContext, e);
                        }
                    }
                }
            }
        });

        // Three-column tray body, top-aligned: table on the left, row buttons in the middle, tool
        // launcher and editors on the right.
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, emsTable);
        buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(emsTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);
        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, emsTable.getAddButton());
        middleLayout.setCell(2, 0, emsTable.getEditButton());
        middleLayout.setCell(3, 0, emsTable.getUpdateButton());
        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
        CreateWindowNotifier createWindowNotifier;
        // open the EMS web tool when the local system has it, otherwise the xlaunch EMS tool page
        if(cluster.getLocalSystem().hasEmsWeb()) {
             createWindowNotifier = new CreateWindowNotifier("/emsweb/emsweb.cgi?toptab.sel=request_tab",
                     "available_ems_resources", "toolbar=no, location=no, width=640, height=480");
         }
         else {
             createWindowNotifier =
                     new CreateWindowNotifier("/cgi-bin/xlaunch/page_generator.cgi?xml=emstools.xml&name=Event%20Monitoring%20Service&confirm=no",
                     "available_ems_resources", "toolbar=no, location=no, width=640, height=480");
         }
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.addColAttr(0, "nowrap", "");
        rightLayout.setCell(0, 0, new ButtonG(context, helper.autoName(),
            helper.getResourceString("resource", "emsAvailable"), createWindowNotifier));
        rightLayout.setCell(1, 0, paramsLayout);
        rightLayout.setCell(2, 0, criteriaLayout);


        // the maybe-offline icon is shown only for a package that is not being created
        Gadget haltMaybeNeededIcon = null;
        haltMaybeNeededIcon = helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                                       SGObjectType.PACKAGE,
                                                       helper.getResourceString("resource",
                                                                                "emsOfflineToolTip"));

        return new TrayContainerG(context, helper.autoName(),
                helper.getResourceString("resource", "emsTray"),
                sgPackage.isPackageBeingCreated()?null:haltMaybeNeededIcon,
                layout);
    }

    /**
     * Start-type column that converts between the enum values held by the select and the localized
     * text shown in the table; its default cell value is the AUTOMATIC enum string.
     */
    private class StartCol extends AddonListG.ColByInput {
        public StartCol(String columnHeader, Gadget input) {
            super(columnHeader, input, MonitoredEMSResource.TYPE.AUTOMATIC.toString());
        }
        /**
         * Emits script that turns the select's value into display text: the automatic text when it
         * equals the AUTOMATIC enum string, otherwise the deferred text.
         */
        public Notifier getNotifier() {
            return new ConditionalExprNotifier(
                new Equals(super.getNotifier(), MonitoredEMSResource.TYPE.AUTOMATIC.toString()),
                new StringNotifier(helper.getResourceString("resource", "emsAutomatic")),
                new StringNotifier(helper.getResourceString("resource", "emsDeferred")));
        }
        /**
         * Reverse mapping used when a row is loaded back into the editor: the select is set to
         * AUTOMATIC only when the cell equals the localized automatic text, and to DEFERRED
         * otherwise.
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier(
                new Equals(new VariableNotifier("value"),
                    helper.getResourceString("resource", "emsAutomatic")),
                new SetFieldValueNotifier(input, MonitoredEMSResource.TYPE.AUTOMATIC.toString()),
                new SetFieldValueNotifier(input, MonitoredEMSResource.TYPE.DEFERRED.toString()));
        }
    }

    /**
     * Criteria column whose cell text is assembled in client script from the four criterion fields
     * rather than copied from a single input.
     */
    private class CriteriaCol extends AddonListG.UpdatableCol {
        public CriteriaCol(String columnHeader) {
            super(columnHeader);
        }
        /**
         * With lower ">= " and "10" and upper N/A, the cell becomes ">= 10"; with upper "< " and
         * "20" it becomes ">= 10 AND < 20", because the literal ' AND ' and the operators'
         * trailing spaces supply the spacing.
         */
        public Notifier getNotifier() {
            return new SimpleNotifier(new GetFieldValueNotifier(EMS_LOWER_OP_LABEL).emit() +
                    "+" + new GetFieldValueNotifier(EMS_LOWER_VALUE_LABEL).emit() +
                    "+" + new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(EMS_UPPER_OP_LABEL),
                            EMS_CRITERIA_NO_OP), new StringNotifier(""),
                        new SimpleNotifier("' AND '+" + new GetFieldValueNotifier(EMS_UPPER_OP_LABEL).emit() +
                            "+" + new GetFieldValueNotifier(EMS_UPPER_VALUE_LABEL).emit())).emit());
        }
        /**
         * Returns the editors to their initial state from getPkgModulesLayout, including disabling
         * the upper value field again, which the onchange script would otherwise leave enabled.
         */
        public Notifier getResetNotifier() {
            return new CompoundNotifier(new SetFieldValueNotifier(EMS_LOWER_OP_LABEL, EMS_CRITERIA_OPS[0]),
                    new ClearFieldValueNotifier(EMS_LOWER_VALUE_LABEL),
                    new SetFieldValueNotifier(EMS_UPPER_OP_LABEL, EMS_CRITERIA_NO_OP),
                    new ClearFieldValueNotifier(EMS_UPPER_VALUE_LABEL),
                    new DisableInputNotifier(EMS_UPPER_VALUE_LABEL));
        }
        /**
         * Returns an empty script, so no editor fields are set from an existing criterion cell.
         */
        public Notifier getUpdateNotifier() {
            return new SimpleNotifier("");
        }
    }

    /** Create an <code>OpLog</code> button...
     */
    protected void createOpLogButton(Context context) {
        // Opens the operation log window supplied by the helper; there is no confirmation step.
        ButtonG opLogButton = new ButtonG(context, helper.autoName(),
                                          helper.getResourceString("action", "oplog"),
                                          helper.createOperationLogWindow());
        addPageButton(opLogButton);
    }


    /** Create a <code>cancel</code> button...
     */
    protected void createCancelButton(Context context) {
        // The confirmation runs in the browser before the action; if the user declines,
        // CancelPackageConfigAction is not triggered.
        ButtonG cancelButton = new ButtonG(context, helper.autoName(),
               helper.getResourceString("action", "cancel"),
               new CancelPackageConfigAction(),
               new ConditionalNotifier(
                       new Confirmation(helper.getResourceString("message", "cancel")),
                       new ActionNotifier()));
        addPageButton(cancelButton);
    }

    /** Create a <code>reset</code> button...
     */
    protected void createResetButton(Context context) {
       // Uses the same confirm-then-act pattern as cancel, with the reset message.
       ButtonG resetButton = new ButtonG(context, helper.autoName(),
                                  helper.getResourceString("action", "reset"),
                                  new ResetPackageConfigAction(),
                                  new ConditionalNotifier(
                                          new Confirmation(helper.getResourceString("message", "reset")),
                                          new ActionNotifier()));
       addPageButton(resetButton);
    }

    /**
     * create a <code>back</code> button...
     */
    protected void createBackButton(Context context) {
        ButtonG backButtone = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("action", "back"),
                new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    private class BackPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            // Redirects to the previous module's page only when the context holds no errors;
            // otherwise no redirect happens.
            if (context.getErrors().isEmpty()) {
                PageHandle ph = getPrevPageHandle(UPCCModuleType.RESOURCE);
                context.redirect(ph);
            }
        }
    }

    /**
     * create a <code>next</code> button...
     */
    private void createNextButton(Context context) {
        // The next page handle is resolved when the button is built, not when it is clicked, and
        // is stored in the action.
        PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.RESOURCE);
        ButtonG nextButtone = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "next"),
                new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    private void createFinishButton(Context context) {
        // Finish is added in both create and edit modes, unlike back and next.
        ButtonG finishButton = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "finish"),
                new FinishPackageConfigAction());
        addPageButton(finishButton);
    }


    private class NextPackageConfigAction extends BaseAction {
        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph) {
            nextPh = ph;
        }

        public void perform(Context context) throws DatamodelException {
            if (context.getErrors().isEmpty()) {
                context.redirect(nextPh);
            }
        }
    }

    private class FinishPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                // Passes the current page handle as the only creation parameter of the apply page,
                // and only when the context holds no errors.
                Object[] params = {context.getPageHandle()};
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }
        }
    }

    /** A <code>Action</code> for canceling the package configuration
    */
    protected class CancelPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            // Discards the configuration through cancelPackageConfig, then goes to the main page
            // regardless of any errors in the context.
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }
    }

    protected class ResetPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            // Restores only the package's RESOURCE module to its default values and does not
            // redirect.
            Module module = sgPackage.getModule(ModuleName.RESOURCE);
            module.resetToDefaultValues();
        }
    }
}
