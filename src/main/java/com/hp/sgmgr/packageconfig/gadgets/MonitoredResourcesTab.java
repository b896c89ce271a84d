/*
 * Builds the Monitored Resources tab of the package wizard as three trays: monitored subnets,
 * services, and, on HP-UX only, EMS resources. The trays are filled from the current SGPackage,
 * and each table gets a value-change listener that writes the user's edits straight back into that
 * package. The network and services listeners rebuild their collection, clearing it and then
 * re-adding each row from the submitted table; the EMS listener does the same. The private column
 * classes build client-side notifiers that turn the input gadgets into table cells and back again.
 * save() adds no data of its own and only reports whether any listener recorded an error.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 *  <p>
 *  This class creates the Monitored Resources page of the Create/Modify
 *  Packages Wizard.
 *  </p>
 */
public class MonitoredResourcesTab extends TabPane {
/* XML File Specific */
    private static final String NETWORK_LABEL = "network";
    /**
     * Appended to a subnet address to name that subnet's interconnect select, and stripped off
     * again in its listener to recover the address; both steps depend on this exact text, 12
     * characters long.
     */
    private static final String INTERCONNECT_SUFFIX_LABEL = "Interconnect";
    /**
     * Used in three ways: as the suffix on partial-access select names (13 characters, stripped in
     * the listener), as the resource key for the column header text, and as the tooltip key.
     */
    private static final String PARTIAL_SUFFIX_LABEL = "partialAccess";
    /**
     * Gadget names for the services table and its inputs; FailFastCol and TimeoutCol look fields
     * up by these same names on the client side, so a rename must be made in both places.
     */
    private static final String SERVICES_LABEL = "services";
    private static final String SRV_NAME_LABEL = "srvName";
    private static final String SRV_FAIL_FAST_LABEL = "srvFailFast";
    /**
     * The timeout checkbox and the timeout text box are linked by name: the checkbox's select
     * notifier toggles the text box's disabled attribute through this label.
     */
    private static final String SRV_TIMEOUT_CHECKBOX_LABEL = "srvTimeoutCheck";
    private static final String SRV_TIMEOUT_TEXTBOX_LABEL = "srvTimeoutText";
    /**
     * Serves both as the fail-fast and timeout checkbox value and as the resource key for the
     * localized "enabled" cell text; the services listener compares cells against that localized
     * text, not against this raw value.
     */
    private static final String ENABLED_VALUE = "enabled";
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
     * Each operator has a trailing space, so an operator and a typed value join into one criterion
     * with no added separator, e.g. ">= " plus "10" gives ">= 10".
     */
    private static final String[] EMS_CRITERIA_OPS =
            { "= ", "!= ", "< ", "<= ", "> ", ">= " };
    /**
     * Option value of the upper-operator select that means there is no upper bound; the select's
     * onchange script and CriteriaCol both test for it, and while it is chosen the upper value
     * field stays disabled.
     */
    private static final String EMS_CRITERIA_NO_OP = "N/A";
    /**
     * Separator used to pack the EMS criteria sub-table into one cell of the EMS table, and to
     * unpack it again in the EMS listener; the encode and decode sides must use the same string.
     */
    private static final String EMS_CRITERIA_DELIMITER = " ; ";

/* -------------------------- Instance Variables ------------------------- */
    private CreateModifyPackagesPageG page = null;
    private PageHelper helper = null;
    private DatamodelModule dataModel = null;
    /**
     * The package being created or modified, read once in the constructor; every value-change
     * listener below mutates this same object.
     */
    private SGPackage sgPackage = null;

/* --------------------------------- API --------------------------------- */
    /**
     *  Constructor for the Monitored Resources Page.
     *
     *  @param  ctx         The context.
     *  @param  page        The Create/Modify Package page.
     *
     */
    public MonitoredResourcesTab(Context ctx,
                                 CreateModifyPackagesPageG page) {
        // Only the base pane is set up here; gadgets are built later, when populateTab is called.
        super(ctx,
              "monitoredResourcesTab", 1);

        // The page is kept so the services and EMS listeners can reach the helper's time-duration
        // scale through it when they parse seconds.
        this.page = page;
        helper = page.getHelper();
        dataModel = (DatamodelModule) page.getDataModel();
        sgPackage = page.getCurrentPackage();
    } // constructor

    /**
     *  Save the state of this tab.
     *
     *  @param  ctx         The context.
     *
     *  @return Whether no errors were found.
     *
     */
    public boolean save(Context ctx) {
        // Listeners report bad input through ctx.addError or helper.addErrorMessage, so any
        // problem found while applying edits to the package, such as a name typed but never added
        // or an unparsable timeout, makes this return false.
        return ctx.getErrors().isEmpty();
    } // save

    /**
     *  Creates the elements of the Monitored Resources Page.
     *
     *  @param  ctx         The context.
     *
     */
    public void populateTab(Context ctx) {
        // Decides both the platform note shown at the top and whether the EMS tray is built at
        // all.
        boolean isHPUX = dataModel.getPlatform().isHPUX();

        // Cells are added down column 0, and the row counter advances only when a cell is actually
        // placed, so optional rows leave no gaps.
        addTableAttr("cellspacing", "10");
        int row = 0;

        setCell(row++, 0, helper.createString
                       (helper.getResourceString("resource", isHPUX ?
                        "hpuxNote" : "linuxNote")));

        // The same condition, cross-subnet cluster and not multi-node, adds the partial-access
        // column in getNetworkLayout, so this note appears exactly when that column does.
        if ((sgPackage.getCluster().isCrossSubnetConfigured()) &&
            (!sgPackage.isMultiNodePackage())) {
            setCell(row++, 0, helper.createString
                           (helper.getResourceString
                            ("crosssubnet", "note")));
        }

        // Order of trays is fixed: network, then services, then EMS when present.
        setCell(row++, 0, getNetworkLayout(ctx));

        setCell(row++, 0, getServicesLayout(ctx));

        if (isHPUX) { // Linux does not have EMS
            setCell(row++, 0, getEMSLayout(ctx));
        }
    } // populateTab

    /*
     *  getNetworkLayout
     *
     *  Create and return the layout for the Network Resources.
     *
     *  ctx                  The session context.
     *
     */
    private TrayContainerG getNetworkLayout(Context ctx) {

        // ----------- Create gadgets for column headers -----------

        boolean interconnectSupported = ((sgPackage.getCluster().isSGeRAC()) &&
                (sgPackage.isMultiNodePackage()));

        // Interconnect and partial-access columns are mutually exclusive, since one requires a
        // multi-node package and the other a non-multi-node one; a table therefore has two columns
        // at most.
        boolean isClusterCrossSubnet = ((!sgPackage.isMultiNodePackage()) &&
                (sgPackage.getCluster().isCrossSubnetConfigured()));

        String subnetStr = helper.getResourceString("resource",
                                                    "subnetName");

        String interStr = helper.getResourceString("resource",
                                                   "interconnect");

        String partialAccessStr =
                helper.getResourceString("resource",
                                     PARTIAL_SUFFIX_LABEL);

        // ---------- Build List of headings -------

        List headerList = new ArrayList();

        // Header order (subnet, interconnect, partial access) must match the order in which each
        // row's objects are appended further down, or cells will sit under the wrong heading.
        headerList.add(helper.createTooltip(new StringG(ctx,
                                    helper.autoName(),
                                    subnetStr),
                       "resource", "subnetName"));


        // Interconnect selection is only offered for multi-node packages on an SGeRAC cluster.
        if (interconnectSupported) {
            headerList.add(helper.createTooltip(new StringG(ctx,
                                            helper.autoName(),
                                            interStr),
                           "resource", "interconnect"));
        }

        if (isClusterCrossSubnet) {
            headerList.add(helper.createTooltip(new StringG(ctx,
                                            helper.autoName(),
                                            partialAccessStr),
                           "resource", PARTIAL_SUFFIX_LABEL));
        }

        // ---------- Build array of headings -----------
        PopupContentG headers[]
                     = (PopupContentG[]) headerList.toArray
                       (new PopupContentG[headerList.size()]);

        // create the Network column table
        ColumnTableG networkTable
                     = new ColumnTableG(ctx, NETWORK_LABEL, headers.length);
        // Checkbox selection, keyed by subnet address, is what marks a subnet as monitored; the
        // select columns only refine subnets that are already checked.
        networkTable.setCheckboxes(true);
        networkTable.setTableHeaders(headers);

        // ----------- Add base notifier -----------
        networkTable.setOnValueChange(new ValueChangeListener() {
            // Rebuilds the monitored set from the checked addresses. Each re-added subnet starts
            // with interconnect and partial access both false, so any earlier flags are dropped
            // when the selection changes.
            public void valueChanged(Gadget source, Context ctx) {
                sgPackage.clearMonitoredSubnets();

                Collection selection =
                        ((ColumnTableG) source).getSelection();

                // With no boxes checked the loop never runs and the package is left with no
                // monitored subnets.
                Iterator i = selection.iterator();

                while (i.hasNext()) {
                    try {
                        // A failure on one address is reported and the loop moves on, so the other
                        // checked subnets are still added.
                        sgPackage.addMonitoredSubnet((String) i.next(),
                                                     false, false);
                    } catch (DatamodelException ex) {
                        helper.addErrorMessage(ctx, ex);
                    }
                }
            } // valueChanged
        });


        // Build table entries
        Map monitoredSubnets = sgPackage.getMonitoredSubnets();

        // One row per cluster subnet, whether or not it is monitored; monitoredSubnets is keyed by
        // the same address that serves as the row key.
        Iterator i = sgPackage.getCluster().getSubnets().values().iterator();

        while (i.hasNext()) {
            Subnet subnet  = (Subnet) i.next();

            // Null when the subnet is not monitored yet, so the initial select values below treat
            // it as "no".
            MonitoredSubnet monitored =
                    (MonitoredSubnet) monitoredSubnets.get(subnet.getAddress());

            SelectG partialAccessCombo = null;
            SelectG interconnectCombo  = null;

            if (isClusterCrossSubnet) {
                partialAccessCombo =
                    new SelectG(ctx, subnet.getAddress() + PARTIAL_SUFFIX_LABEL,
                                "", 1);

                // Option values are the plain strings "yes" and "no"; the listeners test only for
                // "yes", so anything else counts as no.
                partialAccessCombo.addOption(helper.getLabel(YesNo.YES), "yes");
                partialAccessCombo.addOption(helper.getLabel(YesNo.NO), "no");

                // The initial choice reflects the stored flag, falling back to NO when the subnet
                // is not monitored.
                partialAccessCombo.setValue
                   (YesNo.toYesNo(monitored != null &&
                                  monitored.isPartialAccessSubnet()).toString());

                // Listener for one subnet's partial-access select; it maps the gadget name back to
                // the subnet and updates only a subnet that is already monitored.
                partialAccessCombo.setOnValueChange(new ValueChangeListener() {
                    public void valueChanged(Gadget source, Context ctx) {
                        String subnet = source.getName();
                        // Recovers the address from the gadget name: for a name of length L,
                        // substring(0, L - 13) drops the 13-character suffix.
                        subnet = subnet.substring(0, subnet.length() -
                                                  PARTIAL_SUFFIX_LABEL.length());

                        MonitoredSubnet monitoredSubnet =
                            sgPackage.getMonitoredSubnets().get(subnet);

                        // A select on an unchecked subnet changes nothing, because there is no
                        // monitored entry to update.
                        if (monitoredSubnet != null) {
                            String partialAccess = ((SelectG) source).getValue();
                            boolean isPartialAccess = (partialAccess != null) &&
                                                      partialAccess.equals("yes");
                            monitoredSubnet.setPartialAccessSubnet(isPartialAccess);

                            // Choosing yes also turns off configured-on-all-nodes for the package;
                            // choosing no leaves that setting as it is.
                            if (isPartialAccess) { // must be on specified nodes only
                                sgPackage.setConfiguredOnAllNodes(false);
                            }
                        }
                    }
                });
            }

            // Same pattern as the partial-access select, but for the interconnect flag, with the
            // 12-character suffix.
            if (interconnectSupported) {
                interconnectCombo =
                    new SelectG(ctx, subnet.getAddress() + INTERCONNECT_SUFFIX_LABEL,
                                "", 1);

                interconnectCombo.addOption(helper.getLabel(YesNo.YES), "yes");
                interconnectCombo.addOption(helper.getLabel(YesNo.NO), "no");

                interconnectCombo.setValue
                        (YesNo.toYesNo(monitored != null &&
                                       monitored.isInterconnectSubnet()).toString());


                // Interconnect not supported for IPv6
                if (subnet.isIPv6()) {
                    // For IPv6 subnets the select is shown but disabled, so it keeps its initial
                    // value.
                    interconnectCombo.setDisabled(true);
                }

                interconnectCombo.setOnValueChange(new ValueChangeListener() {
                    public void valueChanged(Gadget source, Context ctx) {
                        // Re-checks the cluster and package conditions when the event fires and
                        // ignores the change unless both still hold.
                        if ((!sgPackage.getCluster().isSGeRAC()) ||
                            (!sgPackage.isMultiNodePackage())) {
                                return;
                        }

                        // For a name of length L, substring(0, L - 12) strips the "Interconnect"
                        // suffix and leaves the subnet address.
                        String subnet = source.getName();
                        subnet = subnet.substring(0, subnet.length() -
                                                  INTERCONNECT_SUFFIX_LABEL.length());

                        MonitoredSubnet monitoredSubnet =
                            sgPackage.getMonitoredSubnets().get(subnet);

                        // As with partial access, only subnets already in the monitored map are
                        // updated.
                        if (monitoredSubnet != null) {
                            String interconnect = ((SelectG) source).getValue();
                            boolean isInterconnect = (interconnect != null) &&
                                                      interconnect.equals("yes");
                            monitoredSubnet.setInterconnectSubnet(isInterconnect);
                        }
                    }
                });
            }

            // First cell is the plain address text; select gadgets follow in the same order as the
            // headers were added.
            List rowObjectList = new ArrayList();
            rowObjectList.add(subnet.getAddress());

            if (interconnectSupported) {
                rowObjectList.add(interconnectCombo);
            }

            if (isClusterCrossSubnet) {
                rowObjectList.add(partialAccessCombo);
            }

            Object[] rowObjects
                         = rowObjectList.toArray(
                           new Object[rowObjectList.size()]);

            // The address doubles as the row key, which is how the listener's selection and the
            // setSelection call below identify subnets.
            networkTable.addRow(rowObjects, subnet.getAddress());
        }

        // set the checkbox selection for the network table
        networkTable.setSelection(monitoredSubnets.keySet());

        // Wraps the table so it can be given a fixed width attribute before it goes into the tray.
        LayoutG layout = new LayoutG(ctx, helper.autoName(), 1, false);
        layout.addTableAttr("width", "150");
        layout.setCell(0, 0, networkTable);

        // create the Resource tray with the Network configuration
        if (interconnectSupported) {
            // Only interconnect-capable packages get a maybe-offline icon on the network tray, and
            // only when the package already exists; for a package being created, null is passed
            // instead.
            Gadget haltMaybeNeededIcon =
                helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                 SGObjectType.PACKAGE,
                                 helper.getResourceString("resource",
                                 "subnetsOfflineToolTip"));

            // This constructor takes an icon argument; the else branch uses the form without one.
            return new TrayContainerG(ctx, helper.autoName(),
                    helper.getResourceString("resource",
                                             "networkTray"),
                    sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
                    layout);
        } else {
            return new TrayContainerG(ctx, helper.autoName(),
                    helper.getResourceString("resource",
                                             "networkTray"),
                    layout);
        }
    } // getNetworkLayout


    /*
     *  getServicesLayout
     *
     *  Create and return the layout for the Services Resources.
     *
     *  ctx                  The session context.
     *
     */
    @SneakyThrows
    private TrayContainerG getServicesLayout(Context ctx) {
        // -------------- Add eRAC services -------------------------
        if (sgPackage.isSGeRACTemplateEnabled()) {
            // With the SGeRAC template enabled, services are not editable: the tray holds only an
            // explanatory string, and the services listener also returns early.
            FlowLayoutG layout = new FlowLayoutG(ctx, helper.autoName());
            layout.addChild(helper.createString
                            (helper.getResourceString("resource",
                             "erac")));
            return new TrayContainerG(ctx, helper.autoName(),
                    helper.getResourceString("resource",
                            "serviceTray"), layout);
        }
        // ----------- Add ServiceName Gadget -----------
        String nameDisplay = helper.getResourceString("resource",
                             "serviceName");

        // -----------  Add FailFast Gadget -----------
        String failFastDisplay = helper.getResourceString("resource",
                                 "serviceFailFast");

        // -----------  Add Timeout Gadget -----------
        String timeoutDisplay = helper.getResourceString("resource",
                                "serviceTimeout");


        // -------------- Add ServiceName Gadgets --------------

        StringG nameLabel = new StringG(ctx, helper.autoName(), nameDisplay);
        // The label is wrapped in a width-limited layout so it lines up beside the name box.
        PopupContentG namePopup = helper.createTooltip(nameLabel,
                                  "resource", "serviceName");

        LayoutG nameLabelLayout = new LayoutG(ctx, helper.autoName(), 1);
        nameLabelLayout.addTableAttr("width", "80%");
        nameLabelLayout.setCell(0, 0, namePopup);

        // Declared final because the services table column reads its value through ColByInput.
        final TextEditG nameBox
                     = new TextEditG(ctx, SRV_NAME_LABEL, "", 20, 1000);
        nameBox.setValue("");

        // Raises an error if a service name is still in the box when the value-change callback
        // runs, which makes save fail until it is added to the table or cleared; whitespace-only
        // text is ignored.
        nameBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context ctx) {
                String serviceName = ((TextEditG) source).getValue();

                if ((serviceName != null) &&
                    (serviceName.trim().length() != 0)) {
                    ctx.addError(helper.getResourceString("resource",
                                 "forgotToAddService",
                                 new String[] {serviceName}));
                }
            } // valueChanged
        });

        // Two-column row: label on the left, name box on the right.
        LayoutG nameLayout = new LayoutG(ctx, helper.autoName(), 2);
        nameLayout.setCell(0, 0, nameLabelLayout);
        nameLayout.setCell(0, 1, nameBox);

        // ---------------  FailFast Gadgets -------------------
        CheckBoxGroupG failFastBox
                       = new CheckBoxGroupG(ctx, SRV_FAIL_FAST_LABEL, "", false);
        // One checkbox whose value is ENABLED_VALUE when ticked; FailFastCol reads and writes that
        // value by field name.
        failFastBox.newButton(failFastDisplay, ENABLED_VALUE, "");
        PopupContentG failFastPopup = helper.createTooltip(failFastBox,
                                      "resource",
                                      "serviceFailFast");

        // -------------- Timeout Checkbox Gadget --------
        CheckBoxGroupG timeoutCheckbox
                       = new CheckBoxGroupG(ctx, SRV_TIMEOUT_CHECKBOX_LABEL, "",
                                            false);

        // The returned button is kept so the client-side toggle of the timeout text box can be
        // attached to it.
        OptionGroupG.RButtonG timeoutButton
                       = timeoutCheckbox.newButton(timeoutDisplay,
                                                   ENABLED_VALUE, "");
        // Runs in the browser: when the checkbox is clicked, the text box's disabled attribute is
        // set to the negation of the checked state, so the text box is editable only while timeout
        // is ticked.
        timeoutButton.addSelectNotifier(new ChangeAttributeNotifier
                                        (SRV_TIMEOUT_TEXTBOX_LABEL, "disabled",
                                         "!this.checked", false));

        PopupContentG timeoutPopup = helper.createTooltip(timeoutCheckbox,
                                     "resource", "serviceTimeout");

        // Starts disabled to match the checkbox, which starts unticked; TimeoutCol's reset and
        // update notifiers keep the two in step afterwards.
        TextEditG timeoutTextbox
                  = new TextEditG(ctx, SRV_TIMEOUT_TEXTBOX_LABEL, "", 10, 50);
        timeoutTextbox.setValue("");
        timeoutTextbox.setDisabled(true);

        // Unit label shown after the text box; the listener parses the timeout in the same SECONDS
        // unit.
        StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);

        FlowLayoutG timeoutLayout = new FlowLayoutG(ctx, helper.autoName());
        timeoutLayout.addChild(timeoutPopup);
        timeoutLayout.addChild(timeoutTextbox);
        timeoutLayout.addChild(seconds);

        // -------------- Add ColumnTable gadget --------------
        final AddonListG servicesTable
                   = new AddonListG(ctx, SERVICES_LABEL,
                     new AddonListG.Col[] { new AddonListG.ColByInput(nameDisplay,
                             nameBox),
                             new FailFastCol(failFastDisplay),
                             new TimeoutCol(timeoutDisplay) },
                     1);

        // Build table entries
        Iterator i = sgPackage.getServices().values().iterator();

        // Rows are loaded in the order of the package's service map values.
        while (i.hasNext()) {
            Service service = (Service) i.next();

            // Cell layout is name, localized enabled/disabled text, and halt timeout in whole
            // seconds; the listener below reads the three cells back by position 0, 1 and 2.
            servicesTable.addRow(new String[] {
                                    service.getName(),
                                    service.isNodeFailFastEnabled() ?
                                        helper.getResourceString("resource",
                                              ENABLED_VALUE) :
                                        helper.getResourceString("resource",
                                            "disabled"),
                                    service.getHaltTimeout().toWholeSecondsString()
                                 });
        }

        // The caption is set on the table for display only; the listener never reads it.
        servicesTable.setCaption(helper.getResourceString("resource",
                                 "serviceConfigured"));
        // Replaces all of the package's services with the table contents on each change.
        servicesTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context ctx)
                throws DatamodelException {
                // Matches the read-only tray built at the top when the SGeRAC template is enabled.
                if (sgPackage.isSGeRACTemplateEnabled()) { // don't allow
                    return;
                }

                // remove the existing services
                sgPackage.clearServices();

                // Each row is a String array in column order: name, fail-fast text, timeout
                // seconds.
                String[][] rows = ((AddonListG) source).getTableData().toArray(new String[0][]);

                // Rows whose service cannot be added are skipped after the error is recorded, so
                // later rows are still processed.
                for (int r = 0; r < rows.length; r++) {
                    Service service = null;

                    try {
                        service = sgPackage.addService(rows[r][0]);
                    } catch (DatamodelException ex) {
                        helper.addErrorMessage(ctx, ex);
                        continue;
                    }

                    // Fail-fast is true only when the cell equals the localized "enabled" text
                    // written by FailFastCol or by the initial load; any other text means
                    // disabled.
                    service.setNodeFailFast(rows[r][1].equals(helper.getResourceString("resource",
                                            ENABLED_VALUE)));

                    // The timeout cell is parsed in seconds, e.g. "30" becomes a 30-second halt
                    // timeout; "0", which TimeoutCol writes when the box is unticked, gives zero.
                    try {
                        service.setHaltTimeout(page.getHelper().
                                               getTimeDurationScale().
                                               parse(rows[r][2],
                                                     TimeDurationScale.Unit.
                                                     SECONDS));
                    } catch (ParseException e) {
                        // Unparsable text leaves the service with a zero timeout and records a
                        // non-negative-number error naming the service, so save fails.
                        service.setHaltTimeout(new TimeDuration(0L));
                        ctx.addError(helper.getResourceString("general",
                                     "nonNegativeNumError",
                                     new String[] {helper.getResourceString("resource",
                                                   "serviceTimeout") + " (" + service.getName() + ")"}));
                    } catch (DatamodelException ex) {
                        // If the data model rejects the parsed duration, the timeout also falls
                        // back to zero, and the data model's own message is reported.
                        service.setHaltTimeout(new TimeDuration(0L));
                        helper.addErrorMessage(ctx, ex);
                    }
                }
            } // valueChanged
        });

        // Pack em into the layout
        LayoutG layout = new LayoutG(ctx, helper.autoName(), 3, false);
        // Three-column layout: table with Remove on the left, Add/Edit/Update buttons in the
        // middle, input fields on the right.
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG leftLayout = new LayoutG(ctx, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");

        // The Remove button goes under the table; the other three buttons go in the middle column.
        leftLayout.setCell(0, 0, servicesTable);

        FlowLayoutG buttonLayout = new FlowLayoutG(ctx, helper.autoName());
        buttonLayout.addChild(servicesTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(ctx, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");

        // Rows 0, 2 and 3 are used and row 1 is left unset.
        middleLayout.setCell(0, 0, servicesTable.getAddButton());
        middleLayout.setCell(2, 0, servicesTable.getEditButton());
        middleLayout.setCell(3, 0, servicesTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(ctx, helper.autoName(), 1);
        // The input fields are wrapped in a panel so they appear as one group.
        layout.setCell(0, 2, new PanelG(ctx,
                                       helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");

        rightLayout.setCell(0, 0, nameLayout);
        rightLayout.setCell(1, 0, failFastPopup);
        rightLayout.setCell(2, 0, timeoutLayout);

        // Unlike the network tray, the services tray always builds this icon and drops it only
        // while the package is being created.
        Gadget haltMaybeNeededIcon =
               helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                SGObjectType.PACKAGE,
                                helper.getResourceString("resource",
                                "servicesOfflineToolTip"));

        // create the Resource tray with the services configuration
        return new TrayContainerG(ctx, helper.autoName(),
                                  helper.getResourceString("resource",
                                                           "serviceTray"),
                sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
                layout);
    } // getServicesLayout


    /*
     *  getEMSLayout
     *
     *  Create and return the layout for the EMS.
     *
     *  ctx                  The session context.
     *
     */
    private TrayContainerG getEMSLayout(Context ctx) {
        // ---------- Construct Labels --------------

        String nameDisplay = helper.getResourceString("resource",
                             "emsName");
        // Localized texts used for labels; automaticDisplay and deferredDisplay are also the exact
        // cell values that the EMS listener compares against.
        String pollingDisplay = helper.getResourceString("resource",
                                "emsPolling");
        String startDisplay = helper.getResourceString("resource",
                              "emsStart");
        String automaticDisplay = helper.getResourceString("resource",
                                  "emsAutomatic");
        String deferredDisplay = helper.getResourceString("resource",
                                 "emsDeferred");
        String criteriaDisplay = helper.getResourceString("resource",
                                 "emsCriteria");

        // ----------- Gadget for Name ----------------
        final TextEditG nameBox = new TextEditG(ctx, EMS_NAME_LABEL, "", 40,
                                                1000);
        nameBox.setValue("");

        // Same guard as for service names: a resource name left unadded in the box records an
        // error when the callback runs, so save fails.
        nameBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context ctx) {
                String emsName = ((TextEditG) source).getValue();

                if ((emsName != null) &&
                    (emsName.trim().length() != 0)) {
                    ctx.addError(helper.getResourceString("resource",
                                 "forgotToAddEMS", new String[] {emsName}));
                }
            } // valueChanged
        });

        // Polling interval in seconds; the EMS listener parses it with the same unit.
        TextEditG pollingBox = new TextEditG(ctx, EMS_POLLING_LABEL, "", 10, 50);
        pollingBox.setValue("");

        StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);

        FlowLayoutG pollingLayout = new FlowLayoutG(ctx, helper.autoName());
        pollingLayout.addChild(pollingBox);
        pollingLayout.addChild(seconds);


        // ----------- Construct the Automatic/Deferred select gadget ------

        SelectG startBox = new SelectG(ctx, EMS_START_LABEL, "", 1);
        // Option values are the TYPE enum strings, while the table shows localized text; StartCol
        // converts between the two.
        startBox.addOption(automaticDisplay,
                           MonitoredEMSResource.TYPE.AUTOMATIC.toString());
        startBox.addOption(deferredDisplay,
                           MonitoredEMSResource.TYPE.DEFERRED.toString());

        // Defaults to automatic, the same value StartCol hands to its superclass.
        startBox.setValue(MonitoredEMSResource.
                              TYPE.AUTOMATIC.toString());


        // ------------- Build Parameters Subpanel --------------------
        LayoutG paramsLayout = new LayoutG(ctx, helper.autoName(), 2);
        // Two-column parameter grid with rows for name, polling interval and start type.
        paramsLayout.addTableAttr("cellspacing", "5");

        Gadget emsNameLabel = helper.createFieldLabel(nameDisplay, false);
        PopupContentG emsNamePopup = helper.createTooltip(emsNameLabel,
                                     "resource", "emsName");

        paramsLayout.setCell(0, 0, emsNamePopup);
        paramsLayout.setCell(0, 1, nameBox);

        Gadget pollingName = helper.createFieldLabel(pollingDisplay, false);
        PopupContentG pollingNamePopup = helper.createTooltip(pollingName,
                                         "resource",
                                         "emsPolling");

        paramsLayout.setCell(1, 0, pollingNamePopup);
        paramsLayout.setCell(1, 1, pollingLayout);

        LayoutG startLayout = new LayoutG(ctx, helper.autoName(), 1);
        startLayout.addTableAttr("width", "75%");
        Gadget startTypeName = helper.createFieldLabel(startDisplay, false);
        PopupContentG startTypeNamePopup
                     = helper.createTooltip(startTypeName, "resource",
                                            "emsStart");
        startLayout.setCell(0, 0, startTypeNamePopup);

        paramsLayout.setCell(2, 0, startLayout);
        paramsLayout.setCell(2, 1, startBox);

        // The value column must not wrap, and each row is aligned to the top.
        paramsLayout.addColAttr(1, "nowrap", "");
        paramsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        paramsLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
        paramsLayout.addRowAttr(2, "valign", Gadget.Alignment.TOP.toString());

        // Criteria sub-table whose whole contents become one cell of the EMS table through
        // ColByAddonList; final because that column refers to it.
        final AddonListG criteriaTable =
            new AddonListG(ctx, EMS_CRITERIA_LABEL,
                           new AddonListG.Col[]
                           { new CriteriaCol(criteriaDisplay) }, 0);

        // Holds the criteria table's Remove button; the variable is reused later for the EMS
        // table's Remove button.
        FlowLayoutG buttonLayout = new FlowLayoutG(ctx, helper.autoName());
        buttonLayout.addChild(criteriaTable.getRemoveButton());


        // ----------------- --Construct Criteria Subpanel  ---------------
        final SelectG lowerOp = new SelectG(ctx, EMS_LOWER_OP_LABEL, "", 1);

        // Lower operator offers all six operators, with no N/A option, so a criterion always has a
        // lower bound.
        for (int o = 0; o < EMS_CRITERIA_OPS.length; o++) {
            lowerOp.addOption(EMS_CRITERIA_OPS[o], EMS_CRITERIA_OPS[o]);
        }

        // Starts on the first operator, the same value CriteriaCol's reset restores.
        lowerOp.setValue(EMS_CRITERIA_OPS[0]);

        PopupContentG lowerOpPopup = helper.createTooltip(lowerOp,
                                     "resource",
                                     EMS_LOWER_OP_LABEL);

        // Free text; no numeric check is made here or in the listener, which passes criteria on as
        // entered.
        final TextEditG lowerValue = new TextEditG(ctx, EMS_LOWER_VALUE_LABEL, "",
                15, 1000);
        lowerValue.setValue("");

        StringG andString = new StringG(ctx, helper.autoName(), "AND");

        final SelectG upperOp = new SelectG(ctx, EMS_UPPER_OP_LABEL, "", 1);
        // N/A is listed first, and the six operators follow it.
        upperOp.addOption(helper.getResourceString
                        ("PropertyPage.general.na"), EMS_CRITERIA_NO_OP);

        for (int o = 0; o < EMS_CRITERIA_OPS.length; o++) {
            upperOp.addOption(EMS_CRITERIA_OPS[o], EMS_CRITERIA_OPS[o]);
        }

        // Default is no upper bound, consistent with upperValue starting disabled.
        upperOp.setValue(EMS_CRITERIA_NO_OP);

        // Browser-side handler: choosing N/A disables the upper value field and any operator
        // enables it, so the field is usable only when an upper bound is chosen.
        upperOp.setOnchangeJS
        (new ConditionalNotifier
         (new Equals(new SimpleNotifier("this.value"), EMS_CRITERIA_NO_OP),
          new DisableInputNotifier(EMS_UPPER_VALUE_LABEL),
          new EnableInputNotifier(EMS_UPPER_VALUE_LABEL)).emit());

        PopupContentG upperOpPopup = helper.createTooltip(upperOp,
                                     "resource",
                                     EMS_UPPER_OP_LABEL);

        final TextEditG upperValue = new TextEditG(ctx, EMS_UPPER_VALUE_LABEL, "",
                15, 1000);
        upperValue.setValue("");
        // Starts disabled because the upper operator starts at N/A.
        upperValue.setDisabled(true);

        // One row of six cells: lower op, lower value, the "AND" text, upper op, upper value, and
        // the criteria Add button.
        LayoutG criterionLayout = new LayoutG(ctx, helper.autoName(), 6);
        criterionLayout.addTableAttr("cellspacing", "2");
        criterionLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        criterionLayout.setCell(0, 0, lowerOpPopup);
        criterionLayout.setCell(0, 1, lowerValue);
        criterionLayout.setCell(0, 2, andString);
        criterionLayout.setCell(0, 3, upperOpPopup);
        criterionLayout.setCell(0, 4, upperValue);
        // The Add button belongs to the criteria sub-table, not the EMS table, so it appends a
        // criterion built by CriteriaCol.
        criterionLayout.setCell(0, 5, criteriaTable.getAddButton());

        LayoutG criteriaLayout = new LayoutG(ctx, helper.autoName(), 1);
        criteriaLayout.addTableAttr("cellspacing", "5");
        criteriaLayout.setCell(0, 0, criteriaTable);
        criteriaLayout.setCell(1, 0, buttonLayout);
        criteriaLayout.setCell(2, 0, criterionLayout);


        // The fourth column packs every row of the criteria table into one cell, joined with
        // EMS_CRITERIA_DELIMITER.
        final AddonListG emsTable = new AddonListG
            (ctx, EMS_LABEL,
             new AddonListG.Col[]
             { new AddonListG.ColByInput(nameDisplay, nameBox),
               new AddonListG.ColByInput(pollingDisplay, pollingBox),
               new StartCol(startDisplay, startBox),
               new AddonListG.ColByAddonList(criteriaDisplay, criteriaTable,
                                             EMS_CRITERIA_DELIMITER) },
             1);

        // The caption is display only; the listener does not read it.
        emsTable.setCaption(helper.getResourceString("resource",
                                                     "emsConfigured"));

        // Build table entries
        Iterator i = sgPackage.getMonitoredEMSResources().values().iterator();

        // One row per monitored EMS resource, shown in the package map's value order.
        while (i.hasNext()) {
            MonitoredEMSResource resource = (MonitoredEMSResource) i.next();

            // Only the values of the up-value map are shown; its keys are not put in the table.
            Collection criteria = resource.getUpValues().values();

            // Cells match the listener's positions: path, polling seconds, localized start type,
            // and encoded criteria; the criteria are passed as one row so they join into a single
            // cell.
            emsTable.addRow(new String[] {
                                resource.getPath(),
                                resource.getPollingInterval().
                                    toWholeSecondsString(),
                                resource.getType() == MonitoredEMSResource.
                                                           TYPE.AUTOMATIC ?
                                    automaticDisplay :
                                    deferredDisplay,
                                AddonListG.encodeTableData
                                (new String[][]
                                 { (String[]) criteria.toArray(new String[criteria.size()]) },
                                EMS_CRITERIA_DELIMITER)
                            });
        }

        // Rebuilds the package's EMS resources from the table on every change, in the same way as
        // the services listener.
        emsTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context ctx) {
                // Matches populateTab, which builds this tray only on HP-UX.
                if (!dataModel.getPlatform().isHPUX()) {
                    return;
                }

                // remove the existing EMS resources
                sgPackage.clearMonitoredEMSResources();

                // Each row is path, polling text, start type text, and the encoded criteria cell.
                String[][] rows = ((AddonListG) source).getTableData().toArray(new String[0][]);

                for (String[] row : rows) {
                    MonitoredEMSResource resource = null;

                    try {
                        // If the data model rejects a path, the error is recorded and that row is
                        // skipped entirely, including its criteria.
                        resource = sgPackage.addMonitoredEMSResource(row[0]);
                    } catch (DatamodelException ex) {
                        helper.addErrorMessage(ctx, ex);
                        continue;
                    }

                    // Parses the polling cell in seconds, e.g. "60" gives a 60-second interval.
                    try {
                        resource.setPollingInterval(page.getHelper().
                                                    getTimeDurationScale().
                                                    parse(row[1],
                                                          TimeDurationScale.Unit.
                                                          SECONDS));
                    } catch (ParseException e) {
                        // A blank polling field is accepted without error and sets no interval;
                        // only non-blank unparsable text is reported, with the resource path and
                        // the bad text.
                        if (!row[1].trim().equals("")) {
                            ctx.addError(helper.getResourceString
                                ("general", "numError",
                                new String[] {helper.getResourceString("resource",
                                              "emsPolling") + " (" +
                                              resource.getPath() + ")",
                                              row[1]}));
                        }
                    }

                    // Any text other than the localized "automatic" string becomes DEFERRED.
                    resource.setType(row[2].equals(helper.getResourceString
                                                   ("resource",
                                                    "emsAutomatic")) ?
                                                  MonitoredEMSResource.TYPE.
                                                      AUTOMATIC :
                                                  MonitoredEMSResource.TYPE.
                                                      DEFERRED);

                    // Splits the packed cell with one column per row, so each row's first cell
                    // holds one criterion string such as ">= 10 AND < 20".
                    String criteria[][] =
                        AddonListG.decodeTableData(row[3], 1,
                                                   EMS_CRITERIA_DELIMITER);

                    // Each criterion is added separately, so a rejected one is reported without
                    // stopping the rest.
                    for (int c = 0; c < criteria.length; c++) {
                        try {
                            // The second argument is the localized "emsCriteriaUnspecified" text,
                            // the same for every criterion.
                            resource.addUpValue
                                (criteria[c][0],
                                 helper.getResourceString("resource",
                                                          "emsCriteriaUnspecified"));
                        } catch (DatamodelException ex) {
                            helper.addErrorMessage(ctx, ex);
                        }
                    }
                }
            }
        });


        // Pack em into the layout
        LayoutG layout = new LayoutG(ctx, helper.autoName(), 3, false);
        // Same three-column arrangement as the services tray.
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG leftLayout = new LayoutG(ctx, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");

        leftLayout.setCell(0, 0, emsTable);

        // Reuses the variable, which held the criteria Remove button above; that gadget is already
        // placed in criteriaLayout, so reassigning the variable does not affect it.
        buttonLayout = new FlowLayoutG(ctx, helper.autoName());
        buttonLayout.addChild(emsTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(ctx, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");

        middleLayout.setCell(0, 0, emsTable.getAddButton());
        middleLayout.setCell(2, 0, emsTable.getEditButton());
        middleLayout.setCell(3, 0, emsTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(ctx, helper.autoName(), 1);
        layout.setCell(0, 2, new PanelG(ctx,
                                       helper.autoName(), rightLayout));

        // Holds the notifier behind the "available EMS resources" button; it opens a 640x480
        // pop-up window without toolbar or location bar.
        CreateWindowNotifier createWindowNotifier;

            // If the local system has EMS Web, the window opens its request page; otherwise it
            // opens a generic launcher page for the Event Monitoring Service tools.
            if (dataModel.getLocalSystem().hasEmsWeb()) {
                createWindowNotifier = new CreateWindowNotifier(
                        "/emsweb/emsweb.cgi?toptab.sel=request_tab",
                        "available_ems_resources",
                        "toolbar=no, location=no, width=640, height=480"
                        );
            } else {
                createWindowNotifier = new CreateWindowNotifier(
                        "/cgi-bin/xlaunch/page_generator.cgi?xml=emstools.xml&name=Event%20Monitoring%20Service&confirm=no",
                        "available_ems_resources",
                        "toolbar=no, location=no, width=640, height=480"
                        );
           }
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.addColAttr(0, "nowrap", "");
        // The button only opens the browse window and changes no package data.
        rightLayout.setCell(0, 0, new ButtonG(ctx, helper.autoName(),
                                              helper.getResourceString("resource",
                                              "emsAvailable"),
                  createWindowNotifier));

        rightLayout.setCell(1, 0, paramsLayout);
        rightLayout.setCell(2, 0, criteriaLayout);

        // As with services, the icon is dropped while the package is being created.
        Gadget haltMaybeNeededIcon =
                helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                SGObjectType.PACKAGE,
                                helper.getResourceString("resource",
                                "emsOfflineToolTip"));

        // create the Resource tray with the EMS configuration
        return new TrayContainerG(ctx, helper.autoName(),
                helper.getResourceString("resource",
                                         "emsTray"),
                sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
                layout);
    } // getEMSLayout

    /* -----------------------------  PRIVATE CLASSES ----------------------------- */



    // Defines operation after user clicks the update button of add/edit for services column
    private class FailFastCol extends AddonListG.UpdatableCol {
        /**
         * Column for the fail-fast flag; its cell text is the localized enabled/disabled string
         * that the services listener checks.
         */
        public FailFastCol(String header) {
            super(header);
        }

        /**
         * Client-side expression for a new cell: localized "enabled" if the fail-fast checkbox
         * value equals ENABLED_VALUE, otherwise localized "disabled".
         */
        public Notifier getNotifier() {
            return new ConditionalExprNotifier(new Equals(
                    new GetFieldValueNotifier(SRV_FAIL_FAST_LABEL),
                    ENABLED_VALUE),
                    new StringNotifier(helper.getResourceString
                                       ("resource", ENABLED_VALUE)),
                    new StringNotifier(helper.getResourceString
                                       ("resource", "disabled")));
        } // getNotifier

        /**
         * Unticks the fail-fast checkbox by setting its value to empty.
         */
        public Notifier getResetNotifier() {
            return new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, "");
        } // getResetNotifier

        /**
         * Maps an existing cell value back to the checkbox: the localized "enabled" text ticks it,
         * and anything else unticks it.
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier
                   (new Equals(new VariableNotifier("value"),
                               helper.getResourceString("resource",
                                                        ENABLED_VALUE)),
                    new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, ENABLED_VALUE),
                    new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, ""));
        } // getUpdateNotifier
    }


    // Defines operation after user clicks the update button of add/edit for
    // services column
    private class TimeoutCol extends AddonListG.UpdatableCol {

        /**
         * Column for the halt timeout in seconds, where "0" stands for no timeout.
         */
        public TimeoutCol(String header) {
            super(header);
        }

        /**
         * Cell value is the text box contents when the timeout checkbox is ticked, otherwise "0";
         * the services listener then parses this in seconds.
         */
        public Notifier getNotifier() {
            return
                new ConditionalExprNotifier(new Equals
                                            (new GetFieldValueNotifier
                                             (SRV_TIMEOUT_CHECKBOX_LABEL),
                                             ENABLED_VALUE),
                                            new GetFieldValueNotifier
                                            (SRV_TIMEOUT_TEXTBOX_LABEL),
                                            new StringNotifier("0"));
        } // getNotifier

        /**
         * Unticks the checkbox, clears the text box and disables it, restoring the state the
         * services tray starts in.
         */
        public Notifier getResetNotifier() {
            return new CompoundNotifier
                   (new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL, ""),
                    new ClearFieldValueNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
                                                new DisableInputNotifier
                                                (SRV_TIMEOUT_TEXTBOX_LABEL));
        } // getResetNotifier

        /**
         * Loads a cell back into the inputs: "0" resets everything as above; any other value ticks
         * the checkbox, enables the text box and copies the value into it.
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier
                   (new Equals(new VariableNotifier("value"), "0"),
                    getResetNotifier(),
                    new CompoundNotifier
                    (new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL, ENABLED_VALUE),
                     new EnableInputNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
                                             new SetFieldValueNotifier
                                             (new StringNotifier
                                              (SRV_TIMEOUT_TEXTBOX_LABEL),
                                              new VariableNotifier("value"))));
        } // getUpdateNotifier
    }

    /**
     * Column that stores the start type as localized text while the select holds TYPE enum
     * strings; its constructor passes the select and the AUTOMATIC type string, the value the
     * select starts with.
     */
    private class StartCol extends AddonListG.ColByInput {
        public StartCol(String header, Gadget input) {
            super(header, input, MonitoredEMSResource.TYPE.AUTOMATIC.toString());
        } // constructor

        /**
         * Wraps the select's value notifier: AUTOMATIC's string gives localized "automatic", and
         * any other value gives localized "deferred".
         */
        public Notifier getNotifier() {
            return new ConditionalExprNotifier(new Equals(super.getNotifier(),
                                               MonitoredEMSResource.TYPE.AUTOMATIC.toString()),
                    new StringNotifier(helper.getResourceString
                                       ("resource", "emsAutomatic")),
                    new StringNotifier(helper.getResourceString
                                       ("resource", "emsDeferred")));
       } // getNotifier

        /**
         * Reverse mapping for loading a row: the localized automatic text selects AUTOMATIC, and
         * any other text selects DEFERRED.
         */
        public Notifier getUpdateNotifier() {
            return new ConditionalNotifier
                   (new Equals(new VariableNotifier("value"),
                               helper.getResourceString("resource",
                               "emsAutomatic")),
                    new SetFieldValueNotifier(input,
                                              MonitoredEMSResource.
                                                  TYPE.AUTOMATIC.toString()),
                    new SetFieldValueNotifier(input,
                                              MonitoredEMSResource.
                                                  TYPE.DEFERRED.toString()));
        } // getUpdateNotifier
    } // StartCol


    /**
     * Column of the criteria sub-table; each cell is one criterion built from the four criterion
     * inputs.
     */
    private class CriteriaCol extends AddonListG.UpdatableCol {
        public CriteriaCol(String header) {
            super(header);
        }

        /**
         * Builds a browser-side concatenation: lower op + lower value, plus " AND " + upper op +
         * upper value unless the upper op is N/A. For example ">= " and "10" with "< " and "20"
         * give ">= 10 AND < 20"; with N/A the result is just ">= 10".
         */
        public Notifier getNotifier() {
            return
                new SimpleNotifier("" +
                   new GetFieldValueNotifier(EMS_LOWER_OP_LABEL).emit()
                   + "+" + new GetFieldValueNotifier(EMS_LOWER_VALUE_LABEL).emit()
                   + "+" + new ConditionalExprNotifier
                           (new Equals(new GetFieldValueNotifier(EMS_UPPER_OP_LABEL),
                                       EMS_CRITERIA_NO_OP),
                            new StringNotifier(""),
                            new SimpleNotifier("' AND '+"
                                + new GetFieldValueNotifier(EMS_UPPER_OP_LABEL).emit()
                                + "+" + new GetFieldValueNotifier(EMS_UPPER_VALUE_LABEL).emit())).emit());
        }

        /**
         * Restores the initial criterion inputs: first operator, empty lower value, N/A upper
         * operator, and an empty, disabled upper value.
         */
        public Notifier getResetNotifier() {
            return new CompoundNotifier
                (new SetFieldValueNotifier(EMS_LOWER_OP_LABEL, EMS_CRITERIA_OPS[0]),
                 new ClearFieldValueNotifier(EMS_LOWER_VALUE_LABEL),
                 new SetFieldValueNotifier(EMS_UPPER_OP_LABEL, EMS_CRITERIA_NO_OP),
                 new ClearFieldValueNotifier(EMS_UPPER_VALUE_LABEL),
                 new DisableInputNotifier(EMS_UPPER_VALUE_LABEL));
        }

        /**
         * Returns an empty script, so editing a criterion row does not load its text back into the
         * four inputs.
         */
        public Notifier getUpdateNotifier() {
            return new SimpleNotifier("");
        }
    } // CriteriaCol
}
