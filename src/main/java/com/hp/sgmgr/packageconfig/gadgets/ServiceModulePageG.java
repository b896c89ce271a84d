/*
 * Builds the wizard page for a package's service module: a tray holding a table of configured
 * services, buttons to add, edit, update and remove rows, and a form for name, command, fail-fast,
 * halt timeout and restart policy. When the package has the SGeRAC template enabled, the tray
 * shows only a message instead. The constructor takes the package from the sandbox and then builds
 * the layout and the page buttons. The table is filled from the package's services, and each time
 * its value changes the package's services are cleared and rebuilt row by row, with bad values
 * reported as context errors. Three column classes turn form fields into cell strings and cell
 * strings back into form fields. Back, Next and Finish redirect only when the context holds no
 * errors.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.ServiceRestartCountType;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents service module configuration page.
 */
@SuppressWarnings("static-access")
public class ServiceModulePageG extends PackageWizzardPageG {
    /**
     * Widget field names. The column classes' notifiers find the form widgets by these same
     * strings, so a widget's name and the strings that refer to it must be changed together.
     */
    private static final String SERVICES_LABEL = "services";

    private static final String SRV_NAME_LABEL = "srvName";

    private static final String SRV_CMD_LABEL = "srvCmd";

    private static final String RESTART_TYPE_LABEL = "restartType";

    /**
     * Holds the same text as RESTART_NONE. Radio buttons are created with RESTART_NONE, but
     * restartCol compares the selected value with this constant, so the two strings must stay
     * equal.
     */
    private static final String RESTART_NONE_LABEL = "none";

    /**
     * Must equal RESTART_UNLIMITED for the same reason: the radio button value comes from that
     * constant, while restartCol compares against this one.
     */
    private static final String RESTART_UNLIMITED_LABEL = "unlimited";

    /**
     * Used both as a radio button value, for the explicit-count choice, and in restartCol to
     * select that button when a numeric cell is loaded back into the form.
     */
    private static final String RESTART_COUNT_LABEL = "restartCount";

    private static final String RESTART_COUNT_TEXTBOX_LABEL = "restartCountBox";

    private static final String SRV_FAIL_FAST_LABEL = "srvFailFast";

    private static final String SRV_TIMEOUT_CHECKBOX_LABEL = "srvTimeoutCheck";

    private static final String SRV_TIMEOUT_TEXTBOX_LABEL = "srvTimeoutText";

    /**
     * Submitted value of a ticked fail-fast or timeout checkbox. It is also the resource key of
     * the localized "enabled" text written into table cells.
     */
    private static final String ENABLED_VALUE = "enabled";

    private static final String RESTART_NONE = "none";

    private static final String RESTART_UNLIMITED = "unlimited";

    /**
     * Package whose service module is edited. It is set in the constructor before the layout is
     * built, because getPkgModulesLayout and the table listener both read it.
     */
    private SGPackage sgPackage = null;

    TextEditG editPkgName = null;

    PageHandle returnPageHandle = null;

    /**
     * True only when the sandbox custom data maps "needToCreatePackage" to exactly "true". It adds
     * the step message and the Back and Next buttons.
     */
    boolean createMode;

    /**
     * Creates page.
     * 
     * @param context
     * @param session
     * @param psb
     * @param returnPage
     */
    public ServiceModulePageG(final Context context, final Session session, final PackageConfigSandbox psb,
            final PageHandle returnPage) {
        super(context, session);
        assert psb != null;
        returnPageHandle = returnPage;
        // The create-mode flag is read from the session's datamodel sandbox, while the package
        // comes from the psb argument.
        Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();
        String createModeStr = (String) myData.get("needToCreatePackage");
        createMode = createModeStr.equals("true");
        // Must run before setTitle and getLayout, since both use sgPackage.
        sgPackage = psb.getLastManagedPackage();
        setTitle(createMode, sgPackage);

        setSGObject(sgPackage);
        setHelpTopic("Configuring_UPCC_Service_Module");

        // Page contents are built before any button is created. Back and Next are added only in
        // create mode, so in edit mode the page offers operation log, module, reset, cancel and
        // finish.
        setPageContents(getLayout(context));

        createOpLogButton(context);
        if (createMode) {
            createBackButton(context);
            createNextButton(context);
        }
        createModuleButton(context);
        createResetButton(context);
        createCancelButton(context);
        createFinishButton(context);
    }

    /**
     * @param context
     * @return Layout containing various widgets.
     */
    private Gadget getLayout(final Context context) {
        // Two-column grid in which each block goes into column 0 of the next free row. In create
        // mode the step message takes row 1 and the services tray moves to row 2.
        LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
        layout.addTableAttr("cellspacing", "10");
        int row = 0;
        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

        if (createMode) {
            // Fills the "stepMessage" template with the current step number of the service module,
            // the total step count, the localized module title and the module name in parentheses.
            String msg = helper.getResourceString("wizzard", "stepMessage", new String[]{
                    String.valueOf(getCurrStep(UPCCModuleType.SERVICE)), String.valueOf(getTotalStepCount()),
                    helper.getResourceString("wizzard", "serviceModuleCfg"),
                    "(" + ModuleName.SERVICE.toString() + ")"});

            layout.setCell(row++, 0, getCfgStep(context, msg));
        }
        // Row is not incremented here because this is the last cell placed.
        layout.setCell(row, 0, getPkgModulesLayout(context));

        return layout;
    }

    /**
     * Layout containing widgets for services
     * 
     * @param context
     * @return Layout containing widgets for services
     */
    private TrayContainerG getPkgModulesLayout(final Context context) {
        // The whole body sits in a try block because the table listener and several helper calls
        // declare checked exceptions. The catch passes any Throwable on unchanged through
        // rethrowUnchecked.
        try {
            // generate SrvName, srvCmd, srvFailastEnabled, srvNodeTimeout
            if (sgPackage.isSGeRACTemplateEnabled()) {
                // SGeRAC case: the tray shows only the explanatory string, with no table or form.
                // The table listener below returns early for the same condition.
                FlowLayoutG layout = new FlowLayoutG(context, helper.autoName());
                layout.addChild(helper.createString(helper.getResourceString("service", "erac")));
                return new TrayContainerG(context, helper.autoName(), helper.getResourceString("service",
                        "serviceTray"), layout);
            }

            final String nameDisplay = helper.getResourceString("service", "name");
            final String cmdDisplay = helper.getResourceString("service", "cmd");
            final String failFastDisplay = helper.getResourceString("service", "failFast");
            final String timeoutDisplay = helper.getResourceString("service", "timeout");
            final String restartDisplay = helper.getResourceString("service", "restart");

            final Gadget nameLabel = helper.createFieldLabel(nameDisplay, true);
            final PopupContentG namePopup = helper.createTooltip(nameLabel, "service", "name");
            // Name entry field. The table's first column takes its value from this box through
            // ColByInput.
            final TextEditG nameBox = new TextEditG(context, SRV_NAME_LABEL, "", 20, 1000);
            nameBox.setValue("");
            // Whenever the name box changes to text that is not blank, an error naming that text
            // is added to the context. As long as such an error is present, the Back, Next and
            // Finish actions will not redirect.
            nameBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(final Gadget source, final Context newContext) {
                    String serviceName = ((TextEditG) source).getValue();
                    if (serviceName != null && serviceName.trim().length() != 0) {
                        newContext.addError(helper.getResourceString("service", "forgotToAddService",
                                new String[]{serviceName}));
                    }
                }
            });
            final LayoutG nameLayout = new LayoutG(context, helper.autoName(), 2);
            nameLayout.setCell(0, 0, namePopup);
            nameLayout.setCell(0, 1, nameBox);

            final Gadget cmdLabel = helper.createFieldLabel(cmdDisplay, true);
            final PopupContentG cmdPopup = helper.createTooltip(cmdLabel, "service", "cmd");
            final TextEditG cmdBox = new TextEditG(context, SRV_CMD_LABEL, "", 40, 1000);
            cmdBox.setValue("");
            // Same rule as the name box: a command that is not blank adds a "forgotToAddCmd" error
            // carrying the typed command.
            cmdBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(final Gadget source, final Context newContext) {
                    String cmd = ((TextEditG) source).getValue();
                    if (cmd != null && cmd.trim().length() != 0) {
                        newContext.addError(helper.getResourceString("service", "forgotToAddCmd",
                                new String[]{cmd}));
                    }
                }
            });
            nameLayout.setCell(1, 0, cmdPopup);
            nameLayout.setCell(1, 1, cmdBox);

            // Single-checkbox group. The FailFastCol notifiers read and set it under
            // SRV_FAIL_FAST_LABEL, comparing against ENABLED_VALUE.
            final CheckBoxGroupG failFastBox = new CheckBoxGroupG(context, SRV_FAIL_FAST_LABEL, "", false);
            failFastBox.newButton(failFastDisplay, ENABLED_VALUE, "");
            final PopupContentG failFastPopup = helper.createTooltip(failFastBox, "service", "failFast");

            final CheckBoxGroupG timeoutCheckbox = new CheckBoxGroupG(context, SRV_TIMEOUT_CHECKBOX_LABEL, "", false);
            final OptionGroupG.RButtonG timeoutButton = timeoutCheckbox.newButton(timeoutDisplay, ENABLED_VALUE, "");
            // Ticking or unticking the timeout checkbox sets the timeout text box's disabled
            // attribute from the expression "!this.checked", so the box is editable only while the
            // checkbox is ticked.
            timeoutButton.addSelectNotifier(new ChangeAttributeNotifier(SRV_TIMEOUT_TEXTBOX_LABEL, "disabled",
                    "!this.checked", false));
            final PopupContentG timeoutPopup = helper.createTooltip(timeoutCheckbox, "service", "timeout");

            final TextEditG timeoutTextbox = new TextEditG(context, SRV_TIMEOUT_TEXTBOX_LABEL, "", 10, 50);
            timeoutTextbox.setValue("");
            // Starts disabled, to match the checkbox, which starts unticked.
            timeoutTextbox.setDisabled(true);
            final StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);
            FlowLayoutG timeoutLayout = new FlowLayoutG(context, helper.autoName());
            timeoutLayout.addChild(timeoutPopup);
            timeoutLayout.addChild(timeoutTextbox);
            timeoutLayout.addChild(seconds);

            LayoutG restartLayout = new LayoutG(context, helper.autoName(), 3);
            restartLayout.addTableAttr("cellspacing", "3");

            restartLayout.addColAttr(0, "nowrap", "");
            final LayoutG restartLabelLayout = new LayoutG(context, helper.autoName(), 2);
            final StringG restartLabel = new StringG(context, helper.autoName(), helper.getResourceString("service",
                    "restart"));
            final PopupContentG restartPopup = helper.createTooltip(restartLabel, "service", "restart");
            restartLabelLayout.setCell(0, 0, restartPopup);

            // The three button values are "none", "unlimited" and "restartCount". restartCol maps
            // them to and from the restart cell text, and "none" is the default selection.
            final RadioButtonGroupG restartButtonGroup = new RadioButtonGroupG(context, RESTART_TYPE_LABEL, "", false);
            restartButtonGroup.newButton(helper.getResourceString("service", "restartNone"), RESTART_NONE, "");
            restartButtonGroup.newButton(helper.getResourceString("service", "restartUnlimited"), RESTART_UNLIMITED, "");
            restartButtonGroup.newButton(helper.getResourceString("service", "restartCount"), RESTART_COUNT_LABEL, "");

            TextEditG restartCountBox = new TextEditG(context, RESTART_COUNT_TEXTBOX_LABEL, "", 5, 40);
            restartCountBox.setValue("");

            restartButtonGroup.setDefault(RESTART_NONE);

            restartLayout.setCell(0, 0, restartLabelLayout);
            restartLayout.setCell(0, 1, restartButtonGroup);
            restartLayout.setCell(0, 2, restartCountBox);

            // Columns in order are name, command, fail-fast, timeout and restart. The table
            // listener reads rows by these same indexes 0 to 4, so the order here and there must
            // match.
            AddonListG servicesTable = new AddonListG(context, SERVICES_LABEL, new AddonListG.Col[]{
                    new AddonListG.ColByInput(nameDisplay, nameBox), new AddonListG.ColByInput(cmdDisplay, cmdBox),
                    new FailFastCol(failFastDisplay), new TimeoutCol(timeoutDisplay), new restartCol(restartDisplay)}, 1);

            // Prefills one table row per existing service, using the same display strings that the
            // listener later parses back.
            Iterator i = sgPackage.getServices().values().iterator();
            while (i.hasNext()) {
                final Service service = (Service) i.next();
                String restartValStr;

                // Restart cell text is the localized "restartNone" or "restartUnlimited" string,
                // or otherwise the bare count. For example, a COUNT service with count 5 shows
                // "5".
                if (service.getRestartType().equals(ServiceRestartCountType.NONE)) {
                    restartValStr = helper.getResourceString("service", "restartNone");
                } else if (service.getRestartType().equals(ServiceRestartCountType.UNLIMITED)) {
                    restartValStr = helper.getResourceString("service", "restartUnlimited");
                } else {
                    restartValStr = String.valueOf(service.getRestartCount());
                }
                servicesTable.addRow(new String[]{
                        service.getName(),
                        service.getCmd(),
                        service.isNodeFailFastEnabled() ? helper.getResourceString("service", ENABLED_VALUE)
                                : helper.getResourceString("service", "disabled"),
                        service.getHaltTimeout().toWholeSecondsString(), restartValStr});
            }

            servicesTable.setCaption(helper.getResourceString("service", "serviceConfigured"));
            // Rebuilds the package's services from the whole table on every change instead of
            // applying a diff, so row order and removals are reflected directly. Each row that
            // fails a step is skipped after its error is recorded, and later rows are still
            // processed.
            servicesTable.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(final Gadget source, final Context newContext) throws DatamodelException {
                    if (sgPackage.isSGeRACTemplateEnabled()) {
                        return;
                    }
                    // All services are dropped first, so a row that fails at addService simply
                    // leaves that service out of the package.
                    sgPackage.clearServices();
                    for (String[] row : ((AddonListG) source).getTableData()) {
                        Service service = null;
                        try {
                            service = sgPackage.addService(row[0]);
                        } catch (DatamodelException e) {
                            helper.addErrorMessage(newContext, e);
                            continue;
                        }
                        try {
                            service.setCmd(row[1]);
                        } catch (DatamodelException e) {
                            helper.addErrorMessage(newContext, e);
                            // A row that has a name but a rejected command is removed again, so no
                            // service without a command remains.
                            sgPackage.removeService(row[0]);
                            continue;
                        }

                        // Fail-fast is on only when the cell exactly equals the localized
                        // "enabled" string that FailFastCol produces.
                        service.setNodeFailFast(row[2].equals(helper.getResourceString("service", ENABLED_VALUE)));
                        try {
                            // Cell text is parsed as seconds; for example "30" becomes a 30 second
                            // halt timeout. On a parse or datamodel failure the timeout is set to
                            // zero, an error is added and the restart settings of this row are not
                            // applied.
                            service.setHaltTimeout(getHelper().getTimeDurationScale().parse(row[3],
                                    TimeDurationScale.Unit.SECONDS));
                        } catch (ParseException e) {
                            service.setHaltTimeout(new TimeDuration(0L));
                            newContext.addError(helper.getResourceString("general", "nonNegativeNumError",
                                    new String[]{helper.getResourceString("service", "timeout") + " ("
                                            + service.getName() + ")"}));
                            continue;
                        } catch (DatamodelException e) {
                            service.setHaltTimeout(new TimeDuration(0L));
                            helper.addErrorMessage(newContext, e);
                            continue;
                        }

                        // update restart count
                        // row[4] should contain restarttype and restart count
                        // if it's not NONE or UNLIMITED
                        if (row[4].equals(helper.getResourceString("service", "restartNone"))) {
                            service.setRestartType(ServiceRestartCountType.NONE);
                        } else if (row[4].equals(helper.getResourceString("service", "restartUnlimited"))) {
                            service.setRestartType(ServiceRestartCountType.UNLIMITED);
                        } else {
                            // An empty count cell leaves the restart settings as addService
                            // produced them, with no error.
                            if (row[4] == null || row[4].equals("")) {
                                continue;
                            }
                            service.setRestartType(ServiceRestartCountType.COUNT);
                            try {
                                // For example "3" sets type COUNT and count 3. Text such as "abc"
                                // makes parseInt throw, which sets count 0 and reports
                                // RESTART_COUNT_MUST_BE_POSITIVE.
                                int restartCount = Integer.parseInt(row[4]);
                                service.setRestartCount(restartCount);
                            } catch (NumberFormatException e) {
                                ValidationResultImpl vr = new ValidationResultImpl();
                                vr.addFailureReason(ValidationFailure.REASON.RESTART_COUNT_MUST_BE_POSITIVE);
                                service.setRestartCount(0);
                                helper.addErrorMessage(newContext, vr);
                                continue;
                            } catch (DatamodelException e) {
                                service.setRestartCount(0);
                                helper.addErrorMessage(newContext, e);
                                continue;
                            }
                        }
                    }
                }
            });

            // top table
            final LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
            layout.addTableAttr("cellspacing", "10");
            layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

            // left part
            final LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
            layout.setCell(0, 0, leftLayout);
            leftLayout.addTableAttr("cellspacing", "5");
            leftLayout.setCell(0, 0, servicesTable);

            FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
            buttonLayout.addChild(servicesTable.getRemoveButton());
            leftLayout.setCell(1, 0, buttonLayout);

            // middle part
            final LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
            layout.setCell(0, 1, middleLayout);
            middleLayout.addTableAttr("cellspacing", "5");

            middleLayout.setCell(0, 0, servicesTable.getAddButton());
            middleLayout.setCell(1, 0, servicesTable.getEditButton());
            middleLayout.setCell(2, 0, servicesTable.getUpdateButton());

            // right part
            final LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
            layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
            rightLayout.addTableAttr("cellspacing", "5");
            int row = 0;
            rightLayout.setCell(row++, 0, nameLayout);
            rightLayout.setCell(row++, 0, failFastPopup);
            rightLayout.setCell(row++, 0, timeoutLayout);
            rightLayout.setCell(row++, 0, restartLayout);

            // Offline icon marking service changes as ones that may need the package halted. It is
            // passed to the tray only for an existing package, and a package still being created
            // gets null.
            final Gadget haltMaybeNeededIcon = helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                    SGObjectType.PACKAGE, helper.getResourceString("service", "servicesOfflineToolTip"));

            return new TrayContainerG(context, helper.autoName(), helper.getResourceString("service", "serviceTray"),
                    sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon, layout);
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns. The throw keyword only satisfies the compiler that
            // this path ends.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Table column for fail-fast. It turns the checkbox state into the localized enabled or
     * disabled text, and turns that text back into the checkbox state.
     */
    private class FailFastCol extends AddonListG.UpdatableCol {
        public FailFastCol(String columnHeader) {
            super(columnHeader);
        }

        @Override
        public Notifier getNotifier() {
            // Cell value: the localized "enabled" text when the checkbox field equals
            // ENABLED_VALUE, otherwise the localized "disabled" text.
            return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(SRV_FAIL_FAST_LABEL),
                    ENABLED_VALUE), new StringNotifier(helper.getResourceString("service", ENABLED_VALUE)),
                    new StringNotifier(helper.getResourceString("service", "disabled")));
        }

        @Override
        public Notifier getResetNotifier() {
            return new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, "");
        }

        @Override
        public Notifier getUpdateNotifier() {
            // Ticks the checkbox when the cell value is the localized "enabled" text and clears it
            // for any other text.
            return new ConditionalNotifier(new Equals(new VariableNotifier("value"),
                    helper.getResourceString("service", ENABLED_VALUE)), new SetFieldValueNotifier(
                    SRV_FAIL_FAST_LABEL, ENABLED_VALUE), new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, ""));
        }
    }

    /**
     * Table column for the halt timeout. The cell text "0" stands for no timeout, which is also
     * what a zero timeout reads as after a round trip.
     */
    private class TimeoutCol extends AddonListG.UpdatableCol {

        public TimeoutCol(String columnHeader) {
            super(columnHeader);
        }

        @Override
        public Notifier getNotifier() {
            // Cell value: the text box content when the timeout checkbox is ticked, otherwise the
            // literal "0". A ticked box with an empty text box gives an empty cell, which the
            // listener's parse then rejects.
            return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL),
                    ENABLED_VALUE), new GetFieldValueNotifier(SRV_TIMEOUT_TEXTBOX_LABEL), new StringNotifier("0"));
        }

        @Override
        public Notifier getResetNotifier() {
            // Unticks the checkbox, clears the text box and disables it, returning the form to its
            // starting state.
            return new CompoundNotifier(new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL, ""),
                    new ClearFieldValueNotifier(SRV_TIMEOUT_TEXTBOX_LABEL), new DisableInputNotifier(
                            SRV_TIMEOUT_TEXTBOX_LABEL));
        }

        @Override
        public Notifier getUpdateNotifier() {
            // A cell of "0" resets the timeout fields. Any other value, such as "45", ticks the
            // checkbox, enables the text box and writes "45" into it.
            return new ConditionalNotifier(new Equals(new VariableNotifier("value"), "0"),
                    getResetNotifier(), new CompoundNotifier(new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL,
                            ENABLED_VALUE), new EnableInputNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
                            new SetFieldValueNotifier(new StringNotifier(SRV_TIMEOUT_TEXTBOX_LABEL), new VariableNotifier(
                                    "value"))));
        }
    }

    /**
     * Table column for the restart policy, mapping between the radio selection plus count box and
     * one cell string.
     */
    private class restartCol extends AddonListG.UpdatableCol {
        public restartCol(String columnHeader) {
            super(columnHeader);
        }

        @Override
        public Notifier getNotifier() {
            // Nested choice: "none" gives the localized none text, "unlimited" gives the localized
            // unlimited text, and anything else gives the raw count box content.
            return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(RESTART_TYPE_LABEL),
                    RESTART_NONE_LABEL), new StringNotifier(helper
                    .getResourceString("service", "restartNone")), new ConditionalExprNotifier(new Equals(
                    new GetFieldValueNotifier(RESTART_TYPE_LABEL), RESTART_UNLIMITED_LABEL), new StringNotifier(helper
                    .getResourceString("service", "restartUnlimited")), new GetFieldValueNotifier(
                    RESTART_COUNT_TEXTBOX_LABEL)));
        }

        @Override
        public Notifier getResetNotifier() {
            // Selects the "none" button and empties the count box.
            return new CompoundNotifier(new SetFieldValueNotifier(RESTART_TYPE_LABEL, RESTART_NONE_LABEL),
                    new SetFieldValueNotifier(RESTART_COUNT_TEXTBOX_LABEL, ""));
        }

        @Override
        public Notifier getUpdateNotifier() {
            // Three-way inverse of getNotifier. The none text resets the fields. The unlimited
            // text selects "unlimited" and leaves the count box untouched. Any other value, such
            // as "4", selects the count button and writes "4" into the count box.
            return new ConditionalNotifier(new Equals(new VariableNotifier("value"), helper
                    .getResourceString("service", "restartNone")), getResetNotifier(),
                    new ConditionalNotifier(new Equals(new VariableNotifier("value"),
                            helper.getResourceString("service", "restartUnlimited")),
                            new SetFieldValueNotifier(RESTART_TYPE_LABEL, RESTART_UNLIMITED_LABEL),
                            new CompoundNotifier(new SetFieldValueNotifier(RESTART_TYPE_LABEL, RESTART_COUNT_LABEL),
                                    new SetFieldValueNotifier(new StringNotifier(RESTART_COUNT_TEXTBOX_LABEL),
                                            new VariableNotifier("value")))));
        }
    }

    protected void createOpLogButton(Context context) {
        final ButtonG opLogButton = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "oplog"), helper.createOperationLogWindow());
        addPageButton(opLogButton);
    }

    protected void createCancelButton(final Context context) {
        // The cancel action runs only after the user accepts the confirmation built from the
        // "cancel" message. The reset button below follows the same pattern.
        final ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action",
                "cancel"), new CancelPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper
                .getResourceString("message", "cancel")), new ActionNotifier()));
        addPageButton(cancelButton);
    }

    protected void createResetButton(final Context context) {
        final ButtonG resetButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action",
                "reset"), new ResetPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper
                .getResourceString("message", "reset")), new ActionNotifier()));
        addPageButton(resetButton);
    }

    protected void createBackButton(final Context context) {
        final ButtonG backButtone = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "back"), new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    /**
     * Goes to the previous page of the service module step. Nothing happens while the context has
     * errors, such as the ones left by a typed but unadded name or command.
     */
    private class BackPackageConfigAction extends BaseAction {
        public void perform(final Context context) {
            if (context.getErrors().isEmpty()) {
                PageHandle ph = getPrevPageHandle(UPCCModuleType.SERVICE);
                context.redirect(ph);
            }
        }
    }

    private void createNextButton(final Context context) {
        // Next target is resolved once, when the button is built, and not when it is clicked.
        PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.SERVICE);
        final ButtonG nextButtone = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "next"), new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    private void createFinishButton(final Context context) {
        final ButtonG finishButton = new ButtonG(context, helper.autoName(),
                helper.getResourceString("action", "finish"), new FinishPackageConfigAction());
        addPageButton(finishButton);
    }

    @SuppressWarnings( { "unchecked", "UnusedDeclaration" })
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Redirects to the page handle fixed at construction, but only if the context holds no errors.
     */
    private class NextPackageConfigAction extends BaseAction {
        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph) {
            this.nextPh = ph;
        }

        public void perform(final Context context) throws DatamodelException {
            if (context.getErrors().isEmpty()) {
                context.redirect(nextPh);
            }
        }
    }

    private class FinishPackageConfigAction extends BaseAction {
        public void perform(final Context context) {
            if (context.getErrors().isEmpty()) {
                // The apply page receives this page's handle as its only parameter.
                Object[] params = new Object[]{context.getPageHandle()};
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }
        }
    }

    /**
     * Runs without checking context errors. It cancels the package configuration through
     * cancelPackageConfig and then always returns to the session's main page.
     */
    protected class CancelPackageConfigAction extends BaseAction {
        @Override
        public void perform(final Context context) {
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }
    }

    protected class ResetPackageConfigAction extends BaseAction {
        @Override
        public void perform(final Context context) {
            // Resets only the service module of the package to its default values. No redirect is
            // made afterwards.
            Module module = sgPackage.getModule(ModuleName.SERVICE);
            module.resetToDefaultValues();
        }
    }
}
