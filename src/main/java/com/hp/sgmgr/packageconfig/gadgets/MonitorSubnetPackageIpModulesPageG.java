/*
 * Builds the package wizard page for two modules: the subnets a package monitors and the package's
 * relocatable IP addresses. For a package that is not multi-node on a cross-subnet cluster, it
 * also builds the nodes each IP subnet is on. The constructor reads create mode, the selected
 * modules and the last managed package, then builds the layout and finally the page buttons,
 * because getLayout depends on those fields. Every gadget listener writes straight into sgPackage,
 * so the model changes as the form is submitted. The button actions then only redirect, reset or
 * rediscover. The ipTable field is shared between getPackageIpLayout, which creates it, and
 * getEmptyPackageIpSubnetNodesLayout, which attaches a notifier to it, so getLayout must call the
 * former first.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.MonitorSubnetModule;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageIpModule;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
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
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MonitorSubnetPackageIpModulesPageG extends PackageWizzardPageG {

    /**
     * Gadget names and resource keys; each gadget on the page gets a distinct name from these.
     */
    private static final String NETWORK_LABEL = "network";
    /**
     * Appended to a subnet address to name that row's interconnect combo; the combo's listener
     * strips it off again to find the subnet.
     */
    private static final String INTERCONNECT_SUFFIX_LABEL = "Interconnect";
    private static final String PARTIAL_SUFFIX_LABEL = "partialAccess";

    private static final String SUBNET_LABEL = "subnet";

    private static final String IP_LABEL = "ip";
    private static final String IP_ADDRESSES_LABEL = "ipAddresses";

    private static final String IP_NODES_LABEL = "nodes";
    private static final String IP_NODES_SELECTION_LABEL = "selectNodes";
    private static final String IP_SUBNET_NODES_LABEL = "subnetNodes";
    private static final String IP_NODES_SELECTION_SUBNET_LABEL = "selectNodesSubnet";

    /**
     * Used both as the checkbox gadget name and as the resource key for its label and tooltip.
     */
    protected static final String LOCAL_LAN_FAILOVER_LABEL = "lanFailover";

    /**
     * Sandbox passed in by the caller; the constructor asserts it is non-null and takes sgPackage
     * from it.
     */
    PackageConfigSandbox psb = null;
    private boolean createMode;

    // the config type
    SGPackage.TYPE pkgType;

    /**
     * The package every listener and action on this page reads and modifies.
     */
    private SGPackage sgPackage = null;
    /**
     * UPCCModuleType values chosen for this wizard run; they decide which trays appear, what the
     * step messages say and where Next and Back go.
     */
    private List selectedModules;
    /**
     * True only for a package that is not multi-node on a cluster with cross-subnet configured; it
     * adds the partial-access column and the subnet-nodes tray.
     */
    private boolean isClusterCrossSubnet;
    /**
     * Set by getPackageIpLayout; getEmptyPackageIpSubnetNodesLayout dereferences it, so that
     * method must not run before it.
     */
    private AddonListG ipTable;

    private DatamodelIF dataModel = null;
    /**
     * Taken from the datamodel module; only its isHPUX check is used, to decide whether the LAN
     * failover checkbox is shown.
     */
    private Platform platform = null;

    private static final String IP_SUBNET_NODES_DELIMITER = " , ";

    /**
     * The order matters: selectedModules, sgPackage and isClusterCrossSubnet must all be set
     * before getLayout runs, and the page contents come before the buttons. createMode is read
     * from the "needToCreatePackage" entry of the sandbox's custom data, which must be present.
     */
    public MonitorSubnetPackageIpModulesPageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session);
        assert (psb != null);
        this.psb = psb;

        // anything other than "true" is treated as not create mode
        Map myData = (dataModule.getPackageConfigSandbox()).getCustomData();
        String createModeStr = (String)myData.get("needToCreatePackage");
        createMode = createModeStr.equals("true");

        selectedModules = getSelectedModules();

        sgPackage = psb.getLastManagedPackage();

        pkgType = sgPackage.getPackageType();

        dataModel = getDataModel();
        platform = ((DatamodelModule)dataModel).getPlatform();
        
        // For example, a multi-node package on a cross-subnet cluster gives false, so it gets no
        // partial-access column and no subnet-nodes tray.
        isClusterCrossSubnet = !sgPackage.isMultiNodePackage() && sgPackage.getCluster().isCrossSubnetConfigured();
        
        // hidden package name field
        addHiddenField("name", sgPackage.getName(), true);
        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);
        setHelpTopic("Configuring_UPCC_MonitorSubnetPackageIp_Module");

        // getLayout reads selectedModules, createMode and isClusterCrossSubnet, all of which are
        // set above.
        setPageContents(getLayout(context));
        createOpLogButton(context);
        // The Back button exists only while the package is being created; Next checks createMode
        // itself.
        if (createMode) {
            createBackButton(context);
        }
        createNextButton(context);
        createModuleButton(context);
        createResetButton(context);
        createCancelButton(context);
        createFinishButton(context);
    }

    /**
     * Builds a two-column grid in which row is bumped after each cell, so a section appears only
     * if its module is both selected and present on the package. For example, in create mode with
     * both modules and a cross-subnet note, the rows are 0 name, 1 note, 2 step text, 3 network
     * tray, 4 step text, 5 IP tray, 6 subnet-nodes tray.
     */
    private Gadget getLayout(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        layout.addTableAttr("cellspacing", "10");

        // get modules
        MonitorSubnetModule subnetModule = (MonitorSubnetModule) sgPackage.getModule(ModuleName.MONITOR_SUBNET);
        PackageIpModule ipModule = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);

        int row = 0;

        // Package name
        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

        // The same test as isClusterCrossSubnet, written in the other order.
        if (sgPackage.getCluster().isCrossSubnetConfigured() && !sgPackage.isMultiNodePackage()) {
            layout.setCell(row++, 0, helper.createString(helper.getResourceString("crosssubnet", "note")));
        }

        // monitor subnet module
        if ((selectedModules.contains(UPCCModuleType.MONITOR_SUBNET)) && (subnetModule != null)) {
            if (createMode) {
                String moduleMsg = "monitorSubnetModuleCfg";
                // The stepMessage resource takes four arguments: the current step, the total step
                // count, the module description and the module name in parentheses.
                String msg = helper.getResourceString("wizzard", "stepMessage", new String[] {
                    String.valueOf(getCurrStep(UPCCModuleType.MONITOR_SUBNET)), // X
                    String.valueOf(getTotalStepCount()), // Y
                    helper.getResourceString("wizzard", moduleMsg), // which module
                    "(" + ModuleName.MONITOR_SUBNET.toString() + ")", // name of module
                });
                layout.setCell(row++, 0, getCfgStep(context, msg));
            }
            layout.setCell(row++, 0, getNetworkLayout(context));
        }

        // package ip module
        if (selectedModules.contains(UPCCModuleType.PACKAGE_IP) && ipModule != null) {
            if (createMode) {
                String moduleMsg = "packageIpModuleCfg";
                String msg = helper.getResourceString("wizzard", "stepMessage", new String[] {
                    String.valueOf(getCurrStep(UPCCModuleType.PACKAGE_IP)), // X
                    String.valueOf(getTotalStepCount()), // Y
                    helper.getResourceString("wizzard", moduleMsg), // which module
                    "(" + ModuleName.PACKAGE_IP.toString() + ")", // name of module
                });
                layout.setCell(row++, 0, getCfgStep(context, msg));
            }
            // Must come before either subnet-nodes tray, because it assigns ipTable.
            layout.setCell(row++, 0, getPackageIpLayout(context));
            if (isClusterCrossSubnet) {
                // With no IP subnets yet, only the discover button is shown; otherwise the
                // editable subnet/node table is. Row is not advanced because this is the last
                // cell.
                if (ipModule.getPackageIpSubnets().isEmpty()) {
                    layout.setCell(row, 0, getEmptyPackageIpSubnetNodesLayout(context));
                } else {
                    layout.setCell(row, 0, getPackageIpSubnetNodesLayout(context));
                }
            }
        }

        return layout;
    }

    /**
     * Builds a checkbox table with one row per cluster subnet; the checked rows are the monitored
     * subnets. interconnectSupported needs a multi-node package and isClusterCrossSubnet needs one
     * that is not multi-node, so at most one extra column appears and the table has one or two
     * columns.
     */
    private TrayContainerG getNetworkLayout(Context context) {
        
        boolean interconnectSupported = (sgPackage.getCluster().isSGeRAC()) && (sgPackage.isMultiNodePackage()); 

        String subnetStr = helper.getResourceString("monitoredSubnet", "subnetName");
        String interStr = helper.getResourceString("monitoredSubnet", "interconnect");
        String partialAccessStr = helper.getResourceString("monitoredSubnet", "partialAccess");
        
        List<PopupContentG> headerList = new ArrayList<PopupContentG>();
        headerList.add(helper.createTooltip(new StringG(context,
                helper.autoName(), subnetStr), "monitoredSubnet", "subnetName"));
        if (interconnectSupported) {
            headerList.add(helper.createTooltip(new StringG(context,
                    helper.autoName(), interStr), "monitoredSubnet", "interconnect"));
        }
        if (isClusterCrossSubnet) {
            headerList.add(helper.createTooltip(new StringG(context,
                    helper.autoName(), partialAccessStr), "monitoredSubnet", "partialAccess"));
        }
        // The header count sets the table's column count, so each row array built below must add
        // its cells in this same order.
        PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
        
        final ColumnTableG networkTable = new ColumnTableG(context, NETWORK_LABEL, headers.length);
        networkTable.setCheckboxes(true);
        networkTable.setTableHeaders(headers);
        // Rebuilds the monitored set from the checked rows. Every selected address is re-added
        // with both boolean arguments false. A failure on one subnet is reported to newContext,
        // and the loop goes on with the others.
        networkTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                sgPackage.clearMonitoredSubnets();
                Collection selection = ((ColumnTableG)source).getSelection();
                for (Object selectedSubnet : selection) {
                    try {
                        sgPackage.addMonitoredSubnet((String)selectedSubnet, false, false);
                    } catch (DatamodelException e) {
                        helper.addErrorMessage(newContext, e);
                    }
                }
            }
        });

        // Keyed by subnet address, the same key used for the row lookups and the initial selection
        // below.
        Map monitoredSubnets = sgPackage.getMonitoredSubnets();

        // Add a row for each cluster subnet
        for (Subnet subnet : sgPackage.getCluster().getSubnets().values()) {

            // Null when this cluster subnet is not monitored; both combos then start at "no".
            MonitoredSubnet monitored = (MonitoredSubnet) monitoredSubnets.get(subnet.getAddress());
            SelectG partialAccessCombo = null;
            SelectG interconnectCombo = null;
            if (isClusterCrossSubnet){
                partialAccessCombo = new SelectG(context,
                        subnet.getAddress() + PARTIAL_SUFFIX_LABEL, "", 1);
                partialAccessCombo.addOption(helper.getLabel(YesNo.YES), "yes");
                partialAccessCombo.addOption(helper.getLabel(YesNo.NO), "no");
                partialAccessCombo.setValue(YesNo.toYesNo(monitored != null
                        && monitored.isPartialAccessSubnet()).toString());
                partialAccessCombo.setOnValueChange(new ValueChangeListener() {
                    public void valueChanged(Gadget source, Context newContext) {
                        String subnet = source.getName();
                        // Recovers the subnet address from the gadget name by cutting off the
                        // suffix added when the combo was created.
                        subnet = subnet.substring(0, subnet.length() - PARTIAL_SUFFIX_LABEL.length());
                        MonitoredSubnet monitoredSubnet = sgPackage.getMonitoredSubnets().get(subnet);
                        // If the subnet is not in the monitored map, the choice is dropped and
                        // nothing in the model changes.
                        if (monitoredSubnet != null) {
                            String partialAccess = ((SelectG)source).getValue();
                            boolean isPartialAccess = partialAccess != null && partialAccess.equals("yes");
                            monitoredSubnet.setPartialAccessSubnet(isPartialAccess);
                            // Choosing yes clears the package's configured-on-all-nodes flag;
                            // choosing no does not set it back.
                            if (isPartialAccess) {
                                sgPackage.setConfiguredOnAllNodes(false);
                            }
                        }
                    }
                });
            }
            if (interconnectSupported){
                interconnectCombo = new SelectG(context,
                                                subnet.getAddress() + INTERCONNECT_SUFFIX_LABEL, "", 1);
                interconnectCombo.addOption(helper.getLabel(YesNo.YES), "yes");
                interconnectCombo.addOption(helper.getLabel(YesNo.NO), "no");
                interconnectCombo.setValue(YesNo.toYesNo(monitored != null
                                                         && monitored.isInterconnectSubnet()).toString());
                // IPv6 subnets show the interconnect combo but cannot change it.
                if (subnet.isIPv6()) {
                    interconnectCombo.setDisabled(true);
                }
                interconnectCombo.setOnValueChange(new ValueChangeListener() {
                    public void valueChanged(Gadget source, Context newContext) {
                        // The support condition is checked again at event time, against the
                        // package's current state.
                        if (sgPackage.getCluster().isSGeRAC()
                                && sgPackage.isMultiNodePackage()){
                            String subnet = source.getName();
                            subnet = subnet.substring(0, subnet.length() - INTERCONNECT_SUFFIX_LABEL.length());
                            MonitoredSubnet monitoredSubnet = sgPackage.getMonitoredSubnets().get(subnet);
                            if (monitoredSubnet != null) {
                                String interconnect = ((SelectG)source).getValue();
                                boolean isInterconnect = interconnect != null && interconnect.equals("yes");
                                monitoredSubnet.setInterconnectSubnet(isInterconnect);
                            }
                        }
                    }
                });
            }
            List rowObjectList = new ArrayList(); 
            rowObjectList.add(subnet.getAddress());
            if (interconnectSupported){
                rowObjectList.add(interconnectCombo);
            }
            if (isClusterCrossSubnet) {
                rowObjectList.add(partialAccessCombo);
            }
            Object[] rowObjects = rowObjectList.toArray(new Object[rowObjectList.size()]);
            // The second argument is the row's key. It is the subnet address that the selection
            // listener reads back and casts to String.
            networkTable.addRow(rowObjects, subnet.getAddress());
        }
        // Pre-checks the rows whose addresses are already monitored.
        networkTable.setSelection(monitoredSubnets.keySet());

        LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
        layout.addTableAttr("width", "175");
        layout.setCell(0, 0, networkTable);
        // The LAN failover checkbox goes in row 1, under the table, and only when the platform
        // check passes. It shows isLANFailoverEnabled and writes back through
        // setLANFailoverAllowed.
        if(platform.isHPUX()) {
        	CheckBoxG lanFailoverBox = new CheckBoxG(context, LOCAL_LAN_FAILOVER_LABEL, helper.getResourceString("monitoredSubnet", LOCAL_LAN_FAILOVER_LABEL));
            PopupContentG lanFailoverBoxPopup = helper.createTooltip(lanFailoverBox, "monitoredSubnet", LOCAL_LAN_FAILOVER_LABEL);
	        lanFailoverBox.setSelected(sgPackage.isLANFailoverEnabled());
	        lanFailoverBox.setOnValueChange(new ValueChangeListener() {
	            public void valueChanged(Gadget source, Context newContext) {
	            	boolean isEnabled = (((CheckBoxG)source).getSelected() == true);
	            	sgPackage.setLANFailoverAllowed(isEnabled);
	            }
	        });
	        layout.setCell(1, 0, lanFailoverBoxPopup);
        }

        // With interconnect support the tray gets a maybe-offline icon, except while the package
        // is still being created, when null is passed in its place.
        if (interconnectSupported){
            Gadget haltMaybeNeededIcon = helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                                                  SGObjectType.PACKAGE,
                                                                  helper.getResourceString("monitoredSubnet",
                                                                                           "subnetsOfflineToolTip"));
            return new TrayContainerG(context, helper.autoName(),
                                      helper.getResourceString("monitoredSubnet", "networkTray"),
                                      sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
                                      layout);
        } else {
            return new TrayContainerG(context, helper.autoName(),
                                      helper.getResourceString("monitoredSubnet", "networkTray"),
                                      layout, false);
        }

     }
    
    /**
     * Builds the IP tray: a subnet combo and an IP text box feed a two-column AddonListG, whose
     * add, edit, update and remove buttons are laid out here. Model changes happen only in the
     * table's listener. Returns null if the package has no PACKAGE_IP module, and in that case
     * ipTable is not assigned.
     */
    private TrayContainerG getPackageIpLayout(final Context context) {
        final PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
        if (module == null) {
            return null;
        }

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");

        // Create the fields:
        //   - combo with all the subnets on the cluster
        //   - textfield to enter the IP address
        //   - 2-column table to display the subnet/IP pairs
        //   - add button to add the subnet/IP pair to the table
        //   - remove button to remove the subnet/IP pair from the table
        //   - labels for each of the above

        // create the combo with all the subnets on the cluster

        Gadget subnetComboLabel = helper.createFieldLabel(helper.getResourceString(IP_LABEL, SUBNET_LABEL), false);
        PopupContentG subnetComboPopup = helper.createTooltip(subnetComboLabel, IP_LABEL, SUBNET_LABEL);
        paramsLayout.setCell(0, 0, subnetComboPopup);
        // Lists every cluster subnet, not only those the package already uses.
        final SelectG subnetCombo = new SelectG(context, SUBNET_LABEL, "", 1);
        for (Subnet subnet : sgPackage.getCluster().getSubnets().values()) {
            subnetCombo.addOption(subnet.getAddress(), subnet.getAddress());
        }
        paramsLayout.setCell(0, 1, subnetCombo);

        // create the textfield to enter the IP address

        Gadget ipLabel = helper.createFieldLabel(helper.getResourceString(IP_LABEL, IP_LABEL), false);
        PopupContentG ipLabelPopup = helper.createTooltip(ipLabel, IP_LABEL, IP_LABEL);
        paramsLayout.setCell(1, 0, ipLabelPopup);
        final TextEditG ipBox = new TextEditG(context, IP_LABEL, "", 20, 48);
        ipBox.setValue("");
        // The box is never written to the model directly. If it still holds non-blank text when
        // the form is submitted, an error naming that text is raised, so an address typed but not
        // added to the table is reported.
        ipBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                String ipAddr = ((TextEditG)source).getValue();
                if ((ipAddr == null) || (ipAddr.trim().length() == 0)) {
                    return;
                }
                newContext.addError(helper.getResourceString(IP_LABEL, "forgotToAddIpAddress", new String[] {ipAddr}));
            }
        });
        paramsLayout.setCell(1, 1, ipBox);

        // create the 2-column table:
        //   column 1: subnet
        //   column 2: IP address

        ipTable = new AddonListG(context, IP_ADDRESSES_LABEL,
        new AddonListG.Col[] {
            new AddonListG.ColByInput(helper.getResourceString(IP_LABEL, SUBNET_LABEL), subnetCombo,
                new GetFieldValueNotifier(new StringNotifier(subnetCombo.getName()))),
            new AddonListG.ColByInput(helper.getResourceString(IP_LABEL, IP_LABEL), ipBox),
        },
        1);
        ipTable.setCaption(helper.getResourceString(IP_LABEL, "ipConfigured"));

        // populate the table with subnet/IP pairs for the IP addresses assigned to the package
        for (Iterator subnetIterator = module.getPackageIpSubnets().values().iterator(); subnetIterator.hasNext();) {
            Subnet subnet = (PackageIpSubnet) subnetIterator.next();
            for (IPAddress ipAddress : subnet.getIPAddresses().values()) {
                ipTable.addRow(new String[] {subnet.getAddress(), ipAddress.getAddress()});
            }
        }
        
        // rebuild the package IP subnets from the table and discover package nodes for subnets without configured nodes
        ipTable.setOnValueChange(new ValueChangeListener() {
            // Replaces the module's IP subnets with exactly the table rows. The subnet is added
            // before its address, so a row whose address is rejected still leaves its subnet in
            // place, with the error reported to newContext.
            public void valueChanged(Gadget source, Context newContext) {
                PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
                if (module == null) {
                    return;
                }
                module.clearPackageIpSubnets();
                for (String[] rows : (((AddonListG)source).getTableData())) {
                    String subnetStr = rows[0];
                    String ipAddressStr = rows[1];
                    Subnet subnet = module.addPackageIpSubnet(subnetStr);
                    try {
                        subnet.addIPAddress(ipAddressStr);
                    } catch (DatamodelException e) {
                        helper.addErrorMessage(newContext, e);
                    }
                }
                // Runs discovery only on a subnet that has neither the all-nodes flag nor any
                // listed node.
                for (PackageIpSubnet subnet : module.getPackageIpSubnets().values()) {
                    if (!subnet.areAllPackageNodesOnSubnet() && subnet.getSubsetOfPackageNodesOnSubnet().isEmpty()) {
                        subnet.discoverPackageNodesInSubnet();
                    }
                }
            }
        });

        // Three columns: the table with its remove button on the left, the add, edit and update
        // buttons in the middle, and the input fields on the right.
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, ipTable);
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(ipTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, ipTable.getAddButton());
        middleLayout.setCell(2, 0, ipTable.getEditButton());
        middleLayout.setCell(3, 0, ipTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.setCell(0, 0, paramsLayout);

        return new TrayContainerG(context, helper.autoName(), helper.getResourceString(IP_LABEL, "ipTray"), layout, false);
    }
    
    /**
     * Shows only a discover button, used when the package has no IP subnets yet. It starts
     * disabled when the module has no subnets, and a notifier on ipTable toggles it as the table
     * changes. ipTable must already exist.
     */
    private TrayContainerG getEmptyPackageIpSubnetNodesLayout(Context context) {
        PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
        if (module == null) {
            return null;
        }
        LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        ButtonG discoverButton = new ButtonG(
            context, helper.autoName(),
            helper.getResourceString(IP_LABEL, "discoverButtonLabel"),
            new DiscoverNodesConfigAction()
        );
        PopupContentG discoverButtonPopup = helper.createTooltip(discoverButton, IP_LABEL, "discoverButtonLabel");
        discoverButton.setDisabled(module.getPackageIpSubnets().size() <= 0);
        layout.setCell(0, 0, discoverButtonPopup);
        // Disables the button while the table's row-selector value equals "[]", and enables it
        // otherwise.
        ipTable.addSelectionNotifier(new ConditionalNotifier(
            new Equals(new GetFieldValueNotifier(ipTable.getRowSelectorInput()), new SimpleNotifier("[]")),
            new DisableButtonNotifier(discoverButton),
            new EnableButtonNotifier(discoverButton)));
        return new TrayContainerG(context, helper.autoName(), helper.getResourceString(IP_LABEL, "subnetNodesTray"), layout, false);
    }
    
    /**
     * Builds the tray that maps each IP subnet to the package nodes on it, or to all of them. Its
     * table rows are subnet/node pairs that the listener turns back into per-subnet flags and node
     * lists. Returns null if the PACKAGE_IP module is absent.
     */
    private TrayContainerG getPackageIpSubnetNodesLayout(Context context) {
        final PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
        if (module == null) {
            return null;
        }
        
        final String subnetDisplay = helper.getResourceString(IP_LABEL, "nodesubnet");
        final String nodeDisplay = helper.getResourceString(IP_LABEL, "node");
        final String allNodesDisplay = helper.getResourceString(IP_LABEL, "allNodes");

        // create the nodes and subnets combo boxes
        final SelectG subnetCombo = new SelectG(context, IP_NODES_SELECTION_SUBNET_LABEL, "", 1);
        Collection<Subnet> subnets = sgPackage.getCluster().getSubnets().values();
        for (Subnet subnet : subnets) {
            subnetCombo.addOption(subnet.getAddress(), subnet.getAddress());
        }
        final SelectG nodesCombo = new SelectG(context, IP_NODES_SELECTION_LABEL, "", 1);
        for (PackageOnNode node : sgPackage.getNodes().values()) {
            nodesCombo.addOption(node.getNodeId(), node.getNodeId());
        }
        // The all-nodes entry uses the localized label as its value; the listener recognises it by
        // comparing with the same resource string.
        nodesCombo.addOption(allNodesDisplay, allNodesDisplay);

        // create the params layout
        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "5");

        Gadget subnetLabel = helper.createFieldLabel(subnetDisplay, false);
        PopupContentG subnetPopup = helper.createTooltip(subnetLabel, IP_LABEL, "nodesubnet");
        paramsLayout.setCell(0, 0, subnetPopup);
        paramsLayout.setCell(0, 1, subnetCombo);

        Gadget nodeLabel = helper.createFieldLabel(nodeDisplay, false);
        PopupContentG nodePopup = helper.createTooltip(nodeLabel, IP_LABEL, "node");
        paramsLayout.setCell(1, 0, nodePopup);
        paramsLayout.setCell(1, 1, nodesCombo);

        // create the 2-column table:
        // column 1: subnet
        // column 2: nodes
        AddonListG subnetNodesTable = new AddonListG
        (context, IP_SUBNET_NODES_LABEL,
            new AddonListG.Col[] {
                new AddonListG.ColByInput(subnetDisplay, subnetCombo, new GetFieldValueNotifier(new StringNotifier(subnetCombo.getName()))),
                new AddonListG.ColByInput(nodeDisplay, nodesCombo, new GetFieldValueNotifier(new StringNotifier(nodesCombo.getName()))),
            },
            1);
        subnetNodesTable.setCaption(helper.getResourceString(IP_LABEL, "nodesConfigured"));

        // populate the table with subnet/node name pairs for the existing configuration
        for (PackageIpSubnet subnet : module.getPackageIpSubnets().values()) {
            // A subnet flagged for all nodes gets a single row; otherwise it gets one row per
            // listed node.
            if (subnet.areAllPackageNodesOnSubnet()) {
                subnetNodesTable.addRow(new String[] {subnet.getAddress(), allNodesDisplay});
            } else {
                for (String node : subnet.getSubsetOfPackageNodesOnSubnet()) {
                    subnetNodesTable.addRow(new String[] {subnet.getAddress(), node});
                }
            }
        }

        // Clears the node settings of every IP subnet, then applies the rows in order and skips
        // rows whose subnet is not a package IP subnet. An all-nodes row clears nodes added
        // earlier and blocks later ones. For example, rows (A,n1),(A,all),(A,n2) end as A flagged
        // all-nodes with no node list. Subnets left with no rows are then rediscovered.
        subnetNodesTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
                if (module == null) {
                    return;
                }
                // reset the node configuration of all subnets
                Map<String, PackageIpSubnet> subnets = module.getPackageIpSubnets();
                for (PackageIpSubnet subnet : subnets.values()) {
                    subnet.setAllPackageNodesOnSubnet(false);
                    subnet.clearSubsetOfPackageNodesOnSubnet();
                }

                // set the subnet/node pairs from the table
                for (String[] row : (((AddonListG)source).getTableData())) {
                    PackageIpSubnet subnet = subnets.get(row[0]);
                    String node = row[1];
                    if (subnet == null) {
                        continue;
                    }
                    if (isAllNodesSelected(node)) {
                        subnet.setAllPackageNodesOnSubnet(true);
                        subnet.clearSubsetOfPackageNodesOnSubnet();
                    }
                    if (!subnet.areAllPackageNodesOnSubnet()) {
                        subnet.addPackageNodeToSubnet(node);
                    }
                }
                
                // discover package nodes for subnets without any nodes in config
                for (PackageIpSubnet subnet : module.getPackageIpSubnets().values()) {
                    if (!subnet.areAllPackageNodesOnSubnet() && subnet.getSubsetOfPackageNodesOnSubnet().isEmpty()) {
                        subnet.discoverPackageNodesInSubnet();
                    }
                }                
            }
            // Reads the label again on each call, so it matches the value given to the combo
            // option at build time.
            private boolean isAllNodesSelected(String node) {
                String allNodesDisplay = helper.getResourceString(IP_LABEL, "allNodes");
                return node.equals(allNodesDisplay);
            }
        });

        // After a confirmation dialog, runs discovery on every IP subnet, including those already
        // configured.
        ButtonG rediscoverButton = new ButtonG(
            context, helper.autoName(),
            helper.getResourceString(IP_LABEL, "rediscoverButtonLabel"),
            new DiscoverNodesConfigAction(),
            new ConditionalNotifier(new Confirmation(helper.getResourceString(IP_LABEL, "rediscoverConfirm")), new ActionNotifier())
        );
        PopupContentG rediscoverButtonPopup = helper.createTooltip(rediscoverButton, IP_LABEL, "rediscoverButtonLabel");
        FlowLayoutG rediscoverButtonLayout = new FlowLayoutG(context, helper.autoName());
        rediscoverButtonLayout.addChild(rediscoverButtonPopup);

        // create the layout for the entire tray
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "5");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        layout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());

        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, rediscoverButtonLayout);
        layout.setCell(1, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, subnetNodesTable);
        FlowLayoutG removeButtonLayout = new FlowLayoutG(context, helper.autoName());
        removeButtonLayout.addChild(subnetNodesTable.getRemoveButton());
        leftLayout.setCell(1, 0, removeButtonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(1, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, subnetNodesTable.getAddButton());
        middleLayout.setCell(2, 0, subnetNodesTable.getEditButton());
        middleLayout.setCell(3, 0, subnetNodesTable.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(1, 2, new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.addColAttr(0, "nowrap", "");
        rightLayout.setCell(0, 0, paramsLayout);

        return new TrayContainerG(context, helper.autoName(), helper.getResourceString(IP_LABEL, "subnetNodesTray"), layout, false);
    }

    protected void createOpLogButton(Context context) {
        // Opens the operation log window.
        ButtonG opLogButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "oplog"), helper.createOperationLogWindow());
        addPageButton(opLogButton);
    }

    protected void createCancelButton(Context context) {
        // Asks for confirmation before cancelling. It is the only page button passed to
        // addActionToValueChangeSkipList.
        ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "cancel"), new CancelPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "cancel")), new ActionNotifier()));
        addPageButton(cancelButton);
        addActionToValueChangeSkipList(cancelButton);
    }

    protected void createResetButton(Context context) {
        // Asks for confirmation; the reset action itself stays on the page.
        ButtonG resetButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "reset"), new ResetPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "reset")), new ActionNotifier()));
        addPageButton(resetButton);
    }

    // add BACK button for the package
    private void createBackButton(Context context) {
        ButtonG backButtone = new ButtonG(context,
                                          helper.autoName(), helper.getResourceString("action", "back"),
                                          new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    // add NEXT button for the package
    private void createNextButton(Context context) {
        // With PACKAGE_IP selected, the next page is found relative to PACKAGE_IP; otherwise
        // relative to MONITOR_SUBNET. The handle is fixed when the page is built.
        if (!createMode)
            return;

        PageHandle nextPh;
        if (selectedModules.contains(UPCCModuleType.PACKAGE_IP))
            nextPh = getNextModulePageHandle(UPCCModuleType.PACKAGE_IP);
        else
            nextPh = getNextModulePageHandle(UPCCModuleType.MONITOR_SUBNET);

        ButtonG nextButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "next"), new NextPackageConfigAction(nextPh));
        addPageButton(nextButton);
    }

    // add FINISH button for the package
    private void createFinishButton(Context context) {
        // Created in both create and edit mode.
        ButtonG finishButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "finish"), new FinishPackageConfigAction());
        addPageButton(finishButton);
    }

  /**
     * Action is called to switch to the next page for package configuration
     */
    private class NextPackageConfigAction extends BaseAction {

        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph) {
            this.nextPh = ph;
        }

        /**
         * saveData does no validation of its own, so the redirect is skipped only when the context
         * already holds errors, such as the forgotToAddIpAddress message.
         */
        public void perform(Context context) throws DatamodelException {
            saveData();
            if(context.getErrors().isEmpty())
                context.redirect(nextPh);
        }
    }

    /**
     *  Action is called to switch to the previous page in package configuration
     */
    private class BackPackageConfigAction extends BaseAction {

        public void perform(Context context) {
            PageHandle ph;
            // Mirror of Next: the previous page is found relative to MONITOR_SUBNET if it is
            // selected, else relative to PACKAGE_IP.
            if (selectedModules.contains(UPCCModuleType.MONITOR_SUBNET))
                ph = getPrevPageHandle(UPCCModuleType.MONITOR_SUBNET);
            else
                ph = getPrevPageHandle(UPCCModuleType.PACKAGE_IP);

            context.redirect(ph);
        }
    }
    /**
     * Action is called to finish UPCC-Module configuration and go to the apply page
     */
    private class FinishPackageConfigAction extends BaseAction {

        public void perform(Context context) throws DatamodelException {
            saveData();
            if(context.getErrors().isEmpty()) {
                Object[] params = new Object[] {context.getPageHandle()};
                // The apply page receives this page's handle as its single parameter.
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }
        }
     }

    /**
     * Action is called to cancel current package configuration
     */
    protected class CancelPackageConfigAction extends BaseAction {

        public void perform(Context context) {
            // Cancels the package configuration, then always returns to the main page.
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }
    }

    /**
     * Action used to reset package configuration
     */
    protected class ResetPackageConfigAction extends BaseAction {

        /**
         * Resets only the modules that are both selected and present on the package, and stays on
         * this page.
         */
        public void perform(Context context) {
            // reset all modules here
            if (selectedModules.contains(UPCCModuleType.PACKAGE_IP)) {
                PackageIpModule ipModule = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
                if (ipModule != null) {
                    ipModule.resetToDefaultValues();
                }
            }

            if (selectedModules.contains(UPCCModuleType.MONITOR_SUBNET)) {
                MonitorSubnetModule subnetModule = (MonitorSubnetModule) sgPackage.getModule(ModuleName.MONITOR_SUBNET);
                if (subnetModule != null) {
                    subnetModule.resetToDefaultValues();
                }
            }
        }
    }
    
    /**
     * Runs node discovery on every package IP subnet whatever its current node setting. It does
     * nothing if the package has no PACKAGE_IP module.
     */
    private class DiscoverNodesConfigAction extends BaseAction {
        public void perform(Context context) {
            PackageIpModule module = (PackageIpModule) sgPackage.getModule(ModuleName.PACKAGE_IP);
            if (module == null) {
                return;
            }
            for (PackageIpSubnet subnet : module.getPackageIpSubnets().values()) {
                subnet.discoverPackageNodesInSubnet();
            }
        }
    }
    
    /**
     * Returns true and does nothing else; the gadget listeners have already written the model, and
     * both callers decide from the context's errors, not from this value.
     */
    private boolean saveData(){
        return true;
    }
}
