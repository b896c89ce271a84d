/*
 * Builds a page for editing the log consolidation settings held in the datamodel's CLog sandbox.
 * The constructor loads the sandbox configuration, initializing it when none is available. It then
 * builds the storage and network text fields, the per-package and TCP checkboxes and the OK and
 * Cancel buttons, and fills them from the sandbox data. After confirmation, OK runs
 * ApplyDSAUConfigAction. That action reads the submitted values back by gadget name, validates the
 * sandbox command and, if valid, applies it and redirects to an operation log leading back to the
 * main page.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

public class ConfigureDSAUPageG extends BasePageG {

    /**
     * Text field wrappers created in createLocalConsolidatorPanel; they stay null until
     * createGadgets has run, which is why populateData must come after it.
     */
    private AllignedTextField vg;
    private AllignedTextField lv;
    private AllignedTextField fs;
    private AllignedTextField fsType;
    private AllignedTextField fsOptions;
    private AllignedTextField ipAddress;
    private AllignedTextField subnetAddress;
    private TextEditG tcpPort;
    private CheckBoxG tcpOption;
    private CheckBoxG pkgOption;
    /**
     * Read once at construction to decide which gadgets and values are shown; the apply action
     * fetches its own sandbox from the session instead of using these fields.
     */
    private CLogSandbox dsauSandbox;
    private CLogData dsauData;


    public ConfigureDSAUPageG(Context context, Session sgmgrSession) {
        super(context, sgmgrSession, PageId.DSAU_CONFIG);

        setPageTitle(helper.getResourceString("title", "label"));

        dsauSandbox = modules.getDatamodel().getCLogSandbox();

        // Initialize only when no configuration is loaded, so a configuration already in the
        // sandbox is reused rather than initialized again.
        if (!dsauSandbox.isConfigurationAvailable()) {
            dsauSandbox.initialize();
        }

        dsauData = dsauSandbox.getCLogDataConfig();

        setHelpTopic("Troubleshooting_DSAU");

        // The order matters: dsauData must be set before createGadgets because both methods read
        // its consolidator type, and populateData writes into gadgets that createGadgets creates.
        createGadgets();
        populateData();
    }

    private void createGadgets() {
        int row = 0;
        // The body of the page is just a layout ...
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
        // For a remote consolidator, a warning and a 20x20 spacer take rows 0 and 1, so the
        // parameters land in row 2; for a local one the parameters sit in row 0.
        if (dsauData.getConsolidatorType().equals(CLogData.TYPE.REMOTE_CONSOLIDATOR)) {
            Gadget clogMessage = helper.createMessage(MessageType.WARNING, helper.getResourceString("config", "remoteConsolidatorWarning"));
            bodyLayout.setCell(row++, 0, clogMessage);
            bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 20, 20));
        }
        bodyLayout.setCell(row++, 0, createParametersGadgets());

        // ... into which we place the parameters gadgets
        setPageContents(bodyLayout);

        // Page buttons are OK and Cancel
        createPageButtons();
    }

    /**
     * Text fields, including the TCP port, are filled only for a local consolidator that is
     * already configured, otherwise they stay blank. The two checkboxes are always set from the
     * data; for example, a UDP transport leaves tcpOption unselected.
     */
    private void populateData() {
        if (dsauData.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR)) {
            if (dsauData.isCLogConfigured()) {
                vg.setValue(dsauData.getVGName());
                lv.setValue(dsauData.getLVName());
                fs.setValue(dsauData.getCLogFS());
                fsType.setValue(dsauData.getCLogFSType());
                fsOptions.setValue(dsauData.getMountOptions());
                ipAddress.setValue(dsauData.getPkgIPAddress());
                subnetAddress.setValue(dsauData.getSubnet());
                // The port is held as an int, so it is turned into text here and parsed back by
                // obtainData.
                tcpPort.setValue(Integer.toString(dsauData.getTcpPortNumber()));
            }
        }

        if (dsauData.isCLogForAllPackages()) {
            pkgOption.setSelected(true);
        } else {
            pkgOption.setSelected(false);
        }

        if (dsauData.getLogTransportType().equals(CLogData.LOG_TRANSPORT_TYPE.TCP)) {
            tcpOption.setSelected(true);
        } else {
            tcpOption.setSelected(false);
        }
    }


    /**
     * Stacks the local consolidator panel, a 50x50 spacer and a two-column options table. The
     * checkbox and port gadgets get fixed names because obtainData reads their submitted values by
     * those names.
     */
    LayoutG createParametersGadgets() {
        // The parameters gadgets are organized as a layout ...
        LayoutG localLayout = new LayoutG(context, helper.autoName(), 1);

        // ... in which we place the table of parameters at the top (0th row) ...
        int row = 0;
        localLayout.setCell(row++, 0, createLocalConsolidatorPanel());
        
        localLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 50, 50));
        
        // ... The layout will also be used to provide follow up parameters,
        LayoutG optionsLayout = new LayoutG(context, helper.autoName(), 2);
        pkgOption = new CheckBoxG(context, "dsau_pkgOption", helper.getResourceString("config", "pkgsOption"));
        // Passing null as the value field gives the package checkbox no trailing text field.
        optionsLayout.setCell(0, 0, createChkBoxOption(pkgOption, null));
        
        tcpOption = new CheckBoxG(context, "dsau_tcpOption", helper.getResourceString("config", "tcpOption"));
        tcpPort = new TextEditG(context, "dsau_tcpPort", helper.getResourceString("config", "tcpPort"), 30, 30);
        optionsLayout.setCell(1, 0, createChkBoxOption(tcpOption, tcpPort));
        
        // Row 2 is the row after the spacer, the same value row holds at this point.
        localLayout.setCell(2, 0, optionsLayout);
        
        return localLayout;
    }

    /**
     * Builds the explanation text, a spacer, a storage tray (vg, lv, fs, fsType, fsOptions) and a
     * network tray (ipAddress, subnetAddress). In each table, column 1 holds a field's value row
     * and column 0 its label. Each column is filled top-down with row reset to 0, so using the
     * same order in both passes keeps every label beside its field.
     */
    LayoutG createLocalConsolidatorPanel() {
        LayoutG panel = new LayoutG(context, helper.autoName(), 1);

        LayoutG storageParamTable = new LayoutG(context, helper.autoName(), 2);
        LayoutG ntwkParamTable = new LayoutG(context, helper.autoName(), 2);

        storageParamTable.addTableAttr("cellspacing", "5");

        // Left-align the value column; this rule applies to ALL rows in column 1
        storageParamTable.addColAttr(1, "align", Gadget.Alignment.LEFT.toString() );

        ntwkParamTable.addTableAttr("cellspacing", "5");
        ntwkParamTable.addColAttr(1, "align", Gadget.Alignment.LEFT.toString() );

        // Each first argument becomes the TextEditG name, and obtainData's Gadget.get calls use
        // the same strings, so renaming only one side stops the submitted value from being read.
        vg = new AllignedTextField("dsau_vg", helper.getResourceString("config", "vg"), context, helper);
        lv = new AllignedTextField("dsau_lv", helper.getResourceString("config", "lv"), context, helper);
        fs = new AllignedTextField("dsau_fs", helper.getResourceString("config", "fs"), context, helper);
        fsType = new AllignedTextField("dsau_fsType", helper.getResourceString("config", "fsType"), context, helper);
        fsOptions = new AllignedTextField("dsau_fsOptions", helper.getResourceString("config", "fsOptions"), context, helper);
        ipAddress = new AllignedTextField("dsau_ipAddress", helper.getResourceString("config", "ipAddress"), context, helper);
        subnetAddress = new AllignedTextField("dsau_subnetAddress", helper.getResourceString("config", "subnetAddress"), context, helper);

        int row = 0;

        storageParamTable.setCell(row++, 1, vg.getParameterRow());
        storageParamTable.setCell(row++, 1, lv.getParameterRow());
        storageParamTable.setCell(row++, 1, fs.getParameterRow());
        storageParamTable.setCell(row++, 1, fsType.getParameterRow());
        storageParamTable.setCell(row++, 1, fsOptions.getParameterRow());

        row = 0;

        storageParamTable.setCell(row++, 0, vg.getParamLabel());
        storageParamTable.setCell(row++, 0, lv.getParamLabel());
        storageParamTable.setCell(row++, 0, fs.getParamLabel());
        storageParamTable.setCell(row++, 0, fsType.getParamLabel());
        storageParamTable.setCell(row++, 0, fsOptions.getParamLabel());

        row = 0;

        ntwkParamTable.setCell(row++, 1, ipAddress.getParameterRow());
        ntwkParamTable.setCell(row++, 1, subnetAddress.getParameterRow());

        row = 0;

        ntwkParamTable.setCell(row++, 0, ipAddress.getParamLabel());
        ntwkParamTable.setCell(row++, 0, subnetAddress.getParamLabel());

        row = 0;
        panel.setCell(row++, 0, new StringG(context, helper.autoName(), helper.getResourceString("config", "explanation")));
        panel.setCell(row++, 0, new SpacerG(context, helper.autoName(), 30, 30));
        panel.setCell(row++, 0, new TrayContainerG(context, helper.autoName(), helper.getResourceString("config", "storageTray"), storageParamTable));
        panel.setCell(row++, 0, new TrayContainerG(context, helper.autoName(), helper.getResourceString("config", "ntwrkTray"), ntwkParamTable));

        return panel;
    }

    /**
     * Builds an indented row: a 20x20 spacer and the checkbox, plus another spacer and the value
     * field when value is non-null.
     */
    FlowLayoutG createChkBoxOption(CheckBoxG chkbx, TextEditG value) {
        FlowLayoutG useTCPLayout = new FlowLayoutG(context, helper.autoName());
        useTCPLayout.addChild(new SpacerG(context, helper.autoName(), 20, 20));
        useTCPLayout.addChild(chkbx);
        if (value != null) {
            useTCPLayout.addChild(new SpacerG(context, helper.autoName(), 20, 20));
            useTCPLayout.addChild(value);
        }
        return useTCPLayout;
    }

    /**
     * Both buttons go through a ConditionalNotifier wrapping a Confirmation, so each shows its own
     * prompt before its action.
     */
    private void createPageButtons() {
        // Create an action to handle the OK button (apply_dsau_config) ...
        ApplyDSAUConfigAction applyAction = new ApplyDSAUConfigAction();

        // Confirm the action before it runs ..
        ConditionalNotifier applyActionNotifier = new ConditionalNotifier(
                new Confirmation(helper.getResourceString("config", "applyConfigPrompt")),
                new ActionNotifier());

        // The actual button ..
        ButtonG okButton = new ButtonG(getContext(), "apply_dsau_config",
                helper.getResourceString("config", "okButton"),
                applyAction);

        okButton.setNotifier(applyActionNotifier);

        // Confirm before cancelling ...
        ConditionalNotifier cancelActionNotifier = new ConditionalNotifier(
                new Confirmation(helper.getResourceString("config", "cancelPrompt")),
                new ActionNotifier());

        // The actual button ...
        ButtonG cancelButton = new ButtonG(getContext(),
                helper.autoName(),
                helper.getResourceString("config", "cancelButton"),
                new LocalGoToAction(session.getMainPage()));

        cancelButton.setNotifier(cancelActionNotifier);

        // The buttons are added to the page ...
        addPageButton(okButton);
        addPageButton(cancelButton);
    }



    /**
     * Re-reads the sandbox from the session's module repository, copies the submitted values into
     * it, and applies it only when the sandbox reports a valid command; otherwise it adds error
     * messages to the context without redirecting.
     */
    private class ApplyDSAUConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
            // Get the datamodel and its CLog sandbox
            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            CLogSandbox dsauSandbox =  dm.getCLogSandbox();

            // Same guard as the constructor, so getCLogDataConfig is never read from a sandbox
            // whose configuration was not initialized.
            if (!dsauSandbox.isConfigurationAvailable()) {
                dsauSandbox.initialize();
            }

            CLogData dsauData = dsauSandbox.getCLogDataConfig();

            // Change the page data (edited values) to the sandbox data
            if (obtainData(context, dsauData) == false) {
                // A false result means a port error was already added to the context, so the
                // command is neither validated nor applied.
                return;
            }

            // Validate the command (GUI) attributes
            if (dsauSandbox.isCommandValid().isValid()) {
                // If everything was OK then execute ...
                executeApplyCommand(context, session, helper);
            } else {
                // isCommandValid is called a second time to get the validation result that the
                // error message is built from.
                helper.addErrorMessage(context, dsauSandbox.isCommandValid());
            }
        }

        /**
         * Copies submitted values into dsauData and returns false only when the TCP port is not
         * numeric. For a local consolidator, the seven storage and network fields are copied. For
         * a remote one, the host and SSH forwarding settings are copied only when a remote address
         * value is submitted.
         */
        boolean obtainData(Context context, CLogData dsauData) {
            boolean noError = true;
            
            if (dsauData.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR)) {
                dsauData.setVGName(Gadget.get(context, "dsau_vg"));
                dsauData.setLVName(Gadget.get(context, "dsau_lv"));
                dsauData.setCLogFS(Gadget.get(context, "dsau_fs"));
                dsauData.setCLogFSType(Gadget.get(context, "dsau_fsType"));
                dsauData.setMountOptions(Gadget.get(context, "dsau_fsOptions"));
                dsauData.setPkgIPAddress(Gadget.get(context, "dsau_ipAddress"));
                dsauData.setSubnet(Gadget.get(context, "dsau_subnetAddress"));
            } else if (Gadget.get(context, "dsau_remoteConsolidatorAddress") != null) {
                dsauData.setCLogRemoteHostOrIP(Gadget.get(context, "dsau_remoteConsolidatorAddress"));
                if (CheckBoxG.isSelected(context, "dsau_forwardingOption")) {
                    dsauData.setSshPortForwarding(true);
                    dsauData.setSshPortNumber(Integer.parseInt(Gadget.get(context, "dsau_forwardingPort")));
                } else {
                    dsauData.setSshPortForwarding(false);
                }
            }
            
            // The package and transport options are written for both consolidator types.
            dsauData.setCLogForAllPackages((CheckBoxG.isSelected(context, "dsau_pkgOption")));

            if ((CheckBoxG.isSelected(context, "dsau_tcpOption") )) {
                try{
                    // The transport is set to TCP before the port is parsed. A port such as "abc"
                    // or an empty field therefore leaves TCP set in dsauData, adds the error and
                    // makes the method return false.
                    dsauData.setLogTransportTCP(CLogData.LOG_TRANSPORT_TYPE.TCP);
                    dsauData.setTcpPortNumber(Integer.parseInt(Gadget.get(context, "dsau_tcpPort")));
                } catch (NumberFormatException e) {
                    context.addError("TCP port must be a numeric value.");
                    noError = false;
                }
            } else {
                // With the box cleared the transport becomes UDP, and the stored TCP port is left
                // as it was.
                dsauData.setLogTransportTCP(CLogData.LOG_TRANSPORT_TYPE.UDP);
            }
            
            return noError;
        }
    }

    /**
     * Applies the sandbox configuration and redirects to the operation log for the returned
     * command, which leads back to the main page. A DatamodelException is shown as an error
     * message, and the redirect is skipped because it follows applyConfig inside the try.
     */
    private void executeApplyCommand(Context context, Session sgmgrSession, ActionHelper helper) {
        String cmdId = null;
        Command cmd = null;

        DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();

        try {
            cmd = dm.getCLogSandbox().applyConfig();
            context.redirect(helper.createOperationLogAction( cmd, session.getMainPage()));
        } catch (DatamodelException e) {
            helper.addErrorMessage(context, e);
        }
    }


    /**
     * Pairs a label with a named text field. The label (a 20x20 spacer followed by the label text)
     * and the field's row are returned separately so the caller can place them in different
     * columns of the same table row.
     */
    private class AllignedTextField {

        StringG paramLabel;
        String gadgetName;
        TextEditG valueField;
        FlowLayoutG parameterRow;

        AllignedTextField(String gadgetName, String gadgetLabel, Context context, PageHelper helper) {
            this.gadgetName = gadgetName;

            parameterRow = new FlowLayoutG(context, helper.autoName());

            paramLabel = new StringG(context, helper.autoName(), new SpacerG(context, helper.autoName(), 20, 20));
            paramLabel.append(gadgetLabel);

            // The field's own caption is a non-breaking space, so the visible label comes only
            // from paramLabel.
            valueField = new TextEditG(context, gadgetName, "\u00A0", 30,30);
            parameterRow.addChild(valueField);
        }

        private FlowLayoutG getParameterRow() {
            return parameterRow;
        }

        private void setValue(String value) {
            valueField.setValue(value);
        }

        private String getValue() {
            return valueField.getValue();
        }

        private TextEditG getTextField() {
            return valueField;
        }

        private StringG getParamLabel() {
            return paramLabel;
        }
    }

    /**
     * Select-list counterpart of AllignedTextField, except that the row is named gadgetName plus
     * ".row", the label shows gadgetName itself, and setValue sets the select's default value.
     */
    private class AllignedSelectField {

        StringG paramLabel;
        String gadgetName;
        SelectG valueField;
        FlowLayoutG parameterRow;

        AllignedSelectField(String gadgetName, Context context, PageHelper helper) {
            this.gadgetName = gadgetName;

            parameterRow = new FlowLayoutG(context, gadgetName + ".row" );

            paramLabel = new StringG(context, helper.autoName(), gadgetName );

            valueField = new SelectG(context, gadgetName, "\u00A0", 1);
            parameterRow.addChild(valueField);
        }

        private FlowLayoutG getParameterRow() {
            return parameterRow;
        }

        private void setValue(String value) {
            valueField.setDefaultValue(value);
        }

        private String getValue() {
            return valueField.getValue();
        }

        private SelectG getTextField() {
            return valueField;
        }

        private StringG getParamLabel() {
            return paramLabel;
        }
    }

}
