/*
 * Builds the cluster property sheet as a set of tabs that are filled lazily through DynamicTab and
 * MultiViewTab callbacks. Each builder reads the inherited cluster model and turns it into
 * Presentation rows, then into property lists, tables, master-detail pairs or matrices. Most
 * builders follow the same path: choose a FieldSet, create a Presentation, and add one row per
 * model object with the beans that supply field values. They then add detail rows for per-node or
 * per-package data and call setPersistProperty(true) before returning the gadget. The summary tab
 * adds status messages, a nodes table and a packages table narrowed by a two-step column/value
 * selector, whose gadget values are read back from the request context. Filtering depends on call
 * order: the selector and its name mapping are built before the packages table reads them, and the
 * selector action redirects to the main page on the summary tab so the page is rebuilt with the
 * chosen filter.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.NodeStatusState;
import com.hp.sgmgr.utils.PackageDependencyChain;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.NameValueMap;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.ScrollableRegionG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.styles.Length;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Takes helper, modules, cluster, session and context from PropertyPage. The constructor reads
 * cluster immediately after super returns, so the superclass must have it available by then.
 */
public class ClusterPage extends PropertyPage {

    /**
     * Tab keys that createTabs pairs with tabContents by position, so both arrays must keep the
     * same thirteen-entry order. Adding a tab to one array but not the other shifts every later
     * tab onto the wrong builder. Index 2, "nodes", pairs with a null content entry.
     */
    private static final String[] TAB_NAMES = { "summary", "general",
            "nodes", "packages",
            "dependencies", "network",
            "ipmonitoring", "nodeCapacity",
            "lock", "vgs",
            "roles", "extensions",
            "oracleDatabases" };

    /**
     * Used as the nodes table's presentation name and resource key (for example its caption
     * label), and as part of SUMMARY_NODES_TABLE_PERSIST_PROPERTY.
     */
    private static final String NODES_TABLE = "summaryNodesTable";

    /**
     * Used as the packages table's presentation name and resource key, by both createPackagesTable
     * and the column-select filter, and as part of SUMMARY_PACKAGES_TABLE_PERSIST_PROPERTY.
     */
    private static final String PACKAGES_TABLE = "summaryPackagesTable";

    /**
     * Evaluates to "comp.summaryPackagesTable.table.rs". createSummaryTab clears the context
     * properties stored under this key when the persist flag is not yet set.
     */
    private static final String SUMMARY_PACKAGES_TABLE_PERSIST_PROPERTY
            = "comp."+PACKAGES_TABLE+".table.rs";

    /**
     * Evaluates to "comp.summaryNodesTable.table.rs". It is cleared together with the packages key
     * on the first summary build.
     */
    private static final String SUMMARY_NODES_TABLE_PERSIST_PROPERTY
    = "comp."+NODES_TABLE+".table.rs";

    /**
     * Wires every tab to a deferred builder, creates the tab gadget, then installs it as the page
     * contents before building the menu bar and turning on persistent selection.
     */
    public ClusterPage(Context context, Session session) {
            // Uses PageId.CLUSTER_VIEW. After this call the constructor uses cluster directly
            // (setSGObject, isHPUX, isSGeRAC), so it must not be null.
            super(context, session, PageId.CLUSTER_VIEW);

            setPageTitle(helper.getResourceString("title", "label"));
            setSGObject(cluster);

            // The anonymous classes hand each builder to a callback, so building this array does
            // not walk the model. Only the callback of the tab that is displayed does that work.
            // Entries are null for "nodes" always, for volume groups when isHPUX is false, and for
            // databases when isSGeRAC is false.
            DynamicTab[] tabContents = {
                    new DynamicTab() { public Gadget populate() { return createSummaryTab(); } },
                    new DynamicTab() { public Gadget populate() { return createGeneralTab(); } },
                    null,
                    new MultiViewTab("packages", new ViewType[] { ViewType.VIEW_TABLE }) {
                            protected Gadget populateTableView() {
                                    return createPackagesTab(false);
                            }
                            protected Gadget populateMatrixView() {
                                    return createPackagesTab(true);
                            }
                    },
                    new MultiViewTab("dependencies", new ViewType[] { ViewType.VIEW_MAP, ViewType.VIEW_TABLE }) {
                            protected Gadget populateTableView() {
                                    return createDependenciesTab(false);
                            }
                            protected Gadget populateMatrixView() {
                                    return createDependenciesTab(true);
                            }
                            protected Gadget populateMapView() {
                                    // The map view comes from the module repository's dependency
                                    // graph. Unlike the table and matrix builders, this path does
                                    // not call setPersistProperty, which is why the constructor
                                    // sets the flag when "dependencies" is the newly selected tab.
                                    return helper.getSession().getModuleRepository().depGraph()
                                            .createDependencyGraph(helper.getContext(), helper);
                            }
                    },
                    new MultiViewTab("network", new ViewType[] { ViewType.VIEW_TABLE }) {
                            protected Gadget populateTableView() {
                                    return createNetworkTab(false);
                            }
                            protected Gadget populateMatrixView() {
                                    return createNetworkTab(true);
                            }
                    },
                    new MultiViewTab("ipMonitoring", new ViewType[] { ViewType.VIEW_TABLE }) {
                            protected Gadget populateTableView() {
                                    return createIPMonitoringTab(false);
                            }
                            protected Gadget populateMatrixView() {
                                    return createNetworkTab(true);
                            }
                    },
                    new MultiViewTab("nodeCapacity", new ViewType[] { ViewType.VIEW_TABLE }) {
                            protected Gadget populateTableView() {
                                    return createNodeCapacitiesTab(false);
                            }
                            protected Gadget populateMatrixView() {
                                    return createNetworkTab(true);
                            }
                    },
                    new DynamicTab() { public Gadget populate() { return createLockTab(); } },
                    (cluster.isHPUX() ?
                            new MultiViewTab("volumeGroups", new ViewType[] { ViewType.VIEW_TABLE }) {
                                    protected Gadget populateTableView() {
                                            return createVolumeGroupsTab(false);
                                    }
                                    protected Gadget populateMatrixView() {
                                            return createVolumeGroupsTab(true);
                                    }
                            } : null),
                    new DynamicTab() { public Gadget populate() { return createRolesTab(); } },
                    new DynamicTab() { public Gadget populate() { return createExtensionsTab(); } },
                    (cluster.isSGeRAC() ?
                            new MultiViewTab("oracleDatabases", new ViewType[] { ViewType.VIEW_TABLE }) {
                                    protected Gadget populateTableView() {
                                            return createOracleDatabasesTab(false);
                                    }
                                    protected Gadget populateMatrixView() {
                                            return createOracleDatabasesTab(true);
                                    }
                            } : null)
            };
            // Pairs TAB_NAMES with tabContents index by index under the gadget name "tabs".
            TabG tabs = helper.createTabs("tabs", TAB_NAMES, tabContents);
            // The result is dereferenced on the next line, so getNewlySelectedTab is expected to
            // return a non-null tab name.
            String selectedTab = TabG.getNewlySelectedTab(context, tabs.getName());
            if (selectedTab.equals("dependencies")) {
                    // Sets the flag ahead of content building because the dependencies map view
                    // never sets it itself.
                    setPersistProperty(true);
            }
            setPageContents(tabs);
            createMenuBar();

            // Applied after the contents and menu bar exist.
            setPersistentSelection(true);
    }

    /**
     * Stacks the informational messages, the nodes table, and the packages filter with the
     * packages table, then wraps the whole body in a scroll region. Any message builder may
     * contribute null when its condition does not hold.
     */
    public Gadget createSummaryTab() {
                // clear all data persisted in the summary tables the first time
                // the page is loaded
                if (!persistPropertySet()) {
                        context.clearPropertiesFor(SUMMARY_PACKAGES_TABLE_PERSIST_PROPERTY);
                        context.clearPropertiesFor(SUMMARY_NODES_TABLE_PERSIST_PROPERTY);
                }

                // Set right after the check, so later builds of this page find the flag set and
                // keep the persisted table state.
                setPersistProperty(true);

                // Slots are filled by assignment expressions inside the initializer below, so both
                // tables exist before makeSelectionMutuallyExclusive receives the array.
                ColumnTableG[] tables = new ColumnTableG[2];
                // Java evaluates array initializers left to right.
                // createPackagesTableColumnSelectFilter therefore fills pkgsTableFilter2Mapping
                // before createPackagesTable reads it through getPackagesTableFilter2Value. If
                // their order were swapped, the mapping would still be empty and the table would
                // show every package, whatever the user selected.
                Gadget body = helper.createVerticalLayout(new Gadget[] {
                                createCCMessage(),
                                createSiteAwareMessage(),
                                createClogMessage(),
                                createRollingUpgradeMessage(),
                                createAdminOperationsMessage(),
                                tables[0] = createNodesTable(),
                                helper.createVerticalLayout(new Gadget[] {
                                    createPackagesTableColumnSelectFilter(),
                                    tables[1] = createPackagesTable()
                                }, Length.MAX, false, false, Gadget.Alignment.RIGHT)});

                // enforce mutually exclusive between nodes table and packages table
                ColumnTableG.makeSelectionMutuallyExclusive(tables);

                // A height of -1 makes createScrollG fall back to 450.
                return createScrollG(body, -1);
    }

    /**
     * Shows cluster-wide settings as a single-row property list, with a field list that depends on
     * the cluster flavour.
     */
    private Gadget createGeneralTab() {
            // When isCm2 is true, CL_MEMBER_TIMEOUT replaces CL_HB_INTERVAL and CL_NODE_TIMEOUT.
            // CL_NET_FAILURE_DETECTION appears only when isHPUX is true. Each excluded field
            // leaves a null in its slot of the array.
            FieldSet fs = modules.presentation().getFieldSet(new Field[] { Field.CL_STATUS,
                                                    cluster.isCm2() ? null : Field.CL_HB_INTERVAL,
                                                    cluster.isCm2() ? null : Field.CL_NODE_TIMEOUT,
                                                    cluster.isCm2() ? Field.CL_MEMBER_TIMEOUT : null,
                                            Field.CL_AUTOSTART_TIMEOUT,
                                            Field.CL_NET_POLLING_INTERVAL,
                                            Field.CL_NETWORK_AUTO_FAILBACK,
                                            Field.CL_HOSTNAME_ADDRESS_FAMILY,
                                            Field.CL_MAX_PACKAGES,
                                            Field.CL_SG_VERSION,
                                            (cluster.isHPUX() ? Field.CL_NET_FAILURE_DETECTION : null),
                                            Field.CL_MAX_REFORMATION_DURATION,
                                            Field.CL_IO_TIMEOUT_EXTENSION,
                                            Field.CL_FORMATION_TIME });
            Presentation top = modules.presentation().createPresentation(helper, "generalPropertyList", fs);
            // A property list needs only one row. It is keyed "0" and backed by the cluster bean
            // through the same FieldSet.
            PresentationRow pr = top.createRow("0");
            pr.addBean(cluster, fs);
            setPersistProperty(true);
            return top.createPropertyList(2);
    }

    /**
     * Builds one row per default package weight, keyed by the weight's name, for display under the
     * node capacity table. An empty defaults map gives an empty table. The Presentation is
     * returned so the caller decides how to render it.
     */
    private Presentation createDefaultPkgsWeights() {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.WEIGHT_NAME, Field.DEFAULT_WEIGHT_VALUE});
            Presentation p = modules.presentation().createPresentation(helper, "defaultPkgsWeightsTable", fields);
            Iterator i = cluster.getPackageWeightDefaults().values().iterator();
            while (i.hasNext()) {
                PackageWeight pw = (PackageWeight)i.next();
                PresentationRow pr2 = p.createRow(pw.getName());
                pr2.addBean(pw);
        }
        return p;
    }

    /**
     * Builds one row per software extension, keyed by the extension type's string form, showing
     * type, installed and configured columns.
     */
    private Gadget createExtensionsTab() {
            FieldSet fs = modules.presentation().getFieldSet(
                    new Field[] { Field.EXT_TYPE, Field.EXT_INSTALLED, Field.EXT_CONFIGURED });
            Presentation p = modules.presentation().createPresentation(helper, "extensionsTable", fs);
            Iterator i = cluster.getExtensions().values().iterator();
            while (i.hasNext()) {
                SoftwareExtension ext = (SoftwareExtension)i.next();
                PresentationRow pr = p.createRow(ext.getType().toString());
                pr.addBean(ext);
            }
            ColumnTableG table = p.createTable();
            // Supplies one width, 500, although the table has three columns.
            helper.setTableColumnWidths(table, new int[] { 500 });
            setPersistProperty(true);
            return table;
    }

    /**
     * Builds a package list with per-node detail. When matrix is true, the same rows become a
     * package-by-node grid instead of a table pair.
     */
    private Gadget createPackagesTab(boolean matrix) {

            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.PKG_LINK, Field.PKG_STATUS, Field.PKG_CURNODE, Field.PKG_HA_ALERTS,
                                  Field.PKG_TYPE, Field.PKG_AUTO_RUN, Field.PKG_SWITCHING_TOTALS, Field.PKG_FAILOVER_POLICY,
                                  Field.PKG_FAILBACK_POLICY, Field.PKG_SERVICE_TOTALS, Field.PKG_TOTAL_SERVICE_RESTARTS });
            Presentation master = modules.presentation().createPresentation(helper, "packagesTable", masterFields);

            FieldSet detailFields = modules.presentation().getFieldSet(
                    new Field[] { Field.PKG_NODE_ORDER, Field.NODE_LINK, Field.PKG_NODE_STATUS,
                                  Field.PKG_NODE_SWITCHING, Field.PKG_NODE_TOTAL_SERVICE_RESTARTS });
            Presentation detail = modules.presentation().createPresentation(helper, "packageNodesTable", detailFields);
            // Links the node detail rows to the master package rows. createDetailRow below
            // attaches each node row to its package row.
            detail.setMaster(master);
            Iterator i = cluster.getPackages().values().iterator();
            // setting the detailPresentation children data
            while (i.hasNext()) {

                SGPackage p = (SGPackage)i.next();
                PresentationRow pr = master.createRow(p.getId());
                // getPackageSelectionType tags the row with the package kind and its legacy or
                // modular form. The menu bound below uses that tag.
                pr.setSelectionType(getPackageSelectionType(p));
                pr.addBean(p);

                // Adds one detail row per node the package is configured on, keyed by node id.
                // Both the PackageOnNode and the Node beans are added, so per-package-on-node
                // fields and node fields such as NODE_LINK both resolve.
                Iterator j = p.getNodes().values().iterator();
                while (j.hasNext()) {
                    PackageOnNode pn = (PackageOnNode)j.next();
                    Node n = pn.getNode();
                    PresentationRow pr2 = pr.createDetailRow(n.getId());
                    pr2.addBean(pn);
                    pr2.addBean(n);
                }
            }
            master.setMenuBound(true);
            // Single selection here, while the summary packages table allows multiple selection.
            master.setSelectionMode(Presentation.SELECTION_MODE.SINGLE);
            setPersistProperty(true);
            // The width array has eleven entries, one per master field. PKG_LINK gets 150 and the
            // other ten get -1.
            if (!matrix) {
                    ColumnTableG masterTable = master.createTable();
                    helper.setTableColumnWidths(masterTable,
                            new int[] { 150, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
                    // More than 15 packages puts the master table in a scroll region 350 high. For
                    // example, 16 packages are scrolled, while 15 are laid out directly above the
                    // detail table.
                    if (cluster.getPackages().size() > 15) {
                            return helper.createMasterDetail(
                                            createScrollG(masterTable, 350),
                                            detail.createTable());
                    } else {
                            return helper.createMasterDetail(masterTable, detail.createTable());
                    }
            }
            // Uses PKG_LINK and NODE_LINK as the two axes. The cell fields are the detail fields
            // without NODE_LINK, with PKG_NODE_STATUS moved to position 0 so it comes first.
            return master.createMatrix(Field.PKG_LINK,
                    Field.NODE_LINK, detailFields.exclude(Field.NODE_LINK).move(Field.PKG_NODE_STATUS, 0),
                    detail);
    }

    /**
     * Lists package dependencies, each with per-node detail rows that show how the dependency
     * stands on that node.
     */
    private Gadget createDependenciesTab(boolean matrix) {

            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.PKG_DEP_LINK, Field.PKG_DEP_DEPENDENT,
                                  Field.PKG_DEP_NAME, Field.PKG_DEP_DEPENDEE,
                                  Field.PKG_DEP_CONDITION, Field.PKG_DEP_LOCATION});
            Presentation master = modules.presentation().createPresentation(helper, "dependenciesTable", masterFields);

            FieldSet detailFields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.NODE_STATUS_STATE,
                                  Field.PKG_DEP_NODE_STATUS, Field.PKG_DEP_RUNNING_ON_NODE });
            Presentation detail = modules.presentation().createPresentation(helper, "dependencyStatusTable", detailFields);
            master.setDetail(detail);

            // Adds one master row per dependency. Each dependency's status-on-node entries then
            // become detail rows keyed by node id.
            Iterator i = cluster.getPackageDependencies().values().iterator();
            while (i.hasNext()) {
                    PackageDependency pd = (PackageDependency)i.next();
                    PresentationRow pr = master.createRow(pd.getId());
                    pr.addBean(pd);

                    Iterator j = pd.getStatusOnNodes().values().iterator();
                    while (j.hasNext()) {
                            PackageDependencyOnNode pdn = (PackageDependencyOnNode)j.next();
                            Node n = pdn.getNode();
                            SGPackage dependent = pd.getDependent();
                            // The node's package map is looked up with the dependee as key. A null
                            // result means the dependee has no entry on this node, so dependee and
                            // depChain both stay null.
                            PackageOnNode pon = n.getPackages().get(pd.getDependee());
                            SGPackage dependee = (pon == null) ? null : pon.getPackage();
                            PackageDependencyChain depChain = (dependee == null) ? null
                                    : new PackageDependencyChain(n, dependent, dependee);
                            PresentationRow pr2 = pr.createDetailRow(n.getId());
                            // NodeStatusState wraps the node to supply NODE_STATUS_STATE for this
                            // detail row.
                            NodeStatusState nss = new NodeStatusState(n);
                            pr2.addBean(nss);
                            pr2.addBean(pdn);
                            pr2.addBean(n);
                            if (depChain != null) {
                                    pr2.addBean(depChain);
                            }
                    }
            }

            setPersistProperty(true);
            if (!matrix) {
                    // Uses the same 15-row threshold and 350 height as the packages tab. Both
                    // table branches drop PKG_DEP_LINK from the master columns, while the matrix
                    // keeps it as an axis.
                    if (cluster.getPackageDependencies().size() > 15) {
                            Gadget scrollG = createScrollG(master.createTable(masterFields.exclude(Field.PKG_DEP_LINK)), 350);
                            return helper.createMasterDetail(
                                    scrollG,
                                    detail.createTable());
                    } else {
                            return helper.createMasterDetail(
                                    master.createTable(masterFields.exclude(Field.PKG_DEP_LINK)),
                                    detail.createTable());
                    }
            }
            return master.createMatrix(Field.PKG_DEP_LINK,
                    Field.NODE_LINK, detailFields.exclude(Field.NODE_LINK).exclude(Field.NODE_STATUS),
                    detail);
    }

    /**
     * Lists subnets with, for each subnet, the cluster nodes that have an address on it and the
     * interface holding that address.
     */
    private Gadget createNetworkTab(boolean matrix) {
            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.SUBNET_ADDRESS,
                                  Field.SUBNET_NETMASK, Field.SUBNET_USAGE, Field.CROSS_SUBNET_CONNECTIVITY });
            Presentation master = modules.presentation().createPresentation(helper, "subnetsTable", masterFields);

            FieldSet detailFields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.NI_NAME, Field.NI_STATUS,
                                  Field.IP_ADDRESS, (cluster.isHPUX() ? Field.NI_HW_PATH : null) });
            Presentation detail = modules.presentation().createPresentation(helper, "subnetStatusTable", detailFields);
            master.setDetail(detail);

            Iterator i = cluster.getSubnets().values().iterator();
            while (i.hasNext()) {
                Subnet sn = (Subnet)i.next();
                PresentationRow pr = master.createRow(sn.getId());
                pr.addBean(sn);

                // Follows each address on the subnet through its network interface and computer
                // system to the cluster node that owns that system.
                Iterator j = sn.getIPAddresses().values().iterator();
                while (j.hasNext()) {
                    IPAddress ip = (IPAddress)j.next();
                    NetworkInterface ni = ip.getNetworkInterface();
                    ComputerSystem cs = ni.getComputerSystem();
                    Node n = getClusterNode(cs);
                    // Addresses on computer systems that are not cluster nodes get no detail row.
                    if (n == null) {
                        continue;
                    }
                    // Detail rows are keyed by node id, so two addresses on the same node and
                    // subnet share that id.
                    PresentationRow pr2 = pr.createDetailRow(n.getId());
                    pr2.addBean(n);
                    pr2.addBean(ni);
                    pr2.addBean(ip);
                }
            }

            setPersistProperty(true);

            if (!matrix) {
                    return helper.createMasterDetail(
                            master.createTable(), detail.createTable());
            }

            // Subnet address and node form the axes. NI_STATUS is moved to the front of the cell
            // fields.
            return master.createMatrix(Field.SUBNET_ADDRESS, Field.NODE_LINK,
                    detailFields.exclude(Field.NODE_LINK).move(Field.NI_STATUS, 0), detail);
    }

    /**
     * Lists one row per node and capacity. Its detail shows the running packages whose weights
     * count against that capacity. The default package weights table is stacked below.
     */
    private Gadget createNodeCapacitiesTab(boolean matix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] { Field.NODE_NAME, Field.NODE_CAPACITY_NAME,
                              Field.NODE_CAPACITY_VALUE, Field.WEIGHT_NODE_USED_BY_ALL_PACKAGES,
                              Field.WEIGHT_NODE_PERCENT_USED_BY_ALL_PACKAGES });
        Presentation master = modules.presentation().createPresentation(helper, "nodeCapacityTable", masterFields);

        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] { Field.PKG_LINK, Field.PKG_NODE_STATUS, Field.WEIGHT_NAME,
                              Field.WEIGHT_NODE_USED_BY_PACKAGE });
        Presentation detail = modules.presentation().createPresentation(helper, "pkgsCapacityOnNodeTable", detailFields);
        detail.setMaster(master);

        Iterator j = cluster.getNodes().values().iterator();
        while (j.hasNext()) {
            Node node = (Node)j.next();
            Iterator i = node.getCapacities().values().iterator();
            while (i.hasNext()) {
                    NodeCapacity nc = (NodeCapacity)i.next();
                    // The row id joins node id and capacity name with an underscore. For example,
                    // node "n1" with capacity "mem" gives "n1_mem", so capacities are unique per
                    // node.
                    PresentationRow pr = master.createRow(node.getId() + "_" + nc.getName());
                    pr.addBean(node);
                    pr.addBean(nc);

                    Iterator k = node.getPackages().values().iterator();
                    while (k.hasNext()) {
                            PackageOnNode pn = (PackageOnNode)k.next();
                            // Only packages whose status on this node is UP are considered. Halted
                            // or unknown instances contribute no detail row.
                            if (!pn.getStatus().equals(Status.UP))
                                    continue;
                            SGPackage p = pn.getPackage();
                            PackageWeight pw = null;
                            // Takes the first applicable weight whose name equals the capacity
                            // name. Later weights with the same name are ignored.
                            for (Iterator iter = p.getAllApplicableWeights().iterator();
                                    iter.hasNext();) {
                                    PackageWeight weight = (PackageWeight)iter.next();
                                    if (weight.getName().equals(nc.getName())) {
                                            pw = weight;
                                            break;
                                    }
                            }
                            // A running package with no weight named like this capacity gets no
                            // detail row under it.
                            if (pw != null) {
                                    PresentationRow pr1 = pr.createDetailRow(p.getId());
                                    pr1.addBean(pw);
                                    pr1.addBean(p);
                                    pr1.addBean(pn);
                            }
                    }
            }
        }

            ColumnTableG masterTable = master.createTable();
            // Five widths for the five master fields: NODE_NAME gets 100, and the rest get -1.
            helper.setTableColumnWidths(masterTable,
                    new int[] { 100, -1, -1, -1, -1 });
            Gadget nc = helper.createMasterDetail(masterTable, detail.createTable());
            Gadget layout = helper.createVerticalLayout(new Gadget[] {
                            nc, createDefaultPkgsWeights().createTable()});
            return layout;
    }

    /**
     * Lists subnets with their IP monitoring setting. The detail lists each subnet's polling
     * target addresses, keyed by address id.
     */
    private Gadget createIPMonitoringTab(boolean matrix) {
            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.SUBNET_ADDRESS,
                                  Field.SUBNET_USAGE, Field.SUBNET_IPMONITORING });
            Presentation master = modules.presentation().createPresentation(helper, "ipmonitorTable", masterFields);

            FieldSet detailFields = modules.presentation().getFieldSet(new Field[] { Field.IP_ADDRESS });
            Presentation detail = modules.presentation().createPresentation(helper, "pollingTargetTable", detailFields);
            master.setDetail(detail);

            Iterator i = cluster.getSubnets().values().iterator();
            while (i.hasNext()) {
                Subnet sn = (Subnet)i.next();
                PresentationRow pr = master.createRow(sn.getId());
                pr.addBean(sn);

                Iterator j = sn.getPollingTargets().values().iterator();
                while (j.hasNext()) {
                    IPAddress ip = (IPAddress)j.next();
                    PresentationRow pr2 = pr.createDetailRow(ip.getId());
                    pr2.addBean(ip);
                }
            }
            setPersistProperty(true);
            if (!matrix) {
                    return helper.createMasterDetail(
                            master.createTable(), detail.createTable());
            }

            // The matrix uses SUBNET_ADDRESS and NODE_LINK as axes. Its cell set starts from the
            // single IP_ADDRESS field of this tab.
            return master.createMatrix(Field.SUBNET_ADDRESS, Field.NODE_LINK,
                    detailFields.exclude(Field.NODE_LINK).move(Field.NI_STATUS, 0), detail);
    }

    /**
     * Scans the cluster's nodes and returns the first one whose ComputerSystem is the same object
     * as cs, compared by reference, not equals. Returns null when no node matches, which callers
     * use to skip non-member systems.
     */
    private Node getClusterNode(ComputerSystem cs) {
            Iterator i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                if (n.getComputerSystem() == cs) {
                    return n;
                }
            }
            return null;
    }

    /**
     * Chooses the lock view from the cluster lock's type and casts the lock to the matching
     * subclass. Any type not matched below ends in a warning message.
     */
    private Gadget createLockTab() {
            ClusterLock lock = cluster.getClusterLock();
            ClusterLock.TYPE lockType = lock.getLockType();
            // Set before the type dispatch, so every return path below has the flag set.
            setPersistProperty(true);
            if (lockType == ClusterLock.TYPE.LOCK_QUORUM_SERVER) {
                    return createQuorumServerView((LockQuorumServer)lock);
            }
            if (lockType == ClusterLock.TYPE.LOCK_DISK_SINGLE) {
                    return createLockDiskSingleView((LockDiskSingle)lock);
            }
            if (lockType == ClusterLock.TYPE.LOCK_DISK_DUAL) {
                    return createLockDiskDualView((LockDiskDual)lock);
            }
            if (lockType == ClusterLock.TYPE.LOCK_LUN) {
                    return createLockLunView((LockLun)lock);
            }
            // Checked only when assertions are enabled. Without them, any unmatched type silently
            // gets the no-lock warning.
            assert (lockType == ClusterLock.TYPE.LOCK_NOT_SET);
            return helper.createMessage(MessageType.WARNING, helper.getResourceString("noLock", "label"));
    }

    /**
     * Stacks the quorum server properties, laid out by createPropertyList(2), above the per-node
     * status table.
     */
    private Gadget createQuorumServerView(LockQuorumServer qs) {
            Presentation top = createQuorumServerProperties(qs);
            Presentation bottom = createQuorumServerNodes(qs);
            return helper.createVerticalLayout(new Gadget[] { top.createPropertyList(2), bottom.createTable() });
    }

    /**
     * Single-row property list, keyed "0", for the quorum server's type, host, address, polling
     * interval and timeout extension.
     */
    private Presentation createQuorumServerProperties(LockQuorumServer qs) {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.LOCK_TYPE, Field.LOCK_QS_HOST,
                                  Field.LOCK_QS_ADDR, Field.LOCK_QS_POLLING_INTERVAL,
                                  Field.LOCK_QS_TIMEOUT_EXTENSION });
            Presentation p = modules.presentation().createPresentation(helper, "quorumServerPropertyList", fields);
            PresentationRow pr = p.createRow("0");
            pr.addBean(qs);
            return p;
    }

    /**
     * Builds one row per quorum-server node entry, keyed by the cluster node's id, with node and
     * quorum-server status beans.
     */
    private Presentation createQuorumServerNodes(LockQuorumServer qs) {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.QS_NODE_STATUS });
            Presentation p = modules.presentation().createPresentation(helper, "quorumServerStatusTable", fields);
            Iterator i = qs.getNodes().values().iterator();
            while (i.hasNext()) {
                QuorumServerOnNode qsn = (QuorumServerOnNode)i.next();
                // n is dereferenced without a check, so every node id held by the quorum server
                // must be a key of the cluster's node map.
                Node n = cluster.getNodes().get(qsn.getNodeId());
                PresentationRow pr2 = p.createRow(n.getId());
                pr2.addBean(n);
                pr2.addBean(qsn);
            }
            return p;
    }

    /**
     * Stacks the single-disk lock's volume group property list above the per-node physical volume
     * table.
     */
    private Gadget createLockDiskSingleView(LockDiskSingle ld) {
            Presentation top = createLockDiskSingleProperties(ld);
            Presentation bottom = createLockDiskSingleNodes(ld);
            return helper.createVerticalLayout(new Gadget[] { top.createPropertyList(), bottom.createTable() });
    }

    private Presentation createLockDiskSingleProperties(LockDiskSingle ld) {
            FieldSet topFields = modules.presentation().getFieldSet(
                    new Field[] { Field.LOCK_TYPE, Field.LOCK_DS_FIRST_VG_NAME });
            Presentation top = modules.presentation().createPresentation(helper, "singleDiskLockPropertyList", topFields);
            PresentationRow pr = top.createRow("0");
            pr.addBean(ld);
            return top;
    }

    /**
     * Builds one row per cluster node. The first lock physical volume name and its status for that
     * node are bound separately, each to a one-field FieldSet, so the two columns come from two
     * distinct values rather than one bean.
     */
    private Presentation createLockDiskSingleNodes(LockDiskSingle ld) {
            FieldSet pvName = modules.presentation().getFieldSet(Field.LOCK_DS_FIRST_PV_NAME);
            FieldSet pvStatus = modules.presentation().getFieldSet(Field.LOCK_DS_FIRST_PV_STATUS);
            FieldSet bottomFields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.LOCK_DS_FIRST_PV_NAME, Field.LOCK_DS_FIRST_PV_STATUS });
            Presentation bottom = modules.presentation().createPresentation(helper, "singleDiskLockPropertyList", bottomFields);

            Iterator i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                PresentationRow pr2 = bottom.createRow(n.getId());
                pr2.addBean(n);
                // Both lookups are by node id. Every cluster node gets a row whether or not the
                // lock reports a volume for it.
                pr2.addBean(ld.getFirstLockPV(n.getId()), pvName);
                pr2.addBean(ld.getFirstLockPVStatus(n.getId()), pvStatus);
            }
            return bottom;
    }

    /**
     * Same layout as the single-disk view, with a second volume group and a second pair of
     * per-node columns.
     */
    private Gadget createLockDiskDualView(LockDiskDual ld) {
            Presentation top = createLockDiskDualProperties(ld);
            Presentation bottom = createLockDiskDualNodes(ld);
            return helper.createVerticalLayout(new Gadget[] { top.createPropertyList(), bottom.createTable() });
    }

    private Presentation createLockDiskDualProperties(LockDiskDual ld) {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.LOCK_TYPE, Field.LOCK_DD_FIRST_VG_NAME,
                                  Field.LOCK_DD_SECOND_VG_NAME });
            Presentation p = modules.presentation().createPresentation(helper, "dualDiskLockPropertyList", fields);
            PresentationRow pr = p.createRow("0");
            pr.addBean(ld);
            return p;
    }

    /**
     * Binds four per-node values, the first and second volume names and statuses, each to its own
     * one-field FieldSet, alongside the node bean.
     */
    private Presentation createLockDiskDualNodes(LockDiskDual ld) {
            FieldSet pv1Name = modules.presentation().getFieldSet(Field.LOCK_DD_FIRST_PV_NAME);
            FieldSet pv1Status = modules.presentation().getFieldSet(Field.LOCK_DD_FIRST_PV_STATUS);
            FieldSet pv2Name = modules.presentation().getFieldSet(Field.LOCK_DD_SECOND_PV_NAME);
            FieldSet pv2Status = modules.presentation().getFieldSet(Field.LOCK_DD_SECOND_PV_STATUS);
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.LOCK_DD_FIRST_PV_NAME, Field.LOCK_DD_FIRST_PV_STATUS,
                                  Field.LOCK_DD_SECOND_PV_NAME, Field.LOCK_DD_SECOND_PV_STATUS });
            Presentation p = modules.presentation().createPresentation(helper, "dualDiskLockStatusTable", fields);
            Iterator i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                PresentationRow pr2 = p.createRow(n.getId());
                pr2.addBean(n);
                pr2.addBean(ld.getFirstLockPV(n.getId()), pv1Name);
                pr2.addBean(ld.getFirstLockPVStatus(n.getId()), pv1Status);
                pr2.addBean(ld.getSecondLockPV(n.getId()), pv2Name);
                pr2.addBean(ld.getSecondLockPVStatus(n.getId()), pv2Status);
            }
            return p;
    }

    /**
     * Stacks a property list holding only the lock type above the per-node lock LUN device table.
     */
    private Gadget createLockLunView(LockLun ll) {
            Presentation top = createLockLunProperties(ll);
            Presentation bottom = createLockLunNodes(ll);
            return helper.createVerticalLayout(new Gadget[] { top.createPropertyList(), bottom.createTable() });
    }

    private Presentation createLockLunProperties(LockLun ll) {
            FieldSet fields = modules.presentation().getFieldSet(new Field[] { Field.LOCK_TYPE });
            Presentation p = modules.presentation().createPresentation(helper, "lockLunPropertyList", fields);
            PresentationRow pr = p.createRow("0");
            pr.addBean(ll);
            return p;
    }

    /**
     * Builds one row per cluster node. The device name and device status for that node id are each
     * bound through a one-field FieldSet.
     */
    private Presentation createLockLunNodes(LockLun ll) {
            FieldSet deviceName = modules.presentation().getFieldSet(Field.LOCK_LUN_DEVICE_NAME);
            FieldSet deviceStatus = modules.presentation().getFieldSet(Field.LOCK_LUN_DEVICE_STATUS);
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK, Field.LOCK_LUN_DEVICE_NAME, Field.LOCK_LUN_DEVICE_STATUS });
            Presentation p = modules.presentation().createPresentation(helper, "lockLunStatusTable", fields);
            Iterator i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node n = (Node)i.next();
                PresentationRow pr2 = p.createRow(n.getId());
                pr2.addBean(n);
                pr2.addBean(ll.getLockLun(n.getId()), deviceName);
                pr2.addBean(ll.getLockLunStatus(n.getId()), deviceStatus);
            }
            return p;
    }

    /**
     * Lists only cluster-aware volume groups, each with a detail row for every cluster node. The
     * row's state and activation mode come from that node's connection, when one exists.
     */
    private Gadget createVolumeGroupsTab(boolean matrix) {
        FieldSet masterFields = modules.presentation().getFieldSet(
            new Field[] { Field.VG_NAME, Field.VG_CLUSTER_AWARE });
        Presentation master = modules.presentation().createPresentation(helper, "volumeGroupsTable", masterFields);

        FieldSet detailFields = modules.presentation().getFieldSet(
            new Field[] { Field.NODE_LINK, Field.CVG_STATE, Field.CVG_ACTIVATION_MODE });
        Presentation detail = modules.presentation().createPresentation(helper, "volumeGroupStatusTable", detailFields);
        master.setDetail(detail);

        Iterator i = cluster.getVolumeGroups().values().iterator();
        while (i.hasNext()) {
            VolumeGroup vg = (VolumeGroup)i.next();
            // Volume groups that are not cluster aware get no master row and no detail rows.
            if (!vg.isClusterAware()) {
                continue;
            }
            PresentationRow pr = master.createRow(vg.getId());
            pr.addBean(vg);

            // Every node gets a detail row, even with no connection. Such rows carry only the node
            // bean, so CVG_STATE and CVG_ACTIVATION_MODE have no backing value.
            Iterator j = cluster.getNodes().values().iterator();
            while (j.hasNext()) {
                Node n = (Node)j.next();
                PresentationRow pr2 = pr.createDetailRow(n.getId());
                pr2.addBean(n);

                ComputerSystem cs = n.getComputerSystem();
                ConnectedVolumeGroup cvg = getCVG(vg, cs);
                if (cvg != null) {
                    pr2.addBean(cvg);
                }
            }
        }

        setPersistProperty(true);
        if (!matrix) {
            return helper.createMasterDetail(
                    master.createTable(), detail.createTable());
        }

        return master.createMatrix(Field.VG_NAME, Field.NODE_LINK,
                detailFields.exclude(Field.NODE_LINK), detail);
    }

    /**
     * Returns the volume group's connection whose ComputerSystem is the same object as cs, or null
     * when the group is not connected to that system.
     */
    private ConnectedVolumeGroup getCVG(VolumeGroup vg, ComputerSystem cs) {
            Iterator i = vg.getConnections().values().iterator();
            while (i.hasNext()) {
                ConnectedVolumeGroup cvg = (ConnectedVolumeGroup)i.next();
                if (cvg.getComputerSystem() == cs) {
                    return cvg;
                }
            }
            return null;
    }

    /**
     * Lists access policy entries, cluster-level first, then those of each package, in one table.
     */
    private Gadget createRolesTab() {
            // Non-admin users get a plain text message instead of the table. This return happens
            // before setPersistProperty, so that flag stays unchanged in this case.
            if (!session.getUserCredentials().isUserAdmin()) {
                    return helper.createString(helper.getResourceString("rolesTable", "noPrivilege"));
            }
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.ACCESSPE_USER, Field.ACCESSPE_HOST,
                                  Field.ACCESSPE_OBJECT, Field.ACCESSPE_ROLE});
            Presentation p = modules.presentation().createPresentation(helper, "rolesTable", fields);
            Iterator i = cluster.getAccessPolicyEntries().values().iterator();

            // one row per cluster access policy entry
            while (i.hasNext()) {
                    ClusterAccessPolicyEntry pe = (ClusterAccessPolicyEntry)i.next();
                    PresentationRow pr = p.createRow(pe.getId());
                    // The cluster bean sits next to the entry, so the object column can resolve
                    // from the cluster for cluster-level entries.
                    pr.addBean(cluster);
                    pr.addBean(pe);
            }

            Iterator j = cluster.getPackages().values().iterator();

            // one row per package access policy entry
            while (j.hasNext()) {
                    SGPackage pkg = (SGPackage)j.next();
                    Iterator i1 = pkg.getAccessPolicyEntries().values().iterator();
                    while (i1.hasNext()) {
                            PackageAccessPolicyEntry pe = (PackageAccessPolicyEntry)i1.next();
                            PresentationRow pr = p.createRow(pe.getId());
                            // For package-level entries, the package bean plays the role the
                            // cluster bean plays above.
                            pr.addBean(pkg);
                            pr.addBean(pe);
                    }
            }
            setPersistProperty(true);
            return p.createTable();
    }

    /**
     * Puts the database list and the interconnect subnet list side by side at 50 percent each.
     * When the cluster reports an OPS error, a bold italic message from the "oracleError"
     * resource, keyed by the error code, is stacked above them.
     */
    private Gadget createOracleDatabasesTab(boolean matrix) {
            setPersistProperty(true);
            Cluster.OPS_ERROR errorCode = cluster.getOPSError();
            Gadget dbInfo = helper.createHorizontalLayout(
                    new Gadget[] {
                            createOracleDatabases(matrix),
                            createInterconnectSubnets(matrix) },
                    new Length[] { Length.percent(50), Length.percent(50) });
            if (errorCode != null) {
                    StringG errorMessage = new StringG(context,
                            helper.autoName(), helper.getResourceString("oracleError", errorCode.toString()));
                    errorMessage.setBold(true);
                    errorMessage.setItalics(true);
                    return helper.createVerticalLayout(new Gadget[] { errorMessage, dbInfo });
            } else {
                    return dbInfo;
            }
    }

    /**
     * Lists each OPS database with one detail row per instance, matched to a cluster node by name.
     */
    private Gadget createOracleDatabases(boolean matrix) {
            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.OPS_DB_NAME });
            Presentation master = modules.presentation().createPresentation(helper, "oracleDatabasesTable", masterFields);

            FieldSet detailFields = modules.presentation().getFieldSet(
                    new Field[] { Field.NODE_LINK,
                                  Field.OPS_DB_NODE_NAME, Field.OPS_DB_NODE_STATUS });
            Presentation detail = modules.presentation().createPresentation(helper, "oracleDatabaseInstancesTable", detailFields);
            master.setDetail(detail);
            Iterator i = cluster.getOPSDatabases().values().iterator();
            while (i.hasNext()) {
                OPSDatabase db = (OPSDatabase)i.next();
                PresentationRow pr = master.createRow(db.getId());
                pr.addBean(db);
                Iterator j = db.getNodeStatus().values().iterator();
                while (j.hasNext()) {
                    OPSDatabaseNodeStatus dbn = (OPSDatabaseNodeStatus)j.next();
                    // The status holds a node name rather than a Node, so the matching node is
                    // found by name below.
                    String nodeName = dbn.getNode();
                    Node n = null;
                    for (Iterator k = cluster.getNodes().values().iterator(); k.hasNext(); ) {
                        Node node = (Node)k.next();
                        // The length test plus regionMatches with ignoreCase over the whole length
                        // gives a case-insensitive full-name match. For example, "NodeA" matches
                        // "nodea", but "node" does not match "nodea".
                        if (node.getName().length() == nodeName.length() &&
                            node.getName().regionMatches(true, 0, nodeName, 0, nodeName.length())) {
                            n = node;
                            break;
                        }
                    }
                    // Instances whose node name matches no cluster node are dropped.
                    if (n != null) {
                        PresentationRow pr2 = pr.createDetailRow(n.getId());
                        pr2.addBean(n);
                        pr2.addBean(dbn);
                    }
                }
            }

            if (!matrix) {
                    return helper.createMasterDetail(master.createTable(), detail.createTable());
            }
            return master.createMatrix(Field.OPS_DB_NAME, Field.NODE_LINK,
                    detailFields.exclude(Field.NODE_LINK).move(Field.OPS_DB_NODE_STATUS, 0), detail);
    }

    /**
     * Lists each subnet that some package monitors as an interconnect subnet, with those packages
     * as detail rows keyed by package id.
     */
    private Gadget createInterconnectSubnets(boolean matrix) {
            FieldSet masterFields = modules.presentation().getFieldSet(
                    new Field[] { Field.SUBNET_ADDRESS,
                                  Field.SUBNET_NETMASK });
            Presentation master = modules.presentation().createPresentation(helper, "interconnectSubnetsTable", masterFields);
            FieldSet detailFields = modules.presentation().getFieldSet(
                    new Field[] { Field.PKG_LINK, Field.PKG_SUBNET_INTERCONNECT });
            Presentation detail = modules.presentation().createPresentation(helper, "interconnectSubnetPackagesTable",
                    detailFields);
            master.setDetail(detail);
            // The map's keys are Subnet objects and its values are lists of MonitoredSubnet.
            // HashMap iteration means the master row order is not fixed.
            Map interconnectSubnets = calcInterconnectSubnets();
            Iterator i = interconnectSubnets.entrySet().iterator();
            while (i.hasNext()) {
                    Map.Entry me = (Map.Entry)i.next();
                    Subnet s = (Subnet)me.getKey();
                    List mss = (List)me.getValue();
                    PresentationRow pr = master.createRow(s.getId());
                    pr.addBean(s);
                    Iterator j = mss.iterator();
                    while (j.hasNext()) {
                            MonitoredSubnet ms = (MonitoredSubnet)j.next();
                            SGPackage pkg = ms.getPackage();
                            PresentationRow pr2 = pr.createDetailRow(pkg.getId());
                            pr2.addBean(ms);
                            pr2.addBean(pkg);
                    }
            }
            // The table view hides PKG_SUBNET_INTERCONNECT from the detail table. The matrix keeps
            // it as the cell field, with PKG_LINK as an axis.
            if (!matrix) {
                    return helper.createMasterDetail(
                            master.createTable(),
                            detail.createTable(detailFields.exclude(Field.PKG_SUBNET_INTERCONNECT)));
            }

            return master.createMatrix(Field.SUBNET_ADDRESS, Field.PKG_LINK,
                    detailFields.exclude(Field.PKG_LINK), detail);
    }

    /**
     * Groups the interconnect entries from every package's monitored subnets by Subnet. Each list
     * keeps the order in which packages were iterated. For example, if packages P1 and P2 both
     * monitor S as interconnect, S maps to [P1's entry, P2's entry]. Non-interconnect entries are
     * skipped, and no packages gives an empty map.
     */
    private Map calcInterconnectSubnets() {
            Map result = new HashMap();
            Iterator i = cluster.getPackages().values().iterator();
            while (i.hasNext()) {
                    SGPackage p = (SGPackage)i.next();
                    Iterator j = p.getMonitoredSubnets().values().iterator();
                    while (j.hasNext()) {
                            MonitoredSubnet ms = (MonitoredSubnet)j.next();
                            Subnet s = ms.getSubnet();
                            if (ms.isInterconnectSubnet()) {
                                    // The first entry for a subnet creates and stores its list.
                                    // Later entries reuse it.
                                    List mss = (List)result.get(s);
                                    if (mss == null) {
                                            mss = new ArrayList();
                                            result.put(s, mss);
                                    }
                                    mss.add(ms);
                            }
                    }
            }
            return result;
    }

    /**
     * Returns an info message while the command engine reports a running admin configuration
     * operation, and null otherwise.
     */
    private Gadget createAdminOperationsMessage() {
            if (modules.getCommandEngine().isAdminConfigOperationRunning()) {
                    return helper.createMessage(MessageType.INFO, helper.getResourceString("adminOperations", "label"));
            }
            return null;
    }

    /**
     * Returns one of three info messages, or null. "noClog" when clog is not configured,
     * "noClogPkg" when it is configured but the package "clog" is absent, and "clogPkgDown" when
     * that package's status is anything but UP. A configured clog with its package UP gives null.
     */
    private Gadget createClogMessage() {
            Gadget clogMessage = null;
            if (!cluster.isCLogConfigured()) {
                    clogMessage = helper.createMessage(MessageType.INFO, helper.getResourceString("noClog", "label"));

            } else {
                    // see if clog pkg is missing or down.
                    SGPackage clogPkg = cluster.getPackage("clog");
                    if (clogPkg == null) {
                            clogMessage = helper.createMessage(MessageType.INFO, helper.getResourceString("noClogPkg", "label"));
                    } else if (clogPkg.getStatus() != Status.UP) {
                            clogMessage = helper.createMessage(MessageType.INFO, helper.getResourceString("clogPkgDown", "label"));
                    }
            }
            return clogMessage;
    }

    /**
     * Returns an info message while a rolling upgrade is in progress, and null otherwise.
     */
    private Gadget createRollingUpgradeMessage() {
            if (cluster.isRollingUpgradeInProgress()) {
                return helper.createMessage(MessageType.INFO, helper.getResourceString("rollingUpgrade", "label"));
        }
        return null;
    }

    /**
     * Returns an info message for a site-aware cluster, and null otherwise.
     */
    private Gadget createSiteAwareMessage() {
            Gadget siteAwareMessage = null;
            if (cluster.isSiteAware()) {
                    siteAwareMessage = helper.createMessage(MessageType.INFO, helper.getResourceString("siteAware", "label"));
            }
            return siteAwareMessage;
    }

    /**
     * When the cluster belongs to a continental cluster, returns a container holding an info
     * message and a link named after that cluster. Otherwise returns null.
     */
    private Gadget createCCMessage() {
            String ccName = cluster.getContinentalClusterName();
            if (ccName != null) {
                List ccMsg = new ArrayList();
                ccMsg.add(helper.createMessage(MessageType.INFO, helper.getResourceString("MemberOfContinentalCluster", "label")));
                SGObjectType type = SGObjectType.CONTINENTAL_CLUSTER;
                // The link navigates to the property sheet page registered for the
                // CONTINENTAL_CLUSTER object type.
                Action action = new LocalGoToAction(session.createPageHandle(type.getPsheetPage()));
                String toolTip  = helper.getResourceString(helper.getEnumKey(type, "nameLinkToolTip"));
                StringG linkName = helper.createString(ccName);
                ActionView av = new ActionView(ccName, toolTip, action);
                ccMsg.add(helper.createLink(av,linkName));
                ContainerG ccG = new ContainerG(getContext(), helper.autoName(),ccMsg);
                return ccG;
            }
            return null;
    }

    /**
     * Builds the summary nodes table with one row per cluster node. Rows support multiple
     * selection and the menu bar, and the caption shows up and down icons.
     */
    private ColumnTableG createNodesTable() {
            FieldSet fs = modules.presentation().getFieldSet(new Field[] {Field.NODE_LINK,
                            Field.NODE_STATUS_STATE,
                            Field.NODE_SUMMARY_STATUS,
                            Field.CS_OS,
                            Field.NODE_SG_VERSION_AND_PATCH,
                            Field.NODE_PACKAGE_TOTALS });
            Presentation p = modules.presentation().createPresentation(helper, NODES_TABLE, fs);
            Collection nodes = cluster.getNodes().values();

            // The title gets a single parameter built by createTotals from the up count and the
            // node total.
            p.setTitleParams(new Object[]{createTotals(getUpCount(nodes), nodes.size())});


            Iterator i = nodes.iterator();
            while (i.hasNext()) {
                    Node n = (Node)i.next();
                    PresentationRow pr = p.createRow(n.getId());
                    NodeStatusState nss = new NodeStatusState(n);
                    // Every row is tagged NODE, so menu actions see the selection as nodes.
                    pr.setSelectionType(ModelObjectTypes.NODE);
                    pr.addBean(nss);
                    pr.addBean(n);
                    // The ComputerSystem bean supplies CS_OS. NodeStatusState supplies
                    // NODE_STATUS_STATE.
                    pr.addBean(n.getComputerSystem());
            }
            p.setMenuBound(true);
            p.setSelectionMode(Presentation.SELECTION_MODE.MULTIPLE);
            ColumnTableG table = p.createTable();
            table.setCaptionGadget(createNodeTableCaptionGadget());
            // Six widths for the six fields, in field order.
            helper.setTableColumnWidths(table, new int[] { 150, 100, 100, 150, 150, 350 });
            return table;
    }

    /**
     * Counts nodes whose status is exactly UP and exactly DOWN. For example, with three nodes, two
     * UP and one UNKNOWN, the caption shows 2 up and 0 down, so the UNKNOWN node appears in
     * neither count.
     */
    private Gadget createNodeTableCaptionGadget() {
            int upCount = getStatusObjectCountByUpDownStatus(cluster.getNodes().values(), Status.UP);
            int downCount = getStatusObjectCountByUpDownStatus(cluster.getNodes().values(), Status.DOWN);

            StringG result = helper.createString(helper.getResourceString(NODES_TABLE, "captionLabel")+" ");

            result.append(helper.createIconString(helper.createIcon(Status.UP),
                            helper.createString(upCount), 1, upCount));
            result.append(new SpacerG(context, helper.autoName(), 1, 1));
            result.append(helper.createIconString(helper.createIcon(Status.DOWN),
                            helper.createString(downCount), 1, downCount));
            return result;
    }
    /**
     * Maps each filterable field name to the name of the second-level filter gadget for that
     * column. Filled by populatePackagesTableFilter2Mapping and read by
     * getPackagesTableFilter2Value.
     */
    private HashMap<String, String> pkgsTableFilter2Mapping = new HashMap<String, String>(0);
    /**
     * Eight put calls, one per column offered by the column select. Calling it again rewrites the
     * same keys, so repeated summary builds leave the map unchanged.
     */
    private void populatePackagesTableFilter2Mapping() {
        pkgsTableFilter2Mapping.put(Field.PKG_LINK.getFieldName(), PKGS_TABLE_FILTER2_PNAME);
        pkgsTableFilter2Mapping.put(Field.PKG_TYPE.getFieldName(), PKGS_TABLE_FILTER2_PTYPE);
        pkgsTableFilter2Mapping.put(Field.PKG_STATUS.getFieldName(), PKGS_TABLE_FILTER2_STATUS);
        pkgsTableFilter2Mapping.put(Field.PKG_ALERTS.getFieldName(), PKGS_TABLE_FILTER2_ALERT);
        pkgsTableFilter2Mapping.put(Field.PKG_CURNODE.getFieldName(), PKGS_TABLE_FILTER2_CNODE);
        pkgsTableFilter2Mapping.put(Field.PKG_PRIMARY_NODE.getFieldName(), PKGS_TABLE_FILTER2_PNODE);
        pkgsTableFilter2Mapping.put(Field.PKG_AUTO_RUN.getFieldName(), PKGS_TABLE_FILTER2_AUTORUN);
        pkgsTableFilter2Mapping.put(Field.PKG_HAS_DEPENDENCIES.getFieldName(), PKGS_TABLE_FILTER2_HASDEP);
    }
    /**
     * Gadget name of the first-level column select. getPackagesTableSelectedColumnName reads its
     * submitted value from the context by this name.
     */
    private static String PKGS_TABLE_COLUMN_SELECT
                        = "PKGS_TABLE_COLUMN_SELECT";
    /**
     * The PKGS_TABLE_FILTER2_* values name the second-level filter gadgets, one per filterable
     * column. Each name is used both to create the gadget and, through the mapping, to read its
     * value back.
     */
    private static String PKGS_TABLE_FILTER2_PNAME
                        = "PKGS_TABLE_FILTER2_PNAME";
    private static String PKGS_TABLE_FILTER2_ALERT
                        = "PKGS_TABLE_FILTER2_ALERT";
    private static String PKGS_TABLE_FILTER2_CNODE
                        = "PKGS_TABLE_FILTER2_CNODE";
    private static String PKGS_TABLE_FILTER2_PNODE
                        = "PKGS_TABLE_FILTER2_PNODE";
    private static String PKGS_TABLE_FILTER2_PTYPE
                        = "PKGS_TABLE_FILTER2_PTYPE";
    private static String PKGS_TABLE_FILTER2_HASDEP
                        = "PKGS_TABLE_FILTER2_HASDEP";
    private static String PKGS_TABLE_FILTER2_STATUS
                        = "PKGS_TABLE_FILTER2_STATUS";
    private static String PKGS_TABLE_FILTER2_AUTORUN
                        = "PKGS_TABLE_FILTER2_AUTORUN";


    /**
     * Builds the filter line: a column select always, and once a column has been chosen, the
     * matching value gadget and a ">>" button. The mapping is filled here, which is why this must
     * run before the packages table is built.
     */
    private Gadget createPackagesTableColumnSelectFilter() {
        FieldSet fieldset = modules.presentation().getFieldSet(
                new Field[] { Field.PKG_LINK, Field.PKG_TYPE, Field.PKG_STATUS, Field.PKG_ALERTS,
                        Field.PKG_CURNODE, Field.PKG_PRIMARY_NODE, Field.PKG_AUTO_RUN, Field.PKG_HAS_DEPENDENCIES});
        populatePackagesTableFilter2Mapping();
        // Checks that the eight-field set and the eight-entry mapping stay in step. This is active
        // only with assertions enabled.
        assert (pkgsTableFilter2Mapping.size() == fieldset.size());
        StringG container = helper.createString("");
        Presentation p = modules.presentation().createPresentation(helper, PACKAGES_TABLE, fieldset);
        SelectG select = new SelectG(context, PKGS_TABLE_COLUMN_SELECT,
                helper.getResourceString("packagesTableSearch", "caption")+" ",
                true, 1);
        // The first option carries the value "none". That value matches no key in the mapping, so
        // choosing it turns filtering off.
        select.addOption(helper.getResourceString(PACKAGES_TABLE, "captionAllPackages"), "none");
        Iterator i = fieldset.getFields().iterator();
        while (i.hasNext()) {
            Field f = (Field)i.next();
            String fieldName = f.getFieldName();
            // Option values are field names, the same strings the mapping and
            // includeInFilteredTable compare against.
            select.addOption(p.getStringFieldLabel(f),
                fieldName);
        }
        // Changing the column runs the redirect action, so the page rebuilds with the value gadget
        // for the new column.
        select.setAction(new PackagesTableColumnSelectAction());
        container.append(select);
        // Null until a column other than "none" has been submitted. In that case only the column
        // select is shown, with no button.
        Gadget filter2 = getPackagesTableColumnSelectFilter2();
        if (filter2 != null) {
            container.append(filter2);
            ButtonG searchButton = new ButtonG(context, helper.autoName(), ">>",
                    new PackagesTableColumnSelectAction());
            searchButton.setSize(ButtonG.Size.SECONDARY);
            searchButton.setAlign(Gadget.Alignment.NONE);
            container.append(searchButton);
        }
        return container;
    }

    /**
     * Creates the value gadget for the submitted column: a text field for names, or a select
     * listing that column's possible values. It returns null when no column was submitted or the
     * column is "none".
     */
    private Gadget getPackagesTableColumnSelectFilter2() {
       String col = getPackagesTableSelectedColumnName();
       if (col == null) {
           return null;
       } else if (col.equals(Field.PKG_LINK.getFieldName())) {
           // Free text for a name search, 15 wide with a 64 limit. The match is a substring match
           // in includeInFilteredTable.
           return new TextEditG(context, PKGS_TABLE_FILTER2_PNAME, "", 15, 64);
       } else if (col.equals(Field.PKG_TYPE.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_PTYPE);
            // Option values are the enum toString forms that includeInFilteredTable compares the
            // filter against.
            select.addOption(helper.getLabel(SGPackage.TYPE.FAILOVER),
                       SGPackage.TYPE.FAILOVER.toString());
            select.addOption(helper.getLabel(SGPackage.TYPE.MULTI_NODE),
                    SGPackage.TYPE.MULTI_NODE.toString());
            select.addOption(helper.getLabel(SGPackage.TYPE.SYSTEM_MULTI_NODE),
                    SGPackage.TYPE.SYSTEM_MULTI_NODE.toString());
            return select;
        } else if (col.equals(Field.PKG_STATUS.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_STATUS);
            select.addOption(helper.getLabel(Status.UP),
                    Status.UP.toString());
            select.addOption(helper.getLabel(Status.DOWN),
                    Status.DOWN.toString());
            select.addOption(helper.getLabel(Status.UNKNOWN),
                    Status.UNKNOWN.toString());
            return select;
        } else if (col.equals(Field.PKG_ALERTS.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_ALERT);
            select.addOption(helper.getLabel(Severity.CRITICAL),
                    Severity.CRITICAL.toString());
            select.addOption(helper.getLabel(Severity.DEGRADED),
                    Severity.DEGRADED.toString());
            return select;
        } else if (col.equals(Field.PKG_CURNODE.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_CNODE);
            // The current-node and primary-node selects list every cluster node by name, and the
            // name is also the option value.
            Iterator<Node> i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node node = i.next();
                select.addOption(node.getName(),
                    node.getName());
            }
            return select;
        } else if (col.equals(Field.PKG_PRIMARY_NODE.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_PNODE);
            Iterator<Node> i = cluster.getNodes().values().iterator();
            while (i.hasNext()) {
                Node node = i.next();
                select.addOption(node.getName(),
                    node.getName());
            }
            return select;
        } else if (col.equals(Field.PKG_AUTO_RUN.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_AUTORUN);
            select.addOption(helper.getLabel(EnabledState.ENABLED),
                    EnabledState.ENABLED.toString());
            select.addOption(helper.getLabel(EnabledState.DISABLED),
                    EnabledState.DISABLED.toString());
            return select;
        } else if (col.equals(Field.PKG_HAS_DEPENDENCIES.getFieldName())) {
            SelectG select = createSimpleSelectG(PKGS_TABLE_FILTER2_HASDEP);
            select.addOption(helper.getLabel(YesNo.YES),
                    YesNo.YES.toString());
            select.addOption(helper.getLabel(YesNo.NO),
                    YesNo.NO.toString());
            return select;
        }
       return null;
    }

    /**
     * Every value select starts with a blank option whose value is "none". Its default state
     * therefore means no filter, and getPackagesTableFilter2Value returns null for it.
     */
    private SelectG createSimpleSelectG(String name) {
        SelectG select = new SelectG(context, name, "", true, 1);
        select.addOption("", "none");
        return select;
    }

    private class PackagesTableColumnSelectAction extends BaseAction {
        /**
         * Both the column select and the ">>" button use this action. It selects the summary tab
         * in the main page's persistent values and then redirects there, so the rebuilt page shows
         * the filtered packages table.
         */
        public void perform(Context context) {
            PageHandle ph = session.getMainPage();
            NameValueMap persistentValues = ph.getPersistentValues();
            // redirect the current page to the summary tab
            persistentValues.set("comp.tabs.sel", "summary");
            context.redirect(session.getMainPage());
        }
    }

    private String getPackagesTableSelectedColumnName() {
        // Returns the submitted value of the column select, which is a field name or "none", or
        // null before anything has been submitted.
        return Gadget.get(context, PKGS_TABLE_COLUMN_SELECT);
    }

    /**
     * Finds the value gadget for the selected column and reads its submitted value. For example,
     * with column "none", the mapping has no entry and the result is null. With the status column
     * and the blank option chosen, the gadget reads "none" and the result is also null.
     */
    private String getPackagesTableFilter2Value() {
       String filter2 = pkgsTableFilter2Mapping.get(getPackagesTableSelectedColumnName());
       if (filter2 == null) {
           return null;
       } else {
           String s = Gadget.get(context, filter2);
           if (s != null && s.equals("none")) {
               return null;
           } else {
               return s;
           }
       }
    }

    /**
     * Returns all packages unless both a column and a value are set. Otherwise it returns a new
     * list holding only the packages that includeInFilteredTable accepts for that column and
     * value.
     */
    private Collection getPackagesTableFilteredData() {
        Collection packages = cluster.getPackages().values();
        String column = getPackagesTableSelectedColumnName();
        String filter = getPackagesTableFilter2Value();
        if (column == null || filter == null) {
            return packages;
        } else {
            Collection<SGPackage> col = new ArrayList<SGPackage>(0);
            Iterator<SGPackage> i = packages.iterator();
            while (i.hasNext()) {
                SGPackage pkg = i.next();
                if (includeInFilteredTable(pkg, column, filter)) {
                    col.add(pkg);
                }
            }
            return col;
        }
    }

    /**
     * Tests one package against the selected column and value. Any column not handled here yields
     * false.
     */
    private boolean includeInFilteredTable(SGPackage pkg, String col, String filter) {
       if (col.equals(Field.PKG_LINK.getFieldName())) {
           // Case-sensitive substring match on the package name. For example, "web" matches
           // "web_pkg" but not "WEB_pkg".
           return (pkg.getName().indexOf(filter) != -1);
       } else if (col.equals(Field.PKG_TYPE.getFieldName())) {
            // Each branch pairs one package-type predicate with its TYPE string, so the package
            // passes only when the filter names its own type.
            return ((pkg.isFailoverPackage()
                    && filter.equals(SGPackage.TYPE.FAILOVER.toString()))
                    ||
                    (pkg.isSystemMultiNodePackage()
                            && filter.equals(SGPackage.TYPE.SYSTEM_MULTI_NODE.toString()))
                    ||
                    (pkg.isMultiNodePackage()
                            && filter.equals(SGPackage.TYPE.MULTI_NODE.toString()))
                    );
        } else if (col.equals(Field.PKG_STATUS.getFieldName())) {
            // Compares the status's toString with the submitted value, which the status select
            // built from the same toString.
            return pkg.getStatus().toString().equals(filter);
        } else if (col.equals(Field.PKG_ALERTS.getFieldName())) {
            // Compares the package summary status with the CRITICAL or DEGRADED option value.
            return pkg.getSummaryStatus().toString().equals(filter);
        } else if (col.equals(Field.PKG_CURNODE.getFieldName())) {
            // A package with no current node never passes the current-node filter.
            if (pkg.getCurrentNode() == null) {
                return false;
            } else {
                return pkg.getCurrentNode().getNode().getName().equals(filter);
            }
        } else if (col.equals(Field.PKG_PRIMARY_NODE.getFieldName())) {
            // Only failover packages have a primary node here. Other types never pass, and the
            // first node entry of type PRIMARY decides the outcome.
            if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
                for (Iterator i = pkg.getNodes().values().iterator(); i.hasNext(); ) {
                    PackageOnNode node = (PackageOnNode)i.next();
                    if (node.getType() == PackageOnNode.TYPE.PRIMARY) {
                        return node.getNode().getName().equals(filter);
                    }
                }
                return false;
            } else {
                return false;
            }
        } else if (col.equals(Field.PKG_CURNODE.getFieldName())) {
            PackageOnNode pon = pkg.getCurrentNode();
            if (pon == null) {
                return false;
            } else {
                return filter.equals(pon.getNode().getName());
            }
        } else if (col.equals(Field.PKG_AUTO_RUN.getFieldName())) {
            // Enabled packages pass only for ENABLED, and disabled packages only for DISABLED.
            return ((pkg.isAutoRunEnabled()
                    && filter.equals(EnabledState.ENABLED.toString()))
                    ||
                    (!pkg.isAutoRunEnabled()
                            && filter.equals(EnabledState.DISABLED.toString()))
                    );
        } else if (col.equals(Field.PKG_HAS_DEPENDENCIES.getFieldName())) {
            // A package counts as having dependencies if it is a dependee or a dependent. The YES
            // and NO values select these two groups.
            return ((pkg.isDependee() || pkg.isDependent())
                            && filter.equals(YesNo.YES.toString())
                    ||
                    (!pkg.isDependee() && !pkg.isDependent())
                            && filter.equals(YesNo.NO.toString())
                    );
        }
        return false;
    }

    /**
     * Builds the summary packages table from the filtered package list. Rows support multiple
     * selection and the menu bar, with a caption summarising the shown packages.
     */
    private ColumnTableG createPackagesTable() {
            FieldSet fieldset = modules.presentation().getFieldSet(new Field[] {Field.PKG_LINK,
                    Field.PKG_STATUS,
                    Field.PKG_ALERTS,
                    Field.PKG_HA_ALERTS,
                    Field.PKG_TYPE,
                    Field.PKG_CURNODE,
                    Field.PKG_PRIMARY_NODE,
                    Field.PKG_AUTO_RUN,
                    Field.PKG_SWITCHING_TOTALS,
                    Field.PKG_HAS_DEPENDENCIES });
            Presentation p = modules.presentation().createPresentation(helper, PACKAGES_TABLE, fieldset);
            Collection<SGPackage> packages = getPackagesTableFilteredData();
            // The totals and the caption below use the filtered collection, so they describe only
            // the visible rows.
            p.setTitleParams(new Object[]{
                    createTotals(getUpCount(packages), packages.size())});
            Iterator<SGPackage> i = packages.iterator();
            while (i.hasNext()) {
                SGPackage pkg = i.next();
                PresentationRow pr = p.createRow(pkg.getId());
                pr.setSelectionType(getPackageSelectionType(pkg));
                pr.addBean(pkg);
            }
            p.setMenuBound(true);
            p.setSelectionMode(Presentation.SELECTION_MODE.MULTIPLE);
            ColumnTableG table = p.createTable();
            table.setCaptionGadget(createPackageTableCaptionGadget(packages));
            helper.setTableColumnWidths(table,
                    new int[] {150, 100, 100, 100, 100, 100, 100, 100, 150, 100 });
            return table;
    }

    /**
     * Counts the elements whose status is the same object as status. Every element must be a
     * StatusObject, or the cast inside the loop fails.
     */
    private int getStatusObjectCountByUpDownStatus(Collection objs, Status status) {
            int count = 0;
            for (Iterator<StatusObject> i = objs.iterator(); i.hasNext();) {
                if (i.next().getStatus() == status) {
                    count++;
                }
            }
            return count;
    }

    /**
     * Counts packages whose state equals either argument, by reference. Passing null as state2
     * limits the test to state1 for packages that have a state.
     */
    private int getPackageCountByStates(Collection<SGPackage> packages,
                                        SGPackage.State state1,
                                        SGPackage.State state2) {
            int count = 0;
            for (Iterator<SGPackage> i = packages.iterator(); i.hasNext();) {
                SGPackage.State pkgState = i.next().getState();
                if (pkgState == state1 || pkgState == state2) {
                    count++;
                }
            }
            return count;
    }

    /**
     * Shows icons with up and down counts, then a formatted text built from the "captionLabel2"
     * resource. For example, five packages with one FAILED, one HALTED and one MAINTENANCE give
     * the arguments "1", "2" and "5".
     */
    private Gadget createPackageTableCaptionGadget(Collection packages) {
            int upCount = getStatusObjectCountByUpDownStatus(packages, Status.UP);
            int downCount = getStatusObjectCountByUpDownStatus(packages, Status.DOWN);

            StringG result = helper.createString(helper.getResourceString(PACKAGES_TABLE, "captionLabel")+" ");

            result.append(helper.createIconString(helper.createIcon(Status.UP),
                            helper.createString(upCount), 1, upCount));
            result.append(new SpacerG(context, helper.autoName(), 1, 1));
            result.append(helper.createIconString(helper.createIcon(Status.DOWN),
                            helper.createString(downCount), 1, downCount));
            result.append(new SpacerG(context, helper.autoName(), 1, 1));
            // Argument 0 counts FAILED packages, argument 1 counts HALTED plus MAINTENANCE, and
            // argument 2 is the total. All three are passed as strings.
            result.append(helper.createString(
                    MessageFormat.format(helper.getResourceString(PACKAGES_TABLE, "captionLabel2"),
                            getPackageCountByStates(packages, SGPackage.State.FAILED, null)+"",
                            getPackageCountByStates(packages, SGPackage.State.HALTED,
                                                      SGPackage.State.MAINTENANCE)+"",
                            packages.size()+"")));
            return result;
    }

    /**
     * Maps the package type and its legacy flag to a model object type. Failover and multi-node
     * packages each have legacy and modular variants, and every other type gives
     * SYSTEM_MULTINODE_PACKAGE.
     */
    private ModelObjectTypes getPackageSelectionType(SGPackage pkg) {
            if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
                if (pkg.isLegacy()) {
                    return ModelObjectTypes.FAILOVER_PACKAGE;
                } else {
                    return ModelObjectTypes.FAILOVER_PACKAGE_MODULAR;
                }
            } else if (pkg.getPackageType() == SGPackage.TYPE.MULTI_NODE) {
                if (pkg.isLegacy()) {
                    return ModelObjectTypes.MULTINODE_PACKAGE;
                } else {
                    return ModelObjectTypes.MULTINODE_PACKAGE_MODULAR;
                }
            } else {
                return ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE;
            }
    }

    /**
     * Wraps a gadget in a scroll region that is 100% wide. Any height of zero or less becomes 450,
     * so callers pass -1 to get the default.
     */
    private Gadget createScrollG(Gadget gadget, int height) {
            if (height <= 0) {
                    height = 450;
            }
            return new ScrollableRegionG(context, helper.autoName(), gadget, height, "100%");
    }
}
