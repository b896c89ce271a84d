/*
 * Builds the cluster parameters tab of the create/modify cluster page and writes the edited values
 * back to the cluster model. The tab fills its single cell with a table of value rows and tooltip
 * labels produced by two small helper classes. Each helper pairs a label gadget with an edit or
 * select gadget whose name is the key later read back. Values come from configuredCluster, which
 * TabPane.init sets from the page's configuration sandbox, so init must run before populateTab or
 * save. save reads each gadget by name, checks the numeric fields, copies accepted values into the
 * cluster and reports each rejection as a context error instead of stopping at the first.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;

import java.text.ParseException;

/**
 * Filled through populateTab and committed through save, both overriding TabPane; it keeps the
 * owning page and that page's helper for resource strings, tooltips and time-scale conversion.
 */
public class ParametersTab
    extends TabPane
{
    // -- data fields ----------------------------------------------------

    // fields
    protected static final String HB_INTERVAL_LABEL =
        "hbIntervalLabel";
    protected static final String NT_INTERVAL_LABEL =
        "ntIntervalLabel";
    protected static final String MT_INTERVAL_LABEL =
        "mtIntervalLabel";
    protected static final String AUTOSTART_INTERVAL_LABEL =
        "autostartIntervalLabel";
    protected static final String MAX_PACKAGES_LABEL =
        "maxPackagesLabel";
    protected static final String NETWORK_FAILURE_LABEL =
        "networkFailureLabel";

    protected static final String NETWORK_POLLING_INTERVAL_LABEL =
        "networkPOllingLabel";
    /**
     * Used three ways: as the resource key for the label text, as the name of the select gadget,
     * and as the key save uses to read that select back.
     */
    protected static final String HOSTNAME_ADDRESS_FAMILY_LABEL =
        "hostnameAddressFamilyLabel";

    // values
    protected static final String HB_INTERVAL = "hbInterval";
    /**
     * These value names are given to the edit and select gadgets, and save calls Gadget.get with
     * the same strings, so a rename must change both sides together.
     */
    protected static final String NT_INTERVAL = "ntInterval";
    protected static final String MT_INTERVAL = "mtInterval";
    protected static final String AUTOSTART_INTERVAL = "autoStartInterval";
    protected static final String MAX_PACKAGES = "maxPackages";
    protected static final String NETWORK_FAILURE = "networkFailure";
    protected static final String NETWORK_FAILURE_IN_AND_OUT = "inAndOut";

    protected static final String NETWORK_POLLING_INTERVAL =
        "networkPollingInterval";
    protected static final String NETWORK_AUTO_FAILBACK =
        "networkAutoFailback";

    protected static final int MIN_HB_INTERVAL_MS = 100000;
    protected static final int MAX_HB_INTERVAL = 30;
    protected static final int MAX_NODE_TIMEOUT = 60;
    /**
     * Lower bound in seconds that save applies to the parsed autostart timeout, so 59 is rejected
     * and 60 accepted.
     */
    protected static final int MIN_AUTOSTART_TIMEOUT = 60;
    /**
     * Lower bound in seconds for the network polling interval in save; zero never reaches this
     * check because isNumeric rejects it first.
     */
    protected static final int MIN_NTWRK_POLLING_INTERVAL = 1;
    /**
     * Upper bound save places on the maximum configured packages: 300 is accepted and 301
     * rejected, while 0 passes because isInteger refuses only negatives.
     */
    protected static final int MAX_NUM_PKGS = 300;
    protected static final String NETWORK_FAILURE_IN_OR_INOUT =
        "inOrInOut";

    // variables
    private CreateModifyClusterPageG page;
    /**
     * Assigned only while building the layout for an HP-UX cluster and null otherwise; each later
     * use sits behind the same isHPUX test.
     */
    CreateSelectGParamField networkFailureField = null;
    private PageHelper helper;

    public ParametersTab(Context context, CreateModifyClusterPageG page)
    {
        // One column, because populateTab places the whole parameter table in cell 0,0.
        super(context, "parametersPageLyout", 1);

        this.page = page;
        // Registers this tab's help topic on the owning page as soon as the tab is constructed.
        this.page.setHelpTopic("Administering_and_Configuring_Clusters_PARAMETERS1");
        helper = page.getHelper();
    }

    // //// invoked to fill out the data on the gadgets
    @Override
    public void populateTab(Context context)
    {
        // Spacing around the single cell holding the parameter table; the inner table gets its own
        // spacing of 10 in getParametersLayout.
        addTableAttr("cellspacing", "10");
        setCell(0, 0, this.getParametersLayout(context));
    }

    // =======================================================Internal methods
    private LayoutG getParametersLayout(Context context)
    {
        // One units label gadget is built once and handed to each time field, which adds it to its
        // row; the max packages field is given null and shows no units.
        StringG units =
            new StringG(context,
                        "paramUnits",
                        helper.getResourceString("general", "units"));

        LayoutG paramTable = new LayoutG(context, "paramTable", 3);

        CreateIntParamField hbField =
            new CreateIntParamField(HB_INTERVAL_LABEL,
                                    helper.getResourceString("paramTab",
                                                             HB_INTERVAL_LABEL),
                                    HB_INTERVAL,
                                    units,
                                    context);
        // Each duration is shown as an editable string in seconds so that save can parse it back
        // with the same scale and the same unit.
        TimeDurationScale tds = helper.getTimeDurationScale();
        TimeDuration hbi = configuredCluster.getHeartbeatInterval();
        hbField.setValue(tds.toEditableString(hbi, TimeDurationScale.Unit.SECONDS));

        CreateIntParamField ntField =
            new CreateIntParamField(NT_INTERVAL_LABEL,
                                    helper.getResourceString("paramTab",
                                                             "nodeTimeoutLabel"),
                                    NT_INTERVAL,
                                    units,
                                    context);
        TimeDuration nto = configuredCluster.getNodeTimeout();
        ntField.setValue(tds.toEditableString(nto, TimeDurationScale.Unit.SECONDS));

        CreateIntParamField mtField =
            new CreateIntParamField(MT_INTERVAL_LABEL,
                                    helper.getResourceString("paramTab",
                                                             "memberTimeoutLabel"),
                                    MT_INTERVAL,
                                    units,
                                    context);
        TimeDuration mto = configuredCluster.getMemberTimeout();
        mtField.setValue(tds.toEditableString(mto, TimeDurationScale.Unit.SECONDS));

        CreateIntParamField autoTimeoutField =
            new CreateIntParamField(AUTOSTART_INTERVAL_LABEL,
                                    helper.getResourceString("paramTab",
                                                             "autoStartLabel"),
                                    AUTOSTART_INTERVAL,
                                    units,
                                    context);
        TimeDuration ast = configuredCluster.getAutostartTimeout();
        autoTimeoutField.setValue(tds.toEditableString(ast, TimeDurationScale.Unit.SECONDS));

        // Edits the network polling interval, loaded here and read back in save under
        // NETWORK_POLLING_INTERVAL.
        CreateIntParamField ntwrkTimeoutField =
            new CreateIntParamField(NETWORK_POLLING_INTERVAL_LABEL,
                                    helper.getResourceString("paramTab",
                                                             "ntwrkPollintIntervalLabel"),
                                    NETWORK_POLLING_INTERVAL,
                                    units,
                                    context);
        TimeDuration npi = configuredCluster.getNetworkPollingInterval();
        ntwrkTimeoutField.setValue(tds.toEditableString(npi, TimeDurationScale.Unit.SECONDS));

        CreateIntParamField maxPackagesField =
            new CreateIntParamField(MAX_PACKAGES_LABEL,
                                    helper.getResourceString("paramTab",
                                                             "maxConfigPkgsLabel"),
                                    MAX_PACKAGES,
                                    null,
                                    context);
        // The package count is plain integer text rather than a duration, so it skips the time
        // scale here and save checks it with isInteger instead.
        maxPackagesField.setValue(Integer.toString(configuredCluster.getMaxConfiguredPackages()));

        if (configuredCluster.isHPUX()) {
            networkFailureField =
                new CreateSelectGParamField(helper.autoName(),
                                            helper.getResourceString("paramTab",
                                                                     "ntwrkDetectionLabel"),
                                            NETWORK_FAILURE,
                                            context);
            // Option values are the enum toString forms, which setValue matches below and save
            // compares against; only the shown labels come from resources.
            networkFailureField.addOption(helper.getResourceString("paramTab",
                                                                   "inonly_or_inout"),
                                          Cluster.NET_FAILURE.INONLY_OR_INOUT.toString());
            networkFailureField.addOption(helper.getResourceString("paramTab",
                                                                   "inout"),
                                          Cluster.NET_FAILURE.INOUT.toString());
            Cluster.NET_FAILURE mode =
                configuredCluster.getNetworkFailureDetectionMode();
            // Preselects the option whose value equals the cluster's current detection mode
            // string.
            networkFailureField.setValue(mode.toString());
        }
        CreateSelectGParamField autoNetworkFbackField =
            new CreateSelectGParamField(helper.autoName(),
                                        helper.getResourceString("paramTab",
                                                                 "autoNetworkFailback"),
                                        NETWORK_AUTO_FAILBACK,
                                        context);
        // The shown label comes from the enum's label resource key, while the submitted value is
        // YesNo.YES.toString(), the string save tests for.
        autoNetworkFbackField.addOption(helper.getResourceString(helper.getEnumKey(YesNo.YES,
                                                                                   "label")),
                                        YesNo.YES.toString());
        autoNetworkFbackField.addOption(helper.getResourceString(helper.getEnumKey(YesNo.NO,
                                                                                   "label")),
                                        YesNo.NO.toString());
        YesNo mode = configuredCluster.getNetworkAutoFailback();
        autoNetworkFbackField.setValue(mode.toString());

        CreateSelectGParamField hostnameAddressFamilyField =
            new CreateSelectGParamField(helper.autoName(),
                                        helper.getResourceString("paramTab",
                                                                 HOSTNAME_ADDRESS_FAMILY_LABEL),
                                        HOSTNAME_ADDRESS_FAMILY_LABEL,
                                        context);
        // Offers IPV4 and ANY; save maps the ANY and IPV6 strings to their enums and any other
        // string to IPV4.
        hostnameAddressFamilyField.addOption(helper.getResourceString(helper.getEnumKey(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV4,
                                                                                        "label")),
                                             Cluster.HOSTNAME_ADDRESS_FAMILY.IPV4.toString());
        hostnameAddressFamilyField.addOption(helper.getResourceString(helper.getEnumKey(Cluster.HOSTNAME_ADDRESS_FAMILY.ANY,
                                                                                        "label")),
                                             Cluster.HOSTNAME_ADDRESS_FAMILY.ANY.toString());

        Cluster.HOSTNAME_ADDRESS_FAMILY commProtocolMode =
            configuredCluster.getHostnameAddressFamily();
        // Preselects the current address family by its toString value, which must equal one of the
        // two option values added above.
        hostnameAddressFamilyField.setValue(commProtocolMode.toString());

        paramTable.addTableAttr("cellspacing", "10");
        paramTable.addTableAttr("width", "60%");

        // Top-aligns cell 0,0, the first label cell of the table.
        paramTable.addCellAttr(0, 0, "valign", "top");

        // Spacer
        SpacerG param_spacer = new SpacerG(context, "param_spacer", 20, 20);
        // Two passes fill the table: column 1 gets the value rows, then row restarts at 0 and
        // column 0 gets the matching labels with tooltips. Both passes must add fields in the same
        // order and under the same isHPUX test, or labels line up against the wrong values.
        int row = 0;

        paramTable.setCell(row++, 1, mtField.getParameterRow());
        paramTable.setCell(row++, 1, autoTimeoutField.getParameterRow());
        paramTable.setCell(row++, 1, ntwrkTimeoutField.getParameterRow());
        paramTable.setCell(row++, 1, maxPackagesField.getParameterRow());
        // The HP-UX row shifts the later rows down by one: mt, autostart, polling and max packages
        // take rows 0 to 3, so auto failback lands in row 5 instead of 4.
        if (configuredCluster.isHPUX()) {
            paramTable.setCell(row++, 1, networkFailureField.getParameterRow());
        }
        paramTable.setCell(row++, 1, autoNetworkFbackField.getParameterRow());
        paramTable.setCell(row++,
                           1,
                           hostnameAddressFamilyField.getParameterRow());
        row = 0;
        // createTooltip wraps each label gadget built by the field helpers together with its
        // ".tip" resource text.
        paramTable.setCell(row++, 0, helper.createTooltip(mtField.getParamLabel(), helper.getResourceString("paramTab", "memberTimeoutLabel.tip")));
        paramTable.setCell(row++, 0, helper.createTooltip(autoTimeoutField.getParamLabel(), helper.getResourceString("paramTab", "autoStartLabel.tip")));
        paramTable.setCell(row++, 0, helper.createTooltip(ntwrkTimeoutField.getParamLabel(), helper.getResourceString("paramTab", "ntwrkPollintIntervalLabel.tip")));
        paramTable.setCell(row++, 0, helper.createTooltip(maxPackagesField.getParamLabel(), helper.getResourceString("paramTab", "maxConfigPkgsLabel.tip")));
        if (configuredCluster.isHPUX()) {
            paramTable.setCell(row++, 0, helper.createTooltip(networkFailureField.getParamLabel(), helper.getResourceString("paramTab", "ntwrkDetectionLabel.tip")));
        }
        paramTable.setCell(row++, 0, helper.createTooltip(autoNetworkFbackField.getParamLabel(), helper.getResourceString("paramTab", "autoNetworkFailback.tip")));
        paramTable.setCell(row++, 0, helper.createTooltip(hostnameAddressFamilyField.getParamLabel(), helper.getResourceString("paramTab", "hostnameAddressFamilyLabel.tip")));


        return paramTable;
    }

    // //// invoked to save to cluster
    @Override
    public boolean save(Context context)
    {

        // Failures are collected instead of returning early, so every invalid field is reported in
        // one pass; values already accepted are written into the cluster even when another field
        // fails.
        boolean error = false;

        String fieldValue = null;
        Double parsedResult = new Double("-1");
        TimeDuration hbi = null;

        // Read only for HP-UX, matching where the select was created; any value other than the
        // INOUT string sets INONLY_OR_INOUT.
        if (configuredCluster.isHPUX()) {
            String s = Gadget.get(context, NETWORK_FAILURE);
            Cluster.NET_FAILURE failure = Cluster.NET_FAILURE.INONLY_OR_INOUT;
            if (s.equals(Cluster.NET_FAILURE.INOUT.toString())) {
                configuredCluster.setNetworkFailureDetectionMode(Cluster.NET_FAILURE.INOUT);
            } else {
                configuredCluster.setNetworkFailureDetectionMode(Cluster.NET_FAILURE.INONLY_OR_INOUT);
            }
        }

        // The selection is compared by enum toString; ANY and IPV6 map directly and every other
        // string falls back to IPV4.
        if (Gadget.get(context, HOSTNAME_ADDRESS_FAMILY_LABEL).equals(Cluster.HOSTNAME_ADDRESS_FAMILY.ANY.toString())) {
            configuredCluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.ANY);
        }
        else
            if (Gadget.get(context, HOSTNAME_ADDRESS_FAMILY_LABEL).equals(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV6.toString()))
                configuredCluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV6);
            else
                configuredCluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV4);

        // Only an exact YES string turns auto failback on; anything else stores NO.
        if (Gadget.get(context, NETWORK_AUTO_FAILBACK).equals(YesNo.YES.toString())) {
            configuredCluster.setNetworkAutoFailback(YesNo.YES);
        } else {
            configuredCluster.setNetworkAutoFailback(YesNo.NO);
        }

        // check for valid inputs
        // mt interval
        fieldValue = Gadget.get(context, MT_INTERVAL);
        // isNumeric turns away text that is not a number or not above zero, such as 0, -3 or abc,
        // before the scale parse is tried; member timeout has no further bound here.
        if (isNumeric(fieldValue) == true) {
            try {
                TimeDuration mto =
                    helper.getTimeDurationScale().parse(fieldValue, TimeDurationScale.Unit.SECONDS);
                configuredCluster.setMemberTimeout(mto);
            } catch (ParseException e) {
                // A parse failure and a non-numeric entry share one resource message, while a
                // DatamodelException from the setter is reported through helper.addErrorMessage.
                context.addError(helper.getResourceString("paramTab",
                                                          "memberTimeoutValueErr"));
                error = true;
            } catch (DatamodelException ex) {
                helper.addErrorMessage(context, ex);
                error = true;
            }

        } else {
            context.addError(helper.getResourceString("paramTab",
                                                      "memberTimeoutValueErr"));
            error = true;
        }
        // AUTOSTART 
        fieldValue = Gadget.get(context, AUTOSTART_INTERVAL);
        if (isNumeric(fieldValue) == true) {
            try {
                TimeDuration ast =
                    helper.getTimeDurationScale().parse(fieldValue, TimeDurationScale.Unit.SECONDS);
                // Worked case: 45 passes isNumeric but gives 45 seconds, below
                // MIN_AUTOSTART_TIMEOUT of 60, so autoStartErr is added and the cluster keeps its
                // old timeout; 90 would be stored.
                if (ast.getSeconds() < MIN_AUTOSTART_TIMEOUT) {
                    context.addError(helper.getResourceString("paramTab",
                                                              "autoStartErr"));
                    error = true;
                } else {
                    configuredCluster.setAutostartTimeout(ast);
                }
            } catch (ParseException e) {
                context.addError(helper.getResourceString("paramTab",
                                                          "autoStartErr"));
                error = true;
            } catch (DatamodelException ex) {
                helper.addErrorMessage(context, ex);
                error = true;
            }
        } else {
            context.addError(helper.getResourceString("paramTab",
                                                      "autoStartErr"));
            error = true;
        }

        // network level polling interval
        fieldValue = Gadget.get(context, NETWORK_POLLING_INTERVAL);
        if (isNumeric(fieldValue) == true) {
            try {
                // Parsed in seconds like the other durations; a value of at least
                // MIN_NTWRK_POLLING_INTERVAL replaces the cluster's polling interval, a smaller
                // one adds ntwrkPollingIntervalErr.
                TimeDuration ast =
                    helper.getTimeDurationScale().parse(fieldValue, TimeDurationScale.Unit.SECONDS);
                if (ast.getSeconds() < MIN_NTWRK_POLLING_INTERVAL) {
                    context.addError(helper.getResourceString("paramTab",
                                                              "ntwrkPollingIntervalErr"));
                    error = true;
                } else {
                    configuredCluster.setNetworkPollingInterval(ast);
                }
            } catch (ParseException e) {
                context.addError(helper.getResourceString("paramTab",
                                                          "ntwrkPollingIntervalErr"));
                error = true;
            } catch (DatamodelException ex) {
                helper.addErrorMessage(context, ex);
                error = true;
            }
        } else {
            context.addError(helper.getResourceString("paramTab",
                                                      "ntwrkPollingIntervalErr"));
            error = true;
        }

        // max packages
        fieldValue = Gadget.get(context, MAX_PACKAGES);
        // isInteger requires a non-negative int, so 1.5, -1, text and values beyond int range are
        // refused; 0 through 300 are then accepted by the bound check.
        if (isInteger(fieldValue) == true) {
            // The text is parsed again here; isInteger has already shown that it parses as an int,
            // so this conversion does not throw.
            int maxPkg = new Integer(fieldValue).intValue();
            if (maxPkg > MAX_NUM_PKGS) {
                context.addError(helper.getResourceString("paramTab",
                                                          "maxConfigPkgsErr"));
                error = true;
            } else {
                configuredCluster.setMaxConfiguredPackages(new Integer(fieldValue));
            }
        } else {
            context.addError(helper.getResourceString("paramTab",
                                                      "maxConfigPkgsErr"));
            error = true;
        }

        // True only when no field raised an error, matching the TabPane contract that false means
        // context errors were added.
        return (error == false) ? true : false;
    }

    // //// aux methods
    private boolean isInteger(String field)
    {
        // Any exception, including NumberFormatException for null, empty or out-of-range text,
        // means not an integer; negatives are refused but zero is allowed.
        try {
            int fieldInt = Integer.parseInt(field);
            if (fieldInt < 0)
                return false;
            else
                return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private boolean isNumeric(String field)
    {
        // Unlike isInteger, zero is refused and fractions such as 1.5 pass; Double.parseDouble
        // also tolerates surrounding whitespace, and any exception, including the one for null,
        // yields false.
        try {
            double fieldDouble = Double.parseDouble(field);
            if (fieldDouble > 0)
                return true; // negative numbers not allowed
            else
                return false;
        } catch (Exception ex) {
            return false;
        }

    }

    // ====================================================================
    private class CreateIntParamField
    {
        /**
         * The label is kept outside the row so the caller can place it in its own column; only the
         * edit gadget and the optional units go into the row.
         */
        StringG paramLabel;
        String gadgetName;
        TextEditG valueField;
        FlowLayoutG parameterRow;

        CreateIntParamField(String displayLabelName, String displayLabel,
                            String gadgetName, StringG units, Context context)
        {
            this.gadgetName = gadgetName;

            // The row's gadget name is the field name plus a .row suffix, keeping it distinct from
            // the edit gadget's name.
            parameterRow =
                    new FlowLayoutG(context, gadgetName + ".row");

            paramLabel =
                    new StringG(context, displayLabelName, displayLabel);

            // The edit gadget carries gadgetName itself, which is the key save later passes to
            // Gadget.get to read the typed text.
            valueField =
                    new TextEditG(context, gadgetName, "\u00a0", 20, 20);

            parameterRow.addChild(valueField);

            // Null units, as for max packages, leave the row holding the edit field alone.
            if (units != null)
                parameterRow.addChild(units);
        }

        // ======================= methods
        private FlowLayoutG getParameterRow()
        {
            return parameterRow;
        }

        /**
         * Sets the text shown when the page renders; getParametersLayout calls it with the
         * cluster's current value already converted to a string.
         */
        private void setValue(String value)
        {
            valueField.setValue(value);
        }

        private String getValue()
        {
            return valueField.getValue();
        }

        @SuppressWarnings("unused")
        private TextEditG getTextField()
        {
            return valueField;
        }

        private StringG getParamLabel()
        {
            return this.paramLabel;
        }

    }

    // ====================================================================
    private class CreateSelectGParamField
    {
        /**
         * Same shape as CreateIntParamField, but the row holds a single select gadget and never
         * units.
         */
        StringG paramLabel;
        String gadgetName;
        SelectG valueField;
        FlowLayoutG parameterRow;

        CreateSelectGParamField(String displayLabelName, String displayLabel,
                                String gadgetName, Context context)
        {
            this.gadgetName = gadgetName;

            parameterRow =
                    new FlowLayoutG(context, gadgetName + ".row");

            paramLabel =
                    new StringG(context, displayLabelName, displayLabel);

            // The select gadget is named by gadgetName, so save reads the chosen option's value
            // string under that name.
            valueField =
                    new SelectG(context, gadgetName, "\u00a0", 1);

            parameterRow.addChild(valueField);
        }

        // ======================= methods
        private FlowLayoutG getParameterRow()
        {
            return parameterRow;
        }

        private void setValue(String value)
        {
            valueField.setValue(value);
        }

        /**
         * getParametersLayout adds every option before calling setValue with one of their value
         * strings, so the preset value matches an existing option.
         */
        private void addOption(String label, String value)
        {
            valueField.addOption(label, value);
        }

        private String getValue()
        {
            return valueField.getValue();
        }

        @SuppressWarnings("unused")
        private SelectG getTextField()
        {
            return valueField;
        }


        private StringG getParamLabel()
        {
            return this.paramLabel;
        }

    }
}
