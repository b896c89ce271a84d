/*
 * Builds the read-only property page for one cluster package, in one of three layouts chosen in
 * the constructor. A package id that does not resolve gives an error page, a legacy package gives
 * a tabbed page, and any other package gives the modular two-column page. Each tab or module panel
 * is built by pairing a field set with a Presentation, filling rows with model beans, and asking
 * the presentation for a property list, table, master-detail pair or node matrix. On the modular
 * page the module check boxes must exist before the module panels, because each panel reads its
 * check box to set its first hide state.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.datamodel.NodeCapacityImpl;
import com.hp.sgmgr.datamodel.VolumeGroupPresentationImpl;
import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.FailoverModule;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnetOnNode;
import com.hp.sgmgr.interfaces.datamodel.MultiNodeModule;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageIpModule;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.NodeStatusState;
import com.hp.sgmgr.utils.PackageDependencyChain;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.ScrollableRegionG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Shared page state is set up by PropertyPage and read here: cluster, session, helper, modules and
 * context. Every builder below reads the pkg field, which the constructor resolves once.
 */
public class PackagePage extends PropertyPage {
    /**
     * Names given to the tray containers that wrap each module panel on the modular page.
     * DEP_GRAPH_CONTROL_NAME is also the check box name and the hide-target suffix for the
     * dependents graph.
     */
    static final String FAILOVER_CONTROL_NAME = "FailoverControl";
    static final String MULTI_NODE_CONTROL_NAME = "MultinodeControl";
    static final String ACP_CONTROL_NAME = "ACPControl";
    static final String DEPENDENCY_CONTROL_NAME = "DependencyControl";
    static final String EXTERNAL_CONTROL_NAME = "ExternalControl";
    static final String EXTERNAL_PRE_CONTROL_NAME = "ExternalPreControl";
    static final String FILESYSTEM_CONTROL_NAME = "FilesystemControl";
    static final String MONITOR_SUBNET_CONTROL_NAME = "MonitorSubnetControl";
    static final String PACKAGE_IP_CONTROL_NAME = "PackageIPControl";
    static final String PEV_CONTROL_NAME = "PevControl";
    static final String RESOURCE_CONTROL_NAME = "ResourceControl";
    static final String SERVICE_CONTROL_NAME = "ServiceControl";
    static final String VOLUME_GROUP_CONTROL_NAME = "VolumeGroupControl";
    static final String WEIGHT_CONTROL_NAME = "WeightControl";
    static final String DEP_GRAPH_CONTROL_NAME = "DependentsGraphControl";
    static final String PR_CNTL_CONTROL_NAME = "PrCntlControl";

    // Check boxes for top panel
    CheckBoxG showFaioverChkBox = null;
    /**
     * One check box per module, filled in by createControlCheckBoxes. Each module panel reads its
     * box's selection when it is built, so these must be assigned before createControls runs.
     */
    CheckBoxG showMultinodeChkBox = null;
    CheckBoxG showResourceChkBox = null;
    CheckBoxG showAcpChkBox = null;
    CheckBoxG showDependencyChkBox = null;
    CheckBoxG showExternalChkBox = null;
    CheckBoxG showExternalPreChkBox = null;
    CheckBoxG showFilesystemChkBox = null;
    CheckBoxG showMonitorSubnetChkBox = null;
    CheckBoxG showPackageIpChkBox = null;
    CheckBoxG showPevChkBox = null;
    CheckBoxG showServiceChkBox = null;
    CheckBoxG showVolumeGroupChkBox = null;
    CheckBoxG showWeightChkBox = null;
    CheckBoxG showPrCntlChkBox = null;

    /**
     * Prefixed to a module or control name to form the name of its HideableG and the target of the
     * show and hide notifiers. Panel and check box are linked only by these strings matching, for
     * example HIDE_PREFIX + ModuleName.SERVICE.toString() on both sides.
     */
    static final String HIDE_PREFIX = "Hide";

    /**
     * Fixes the length of the array that createControls fills. Every configured module panel takes
     * the next slot.
     */
    static final int MAX_MODULE_NUM = 14;
    /**
     * Tab ids for the legacy page, matched by position with the seven entries of tabContents in
     * createLegacyPage. Reordering one list without the other would put content under the wrong
     * tab.
     */
    private static final String[] TAB_NAMES = new String[] { "main", "services",
            "network", "ems", "roles", "dependencies", "weights" };

    /**
     * Null when the package id is not found. In that case only the error page is built and no
     * other builder runs.
     */
    private SGPackage pkg;
    /**
     * A field initializer, so it runs after super(...) returns and before the constructor body.
     * That is why it can read the inherited session field.
     */
    private Platform platform = ((DatamodelModule)session
            .getModuleRepository().getDatamodel()).getPlatform();
    /**
     * Created on first use in createEditLinkButton and kept afterwards. Any later call would add
     * its button to the same group.
     */
    private ButtonGroupG buttonGroup;

    /**
     * Chooses the layout: not found first, then legacy, then modular. The pkg null check must come
     * first because isLegacy is called on pkg.
     */
    public PackagePage(String packageId, Context context, Session session) {
        super(context, session, PageId.PACKAGE_VIEW);
        pkg = cluster.getPackage(packageId);
        if (pkg == null) {
            createPkgNotFoundPage(packageId);
        } else if (pkg.isLegacy()) {
            createLegacyPage();
        } else {
            createModularPage();
        }
    }

    /**
     * The error page has a title, a red message with the package id substituted into the resource
     * text, a 300-second refresh, the menu bar and the main page button. There is no SG object and
     * there are no tabs.
     */
    private void createPkgNotFoundPage(String packageId) {
        setPageTitle(helper.getResourceString("title", "label"));
        setPageRefreshSeconds(300);
        StringG errorMsgG = helper.createString(helper.getResourceString(
                "error", "pkgNotFoundMessage",  new String[] {packageId}));
        errorMsgG.setColor("red");
        setPageContents(errorMsgG);
        createMenuBar();
        addMainPageButton();
    }

    /**
     * The legacy page is a tab set. Single-view tabs are plain DynamicTabs, and the services,
     * network, EMS, dependencies and weights tabs are MultiViewTabs whose table and matrix views
     * call the same builder with matrix false or true.
     */
    private void createLegacyPage() {
        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(pkg);

        // The EMS entry is null when the cluster is not HP-UX. The array still has seven entries,
        // so the "ems" name in TAB_NAMES keeps its position and the null content is passed to
        // createTabs.
        DynamicTab[] tabContents = {
            new DynamicTab() {
                public Gadget populate() {
                    return createGeneralTab();
                }
            },
            new MultiViewTab(
                "services", new ViewType[] {ViewType.VIEW_TABLE}) {
                protected Gadget populateTableView() {
                    return createServicesTab(false);
                }
                protected Gadget populateMatrixView() {
                    return createServicesTab(true);
                }
            },
            new MultiViewTab(
                "network", new ViewType[] {ViewType.VIEW_TABLE}) {
                protected Gadget populateTableView() {
                    return createNetworkTab(false);
                }
                protected Gadget populateMatrixView() {
                    return createNetworkTab(true);
                }
            },
            cluster.isHPUX()
                ? new MultiViewTab(
                    "ems", new ViewType[] {ViewType.VIEW_TABLE}) {
                protected Gadget populateTableView() {
                    return createEMSTab(false);
                }
                protected Gadget populateMatrixView() {
                    return createEMSTab(true);
                }}
                : null,
            new DynamicTab() {
                public Gadget populate() {
                    return createRolesTab();
                }
            },
            new MultiViewTab(
                "dependencies", new ViewType[] {ViewType.VIEW_MAP,
                    ViewType.VIEW_TABLE}) {
                protected Gadget populateTableView() {
                    return createDependenciesTab(false);
                }
                protected Gadget populateMatrixView() {
                    return createDependenciesTab(true);
                }
                protected Gadget populateMapView() {
                    return createDepGraphTab();
                }
            },
            new MultiViewTab(
                "weights", new ViewType[] {ViewType.VIEW_TABLE}) {
                protected Gadget populateTableView() {
                    return createWeightsTab(false);
                }
                protected Gadget populateMatrixView() {
                    return createWeightsTab(true);
                }
            }
        };

        // Tab contents are given as DynamicTab objects, so each populate method runs only when
        // createTabs or the tab gadget calls it, not while this array is built.
        TabG tabs = helper.createTabs("tabs", TAB_NAMES, tabContents);
        setPageContents(tabs);
        createMenuBar();
        addMainPageButton();
    }

    /**
     * The general tab stacks parameters, environment variables and nodes. The environment table
     * can be null for a legacy package with no variables, and that null is passed to the layout as
     * is.
     */
    private Gadget createGeneralTab() {
        return helper.createVerticalLayout(
                new Gadget[] {
                    createParametersContainer(),
                    createEnvironmentVariableTable(),
                    createNodesTable() });
    }

    /**
     * The general block takes AUTO width, and the failover block gets the 100% share of the
     * remaining width.
     */
    private Gadget createParametersContainer() {
        return helper.createHorizontalLayout(
                new Gadget[] { createGeneralParameters(),
                               createFailoverParameters() },
                new Length[] { Length.AUTO, Length.percent(100) });
    }

    /**
     * Every field reads from the single pkg bean on row "0". The data replication field is
     * included only when Metrocluster is installed and the cluster has no site controller.
     */
    private Gadget createGeneralParameters() {
        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                        Field.PKG_STATUS, Field.PKG_STATE, Field.PKG_CURNODE,
                        Field.PKG_TYPE, Field.PKG_CONFIGURATION_METHOD,
                        Field.PKG_RUN_SCRIPT_TIMEOUT,
                        Field.PKG_HALT_SCRIPT_TIMEOUT,
                        Field.PKG_RUN_SCRIPT_PATH, Field.PKG_HALT_SCRIPT_PATH,
                        Field.PKG_LOG_PATH,
                        (cluster.getMetroCluster().isInstalled() &&
                                !cluster.hasSiteController()
                         ? Field.PKG_DATA_REPLICATION
                         : null) });
        Presentation p = modules.presentation().createPresentation(
                helper, "generalPropertyList", fs);
        PresentationRow pr = p.createRow("0");
        pr.addBean(pkg);
        return p.createPropertyList();
    }

    /**
     * Fields are chosen by package type and platform. HA alerts and failover and failback policy
     * appear only for FAILOVER packages, and local LAN failover only on HP-UX, so a multi-node
     * package on Linux shows six fields.
     */
    private Gadget createFailoverParameters() {
        boolean fp = pkg.getPackageType() == SGPackage.TYPE.FAILOVER;
        boolean hpux = cluster.isHPUX();
        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                        (fp ? Field.PKG_HA_ALERTS : null),
                        Field.PKG_AUTO_RUN,
                        Field.PKG_INITIAL_AUTO_RUN,
                        (hpux ? Field.PKG_LOCAL_LAN_FAILOVER : null),
                        Field.PKG_NODE_FAIL_FAST,
                        (fp ? Field.PKG_FAILOVER_POLICY : null),
                        (fp ? Field.PKG_FAILBACK_POLICY : null),
                        Field.PKG_PRIORITY,
                        Field.PKG_SUCCESSOR_HALT_TIMEOUT
                });
        Presentation p = modules.presentation().createPresentation(
                helper, "nodesPropertyList", fs);
        PresentationRow pr = p.createRow("0");
        pr.addBean(pkg);
        return p.createPropertyList();
    }

    /**
     * Shared by the legacy general tab and the modular failover and multi-node panels. A system
     * multi-node package drops order, switching and last run and halt times, leaving link, node
     * state and package node status.
     */
    private Gadget createNodesTable() {
        boolean smnp = pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE;

        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                        (smnp ? null : Field.PKG_NODE_ORDER),
                        Field.NODE_LINK,
                        Field.NODE_STATUS_STATE,
                        Field.PKG_NODE_STATUS,
                        (smnp ? null : Field.PKG_NODE_SWITCHING),
                        (smnp ? null : Field.PKG_NODE_LAST_RUN_TIME),
                        (smnp ? null : Field.PKG_NODE_LAST_HALT_TIME)
                });
        Presentation p = modules.presentation().createPresentation(
                helper, "nodesTable", fs);
        // One row per node the package can run on, keyed by node id. NodeStatusState, Node and
        // PackageOnNode are added as beans so that node-level fields and package-on-node fields
        // resolve in the same row.
        for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); ) {
            PackageOnNode pn = (PackageOnNode)i.next();
            Node n = pn.getNode();
            PresentationRow pr = p.createRow(n.getId());
            NodeStatusState nss = new NodeStatusState(n);
            pr.addBean(nss);
            pr.addBean(n);
            pr.addBean(pn);
        }
        // The width arrays match the non-null field count: three entries for system multi-node and
        // seven otherwise. The first column is given 150 and the others -1.
        ColumnTableG nodeTable = p.createTable();
        if (smnp) {
            helper.setTableColumnWidths(nodeTable,
                    new int[] { 150, -1, -1 });
        } else {
            helper.setTableColumnWidths(nodeTable,
                    new int[] { 150, -1, -1, -1, -1, -1, -1 });
        }
        return nodeTable;
    }

    /**
     * Returns null only for a legacy package with no variables. A modular package always gets a
     * table, even an empty one, because the PEV panel wraps whatever this returns.
     */
    private Gadget createEnvironmentVariableTable() {
        if (pkg.getEnvironmentVariables().size() == 0 && pkg.isLegacy())
            return null;

        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_ENVIRONMENT_VARIABLE_NAME,
                    Field.PKG_ENVIRONMENT_VARIABLE_VALUE
        });
        Presentation p = modules.presentation().createPresentation(
                helper, "environmentVariables", fs);
        // Rows are keyed by variable name, so each name gives one row.
        for (EnvironmentVariable variable :
             pkg.getEnvironmentVariables().values()) {
            PresentationRow pr = p.createRow(variable.getName());
            pr.addBean(variable);
        }
        return p.createTable();
    }

    /**
     * Master rows are services and detail rows are that service's per-node status. The command
     * column appears only when pkg.isUPCC() is true.
     */
    private Gadget createServicesTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.SRV_NAME,
                    (pkg.isUPCC() ? Field.SRV_CMD : null),
                    Field.SRV_HALT_TIMEOUT,
                    Field.SRV_FAIL_FAST
        });
        Presentation master = modules.presentation().createPresentation(
                helper, "servicesTable", masterFields);
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.NODE_LINK,
                    Field.SRV_NODE_STATUS,
                    Field.SRV_NODE_MAX_RESTARTS,
                    Field.SRV_NODE_RESTART_ATTEMPTS
        });
        Presentation detail = modules.presentation().createPresentation(
                helper, "serviceStatusTable", detailFields);
        // Linking the detail presentation before rows are created lets pr.createDetailRow attach
        // node rows to the service row that owns them.
        master.setDetail(detail);
        for (Iterator i = pkg.getServices().values().iterator(); i.hasNext(); ) {
            Service srv = (Service)i.next();
            PresentationRow pr = master.createRow(srv.getId());
            pr.addBean(srv);
            for (Iterator j = srv.getStatusOnNodes().values().iterator();
                 j.hasNext(); ) {
                ServiceOnNode sn = (ServiceOnNode)j.next();
                Node n = sn.getNode();
                PresentationRow pr2 = pr.createDetailRow(n.getId());
                pr2.addBean(sn);
                pr2.addBean(n);
            }
        }

        // The table view shows master and detail tables together. The matrix view lays services
        // against nodes, with the remaining detail fields (all but NODE_LINK) as cell contents.
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(), detail.createTable());
        } else {
            return master.createMatrix(Field.SRV_NAME, Field.NODE_LINK,
                    detailFields.exclude(Field.NODE_LINK), detail);
        }
    }

    /**
     * Master rows are monitored subnets. The interconnect column appears only on SGeRAC clusters,
     * and the partial-subnet column only when the package is cross-subnet.
     */
    private Gadget createNetworkTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.SUBNET_ADDRESS,
                    Field.SUBNET_NETMASK,
                    (cluster.isSGeRAC() ?
                            Field.PKG_SUBNET_INTERCONNECT : null),
                    (pkg.isCrossSubnet() ? Field.PKG_SUBNET_PARTIAL : null)
        });
        Presentation master = modules.presentation().createPresentation(
                helper, "subnetsTable", masterFields);
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_NODE_ORDER,
                    Field.NODE_LINK,
                    Field.NODE_STATUS_STATE,
                    Field.PKG_NODE_STATUS,
                    Field.SUBNET_NODE_STAUS
        });
        Presentation detail = modules.presentation().createPresentation(
                helper, "subnetStatusTable", detailFields);
        master.setDetail(detail);
        // Each master row carries both the MonitoredSubnet and its Subnet, so address and netmask
        // fields resolve from the Subnet bean while package-level fields come from the monitored
        // entry.
        for (Iterator i = pkg.getMonitoredSubnets().values().iterator();
             i.hasNext(); ) {
            MonitoredSubnet ms = (MonitoredSubnet)i.next();
            Subnet sn = ms.getSubnet();
            PresentationRow pr = master.createRow(sn.getId());
            pr.addBean(ms);
            pr.addBean(sn);
            for (Iterator j = ms.getStatusOnNodes().values().iterator();
                 j.hasNext(); ) {
                MonitoredSubnetOnNode msn = (MonitoredSubnetOnNode)j.next();
                Node n = msn.getNode();
                // A subnet can report status on nodes that are not in this package's node list.
                // Those nodes are skipped, so the detail rows cover only package nodes, and the
                // PackageOnNode bean is present in every row that is created.
                PackageOnNode pn = pkg.getNodes().get(n.getId());
                if (pn == null)
                    continue;
                PresentationRow pr2 = pr.createDetailRow(n.getId());
                NodeStatusState nss = new NodeStatusState(n);
                pr2.addBean(nss);
                pr2.addBean(msn);
                pr2.addBean(pn);
                pr2.addBean(n);
            }
        }

        // In the matrix view the rows are subnet addresses, the columns are nodes, and each cell
        // shows only SUBNET_NODE_STAUS.
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(), detail.createTable());
        } else {
            return master.createMatrix(Field.SUBNET_ADDRESS, Field.NODE_LINK,
                    modules.presentation().getFieldSet(
                            Field.SUBNET_NODE_STAUS), detail);
        }
    }

    /**
     * Follows the same master-detail pattern as the network tab, with EMS resources as masters. On
     * the legacy page this tab exists only on HP-UX. On the modular page it backs the RESOURCE
     * panel.
     */
    private Gadget createEMSTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.EMS_PATH,
                    Field.EMS_START_TYPE,
                    Field.EMS_POLLING_INTERVAL,
                    Field.EMS_CONDITION
        });
        Presentation master = modules.presentation().createPresentation(
                helper, "emsTable", masterFields);
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_NODE_ORDER,
                    Field.NODE_LINK,
                    Field.NODE_STATUS_STATE,
                    Field.PKG_NODE_STATUS,
                    Field.EMS_NODE_STATUS
        });
        Presentation detail = modules.presentation().createPresentation(
                helper, "emsStatusTable", detailFields);
        master.setDetail(detail);
        for (Iterator i =
                pkg.getMonitoredEMSResources().values().iterator();
             i.hasNext(); ) {
            MonitoredEMSResource ems = (MonitoredEMSResource)i.next();
            PresentationRow pr = master.createRow(ems.getId());
            pr.addBean(ems);
            for (Iterator j = ems.getStatusOnNodes().values().iterator();
                 j.hasNext(); ) {
                MonitoredEMSResourceOnNode msn =
                        (MonitoredEMSResourceOnNode)j.next();
                Node n = msn.getNode();
                // Nodes whose status is reported for the resource but which are not package nodes
                // are skipped, the same rule the network tab applies.
                PackageOnNode pn = pkg.getNodes().get(n.getId());
                if (pn == null)
                    continue;
                PresentationRow pr2 = pr.createDetailRow(n.getId());
                NodeStatusState nss = new NodeStatusState(n);
                pr2.addBean(nss);
                pr2.addBean(msn);
                pr2.addBean(pn);
                pr2.addBean(n);
            }
        }
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(), detail.createTable());
        } else {
            return master.createMatrix(Field.EMS_PATH, Field.NODE_LINK,
                    modules.presentation().getFieldSet(
                            Field.EMS_NODE_STATUS), detail);
        }
    }

    /**
     * A user without admin credentials gets a text message in place of the table, so policy
     * entries are read only for admins.
     */
    private Gadget createRolesTab() {
        if (!session.getUserCredentials().isUserAdmin()) {
            return helper.createString(
                    helper.getResourceString("rolesTable", "noPrivilege"));
        }
        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                   Field.ACCESSPE_USER,
                   Field.ACCESSPE_HOST,
                   Field.ACCESSPE_OBJECT,
                   Field.ACCESSPE_ROLE });
        Presentation p = modules.presentation().createPresentation(
                helper, "rolesTable", fs);
        // One row per access policy entry, keyed by entry id and showing user, host, object and
        // role.
        for (Iterator i =
                pkg.getAccessPolicyEntries().values().iterator();
             i.hasNext(); ) {
            PackageAccessPolicyEntry pe = (PackageAccessPolicyEntry)i.next();
            PresentationRow pr = p.createRow(pe.getId());
            pr.addBean(pe);
        }
        return p.createTable();
    }

    /**
     * Lists dependencies in both directions. Rows for dependencies this package declares come
     * first, then rows for dependencies declared by other packages on this one. The node-order
     * column appears only for FAILOVER packages.
     */
    private Gadget createDependenciesTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_DEP_LINK,
                    Field.PKG_DEP_DEPENDENT,
                    Field.PKG_DEP_NAME,
                    Field.PKG_DEP_DEPENDEE,
                    Field.PKG_DEP_CONDITION,
                    Field.PKG_DEP_LOCATION
        });
        Presentation master = modules.presentation().createPresentation(
                helper, "dependenciesTable", masterFields);
        boolean fp = pkg.getPackageType() == SGPackage.TYPE.FAILOVER;
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
                    (fp ? Field.PKG_NODE_ORDER : null),
                    Field.NODE_LINK,
                    Field.NODE_STATUS_STATE,
                    Field.PKG_DEP_NODE_STATUS,
                    Field.PKG_DEP_RUNNING_ON_NODE
        });
        Presentation detail = modules.presentation().createPresentation(
                helper, "dependencyStatusTable", detailFields);
        master.setDetail(detail);

        // Both loops share addDependency, so the master row key is pd.getId() in either direction.
        // Each dependency must have an id distinct from every other dependency in both maps.
        for (Iterator i = pkg.getOutgoingDependencies().values().iterator();
             i.hasNext(); ) {
            PackageDependency pd = (PackageDependency)i.next();
            addDependency(pd, master, detail);
        }
        for (Iterator i = pkg.getIncomingDependencies().values().iterator();
                i.hasNext(); ) {
               PackageDependency pd = (PackageDependency)i.next();
               addDependency(pd, master, detail);
        }

        // The table view drops PKG_DEP_LINK from the master columns. The matrix view uses that
        // same field as the row header and shows only PKG_DEP_NODE_STATUS in each cell.
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(masterFields.exclude(
                            Field.PKG_DEP_LINK)),
                    detail.createTable());
        } else {
            return master.createMatrix(Field.PKG_DEP_LINK, Field.NODE_LINK,
                    modules.presentation().getFieldSet(
                            Field.PKG_DEP_NODE_STATUS), detail);
        }
    }

    /**
     * Master rows are the weights that apply to this package. Detail rows give, per package node,
     * the node's limit and its use by all packages and by this package.
     */
    private Gadget createWeightsTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.WEIGHT_NAME,
                    Field.WEIGHT_VALUE
        });
        Presentation master = modules.presentation().createPresentation(
                helper, "weightsTable", masterFields);
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
                    Field.NODE_LINK,
                    Field.WEIGHT_NODE_LIMIT,
                    Field.WEIGHT_NODE_USED_BY_ALL_PACKAGES,
                    Field.WEIGHT_NODE_USED_BY_PACKAGE
        });
        Presentation detail = modules.presentation().createPresentation(
                helper, "weightsStatusTable", detailFields);
        master.setDetail(detail);
        // Rows are keyed by weight name. The inner loop runs over the package's own nodes, so
        // every weight gets one detail row per package node.
        for (PackageWeight weight: pkg.getAllApplicableWeights()) {
            PresentationRow pr = master.createRow(weight.getName());
            pr.addBean(weight);
            for (PackageOnNode pkgNode: pkg.getNodes().values()) {
                Node node = pkgNode.getNode();
                PackageWeight weightOnNode = pkgNode.getPackageWeightOnNode(
                        weight.getName());
                PresentationRow pr2 = pr.createDetailRow(node.getId());
                pr2.addBean(weightOnNode);
                pr2.addBean(node);
                // Capacity is looked up by weight name. A node that defines no capacity of that
                // name gets a new NodeCapacityImpl with both capacity and used set to -1, so the
                // limit and used-by-all fields still have a bean to read. For example, a weight
                // named "mem" on a node with only a "cpu" capacity gets this placeholder.
                NodeCapacity nodeCapacity = node.getCapacities().get(
                        weight.getName());
                if (nodeCapacity == null) {
                    nodeCapacity = new NodeCapacityImpl(
                            weight.getName(), Double.valueOf(-1));
                    nodeCapacity.setUsed(Double.valueOf(-1));
                }
                pr2.addBean(nodeCapacity);
            }

        }
        // The matrix shows weights against nodes, with limit, used-by-all and used-by-package as
        // the cell fields.
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(), detail.createTable());
        } else {
            return master.createMatrix(Field.WEIGHT_NAME, Field.NODE_LINK,
                    detailFields.exclude(
                            Field.NODE_LINK), detail);
        }
    }


    /**
     * The local pkg declared below shadows the page's pkg field. Nodes are taken from the
     * dependent package, which for an incoming dependency is another package, not the one this
     * page shows.
     */
    private void addDependency(PackageDependency pd,
            Presentation master, Presentation detail) {
        PresentationRow pr = master.createRow(pd.getId());
        pr.addBean(pd);
        // Detail rows are created through detail.createDetailRow with the master row id
        // pd.getId(), not through pr, so they attach to the dependency's own master row.
        SGPackage pkg = pd.getDependent();
        for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); ) {
            PackageOnNode pn = (PackageOnNode)i.next();
            Node n = pn.getNode();
            PackageDependencyOnNode pdn =
                    (PackageDependencyOnNode)pd.getStatusOnNodes().get(
                            n.getId());
            SGPackage dependent = pd.getDependent();
            // n.getPackages() is looked up with pd.getDependee() as the key. A node of the
            // dependent package that does not list the dependee package gets no dependency chain.
            PackageOnNode pon = n.getPackages().get(
                    pd.getDependee());
            // The chain is built only when the dependee resolves to a package on this node. Its
            // arguments are the node, the dependent and that resolved dependee.
            SGPackage dependee = (pon == null) ? null : pon.getPackage();
            PackageDependencyChain depChain = (dependee == null) ? null
                    : new PackageDependencyChain(n, dependent, dependee);

            PresentationRow pr2 = detail.createDetailRow(
                    pd.getId(), n.getId());
            NodeStatusState nss = new NodeStatusState(n);
            pr2.addBean(nss);
            pr2.addBean(n);
            pr2.addBean(pn);
            pr2.addBean(pdn);
            // Each detail row carries five beans so that fields from NodeStatusState, Node,
            // PackageOnNode, PackageDependencyOnNode and PackageDependencyChain can all be
            // resolved in one row; without a chain it carries the first four. pdn is whatever
            // getStatusOnNodes() returns for this node.
            if (depChain != null)
                pr2.addBean(depChain);
        }
    }

    /**
     * The dependency graph is drawn by the depGraph module from the page's own pkg, not from any
     * dependency row. It is used as the legacy dependencies map view and on the modular page.
     */
    private Gadget createDepGraphTab() {
        return session.getModuleRepository().depGraph()
                .createPackageDependencyGraph(context, helper, pkg);
    }

    /**
     * The modular layout is a fixed 180-pixel left column with the edit button and the two module
     * tables, and a right column of module panels at 80% width. It refreshes every 5 * 60 = 300
     * seconds.
     */
    private void createModularPage() {
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Viewing_Package_Modular_PPR");
        setSGObject(pkg);
        setPageRefreshSeconds(5 * 60);

        // Left region will be of the form:
        //              Edit button
        // Config Modules    X
        //   ...                <- Configured modules checked of
        // Unused Configured   X
        //   ...                <- Unused modules not checked off
        Gadget[] leftRegion = new Gadget[3];
        // The left column has three slots: the button, the configured-modules table and the
        // unused-modules table.
        leftRegion[0] = createEditLinkButton();

        // Must run before createControls on the next lines, because it creates the check boxes
        // that every module panel reads for its first hide state.
        ColumnTableG[] mtable = createModuleTables();
        leftRegion[1] = mtable[0];
        leftRegion[2] = mtable[1];
        // The array returned by createControls can end in null slots. createHideableLayout skips
        // them.
        Gadget[] rightRegion = createControls();

        Gadget[] layoutGadgets = new Gadget[] {
             helper.createVerticalLayout(leftRegion),
             createHideableLayout(rightRegion)
         };
        // The 180-pixel column holds the module tables. The remaining module panels sit in the 80%
        // column inside a scrollable region.
        Length[] widths = new Length[] { Length.pixels(180), Length.percent(80) };
        Gadget pageLayout = helper.createHorizontalLayout(layoutGadgets, widths);

        setPageContents(pageLayout);
        // Create the menu bar and Main Page button
        createMenuBar();
        addMainPageButton();
    }

    /**
     * Sorts modules into the two tables. A configured module's row carries its check box so the
     * user can show or hide its panel, and an unused module's row carries only its name as text.
     * Rows are keyed by the module name string.
     */
    private ColumnTableG []  createModuleTables() {
        // Check boxes for all fifteen modules are created, even for modules that are not
        // configured, so every showXxxChkBox field used later is non-null.
        createControlCheckBoxes();
        // Table to display the configured modules for this package.
        ColumnTableG configuredModuleTable = new ColumnTableG(
                context, "ConfiguredModuleTable", 1);
        configuredModuleTable.setTableHeaders(new String[] {
            helper.getResourceString("ConfiguredModules", "caption") });
        configuredModuleTable.setCheckboxes(false);

        // Table to display the unused modules for this package.
        ColumnTableG unusedModuleTable = new ColumnTableG(
                context, "unusedModuleTable", 1);
        unusedModuleTable.setTableHeaders(new String[] {
                helper.getResourceString("UnusedModules", "caption") });
        unusedModuleTable.setCheckboxes(false);

        // Populate the tables.
        if (pkg.containsModule(ModuleName.FAILOVER)) {
            // The else branch adds MULTI_NODE to the configured table without calling
            // containsModule, so a package without FAILOVER is always listed as multi-node.
            configuredModuleTable.addRow(new Object [] { showFaioverChkBox },
                    ModuleName.FAILOVER.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            configuredModuleTable.addRow(new Object [] {
                    showMultinodeChkBox }, ModuleName.MULTI_NODE.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.ACP)) {
            configuredModuleTable.addRow(new Object [] { showAcpChkBox },
                    ModuleName.ACP.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            // Unused rows show only the module name, with no check box, because no panel exists
            // for them.
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.ACP.toString() },
                    ModuleName.ACP.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.DEPENDENCY)) {
        configuredModuleTable.addRow(new Object [] {
                showDependencyChkBox }, ModuleName.DEPENDENCY.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.DEPENDENCY.toString() },
                    ModuleName.DEPENDENCY.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.EXTERNAL)) {
            configuredModuleTable.addRow(new Object [] {
                    showExternalChkBox },ModuleName.EXTERNAL.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.EXTERNAL.toString() }, ModuleName.EXTERNAL.toString() ,
                    Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.EXTERNAL_PRE)) {
            configuredModuleTable.addRow(new Object [] {
                    showExternalPreChkBox }, ModuleName.EXTERNAL_PRE.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.EXTERNAL_PRE.toString() },
                    ModuleName.EXTERNAL_PRE.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.FILESYSTEM)) {
            configuredModuleTable.addRow(new Object [] {
                    showFilesystemChkBox }, ModuleName.FILESYSTEM.toString() , Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.FILESYSTEM.toString() },
                    ModuleName.FILESYSTEM.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.MONITOR_SUBNET)) {
            configuredModuleTable.addRow(new Object [] {
                    showMonitorSubnetChkBox }, ModuleName.MONITOR_SUBNET.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.MONITOR_SUBNET.toString() },
                    ModuleName.MONITOR_SUBNET.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.PACKAGE_IP)) {
            configuredModuleTable.addRow(new Object [] {
                    showPackageIpChkBox }, ModuleName.PACKAGE_IP.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] {
                    ModuleName.PACKAGE_IP.toString() },ModuleName.PACKAGE_IP.toString(),
                    Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.PEV)) {
            configuredModuleTable.addRow(new Object [] { showPevChkBox },
                    ModuleName.PEV.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] { ModuleName.PEV.toString() },
                    ModuleName.PEV.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.RESOURCE)) {
            configuredModuleTable.addRow(new Object [] { showResourceChkBox },
                    ModuleName.RESOURCE.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] { ModuleName.RESOURCE.toString() },
                    ModuleName.RESOURCE.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.SERVICE)) {
            configuredModuleTable.addRow(new Object [] { showServiceChkBox },
                    ModuleName.SERVICE.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] { ModuleName.SERVICE.toString() },
                    ModuleName.SERVICE.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.VOLUME_GROUP)) {
            configuredModuleTable.addRow(new Object [] { showVolumeGroupChkBox },
                    ModuleName.VOLUME_GROUP.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] { ModuleName.VOLUME_GROUP.toString() },
                    ModuleName.VOLUME_GROUP.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.WEIGHT)) {
            configuredModuleTable.addRow(new Object [] { showWeightChkBox },
                    ModuleName.WEIGHT.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            unusedModuleTable.addRow(new Object [] { ModuleName.WEIGHT.toString() },
                    ModuleName.WEIGHT.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        if (pkg.containsModule(ModuleName.PR_CNTL) ) {
            configuredModuleTable.addRow(new Object [] { showPrCntlChkBox },
                    ModuleName.PR_CNTL.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        } else {
            // PR_CNTL is listed as unused only on Linux. On other platforms a package without it
            // shows no PR_CNTL row in either table.
            if (platform.isLinux()) {
                unusedModuleTable.addRow(new Object [] { ModuleName.PR_CNTL.toString() },
                        ModuleName.PR_CNTL.toString(), Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
            }

        }


        // If empty table add a row with label saying table is empty.
        if (unusedModuleTable.getTableSize() <= 0) {
            // The placeholder row gets a generated id from helper.autoName(), which avoids a clash
            // with any module-name key.
            unusedModuleTable.addRow(new Object [] {
                    helper.getResourceString("NoUnusedModules", "label") },
                    helper.autoName(),Arrays.asList(new String[] {ModelObjectTypes.GENERIC.toString()}));
        }
        // Three slots are allocated and createModularPage reads only indices 0 and 1.
        ColumnTableG []result = new ColumnTableG [3];
        result[0] = configuredModuleTable;
        result[1] = unusedModuleTable;

        return result;
    }

    /**
     * The failover and multi-node panels share one structure: properties side by side, the nodes
     * table, and an optional dependents graph. The panel starts shown or hidden to match
     * showFaioverChkBox.
     */
    private Gadget createFailoverControl() {
        Gadget []failoverGadgets;
        Gadget gadgetCollection;
        Gadget wrapperGadget;
        CheckBoxG showDependentsCkBox = null;

        // Slots 2 and 3 stay null unless the condition below holds, and createVerticalLayout
        // receives the array with those nulls.
        failoverGadgets = new Gadget[4];
        failoverGadgets[0] = createPackagePropertiesTable();
        failoverGadgets[1] = createNodesTable();

        // The condition needs the package to have dependents, no dependencies of its own, and no
        // DEPENDENCY module. If the module were present, its panel would already show the graph.
        if ( !pkg.getIncomingDependencies().isEmpty() &&
                 pkg.getOutgoingDependencies().isEmpty() &&
                 ! pkg.containsModule(ModuleName.DEPENDENCY) ) {
            // only if pkg doesn't contain DEPENDENCY we add checkbox..
            showDependentsCkBox = (CheckBoxG)createShowDependentsChkBx();
            failoverGadgets[2] = showDependentsCkBox;
            // The graph's show state follows its own check box, not the module check box.
            failoverGadgets[3] = createShowDependentsControl(showDependentsCkBox);
        }
        gadgetCollection = helper.createVerticalLayout(failoverGadgets);
        wrapperGadget =
                helper.createTrayContainer(
                    FAILOVER_CONTROL_NAME, gadgetCollection, false, true);

        // The HideableG name is HIDE_PREFIX + "failover" name. It must equal the notifier target
        // set up in createControlCheckBox for FAILOVER, or the check box would not toggle this
        // panel.
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.FAILOVER.toString(), wrapInPanel(wrapperGadget));
        hideableG.setHideState(showFaioverChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Same layout as createFailoverControl, keyed to MULTI_NODE and to showMultinodeChkBox.
     */
    private Gadget createMultinodeControl() {
        Gadget []multiNodeGadgets;
        Gadget gadgetCollection;
        Gadget wrapperGadget;
        CheckBoxG showDependentsCkBox = null;

        multiNodeGadgets = new Gadget[4];
        multiNodeGadgets[0] = createPackagePropertiesTable();
        multiNodeGadgets[1] = createNodesTable();

        if ( !pkg.getIncomingDependencies().isEmpty() &&
                 pkg.getOutgoingDependencies().isEmpty() &&
                 ! pkg.containsModule(ModuleName.DEPENDENCY) ) {
            // only if pkg doesn't contain DEPENDENCY we add checkbox..
            showDependentsCkBox = (CheckBoxG)createShowDependentsChkBx();
            multiNodeGadgets[2] = showDependentsCkBox;
            multiNodeGadgets[3] = createShowDependentsControl(showDependentsCkBox);
        }
        gadgetCollection = helper.createVerticalLayout(multiNodeGadgets);
        wrapperGadget =
                helper.createTrayContainer(
                    MULTI_NODE_CONTROL_NAME, gadgetCollection, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.MULTI_NODE.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showMultinodeChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;

    }

    /**
     * Stacks the dependency table (the table view, not the matrix) above the dependency graph in
     * one panel that follows showDependencyChkBox.
     */
    private Gadget createDependencyControl() {
        Gadget []dependencyGadgets;
        Gadget gadgetCollection;
        Gadget wrapperGadget;

        dependencyGadgets = new Gadget[2];
        dependencyGadgets[0] = createDependenciesTab(false);
        dependencyGadgets[1] = createDepGraphTab();
        gadgetCollection = helper.createVerticalLayout(dependencyGadgets);
        wrapperGadget =
                helper.createTrayContainer(
                    DEPENDENCY_CONTROL_NAME, gadgetCollection, false, true);

        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.DEPENDENCY.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showDependencyChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Wraps the access-policy table, or the no-privilege message for non-admins, in a panel keyed
     * to ACP.
     */
    private Gadget createAcpControl()
    {
        Gadget wrapperGadget =
                helper.createTrayContainer(ACP_CONTROL_NAME,
                        createAcpProperties(), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.ACP.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showAcpChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Reuses the legacy services builder in table form, in a panel keyed to SERVICE.
     */
    private Gadget createServiceControl() {
        Gadget wrapperGadget = helper.createTrayContainer(SERVICE_CONTROL_NAME,
                createServicesTab(false), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.SERVICE.toString(), wrapInPanel(wrapperGadget));
        hideableG.setHideState(showServiceChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Builds a master table of package IP subnets with two side-by-side detail tables: one for the
     * nodes on the subnet and one for the subnet's IP addresses.
     */
    private Gadget createPackageIpControl() {
        FieldSet masterFields =
            modules.presentation().getFieldSet(
                    new Field[] {Field.SUBNET_ADDRESS});
        Presentation master =
            modules.presentation().createPresentation(helper,
                "packageIPSubnetTable", masterFields);
        FieldSet detailFields1 =
            modules.presentation().getFieldSet(new Field[] {Field.NODE_LINK});
        Presentation detail1 =
            modules.presentation().createPresentation(helper,
                "packageNodeTable", detailFields1);
        // Here the link is set from the detail side with setMaster. The detail rows below are then
        // created on the detail presentations, keyed by pr.getId().
        detail1.setMaster(master);
        FieldSet detailFields2 =
            modules.presentation().getFieldSet(new Field[] {Field.IP_ADDRESS});
        Presentation detail2 =
            modules.presentation().createPresentation(helper,
                "packageIPTable", detailFields2);
        detail2.setMaster(master);
        // The cast assumes the package has a PACKAGE_IP module. createControls calls this only
        // after containsModule(PACKAGE_IP) is true.
        PackageIpModule pkgIPModule =
            (PackageIpModule)pkg.getModule(ModuleName.PACKAGE_IP);
        for (Iterator i =
                pkgIPModule.getPackageIpSubnets().values().iterator();
             i.hasNext(); ) {
            PackageIpSubnet pisn = (PackageIpSubnet)i.next();
            PresentationRow pr = master.createRow(pisn.getId());
            pr.addBean(pisn);
            // Node rows are added only when the subnet covers just some of the package nodes. When
            // it covers all of them, the node table for that subnet stays empty.
            if (!pisn.areAllPackageNodesOnSubnet()) {
                for (Iterator<String> j =
                        pisn.getSubsetOfPackageNodesOnSubnet().iterator();
                     j.hasNext(); ) {
                    String nodeName = j.next();
                    // Each node name from the subset is resolved through the cluster, and the row
                    // is keyed by the resolved node's id.
                    Node node = cluster.getNode(nodeName);
                    PresentationRow pr1 =
                        detail1.createDetailRow(pr.getId(), node.getId());
                    pr1.addBean(node);
                }
            }
            Collection<IPAddress> ipAddresses =
                pisn.getIPAddresses().values();
            for (IPAddress ip: ipAddresses) {
               // One address row per IPAddress of this subnet, keyed by address id under the
               // subnet's master row.
               PresentationRow pr2 =
                   detail2.createDetailRow(pr.getId(), ip.getId());
               pr2.addBean(ip);
            }
        }
        ColumnTableG masterTable = master.createTable();
        Gadget contents =
            helper.createHorizontalLayout(
                new Gadget[] { detail1.createTable(), detail2.createTable() },
                        new Length[] { Length.percent(50), Length.percent(50) });
        // The master table sits beside a 50/50 pair of node and address tables.
        Gadget cGadget =
            helper.createMasterDetail(masterTable, contents);
        Gadget wrapperGadget = helper.createTrayContainer(
                PACKAGE_IP_CONTROL_NAME, cGadget, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.PACKAGE_IP.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showPackageIpChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Reuses the EMS builder in table form, in a panel keyed to RESOURCE.
     */
    private Gadget createResourceControl() {
        Gadget wrapperGadget = helper.createTrayContainer(RESOURCE_CONTROL_NAME,
                createEMSTab(false), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.RESOURCE.toString(), wrapInPanel(wrapperGadget));
        hideableG.setHideState(showResourceChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Holds the monitored-subnet table and, on HP-UX only, a local LAN failover property list
     * above it.
     */
    private Gadget createMonitorSubnetControl() {
        Gadget []subnetGadgets;
        Gadget gadgetCollection;
        Gadget wrapperGadget;
        Gadget propertiesGadget;
        Gadget networkTableGadget;

        propertiesGadget = createMonitorSubnetProperties();
        networkTableGadget = createNetworkTab(false);

        // The properties builder returns null off HP-UX, so the array is sized to the gadgets that
        // exist rather than holding a null.
        if (propertiesGadget != null) {
            subnetGadgets = new Gadget[2];
            subnetGadgets[0] = propertiesGadget;
            subnetGadgets[1] = networkTableGadget;
        } else {
            subnetGadgets = new Gadget[1];
            subnetGadgets[0] = networkTableGadget;
        }

        gadgetCollection = helper.createVerticalLayout(subnetGadgets);
        wrapperGadget =
                helper.createTrayContainer(
                    MONITOR_SUBNET_CONTROL_NAME, gadgetCollection, false, true);

        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.MONITOR_SUBNET.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showMonitorSubnetChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Wraps the environment variable table. For a modular package createEnvironmentVariableTable
     * never returns null, so the tray always has a table, possibly empty.
     */
    private Gadget createPevControl() {
        Gadget wrapperGadget = helper.createTrayContainer(PEV_CONTROL_NAME,
                createEnvironmentVariableTable(), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.PEV.toString(), wrapInPanel(wrapperGadget));
        hideableG.setHideState(showPevChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Lists the external scripts of the EXTERNAL module, one row per script keyed by the script's
     * toString().
     */
    private Gadget createExternalControl() {
        // Build a table to show the external scripts.
        FieldSet fs =
            modules.presentation().getFieldSet(
                new Field[] { Field.PKG_EXT_RUN_SCRIPT_PATH });
        Presentation p = modules.presentation().createPresentation(
                helper, "externalScript", fs);
        ExternalModule extModule =
            (ExternalModule)pkg.getModule(ModuleName.EXTERNAL);
        List<SGPackageControlScript> extList = extModule.getExternalScripts();
        for (Iterator i = extList.iterator(); i.hasNext(); ) {
            SGPackageControlScript script = (SGPackageControlScript)i.next();
            PresentationRow pr = p.createRow(script.toString());
            pr.addBean(script);
        }

        // Create a container for the table.
        Gadget wrapperGadget = helper.createTrayContainer(
                EXTERNAL_CONTROL_NAME, p.createTable(), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.EXTERNAL.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showExternalChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Same as createExternalControl, but reads the pre-scripts of the EXTERNAL_PRE module and uses
     * its own control and hide names.
     */
    private Gadget createPreExternalControl() {
        // Build a table to show the pre-external scripts.
        FieldSet fs =
            modules.presentation().getFieldSet(
                new Field[] { Field.PKG_PRE_EXT_RUN_SCRIPT_PATH });
        Presentation p =
            modules.presentation().createPresentation(helper,
                "preExternalScript", fs);
        ExternalPreModule extModule =
            (ExternalPreModule)pkg.getModule(ModuleName.EXTERNAL_PRE);
        List<SGPackageControlScript> extList =
            extModule.getExternalPreScripts();
        for (Iterator i = extList.iterator(); i.hasNext(); ) {
            SGPackageControlScript script = (SGPackageControlScript)i.next();
            PresentationRow pr = p.createRow(script.toString());
            pr.addBean(script);
        }

        // Create a container for the table.
        Gadget wrapperGadget = helper.createTrayContainer(
                EXTERNAL_PRE_CONTROL_NAME, p.createTable(), false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.EXTERNAL_PRE.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showExternalPreChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Shows volume group module settings above name tables. On HP-UX there are LVM, CVM and VxVM
     * tables. Elsewhere only the LVM table is shown, along with only VG_CHANGED_CMD among the
     * settings.
     */
    private Gadget createVolumeGroupControl() {

        VolumeGroupModule vgModule = (VolumeGroupModule)
        pkg.getModule(ModuleName.VOLUME_GROUP);

        FieldSet fs1 = modules.presentation().getFieldSet(
                new Field[] {
                    (platform.isHPUX() ? Field.VG_CONCURRENT_CHANGE_OPTS : null),
                    (platform.isHPUX() ? Field.VG_THREADED_CHANGE_ENABLED : null),
                    Field.VG_CHANGED_CMD,
                    (platform.isHPUX() ? Field.VG_ACTIVATION_CMD : null),
                    (platform.isHPUX() ? Field.VG_VXVOL_CMD : null),
                        (platform.isHPUX() ? Field.VG_DEACTIVATION_RETRY_COUNT : null),
                        (platform.isHPUX() ? Field.VG_KILL_PROCESSES_ARD_ENABLED : null) });
        Presentation p1 = modules.presentation().createPresentation(
                helper, "vgGeneralPropertyList", fs1);
        PresentationRow pr = p1.createRow("0");
        pr.addBean(vgModule);
        Gadget vgGenProp = p1.createPropertyList();

        FieldSet fs2 = modules.presentation().getFieldSet(
                new Field[] { Field.VG_LVM_NAME });
        Presentation p2 = modules.presentation().createPresentation(
                helper, "vgGeneralList", fs2);
        Collection<String> vgs = vgModule.getVolumeGroups();
        for (String vg : vgs) {
            // Names are plain strings, so each is wrapped in a VolumeGroupPresentationImpl to give
            // the presentation a bean to read. The row is keyed by that name.
            VolumeGroupPresentationImpl sno = new VolumeGroupPresentationImpl();
            sno.setVolumeGroupName(vg);
            PresentationRow prs = p2.createRow(sno.getVolumeGroupName());
            prs.addBean(sno);
        }
        Gadget vgTable = p2.createTable();

        Gadget cvmvgTable = null;
        Gadget vxvmvgTable = null;
        // The CVM and VxVM tables are built only on HP-UX and stay null elsewhere. The layout
        // choice below checks the same condition, so a null table is never placed.
        if (platform.isHPUX()) {
            FieldSet fs3 =
                modules.presentation().getFieldSet(
                        new Field[] { Field.VG_CVM_NAME });
            Presentation p3= modules.presentation().createPresentation(
                    helper, "cvmvgGeneralList", fs3);
            Collection<String> cvgs = vgModule.getCvmDiskGroups();
            for (String vg : cvgs) {
                VolumeGroupPresentationImpl sno = new VolumeGroupPresentationImpl();
                sno.setVolumeGroupName(vg);
                PresentationRow prs = p3.createRow(sno.getVolumeGroupName());
                prs.addBean(sno);
            }
            cvmvgTable = p3.createTable();

            FieldSet fs4 =
                    modules.presentation().getFieldSet(
                            new Field[] { Field.VG_VXVM_NAME });
                Presentation p4= modules.presentation().createPresentation(
                        helper, "vxvmvgGeneralList", fs4);
                Collection<String> vxvgs = vgModule.getVxvmDiskGroups();
                for (String vg : vxvgs) {
                    VolumeGroupPresentationImpl sno = new VolumeGroupPresentationImpl();
                    sno.setVolumeGroupName(vg);
                    PresentationRow prs = p4.createRow(sno.getVolumeGroupName());
                    prs.addBean(sno);
                }
                vxvmvgTable = p4.createTable();
        }

        Gadget[] layoutGadgets = null;
        Gadget botGadget = null;
        if (platform.isHPUX()) {
            layoutGadgets = new Gadget[] {
                    vgTable, cvmvgTable, vxvmvgTable
                };
            // The three widths add up to 100%, one share per table.
            Length[] widths = new Length[] {
                    Length.percent(33), Length.percent(33), Length.percent(34) };
             botGadget = helper.createHorizontalLayout(layoutGadgets, widths);
        } else {
            layoutGadgets = new Gadget[] {
                    vgTable
          };
       Length[] widths = new Length[] {
               Length.percent(100) };
            botGadget = helper.createHorizontalLayout(layoutGadgets, widths);
        }

        Gadget volumeGroupG = helper.createVerticalLayout(new Gadget[] { vgGenProp ,
                botGadget });
        Gadget wrapperGadget = helper.createTrayContainer(
                VOLUME_GROUP_CONTROL_NAME, volumeGroupG, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.VOLUME_GROUP.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showVolumeGroupChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * Module-wide file system settings are shown as a property list, above a table with one row
     * per package file system.
     */
    private Gadget createFileSystemControl() {

        FilesystemModule fsModule = (FilesystemModule)
            pkg.getModule(ModuleName.FILESYSTEM);

        FieldSet fs1 = modules.presentation().getFieldSet(
                new Field[] {
                        Field.FS_CONCURRENT_FSCK_OPTS,
                        Field.FS_CONCURRENT_MOUNT_UMOUNT_OPTS,
                        Field.FS_MOUNT_RETRY_COUNT,
                        Field.FS_UMOUNT_RETRY_COUNT});
        Presentation p = modules.presentation().createPresentation(
                helper, "fsgeneralPropertyList", fs1);
        PresentationRow pr = p.createRow("0");
        pr.addBean(fsModule);
        Gadget fsGenProp = p.createPropertyList();

        FieldSet fs2 = modules.presentation().getFieldSet(
                new Field[] { Field.PKG_FS_NAME , Field.PKG_FS_MOUNT_DIR,
                        Field.PKG_FS_TYPE, Field.PKG_FS_MOUNT_OPTS,
                        Field.PKG_FS_UMOUNT_OPTS, Field.PKG_FS_FSCK_OPTS });
        Presentation p2 = modules.presentation().createPresentation(
                helper, "fsspecificPropertyList", fs2);
        Collection<PackageFileSystem> filesystems =
            fsModule.getFileSystems().values();
        for (PackageFileSystem fs : filesystems) {
            // Rows are keyed by mount directory.
            PresentationRow prs = p2.createRow(fs.getDirectory());
            prs.addBean(fs);
        }
        Gadget fsSpecificTable = p2.createTable();

        Gadget fsG = helper.createVerticalLayout(new Gadget[] { fsGenProp , fsSpecificTable });

        Gadget wrapperGadget = helper.createTrayContainer(FILESYSTEM_CONTROL_NAME,
                fsG, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.FILESYSTEM.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showFilesystemChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }


    /**
     * Reuses the weights builder in table form, in a panel keyed to WEIGHT.
     */
    private Gadget createWeightControl() {
        Gadget wtGadget = createWeightsTab(false);
        Gadget wrapperGadget = helper.createTrayContainer(WEIGHT_CONTROL_NAME,
                wtGadget, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.WEIGHT.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showWeightChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }

    /**
     * The PR_CNTL panel uses an empty field set. The property list then has no fields to show and
     * displays the configured empty-string message.
     */
    private Gadget createPrCntlControl() {
        FieldSet prCntlFieldSet = modules.presentation().getFieldSet(new Field[] {});
        Presentation p = modules.presentation().createPresentation(
                helper, "prCntlgeneralPropertyList", prCntlFieldSet);
        // A row is created but no bean is added, since no field reads one.
        p.createRow("0");
        DetailTableG prCntlProp = (DetailTableG)p.createPropertyList();
        prCntlProp.setEmptyStr(
                helper.getResourceString("createModifyUPCCPackages.prCntl.noParms"));
        Gadget wrapperGadget = helper.createTrayContainer(PR_CNTL_CONTROL_NAME,
                prCntlProp, false, true);
        HideableG hideableG = new HideableG(context, HIDE_PREFIX
                + ModuleName.PR_CNTL.toString(),
                wrapInPanel(wrapperGadget));
        hideableG.setHideState(showPrCntlChkBox.isSelected() ? HideableG.HideState.SHOWN
                : HideableG.HideState.HIDDEN);
        return hideableG;
    }


    /**
     * Places the package-specific list at half the width, next to the general list at AUTO width.
     */
    private Gadget createPackagePropertiesTable()
    {
       // package specific and general properties side by side
       return helper.createHorizontalLayout(
               new Gadget[] { createPackageSpecificProperties(),
                              createPackageGeneralProperties() },
                          new Length[] { Length.percent(50), Length.AUTO });

    }

    /**
     * Status, alerts and run flags come from the pkg bean. For FAILOVER packages the
     * FailoverModule is also added as a bean, so that the failover and failback policy fields
     * shown only for that type can resolve from it.
     */
    private Gadget createPackageSpecificProperties()
    {
        boolean fp = pkg.getPackageType() == SGPackage.TYPE.FAILOVER;

        // pkg specifc properties
        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_STATUS,
                    Field.PKG_STATE,
                    Field.PKG_ALERTS,
                    Field.PKG_HA_ALERTS,
                    Field.PKG_AUTO_RUN,
                    Field.PKG_INITIAL_AUTO_RUN,
                    Field.PKG_NODE_FAIL_FAST,
                    (fp ? Field.PKG_FAILOVER_POLICY : null),
                    (fp ? Field.PKG_FAILBACK_POLICY : null),
                    (cluster.getMetroCluster().isInstalled() &&
                            !cluster.hasSiteController()
                     ? Field.PKG_DATA_REPLICATION : null),
                     (pkg.isMetroRacSiteController() ?
                             Field.PKG_DATA_REPLICATION : null) });
        Presentation p = modules.presentation().createPresentation(
                helper, "foSpecificPropertyList", fs);
        // One property row, "0", holds every bean this list reads from.
        PresentationRow pr = p.createRow("0");
        pr.addBean(pkg);

        if ( fp ) {
            FailoverModule foModule = (FailoverModule)
                pkg.getModule(ModuleName.FAILOVER);
            pr.addBean(foModule);
        }
        return p.createPropertyList();
    }

    /**
     * The SGeRAC toolkit field is added only for SGeRAC packages. Beans are pkg, then either the
     * FailoverModule or the MultiNodeModule chosen by package type, then the BasicModule.
     */
    private Gadget createPackageGeneralProperties()
    {
        FieldSet fs;
        BasicModule basicModule;

        fs = modules.presentation().getFieldSet(
                new Field[] {
                    Field.PKG_DESCRIPTION,
                    Field.PKG_TYPE,
                    Field.PKG_CONFIGURATION_METHOD,
                    Field.PKG_RUN_SCRIPT_TIMEOUT,
                    Field.PKG_HALT_SCRIPT_TIMEOUT,
                    Field.PKG_PRIORITY,
                    Field.PKG_SUCCESSOR_HALT_TIMEOUT,
                    Field.PKG_LOGLEVEL,
                    Field.MODULAR_PKG_LOG_FILE_PATH });
        // include returns the set that is used from here on, so its result is assigned back to fs.
        if ( pkg.isSGeRACPackage() ) {
           fs = fs.include(Field.PKG_TOOLKIT);
        }
        Presentation p = modules.presentation().createPresentation(
                helper, "foGeneralPropertyList", fs);
        PresentationRow pr = p.createRow("0");
        pr.addBean(pkg);
        // Any type other than FAILOVER takes the multi-node branch and casts the MULTI_NODE
        // module.
        boolean fp = pkg.getPackageType() == SGPackage.TYPE.FAILOVER;
        if ( fp ) {
            FailoverModule foModule = (FailoverModule)
            pkg.getModule(ModuleName.FAILOVER);
            pr.addBean(foModule);
        } else {
            MultiNodeModule mnModule = (MultiNodeModule)
            pkg.getModule(ModuleName.MULTI_NODE);
            pr.addBean(mnModule);
        }
        basicModule = (BasicModule)pkg.getModule(ModuleName.BASIC);
        pr.addBean(basicModule);

        return p.createPropertyList();
    }

    /**
     * Returns a one-field list on HP-UX and null elsewhere. createMonitorSubnetControl checks for
     * that null.
     */
    private Gadget createMonitorSubnetProperties()
    {
        //output properties only for hpux

        if (cluster.isHPUX()) {
            FieldSet fs = modules.presentation().getFieldSet(
                    new Field[] { Field.PKG_LOCAL_LAN_FAILOVER });
            Presentation p = modules.presentation().createPresentation(
                    helper, "MonitorSubnetPropertyList", fs);
            PresentationRow pr = p.createRow("0");
            pr.addBean(pkg);

            return p.createPropertyList();
        }

        return null;
    }

    /**
     * Same as the roles tab, including the admin check, but without the object column.
     */
    private Gadget createAcpProperties()
    {
        if (!session.getUserCredentials().isUserAdmin()) {
            return helper.createString(helper.getResourceString("rolesTable",
                    "noPrivilege"));
        }

        FieldSet fs = modules.presentation().getFieldSet(
                new Field[] { Field.ACCESSPE_USER, Field.ACCESSPE_HOST,
                Field.ACCESSPE_ROLE });

        Presentation p = modules.presentation().createPresentation(helper,
                "rolesTable", fs);
        for (Iterator i = pkg.getAccessPolicyEntries().values().iterator(); i
                .hasNext();) {
            PackageAccessPolicyEntry pe = (PackageAccessPolicyEntry)i.next();
            PresentationRow pr = p.createRow(pe.getId());
            pr.addBean(pe);
        }
        return p.createTable();
    }


/**
 * The edit button links to the package edit page for this package by name. It ends up disabled for
 * non-admins, for a package in maintenance mode that is not DOWN, or on a site-aware cluster.
 */
private Gadget createEditLinkButton() {
        ButtonG editLinkButton =
            new ButtonG(context, "editLinkButton",
                    helper.getResourceString("editButton", "editButton"));
        editLinkButton.setAlign(Gadget.Alignment.LEFT);
        editLinkButton.setJustified(true);
        // The admin check must come first because its else branch enables the button. The later
        // checks only disable it, so any one of them is enough to leave it disabled.
        if (!session.getUserCredentials().isUserAdmin()) {
            editLinkButton.setDisabled(true);
        } else {
            editLinkButton.setDisabled(false);
        }
            // The action is set whether or not the button is enabled.
            Object[] params = new Object[1];
            params[0] = pkg.getName();
            PageHandle ph = session.createPageHandle(PageId.PACKAGE_EDIT,
                    params);
            editLinkButton.setAction(new LocalGoToAction(ph));
        if (pkg.isInMaintenanceMode() && 
                !pkg.getStatus().equals(Status.DOWN)) {
            editLinkButton.setDisabled(true);
        }
        if (cluster.isSiteAware()) {
            editLinkButton.setDisabled(true);
        } 

        // The panel name is based on the page's getName(). The button group gets a generated name.
        PanelG buttonPanel = new PanelG(getContext(), getName() +  ".bp");
        buttonPanel.setWidth(Length.AUTO);
        buttonPanel.setBorder(Insets.insets(0, 0, 0, 0));
        buttonPanel.setPadding(Insets.NONE);
        buttonPanel.setGrey(false);

        if (buttonGroup == null) {
            buttonGroup = new ButtonGroupG(context, helper.autoName());
        }
        buttonGroup.addButton(editLinkButton);
       
        // The group is always non-null at this point because it was created just above if missing.
        if (buttonGroup != null) {
            LayoutG l =new LayoutG(getContext(), getName() +  ".bg", 1, true);
            LayoutG buttonPanelLayout = l;
            buttonGroup.setAlign(Gadget.Alignment.LEFT);
            buttonPanelLayout.setCell(0, 0, buttonGroup);
            buttonPanel.setContents(buttonPanelLayout);
        }
        return  buttonPanel;
    }


    /**
     * Fills slots in the fixed module order, FAILOVER through PR_CNTL, for each module the package
     * contains. idx always points at the next free slot, so the panels are contiguous from index
     * 0, in that same order.
     */
    private Gadget[] createControls () {

        // Create array big enough to hold all possible module gadgets.
        // Gadgets of configured modules fill it from the start,
        // remaining entries stay null
        Gadget [] rgadgets = new Gadget[MAX_MODULE_NUM];
        int idx = 0;

        // create the gadgets for each of the installed modules..
        if (pkg.containsModule(ModuleName.FAILOVER))
            rgadgets[idx++] = createFailoverControl();
        // For each module a check here guards a cast to that module's type inside its builder, for
        // example PackageIpModule in createPackageIpControl.
        if (pkg.containsModule(ModuleName.MULTI_NODE))
            rgadgets[idx++] = createMultinodeControl();
       if (pkg.containsModule(ModuleName.ACP))
           rgadgets[idx++] = createAcpControl();
       if (pkg.containsModule(ModuleName.DEPENDENCY))
           rgadgets[idx++] = createDependencyControl();
       if (pkg.containsModule(ModuleName.EXTERNAL))
           rgadgets[idx++] = createExternalControl();
       if (pkg.containsModule(ModuleName.EXTERNAL_PRE))
           rgadgets[idx++] = createPreExternalControl();
       if (pkg.containsModule(ModuleName.FILESYSTEM))
           rgadgets[idx++] = createFileSystemControl();
       if (pkg.containsModule(ModuleName.MONITOR_SUBNET))
           rgadgets[idx++] = createMonitorSubnetControl();
       if (pkg.containsModule(ModuleName.PACKAGE_IP))
           rgadgets[idx++] = createPackageIpControl();
       if (pkg.containsModule(ModuleName.PEV))
           rgadgets[idx++] = createPevControl();
       if (pkg.containsModule(ModuleName.RESOURCE))
           rgadgets[idx++] = createResourceControl();
       if (pkg.containsModule(ModuleName.SERVICE))
           rgadgets[idx++] = createServiceControl();
       if (pkg.containsModule(ModuleName.VOLUME_GROUP))
           rgadgets[idx++] = createVolumeGroupControl();
       if (pkg.containsModule(ModuleName.WEIGHT))
           rgadgets[idx++] = createWeightControl();
       if (pkg.containsModule(ModuleName.PR_CNTL) )
           rgadgets[idx++] = createPrCntlControl();

        // Slots past the last configured module are null, and createHideableLayout skips them.
        return rgadgets;
    }

    /**
     * Makes the fifteen module check boxes. createModuleTables calls this first, and the panels
     * built later in createControls read these fields.
     */
    private void createControlCheckBoxes()
    {
        showFaioverChkBox = createControlCheckBox(ModuleName.FAILOVER);
        showMultinodeChkBox = createControlCheckBox(ModuleName.MULTI_NODE);
        showResourceChkBox = createControlCheckBox(ModuleName.RESOURCE);
        showAcpChkBox = createControlCheckBox(ModuleName.ACP);
        showDependencyChkBox = createControlCheckBox(ModuleName.DEPENDENCY);
        showExternalChkBox = createControlCheckBox(ModuleName.EXTERNAL);
        showExternalPreChkBox = createControlCheckBox(ModuleName.EXTERNAL_PRE);
        showFilesystemChkBox = createControlCheckBox(ModuleName.FILESYSTEM);
        showMonitorSubnetChkBox = createControlCheckBox(ModuleName.MONITOR_SUBNET);
        showPackageIpChkBox = createControlCheckBox(ModuleName.PACKAGE_IP);
        showPevChkBox = createControlCheckBox(ModuleName.PEV);
        showServiceChkBox = createControlCheckBox(ModuleName.SERVICE);
        showVolumeGroupChkBox = createControlCheckBox(ModuleName.VOLUME_GROUP);
        showWeightChkBox = createControlCheckBox(ModuleName.WEIGHT);
        showPrCntlChkBox = createControlCheckBox(ModuleName.PR_CNTL);
    }

    /**
     * The check box name and label are the module's name string. Selecting the box sends a show
     * notice, and deselecting it a hide notice, to the HideableG named HIDE_PREFIX plus that
     * string, which is the name every module panel builder uses.
     */
    private CheckBoxG createControlCheckBox(ModuleName modName)  {
        CheckBoxG targetChkBox =
                new CheckBoxG(context, modName.toString(),
                        modName.toString(), true);
        targetChkBox.setSelected(targetChkBox.isSelected());
        targetChkBox.addSelectNotifier(new CompoundNotifier(new ShowNotifier(
                HIDE_PREFIX + modName.toString())));
        targetChkBox.addDeselectNotifier(new CompoundNotifier(
                new HideNotifier(HIDE_PREFIX + modName.toString())));
        return (targetChkBox);
    }

    // Create hideable Layout
    private Gadget createHideableLayout(Gadget []rows)
    {
        LayoutG layout =
            new LayoutG(context, helper.autoName(), 1, true);
        layout.addTableAttr("width", Length.AUTO.toString());

        // rowIdx advances only for non-null gadgets, so null slots from createControls leave no
        // empty rows in the layout.
        int rowIdx = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                layout.setCell(rowIdx++, 0, rows[i]);
            }
        }
        // The layout is wrapped in a scrollable region, so a long list of module panels scrolls
        // inside the right column.
        return (new ScrollableRegionG(context, helper.autoName(),
                layout, 460, "100%"));
    }

    /**
     * Puts a gadget in a panel with a small padding. Every module panel is wrapped this way before
     * it is made hideable.
     */
    private Gadget wrapInPanel(Gadget g) {
        PanelG pG = new PanelG(context, helper.autoName());
        pG.setPadding(Insets.insets(0, 0, 0, 5));
        pG.setContents(g);
        return pG;
    }

    /**
     * The HideableG name is HIDE_PREFIX + DEP_GRAPH_CONTROL_NAME, matching the notifiers in
     * createShowDependentsChkBx. Its first state follows the given box.
     */
    private Gadget createShowDependentsControl(CheckBoxG cb) {
        HideableG hideableG =
                new HideableG(context, HIDE_PREFIX
                        + DEP_GRAPH_CONTROL_NAME, createDepGraphTab());
        hideableG.setHideState(cb.isSelected() ? HideableG.HideState.SHOWN
                        : HideableG.HideState.HIDDEN);
                return hideableG;
    }

    /**
     * Works like createControlCheckBox, but for the dependents graph: it takes a resource-string
     * label and targets the DEP_GRAPH_CONTROL_NAME hideable instead of a module panel.
     */
    private Gadget createShowDependentsChkBx() {
        CheckBoxG targetChkBox =
            new CheckBoxG(context, DEP_GRAPH_CONTROL_NAME,
                    helper.getResourceString("modular",
                            "DependentsGraphControl"), true);
        targetChkBox.setSelected(targetChkBox.isSelected());
        targetChkBox.addSelectNotifier(new CompoundNotifier(new ShowNotifier(
                HIDE_PREFIX + DEP_GRAPH_CONTROL_NAME)));
        targetChkBox.addDeselectNotifier(new CompoundNotifier(
            new HideNotifier(HIDE_PREFIX + DEP_GRAPH_CONTROL_NAME)));
        return (targetChkBox);
    }
 }
