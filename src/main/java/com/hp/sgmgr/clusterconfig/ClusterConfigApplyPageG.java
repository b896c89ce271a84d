/*
 * Builds the review page of a cluster configuration wizard. It compares the sandbox's initial
 * cluster with its edited (mutable) copy and lists them in a summary table, one row per area:
 * nodes, timing parameters, subnets, IP monitoring, cluster lock, volume groups, access roles,
 * default package weights and node capacities. Each row-building method also ORs its result into
 * the shared configurationChanged flag, and showVgs records vgchanged. The constructor reads both
 * flags only after the table is built: vgchanged decides whether HP-UX command options appear, and
 * configurationChanged picks the Cancel prompt. The page's button actions then apply or check the
 * sandbox, clear it, or halt the cluster.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.datamodel.ClusterAccessPolicyEntryImpl;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.UnorderedListG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CheckBoxNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterConfigApplyPageG extends BasePageG {

    /**
     * True when the local system reports no existing cluster, so the page is creating one. It
     * switches the table to two columns, drops every "original value" cell and hides the Halt
     * button.
     */
    private boolean createCluster = false;

    /**
     * Page that the Edit button returns to, so the user can go back and change the wizard's tabs.
     */
    private PageHandle returnPage;

    /**
     * Check box that adds "-K" to the apply/check command. It exists only when an existing cluster
     * with a single or dual lock disk is being modified, so it can stay null.
     */
    private CheckBoxG option_K = null;

    /**
     * Check box that adds "-k" to the apply/check command. It is created whenever the HP-UX
     * command options section is shown, and stays null otherwise.
     */
    private CheckBoxG option_k = null;

    private static int SUGGESTED_MIN_NODE_TIMEOUT = 5000000;

    /**
     * Threshold in seconds for the member timeout. Below it, checkErrors requires at least two
     * heartbeat subnets.
     */
    private static int MIN_MEMBER_TIMEOUT = 14;

    /**
     * Extra command-line arguments, rebuilt on every apply or check request from the state of the
     * two option check boxes.
     */
    private List<String> configArgs;

    /**
     * Sandbox custom-data key set after a halt command. The next constructed page sees it,
     * refreshes the data model and removes it, so the refresh happens once.
     */
    private static String refreshNeededKey = "refreshNeeded";

    /**
     * Set by showVgs to whether the volume group row differs. The constructor reads it afterwards
     * to decide whether the command options section may appear for an existing cluster.
     */
    private boolean vgchanged = false;

    /**
     * Localized text shown in place of a new value that matches the original. It is also used
     * inside node-capacity and IP-monitoring lists.
     */
    private String unchanged;

    /**
     * Sticky flag raised by any summary row that differs and never reset. createPageButtons uses
     * it to choose between the two cancel prompts.
     */
    private boolean configurationChanged = false;

    /**
     * Lays out the page in a fixed order. The pending refresh comes first, then mode detection and
     * validation, then the summary table, then the optional command options, then the buttons.
     * That order matters because both later steps depend on flags set while the table is built.
     */
    public ClusterConfigApplyPageG (PageHandle returnPage, Context context,
        Session sgmgrSession) {
        super(context, sgmgrSession, PageId.CLUSTER_EDIT_APPLY, true);
        this.returnPage = returnPage;

        DatamodelIF dataModel = modules.getDatamodel();
        Cluster configuredCluster = null;
        Cluster initialCluster = null;

        setPageTitle(helper.getResourceString ("title", "label"));
        setHelpTopic("Configuring_Cluster_Review");

        // A halt issued from this page leaves the refresh key behind. Refreshing before the
        // sandbox is read lets the status and configuration shown here reflect the cluster after
        // the halt.
        if (dataModel.getClusterConfigSandbox().getCustomData()
            .containsKey(refreshNeededKey)) {
            updateDataModel();
            dataModel.getClusterConfigSandbox().getCustomData()
                .remove(refreshNeededKey);
        }
        // A local system without a cluster means a new cluster is being created. Every later
        // choice between two- and three-column output depends on this value.
        createCluster =
            dataModel.getLocalSystem().isClusterPresent() ? false : true;
        ClusterConfigSandbox csb = dataModel.getClusterConfigSandbox();

        unchanged = helper.getResourceString ("table", "unchanged");

        // Without an available configuration both clusters stay null. The calls that follow
        // dereference them, so this page expects the sandbox to already hold a configuration.
        if (csb.isConfigurationAvailable()) {
            configuredCluster = csb.getMutableCluster();
            initialCluster = csb.getInitialCluster();
        }
        setSGObject(configuredCluster);
        // Validation only adds errors to the context. It does not stop the page from being built.
        checkErrors(initialCluster, configuredCluster);

        LayoutG pageLayout = new LayoutG(context, helper.autoName(), 1);
        // Building the summary runs showVgs on HP-UX and sets vgchanged, which the command options
        // decision below depends on. This call must therefore stay before that block.
        TrayContainerG summaryLayout = getSummaryLayout(context,
            initialCluster, configuredCluster);
        pageLayout.setCell(0, 0, summaryLayout);

        /*
         * Create Command Options section for Apply/Check actions
         */
        if (configuredCluster.isHPUX()) {
            boolean displayKOptions = false;
            boolean vgconfigured = false;

            // For a new cluster the options appear only when no volume group is marked cluster
            // aware and the lock is not a single or dual lock disk. Either condition alone hides
            // them.
            if (createCluster) {
                // Stops at the first cluster-aware volume group. One is enough to hide the
                // options.
                for (Iterator i = configuredCluster.getVolumeGroups().values()
                    .iterator(); i.hasNext();) {
                    VolumeGroup vg = (VolumeGroup) i.next();
                    if (vg.isClusterAware()) {
                        vgconfigured = true;
                        break;
                    }
                }
                // The lock type is compared against both disk lock variants. Any other type,
                // including a lock that is not set, still allows the options when no cluster-aware
                // volume group exists.
                if (!vgconfigured && !configuredCluster.getClusterLock()
                    .getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)
                    && !configuredCluster.getClusterLock().getLockType()
                    .equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
                    displayKOptions = true;
                }
            }
            else {
                // allow the Command Options section to show 
                // if no Volume Groups Tab change occured
                displayKOptions = (vgchanged) ? false : true;
            }
            // Reaching this point needs an HP-UX cluster, so the -k/-K check boxes are never
            // created for other platforms and both fields stay null there.
            if (displayKOptions) {
                LayoutG optionsLayout =
                    createCommandOptions(configuredCluster);
                pageLayout.setCell(1, 0, optionsLayout);
            }
        }

        setPageContents(pageLayout);
        // Buttons are created last because the cancel prompt depends on configurationChanged,
        // which is only final once every summary row has been added.
        createPageButtons();
    }

    /**
     * Adds the summary rows in a fixed order, and that call order is the order the rows appear in
     * the table. The volume group row is added only for HP-UX clusters, which is also the only
     * case where vgchanged is updated.
     */
    private void updateSummaryTable (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {

        showNodes(summaryTable, initialCluster, configuredCluster);
        showParametersChanges(summaryTable, initialCluster, configuredCluster);
        showNetworkChanges(summaryTable, initialCluster, configuredCluster);
        showIPMonitoringChanges(summaryTable, initialCluster,
            configuredCluster);
        showClusterLockChanges(summaryTable, initialCluster,
            configuredCluster);
        if (configuredCluster.isHPUX()) {
            showVgs(summaryTable, initialCluster, configuredCluster);
        }
        showUserRoles(summaryTable, initialCluster, configuredCluster);
        showDefaultPkgWeights(summaryTable, initialCluster, configuredCluster);
        showNodeCapacities(summaryTable, initialCluster, configuredCluster);
    }

    /**
     * Adds validation errors to the context without returning a result. A two-node cluster must
     * have a cluster lock, and the cluster name must not contain "$". A short member timeout needs
     * at least two heartbeat subnets.
     */
    private void checkErrors (Cluster initialCluster,
        Cluster configuredCluster) {

        ClusterLock cl = configuredCluster.getClusterLock();

        // Only exactly two nodes triggers this check. One node or three or more nodes without a
        // lock produce no error here.
        if ((configuredCluster.getNodes().size() == 2) &&
            (cl.getLockType().equals (ClusterLock.TYPE.LOCK_NOT_SET))) {
            context.addError(helper.getResourceString("error",
                "twoNodeNoLock"));
        }

        if (configuredCluster.getName().contains("$")) {
            context.addError(helper.getResourceString ("error",
                "clname$"));
        }
        // checking if membertimeout < MIN_MEMBER_TIMEOUT, it must have 2
        // heartbeats to be valid
        if (configuredCluster.getMemberTimeout().getSeconds() <
            MIN_MEMBER_TIMEOUT) {
            int hbCount = 0;
            for (Iterator i = configuredCluster.getSubnets().values()
                    .iterator(); i.hasNext(); ) {
                Subnet sb = (Subnet)i.next();
                if (sb.getUsage().equals(Subnet.USAGE.FOR_HEARTBEAT)) {
                    hbCount++;
                    // enough heartbeats found, stop early
                    if (hbCount > 2) {
                        return;
                    }
                }
            }
            if (hbCount < 2) {
                context.addError(helper.getResourceString("error",
                    "mtimeout"));
            }
        }

    }

    /**
     * Wraps the summary table in a titled tray. Above the table sit, in order: a status line for
     * an existing cluster, a spacer, an optional warning about packages on all nodes, and another
     * spacer. The column count chosen here must match the cell count createRow produces for the
     * same mode.
     */
    private TrayContainerG getSummaryLayout (Context context,
        Cluster initialCluster, Cluster configuredCluster) {
        ColumnTableG summaryTable = null;

        int row = 0;

        // do not show original values in case of creating new cluster
        // they would be EMPTY
        if (createCluster) {
            // Table: 2 columns: parameter, values
            summaryTable = new ColumnTableG(context,
                "clusterConfigSummaryTable", 2);
            summaryTable.setTableHeaders(new String[] {
                helper.getResourceString ("tableHeading", "parameter"),
                helper.getResourceString ("tableHeading", "newValue"),
            });
        }
        else {
            // Table: 3 columns: parameter, original values, new values
            summaryTable = new ColumnTableG(context,
                "clusterConfigSummaryTable", 3);
            summaryTable.setTableHeaders(new String[] {
                helper.getResourceString ("tableHeading", "parameter"),
                helper.getResourceString ("tableHeading", "originalValue"),
                helper.getResourceString ("tableHeading", "newValue"),
            });
        }
        // The user cannot resort the table, so rows stay in the order updateSummaryTable adds
        // them.
        summaryTable.setDefaultSortOrder(-1);
        summaryTable.setUserCanChangeSortOrder(false);
        // Text the table shows when it holds no rows.
        summaryTable.setEmptyStr(helper.getResourceString ("table", "empty"));

        // Fills the table and, as a side effect, sets configurationChanged and vgchanged before
        // the constructor reads them.
        updateSummaryTable(summaryTable, initialCluster, configuredCluster);

        LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 2);
        // Only an existing cluster has a status worth showing: a refresh timestamp, a spacer, then
        // the cluster name with the inherited cluster field's status label.
        if (!createCluster) {
            // if modify existing cluster
            StringG timeStamp = new StringG(getContext(), helper.autoName(),
                MessageFormat.format(helper.getResourceString ("ToolPage",
                "timeStamp", "label"), helper.formatDate(new Date(System
                .currentTimeMillis()), DateType.REFRESH_TIME)));

            timeStamp.append(new SpacerG(context, helper.autoName(), 10, 10));

            // Add cluster status label
            // Cluster: [clustername] [cluster status]
            timeStamp.append(MessageFormat.format(helper.getResourceString(
                "status", "cluster"), configuredCluster.getName(), helper
                .getLabel(cluster.getStatus())));

            timeStamp.setBold(true);
            bodyLayout.setCell(row++, 0, timeStamp);
        }

        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(),
            30, 30));

        // check new nodes have been added
        String pkgs = needToShowPkgOnAllNodesWrn(configuredCluster,
            initialCluster);
        // is there at least 1 package configured ON_ALL_NODES
        if ((pkgs != null) && (pkgs.length() > 0) ) {
            // The first message lists the affected packages. The second adds a fixed warning about
            // script overwrite.
            bodyLayout.setCell(row++, 0, helper.createString(MessageFormat
                .format(helper.getResourceString("allNodesPkg", "info"),
                pkgs)));
            bodyLayout.setCell(row++, 0, helper.createString(helper
                .getResourceString("allNodesPkg", "scriptOverwriteWarning")));
        }

        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(),
            10, 10));

        // Summary Table
        bodyLayout.setCell(row++, 0, summaryTable);

        TrayContainerG summaryLayout = new TrayContainerG(context, helper
            .autoName(), helper.getResourceString ("main", "trayTitle"),
            bodyLayout, false);
        return summaryLayout;
    }

    /**
     * Returns null unless the configured cluster holds a node whose name the initial cluster
     * lacks. Otherwise it returns a comma-separated list of packages configured on all nodes,
     * possibly empty. Example: initial nodes a,b and configured a,b,c, with packages p1 (all
     * nodes), p2 and p3 (all nodes), gives "p1, p3".
     */
    private String needToShowPkgOnAllNodesWrn (Cluster configuredCluster,
        Cluster initialCluster) {
        boolean newNode = false;
        StringBuffer pkgList = new StringBuffer();

            // Node lookup in the initial cluster is by name. Removed nodes are not detected here,
            // only added ones.
            for (Iterator i = configuredCluster.getNodes().values().iterator();
                i.hasNext();) {
                    String node = ((Node)i.next()).getName();
                    if (initialCluster.getNode (node) == null) {
                        newNode = true;
                    }
            }

            if (!newNode) {
                return null;
            }

            boolean first = true;
            // The first flag suppresses the separator before the first name, so the list has no
            // leading ", ".
            for (Iterator pkgIter = configuredCluster.getPackages().values()
                .iterator(); pkgIter.hasNext();) {
                SGPackage pkg = (SGPackage)pkgIter.next();

                if (pkg.isConfiguredOnAllNodes()) {
                    if (first) {
                        first = false;
                    }
                    else {
                        pkgList.append(", ");
                    }
                    pkgList.append(pkg.getName());
                }
            }

        return pkgList.toString();
    }

    /**
     * Adds the Nodes row. For an existing cluster, membership counts as changed when the node
     * counts differ or any original node's name is not a key of the new node map. With equal
     * counts, every old name found means no change. In create mode the flag stays false, but
     * createRow still shows the new list.
     */
    private void showNodes(ColumnTableG summaryTable, Cluster initialCluster,
        Cluster configuredCluster) {
        Map oldNodes = null;
        Map newNodes =  null;
        StringBuffer newNodesList = null;
        StringBuffer oldNodesList = null;
        boolean membershipChanged = false;

        // In create mode oldNodes stays null. getNodesList is then never called with it, because
        // the old cell is null.
        if (!createCluster) {
           // must show old nodes if only modification is intended
           oldNodes = initialCluster.getNodes();
        }

        newNodes = configuredCluster.getNodes();

       if (!createCluster) {
            // Equal sizes are not enough on their own, so each original node name is checked
            // against the new map's keys. The first miss ends the loop.
            if (oldNodes.size() == newNodes.size()) {
                for (Iterator i = oldNodes.values().iterator(); i
                    .hasNext();) {
                    if (!newNodes.containsKey(((Node)i.next()).getName())) {
                        membershipChanged = true;
                        break;
                    }
                }
            }
            else {
                membershipChanged = true;
            }
        }

        summaryTable.addRow(createRow(helper.getResourceString ("nodesTab",
            "label"), createCluster ? null : helper
            .createString(getNodesList(oldNodes)), helper
            .createString(getNodesList(newNodes)), membershipChanged));

       if (membershipChanged) {
           configurationChanged = true;
       }
    }

    /**
     * Joins node names with ", " in the map's iteration order. An empty map yields an empty
     * string.
     */
    String getNodesList (Map nodes) {
        StringBuffer nodesList = new StringBuffer();
        boolean firstTime = true;

        for (Iterator i = nodes.values().iterator(); i.hasNext();) {

            if (firstTime) {
               firstTime = false;
            }
            else {
                nodesList.append(", ");
            }
            nodesList.append(((Node)i.next()).getName());
        }

        return nodesList.toString();
    }

    /**
     * Adds one row per cluster parameter. The assignment inside each createRow call computes
     * paramChanged first, so setConfigChanged right after sees that row's result. Timeouts and
     * intervals are compared by milliseconds, the failure detection mode with equals, and the rest
     * with !=. In create mode the comparison against the initial cluster only feeds
     * configurationChanged, because createRow shows the new value anyway.
     */
    private void showParametersChanges (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {

        boolean paramChanged = false;

        // Member Timeout
        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
            "memberTimeoutLabel"), createCluster ? null : helper
            .createString(initialCluster.getMemberTimeout()), helper
            .createString(configuredCluster.getMemberTimeout()),
            paramChanged = (configuredCluster.getMemberTimeout()
            .getMilliseconds() != initialCluster.getMemberTimeout()
            .getMilliseconds())));
        setConfigChanged (paramChanged);

        // IP monitor polling interval
        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
            "ntwrkPollintIntervalLabel"), createCluster ? null : helper
            .createString(initialCluster.getNetworkPollingInterval()), helper
            .createString(configuredCluster.getNetworkPollingInterval()),
            paramChanged = (configuredCluster.getNetworkPollingInterval()
            .getMilliseconds() != initialCluster.getNetworkPollingInterval()
            .getMilliseconds())));
        setConfigChanged (paramChanged);

        // Auto start timer
        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
            "autoStartLabel"), createCluster ? null : helper
            .createString(initialCluster.getAutostartTimeout()), helper
            .createString(configuredCluster.getAutostartTimeout()),
            paramChanged = (configuredCluster.getAutostartTimeout()
            .getMilliseconds() != initialCluster.getAutostartTimeout()
            .getMilliseconds())));
        setConfigChanged (paramChanged);

        // Maximum configured packages
        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
            "maxConfigPkgsLabel"), createCluster ? null : helper
            .createString(initialCluster.getMaxConfiguredPackages()), helper
            .createString(configuredCluster.getMaxConfiguredPackages()),
            paramChanged = (configuredCluster.getMaxConfiguredPackages() !=
            initialCluster.getMaxConfiguredPackages())));
        setConfigChanged (paramChanged);

        // Network failure detection mode is shown only for HP-UX Cluster
        if (configuredCluster.isHPUX()) {
            // Network Failure detection mode - INOUT or INONLY
            summaryTable.addRow(createRow(helper.getResourceString (
                "paramTab", "ntwrkDetectionLabel"), createCluster ? null :
                helper.createString(initialCluster
                .getNetworkFailureDetectionMode()), helper
                .createString(configuredCluster.getNetworkFailureDetectionMode()),
                paramChanged = !configuredCluster.getNetworkFailureDetectionMode().
                equals(initialCluster.getNetworkFailureDetectionMode())));
            setConfigChanged (paramChanged);
        }

        // Network Auto Failback - disabled or enabled
        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
            "autoNetworkFailbackLabel"), createCluster ? null : helper
            .createString(initialCluster.getNetworkAutoFailback()), helper
            .createString(configuredCluster.getNetworkAutoFailback()),
            paramChanged = (configuredCluster.getNetworkAutoFailback() !=
            initialCluster.getNetworkAutoFailback())));

        setConfigChanged (paramChanged);

        summaryTable.addRow(createRow(helper.getResourceString ("paramTab",
                "hostnameAddressFamilyLabel"), createCluster ? null : helper
                .createString(initialCluster.getHostnameAddressFamily()), helper
                .createString(configuredCluster.getHostnameAddressFamily()),
                paramChanged = (configuredCluster.getHostnameAddressFamily() !=
                initialCluster.getHostnameAddressFamily())));

        setConfigChanged (paramChanged);
    }

    /**
     * Raises configurationChanged but never lowers it. A later unchanged row cannot hide an
     * earlier change.
     */
    private void setConfigChanged (boolean changed) {
        if (changed) {
            configurationChanged = true;
        }
    }

    // this method formats the source data and make up row to be inserted
    // into table depending on the mode (CREATING NEW or MODIFYING cluster)
    // check this.createCluster
    private Object [] createRow (String name, StringG oldValue, StringG newValue,
        boolean changed) {

        ArrayList row = new ArrayList();

        row.add(name);  // column 1

        // A null old value produces no cell at all, not an empty one. Callers pass null exactly in
        // create mode.
        if (oldValue != null) { // column 2
            row.add (oldValue);  // add old values
        }

        // Column 3 constitutes only in case of MODIFYING existing cluster
        if ( (!changed) && (!createCluster) ) {
            // must show string unchanged if values are the same
            row.add (helper.createString(unchanged));
        }
        else {
            // add new values column
            row.add (newValue);
        }

        return row.toArray(new Object[row.size ()]);
    }

    /**
     * Adds the Subnets row. For an existing cluster it is changed when the counts differ or any
     * original subnet fails isTheSameSubnet against the new map. The loop breaks on the first
     * difference, and the old column's listing is built only in that mode.
     */
    private void showNetworkChanges (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {

        boolean changed = false;
        StringG oldValues = null;
        StringG newValues = null;

        Map newSubnets = configuredCluster.getSubnets();
        newValues = getSubnetsInfo (newSubnets);

        if (!createCluster) {
            Map origSubnets = initialCluster.getSubnets();
            // The size comparison sets the flag, but the per-subnet loop still runs and can only
            // turn it on, never off.
            changed = origSubnets.size() != newSubnets.size();

            for (Iterator i = origSubnets.values().iterator(); i.hasNext();) {
                if (!isTheSameSubnet((Subnet)i.next(), newSubnets)) {
                    changed = true;
                    break;
                }
            }
            oldValues = getSubnetsInfo (origSubnets);
        }

        summaryTable.addRow(createRow(helper.getResourceString ("table",
            "subnets"), createCluster ? null : oldValues, newValues, changed));
        setConfigChanged (changed);
    }

    /**
     * Builds one entry per subnet, headed "address - usage" and followed by one line break.
     * Subnets whose usage is NOT_CONFIGURED add only the break. Their list is built but never
     * appended, so they show as blank lines.
     */
    StringG getSubnetsInfo (Map subnets) {
        StringG subnetsInfo = helper.createString("");
        for (Iterator i = subnets.values().iterator(); i.hasNext();) {
            Subnet sb = (Subnet)i.next();
            UnorderedListG list = new UnorderedListG(context, helper
                .autoName(), sb.getAddress() + " - " + sb.getUsage().toString());

            if (!sb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) {
                for (Iterator j = sb.getIPAddresses().values().iterator();
                    j.hasNext();) {
                    // Each configured IP contributes a host sub-list. Addresses on unconfigured
                    // interfaces return null and are left out.
                    UnorderedListG element = getSubnetOnNodeInfo ((IPAddress)j.next());
                    if (element != null) {    // null means the interface is not configured
                       list.appendListElement(element);
                    }
                }
                subnetsInfo.append(list);
            }
            subnetsInfo.addLineBreak();
        }

       return subnetsInfo;
    }

    /**
     * Returns null for an interface that is not configured. Otherwise it returns a list headed by
     * the interface's host name, holding the interface name and the address, plus a standby line
     * only when the interface has standbys.
     */
    UnorderedListG getSubnetOnNodeInfo (IPAddress ip) {

        if (!ip.getNetworkInterface().isConfigured()) {
            return null;  // because it makes no sense to show nonconfigured nics in wizard page
        }

        UnorderedListG list = new UnorderedListG(context, helper.autoName(),
            ip.getNetworkInterface().getComputerSystem().getHostName());

        list.appendListElement (ip.getNetworkInterface().getName());
        list.appendListElement (ip.getAddress());
        if (!ip.getNetworkInterface().getStandbys().isEmpty()) {
            list.appendListElement(getStandbysList(ip.getNetworkInterface()
                .getStandbys()));
        }

        return list;
    }

    /**
     * Joins standby interface names, each followed by a space. Example: standbys lan1 and lan2
     * give "lan1 lan2 " with a trailing space.
     */
    private String getStandbysList (Map standbys) {
        StringBuffer buf = new StringBuffer();

        for (Iterator i = standbys.values().iterator(); i.hasNext();) {
            buf.append(((NetworkInterface)i.next()).getName() + " ");
        }
        return buf.toString();
    }
    
    /**
     * The subnet with the same id must exist in the new map with equal usage. Two NOT_CONFIGURED
     * subnets count as the same without further checks. Otherwise each new IP must be found by
     * address among the original subnet's IPs and be configured there. It must also sit on an
     * interface with the same name and have the same standby interfaces, checked by id in both
     * directions.
     */
    private boolean isTheSameSubnet (Subnet origSubnet, Map newSubnets) {
        Subnet newSubnet =
            (Subnet)newSubnets.get(origSubnet.getId());
        if ((newSubnet != null) &&
            newSubnet.getUsage().equals(origSubnet.getUsage())) {
            // check IPs: IP - NIC bonds
            if (newSubnet.getUsage().equals (Subnet.USAGE.NOT_CONFIGURED)) {
                // in case both subnets are NOT_CONFIGURED
                // skip IP/NIC check and go to next subnet
                return true; // is the same
            }
            // Iteration is over the new subnet's addresses, each looked up in the original
            // subnet's IP map by address.
            Map newIps = newSubnet.getIPAddresses();
                for (Iterator i = newIps.values().iterator(); i.hasNext();) {
                    IPAddress newIP = (IPAddress)i.next();
                    IPAddress oldIP = origSubnet.getIPAddresses()
                        .get (newIP.getAddress());

                    // An address missing from the original subnet, or present but not configured
                    // there, counts as a change.
                    if ((oldIP == null) || (!oldIP.isConfigured())) {
                        return false; // have a change
                    }
                    if (!newIP.getNetworkInterface().getName().equals(
                        oldIP.getNetworkInterface().getName())) {
                        return false; // have a change
                    }

                    // check standby interfaces
                    if (newIP.getNetworkInterface().getStandbys().size() !=
                        newIP.getNetworkInterface().getStandbys().size()) {
                        return false; // have a change
                    }

                    // check NEW address standbys against OLD address standbys
                    Map standbys = newIP.getNetworkInterface().getStandbys();
                    for (Iterator standbyIter = standbys.values().iterator();
                        standbyIter.hasNext();) {

                        NetworkInterface ni = (NetworkInterface)
                            standbyIter.next();
                        if (!isStandbyPresent(oldIP.getNetworkInterface()
                            .getStandbys(), ni.getId())) {
                            return false;  // have a change
                        }
                    }
                    
                    // check OLD address standbys against NEW address standby
                    standbys = oldIP.getNetworkInterface().getStandbys();
                    for (Iterator oldStandbyIter = standbys.values().iterator();
                        oldStandbyIter.hasNext();) {
                        NetworkInterface ni = (NetworkInterface)
                            oldStandbyIter.next();
                        if (!isStandbyPresent(newIP.getNetworkInterface()
                            .getStandbys(), ni.getId())) {
                            return false;  // have a change
                        }
                    }
                }
                return true; // all checked and found same
            }

        return false;  // have a change
    }

    /**
     * Linear search of a standby map's values by interface id. An empty map always returns false.
     */
    private boolean isStandbyPresent (Map standbys, String id) {
        for (Iterator j = standbys.values().iterator(); j.hasNext(); ) {
            NetworkInterface ni = (NetworkInterface)j.next();
            if (ni.getId().equals(id)) {
                // standby interface is found in the list
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds the Cluster lock row. Both lock summaries come from getClusterLockEntry, and the change
     * flag from checkClusterLock, which can also add a lock LUN error to the context.
     */
    private void showClusterLockChanges (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {
        boolean clusterLockChanged = false;

        ClusterLock newCl = configuredCluster.getClusterLock();
        ClusterLock origCl = initialCluster.getClusterLock();

        clusterLockChanged = checkClusterLock (configuredCluster, newCl,
            origCl);

        summaryTable.addRow(createRow(helper.getResourceString ("table",
            "clusterLock"), (createCluster ? null : getClusterLockEntry
            (initialCluster)), getClusterLockEntry (configuredCluster),
            clusterLockChanged));

        setConfigChanged (clusterLockChanged);
    }
    
    /**
     * A different lock type always counts as a change. For the same type it delegates to the
     * type-specific comparison, which relies on the lock object being the subclass its type names.
     * Any type other than not-set, quorum server and lock LUN is handed to the disk lock
     * comparison.
     */
    private boolean checkClusterLock (Cluster configuredCluster,
        ClusterLock newCl, ClusterLock origCl) {
        if (newCl.getLockType() != origCl.getLockType()) {
            return true;
        }
        ClusterLock.TYPE lockType = newCl.getLockType();
        // Nodes come from the configured cluster, so LUN and disk comparisons walk the new node
        // set only.
        Collection nodes = configuredCluster.getNodes().values();

        if (lockType == ClusterLock.TYPE.LOCK_NOT_SET) {
            return false;
        } 
        else if (lockType == ClusterLock.TYPE.LOCK_QUORUM_SERVER) {
            return checkQuorumServer ((LockQuorumServer)newCl, (LockQuorumServer)origCl);
        }
        else if (lockType == ClusterLock.TYPE.LOCK_LUN) {
            return checkLockLun ((LockLun)newCl, (LockLun)origCl, nodes);
        }
        else {
            return checkDiskLock (newCl, origCl, nodes);
        }
    }
    
    /**
     * Formats a cluster's lock for a table cell, by type. Not-set shows only the type. A quorum
     * server shows a list headed by its host with optional address, polling interval and timeout
     * extension. A lock LUN shows "node : lun" per node. A disk lock shows each disk's volume
     * group with "node : pv" per node.
     */
    private StringG getClusterLockEntry (Cluster cluster) {
        StringG entry = helper.createString ("");
        ClusterLock clock = cluster.getClusterLock();
        ClusterLock.TYPE lockType = clock.getLockType();

        if (lockType == ClusterLock.TYPE.LOCK_NOT_SET) {
            entry.append(helper.createString (lockType));
        }
        else if (lockType == ClusterLock.TYPE.LOCK_QUORUM_SERVER) {
            LockQuorumServer qs = (LockQuorumServer)(cluster
                .getClusterLock());
            UnorderedListG list = new UnorderedListG (context,
                helper.autoName(), qs.getQsHost());
            // The quorum server address is optional, so this list has two or three entries below
            // the host.
            if (qs.getQsAddr() != null) {
                // Quorum Server address
                list.appendListElement(helper.createString (qs.getQsAddr()));
            }
            // Polling Interval
            list.appendListElement(helper.createString(qs
                .getPollingInterval()));
            // Timeout Extension For Quorum Server
            list.appendListElement(helper.createString(qs
                .getTimeoutExtension()));
            entry.append(list);
        }
        else if (lockType == ClusterLock.TYPE.LOCK_LUN) {
            LockLun ll = (LockLun)clock;
            UnorderedListG list = new UnorderedListG (context, helper.autoName(), "");
            for (Iterator i = cluster.getNodes().values().iterator(); i.hasNext();) {
                Node node = (Node)i.next();
                // A node without a lock LUN is still listed, with the not-set text in place of the
                // LUN.
                if (ll.getLockLun (node.getName()) != null) {
                    list.appendListElement(node.getName() + " : " + ll.getLockLun(node.getName()));
                }
                else {
                    list.appendListElement(node.getName() + " : " + 
                        helper.getResourceString("main", "valueNotSet"));
                }
            }
            entry.append (list);
        }
        else {
            // The adapter requested with true is the first lock disk and the one with false the
            // second. A second list is built and shown only for a dual disk lock.
            boolean dual = lockType == ClusterLock.TYPE.LOCK_DISK_DUAL;
            ClusterLockTab.LockDiskPVAdapter pva1 = ClusterLockTab.getLockDiskPVAdapter (clock, true);
            ClusterLockTab.LockDiskPVAdapter pva2 = ClusterLockTab.getLockDiskPVAdapter (clock, false);
            
            UnorderedListG firstList = new UnorderedListG (context, helper.autoName(), pva1.getVGName());
            UnorderedListG secondList = dual ? new UnorderedListG (context,
                        helper.autoName(), pva2.getVGName()) : null;
            for (Iterator i = cluster.getNodes().values().iterator(); i.hasNext();) {
                Node node = (Node)i.next();
                firstList.appendListElement (createLockDiskConfigOnNode (node, pva1));
                if (dual) {
                    secondList.appendListElement (createLockDiskConfigOnNode (node, pva2));
                }
            }
            entry.append (firstList);
            // The line break keeps the two disks' lists visually separate.
            if (dual) {
                entry.addLineBreak();
                entry.append (secondList);
            }
        }

        return entry;
    }

    /**
     * Produces "node : pv" using the node's physical volume from the adapter. A node with no
     * physical volume shows "node : " with nothing after the colon.
     */
    private StringG createLockDiskConfigOnNode (Node node, ClusterLockTab.LockDiskPVAdapter pva) {
        String pvName = pva.getPVName (node.getName());
        return helper.createString (node.getName() + " : "
            + (pvName == null ? "" : pvName));
    }
    
    /**
     * Reports a change when the host, polling interval or timeout extension differs, the last two
     * by compareTo. The address is then compared null-aware. Both null counts as the same, and
     * both non-null and equal counts as the same. Only one null counts as a change.
     */
    private boolean checkQuorumServer (LockQuorumServer configuredDl,
        LockQuorumServer initialDl) {

        if (!((configuredDl.getQsHost().equals(initialDl.getQsHost())) &&
            (configuredDl.getPollingInterval().compareTo (initialDl
            .getPollingInterval()) == 0 ) &&
            (configuredDl.getTimeoutExtension().compareTo(initialDl
            .getTimeoutExtension()) == 0) && (configuredDl
            .getTimeoutExtension().compareTo(initialDl.getTimeoutExtension())
            == 0))) {
            return true;  // have a change
        }

        if (((configuredDl.getQsAddr() == null) &&
             (initialDl.getQsAddr() == null)) ||
            ((configuredDl.getQsAddr() != null) &&
             (initialDl.getQsAddr() != null) &&
             (configuredDl.getQsAddr().equals(initialDl.getQsAddr())))) {

            // have no change
            return false;
        }
        return true; // have a change
    }
    
    /**
     * Walks the configured cluster's nodes and stops at the first node whose LUN is missing or
     * differs from the initial one. A missing LUN also adds a "lockLunIsNotSet" error, so building
     * the summary can report it. A node with no initial LUN counts as changed, because equals with
     * null is false.
     */
    private boolean checkLockLun (LockLun configuredLl, LockLun initialLl, Collection nodes) {
        boolean changed = false;
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            String nodeName = ((Node)i.next()).getName();

            if (configuredLl.getLockLun (nodeName) == null) {
                changed = true;
                context.addError(helper.getResourceString("error",
                    "lockLunIsNotSet"));
                break;
            }
            else if (!configuredLl.getLockLun(nodeName).equals(
                initialLl.getLockLun(nodeName))) {
                changed = true;
                break;
            }
        }
        return changed;
    }
    
    /**
     * Compares the first lock disk's physical volumes node by node, then the second disk's only
     * for a dual lock. The asserts record that the caller has already matched the lock types and
     * that only the two disk types arrive here.
     */
    private boolean checkDiskLock (ClusterLock clusterLock,
        ClusterLock initialClusterLock, Collection nodes) {

        ClusterLock.TYPE lockType = clusterLock.getLockType();
        assert lockType == initialClusterLock.getLockType();
        assert (lockType == ClusterLock.TYPE.LOCK_DISK_SINGLE ||
            lockType == ClusterLock.TYPE.LOCK_DISK_DUAL);

        ClusterLockTab.LockDiskPVAdapter firstPVA = ClusterLockTab
            .getLockDiskPVAdapter(clusterLock, true);
        ClusterLockTab.LockDiskPVAdapter initialFirstPVA = ClusterLockTab
            .getLockDiskPVAdapter (initialClusterLock, true);

        if (!firstPVA.isEqual (initialFirstPVA, nodes)) {
            return true;
        }

        if (clusterLock.getLockType() == ClusterLock.TYPE.LOCK_DISK_DUAL) {
            ClusterLockTab.LockDiskPVAdapter secondPVA = ClusterLockTab
                .getLockDiskPVAdapter(clusterLock, false);
            ClusterLockTab.LockDiskPVAdapter initialSecondPVA = ClusterLockTab
                .getLockDiskPVAdapter (initialClusterLock, false);
            if (!secondPVA.isEqual (initialSecondPVA, nodes)) {
                return true;
            }
        }
        return false;

    }
    
    private boolean checkSubnet (Map subnets, Subnet subnet) {
        boolean found = false;
        boolean changed = false;
        Subnet sub = null;
        
        for (Iterator i = subnets.values().iterator(); i.hasNext();) {
            sub = (Subnet)i.next();
            if (sub.getId().equals(subnet.getId())) {
                found = true;
                break;
            }
        }
        
        if (found) {
            if (sub.getUsage().equals(subnet.getUsage())) {
                return false;
            }
        }

        return true;
    }
    
    private void showUserRolesChanges (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {
        // do not show if nothing is changed

        boolean changed = false;

        if (configuredCluster.getAccessPolicyEntriesCount() !=
            initialCluster.getAccessPolicyEntriesCount()) {

            changed = true;
        }
        else {
            // check entires for changes
            for (Iterator i = initialCluster.getAccessPolicyEntries().values()
                .iterator(); i.hasNext();) {
                ClusterAccessPolicyEntry cp = (ClusterAccessPolicyEntry)i
                    .next();

                String key = ClusterAccessPolicyEntryImpl
                    .mkClusterAccessPolicyEntryId(cp.getHostType(), cp
                    .getHostName(), cp.getUserName(), cp.getRole());
                if (!configuredCluster.getAccessPolicyEntries()
                    .containsKey(key)) {
                    changed = true;
                    break;
                }
            }
        }
        
        if (!changed) {    
            // check backward
            for (Iterator i = configuredCluster.getAccessPolicyEntries()
                .values().iterator(); i.hasNext();) {
                ClusterAccessPolicyEntry cp = (ClusterAccessPolicyEntry)i
                    .next();

                String key = ClusterAccessPolicyEntryImpl
                    .mkClusterAccessPolicyEntryId(cp.getHostType(), cp
                    .getHostName(), cp.getUserName(), cp.getRole());
                if (!initialCluster.getAccessPolicyEntries()
                    .containsKey(key)) {
                    changed = true;
                    break;
                }
            }
        }
        
        if (changed) {
            summaryTable.addRow(new Object [] {
                helper.getResourceString ("table", "roles"),
                "",
                helper.getResourceString ("value", "changed")});
        }
        
        setConfigChanged (changed);
    }
    
    /**
     * Adds the roles row. The new side lists every configured access policy entry, or the not-set
     * text when there are none. For an existing cluster the old side is built the same way and
     * compared. In create mode oldACPs stays null, so createRow emits two cells.
     */
    private void showUserRoles (ColumnTableG summaryTable,
        Cluster initialCluster, Cluster configuredCluster) {
        // For a cluster being created only the configured roles are shown,
        // without the original values column.

        StringG newACPs = null;
        Map newConfACPs = configuredCluster.getAccessPolicyEntries();

        // When the map is empty the loop below adds nothing, so the not-set text is the whole
        // cell.
        if (newConfACPs.isEmpty()) {
            // if not configured show the not-set value
            newACPs = helper.createString (helper.getResourceString("main",
                "valueNotSet"));
        }
        else {
            newACPs = helper.createString ("");
        }

        for (Iterator i = newConfACPs.values().iterator(); i.hasNext();) {
            ClusterAccessPolicyEntry acp = (ClusterAccessPolicyEntry)i
                .next();
            newACPs.append(getUserRole(context, acp));
        }

        boolean changed = false;
        StringG oldACPs = null;
        Map oldConfACPs = null;

        if (!createCluster) {
            // show the original roles

            oldConfACPs = initialCluster.getAccessPolicyEntries();

            if (oldConfACPs.isEmpty()) {
                // if not configured show the not-set value
                oldACPs = helper.createString (helper.getResourceString(
                    "main", "valueNotSet"));
            }
            else {
                oldACPs = helper.createString ("");
            }

            for (Iterator i = oldConfACPs.values().iterator(); i.hasNext();) {
                ClusterAccessPolicyEntry acp = (ClusterAccessPolicyEntry)
                    i.next();
                 oldACPs.append(getUserRole(context, acp));
            }

            // With equal counts, each original key must exist in the new map with the same user
            // name, host type and role. The host name is compared only when the new entry's host
            // type is SPECIFIED_NODE. Different counts count as changed without looking at
            // entries.
            if (oldConfACPs.size() == newConfACPs.size()) {
                for (Iterator i = oldConfACPs.keySet().iterator(); i.hasNext();) {
                    String acpID = (String)i.next();
                    if (!newConfACPs.containsKey(acpID)) {
                        changed = true;
                        break;
                    }
                    else {
                        // check the same entry
                        ClusterAccessPolicyEntry oldACP =
                            (ClusterAccessPolicyEntry)oldConfACPs.get(acpID);
                        ClusterAccessPolicyEntry newACP =
                            (ClusterAccessPolicyEntry)newConfACPs.get(acpID);
                        if (!oldACP.getUserName().equals(newACP.getUserName()) ||
                            oldACP.getHostType() != newACP.getHostType() ||
                            !oldACP.getRole().equals(newACP.getRole()) ||
                            ((newACP.getHostType() ==
                            AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE) &&
                            (!oldACP.getHostName().equals(newACP.getHostName())))) {
                            changed = true;
                            break;
                        }
                    }
                }
            }
            else {
                changed = true;
            }
        }

        summaryTable.addRow(createRow (helper.getResourceString ("table",
            "roles"), oldACPs, newACPs, changed));

        setConfigChanged (changed);
    }

    /**
     * Builds a list headed by the user name, with the host and the role below it. The literal user
     * "ANY_USER" is replaced by its localized label. The host line is the host name for
     * SPECIFIED_NODE, otherwise the localized host type.
     */
    private UnorderedListG getUserRole (Context context,
        ClusterAccessPolicyEntry acp) {
        String user = acp.getUserName();
        user = user.equals("ANY_USER") ? helper.getResourceString("role",
            "anyUser") : user;

        UnorderedListG list = new UnorderedListG (context, helper
            .autoName(), user);

        if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE) {
            list.appendListElement(acp.getHostName());
        }
        else {
            list.appendListElement(helper.createString(acp.getHostType()));
        }
        list.appendListElement(helper.createString(acp.getRole()));
        
        return list;
    }

    /**
     * Adds the Volume groups row. It counts as changed when any volume group in either map has no
     * counterpart with the same id, cluster-aware flag and activation mode. The second direction
     * runs only if the first finds nothing. The result is also stored in vgchanged, which the
     * constructor reads after the table is built.
     */
    private void showVgs (ColumnTableG summaryTable, Cluster initialCluster,
        Cluster configuredCluster) {
        boolean changed = false;

        Map configuredVgs = configuredCluster.getVolumeGroups();
        Map initialVgs = initialCluster.getVolumeGroups();

        for (Iterator i = configuredVgs.values().iterator(); i.hasNext();) {
            VolumeGroup vg = (VolumeGroup)i.next();
            if (!isVGPresent(initialVgs, vg)) {
                changed = true;
                break;
            }
        }

        if (!changed) {
            for (Iterator initialIter = initialVgs.values().iterator();
                initialIter.hasNext();) {
                VolumeGroup vg = (VolumeGroup)initialIter.next();

                if (!isVGPresent(configuredVgs, vg)) {
                    changed = true;
                    break;
                }
            }
        }

        summaryTable.addRow(createRow(helper.getResourceString ("table", "vgs"),
            (createCluster ? null : getVgsList(initialCluster)),
            getVgsList(configuredCluster), changed));

        setConfigChanged (changed);
        vgchanged = changed;
    }

    /**
     * Lists only cluster-aware volume groups, one "name ; mode" line each. When none is cluster
     * aware the cell shows the not-set text instead of being empty.
     */
    private StringG getVgsList (Cluster cluster) {
        StringG list = helper.createString ("");
        int vgCount = 0;
        for (Iterator i = cluster.getVolumeGroups().values().iterator();
            i.hasNext();) {
            VolumeGroup vg = (VolumeGroup)i.next();
            if (vg.isClusterAware()) {
                vgCount++;
                list.append(vg.getName() + " ; ");
                list.append(helper.createString(vg.getCfgActivationMode()));
                list.addLineBreak();
            }
        }
        if (vgCount == 0) {
            list.append(helper.getResourceString ("main", "valueNotSet"));
        }

        return list;
    }

    /**
     * Looks up the volume group by id. Absence, a different cluster-aware flag or a different
     * configured activation mode all report it as not present, which callers treat as a change.
     */
    private boolean isVGPresent (Map vgs, VolumeGroup vg) {
        VolumeGroup existingVg = (VolumeGroup)vgs.get(vg.getId());
        if ( (existingVg == null) ||
            (existingVg.isClusterAware() != vg.isClusterAware()) ||
            (!existingVg.getCfgActivationMode().equals(vg
            .getCfgActivationMode()))) {
            return false;
        }
        return true;
    }

    /**
     * Adds the default package weights row. Both maps empty gives a not-set row marked unchanged,
     * returning early without touching configurationChanged. Equal sizes count as changed if any
     * configured weight is not among the initial map's values, matched with the weights' own
     * equality. Different sizes always count as changed.
     */
    private void showDefaultPkgWeights (ColumnTableG summaryTable, 
         Cluster initialCluster, Cluster configuredCluster) {

        boolean changed = false;
        Map configuredPkgWeights = configuredCluster.getPackageWeightDefaults();
        Map initialPkgWeights = initialCluster.getPackageWeightDefaults();

        // This early exit needs both maps empty. If only one is empty the sizes differ and the row
        // is reported as changed below.
        if (configuredPkgWeights.isEmpty() && initialPkgWeights.isEmpty()) {
            if (createCluster) {
                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "pkgweights"), null, helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), false));
            }
            else {
                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "pkgweights"), helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), false));
            }

            return;
        }

        // With equal sizes, each configured weight must appear among the initial values, so a
        // change to just one weight's value marks the row changed.
        if (configuredPkgWeights.size() == initialPkgWeights.size()) {
            for (Iterator i = configuredPkgWeights.values().iterator();
                i.hasNext();) {
                PackageWeight pw = (PackageWeight)i.next();
                if (!initialPkgWeights.containsValue(pw)) {
                    changed = true;
                    break;
                }
            }

            summaryTable.addRow(createRow(helper.getResourceString ("table",
                "pkgweights"), (createCluster ? null :
                getDefPkgsWeightsList (initialCluster)),
                getDefPkgsWeightsList (configuredCluster), changed));

            setConfigChanged (changed);

        } else {
            changed = true;
            summaryTable.addRow(createRow(helper.getResourceString ("table",
                "pkgweights"), (createCluster ? null : getDefPkgsWeightsList (
                initialCluster)), getDefPkgsWeightsList (configuredCluster), 
                changed));
            setConfigChanged (changed);
        }
    }

    /**
     * One "name = value" line per default weight, with the value formatted for the context's
     * locale. An empty map shows the not-configured text.
     */
    private StringG getDefPkgsWeightsList (Cluster cluster) {
        StringG list = helper.createString ("");

        if (cluster.getPackageWeightDefaults().isEmpty()) {
            list.append (helper.getResourceString ("table", "notConfigured"));
            return list;
        }

        for (Iterator i = cluster.getPackageWeightDefaults().values()
            .iterator(); i.hasNext();) {
            PackageWeight pw = (PackageWeight)i.next();
            list.append(pw.getName() + " = " + pw.getStringValue(context.getLocale()));
            list.addLineBreak();
        }

        return list;

    }
    
    /**
     * Adds the Node capacities row. If no node in either relevant cluster has capacities, a
     * not-set row is added and the method returns early. Otherwise only the configured cluster's
     * nodes are walked. A node also in the initial cluster, looked up by id, adds its old
     * capacities to the old side and either "unchanged" or its new capacities to the new side. A
     * node not found there counts as a change.
     */
    private void showNodeCapacities (ColumnTableG summaryTable, Cluster initialCluster, Cluster configuredCluster) {

        boolean changed = false;
        StringG oldNodeCapacityList = helper.createString("");
        StringG newNodeCapacityList = helper.createString("");

        if (createCluster) {
            if (!areCapacitiesConfigured (configuredCluster)) {
                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "nodeCapacities"), null, helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), false));

                return;
            }
            
            // In create mode every node is listed with its capacities. Nodes without any show the
            // not-configured text from getNodeCapacities.
            for (Iterator<Node> nodeIter = configuredCluster.getNodes().values()
                .iterator(); nodeIter.hasNext();) {

                Node n = nodeIter.next();
                newNodeCapacityList.append (getNodeCapacities (context, n));
            }
        } 
        else {
            if (!areCapacitiesConfigured (configuredCluster) &&
                !areCapacitiesConfigured (initialCluster)) {
                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "nodeCapacities"), helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), false));

                return;
            }
               
            for (Iterator<Node> newNodes = configuredCluster.getNodes().values()
                .iterator(); newNodes.hasNext();) {

                Node newNode = newNodes.next();
                Node oldNode = initialCluster.getNode (newNode.getId());

                if (oldNode != null) {
                    oldNodeCapacityList.append(getNodeCapacities (context, oldNode));

                    // When a node's capacities match, the new side shows only the node name with
                    // the unchanged text, so the old side carries the actual values.
                    if (areCapacitiesTheSame (newNode, oldNode)) {
                        UnorderedListG list = new UnorderedListG(context,
                                helper.autoName(), newNode.getName());
                        list.appendListElement(unchanged);
                        newNodeCapacityList.append (list);
                    }
                    else {
                        // diff in at least one capacity
                        changed = true;
                        newNodeCapacityList.append (getNodeCapacities (context, newNode));
                    }
                }
                else {
                    // new Node so differences found
                    changed = true;
                    // A node not found in the initial cluster appears only on the new side, so the
                    // two sides may list different numbers of nodes.
                    newNodeCapacityList.append (getNodeCapacities (context, newNode));
                }
            }
        }

        summaryTable.addRow(createRow(helper.getResourceString ("table",
            "nodeCapacities"), (createCluster ? null : oldNodeCapacityList),
            newNodeCapacityList, changed));

        setConfigChanged(changed);
    }

    /**
     * Adds the IP monitoring row in the same pattern as node capacities. If no subnet has
     * monitoring on in the relevant clusters, a not-set row is added and the method returns early.
     * Otherwise each configured subnet is looked up in the initial subnet map by its address and
     * listed as unchanged, changed or new.
     */
    private void showIPMonitoringChanges (ColumnTableG summaryTable, 
        Cluster initialCluster, Cluster configuredCluster) {

        boolean changed = false;
        StringG oldIPMonList = helper.createString("");
        StringG newIPMonList = helper.createString("");

        if (createCluster) {
            if (!isIPMonitoringConfigured (configuredCluster)) {
                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "ipMonitoring"), null, helper.createString(helper
                    .getResourceString ("main", "valueNotSet")), false));

                return;
            }

            for (Iterator<Subnet> sbs = configuredCluster.getSubnets().values()
                .iterator(); sbs.hasNext();) {

                Subnet sb = sbs.next();
                newIPMonList.append (getSubnetIPMonitoring (context, sb));
            }
        }
        else {
            if ( !isIPMonitoringConfigured (configuredCluster) &&
                !isIPMonitoringConfigured (initialCluster)) {

                summaryTable.addRow(createRow(helper.getResourceString ("table",
                    "ipMonitoring"), helper.createString(helper.getResourceString ("main",
                    "valueNotSet")), helper.createString(helper
                    .getResourceString ("main", "valueNotSet")), false));

                return;
            }

            for (Iterator<Subnet> newSbs = configuredCluster.getSubnets().values()
                .iterator(); newSbs.hasNext();) {
                Subnet newSb = newSbs.next();
                Subnet oldSb = initialCluster.getSubnets().get (newSb.getAddress());

                // A matching subnet that is NOT_CONFIGURED in the original is left out of both
                // sides entirely. Only configured matches show the original settings next to
                // "unchanged".
                if (oldSb != null) {
                    if (isIpMonitoringTheSame (newSb, oldSb)) {
                        if (!oldSb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) {
                           oldIPMonList.append (getSubnetIPMonitoring (context, oldSb));
                           UnorderedListG list = new UnorderedListG(context,
                                helper.autoName(), newSb.getAddress());

                           list.appendListElement(unchanged);
                           newIPMonList.append (list);
                        }
                    }
                    else {
                        // diff in at least one setting
                        changed = true;
                        // For a differing subnet both sides show the full settings, so the old and
                        // new values can be compared on the same row.
                        oldIPMonList.append (getSubnetIPMonitoring (context, oldSb));
                        newIPMonList.append (getSubnetIPMonitoring (context, newSb));
                    }
                }
                else {
                    // new Subnet so differences found
                    changed = true;
                    newIPMonList.append (getSubnetIPMonitoring (context, newSb));
                }
            }
        }

        summaryTable.addRow(createRow(helper.getResourceString ("table",
            "ipMonitoring"), (createCluster ? null : oldIPMonList),
            newIPMonList, changed));

        setConfigChanged(changed);
    }

    /**
     * True as soon as one node has a non-empty capacity map. A cluster without nodes returns
     * false.
     */
    private boolean areCapacitiesConfigured (Cluster cl) {
        for (Iterator<Node> i = cl.getNodes().values().iterator();
            i.hasNext();) {
            if (!i.next().getCapacities().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal counts plus every new capacity name found in the old map with an equal double value
     * means the two sets are the same. Example: old {cpu=4}, new {cpu=8} gives false on the value
     * check.
     */
    private boolean areCapacitiesTheSame (Node newNode, Node oldNode) {
        if (newNode.getCapacities().size() != oldNode.getCapacities().size()) {
            return false;
        }
       // check values now
        for (Iterator<NodeCapacity> i = newNode.getCapacities().values()
            .iterator(); i.hasNext();) {

            NodeCapacity newNc = i.next();
            NodeCapacity oldNc = oldNode.getCapacities().get(newNc.getName());

            if (oldNc == null) {
                return false;
            }
            if (!(oldNc.getDoubleValue().equals(newNc.getDoubleValue()))) {
                return false;
            }
        }
        return true;
    }   

    /**
     * Builds a list headed by the node name, with one locale-formatted "name = value" entry per
     * capacity. A node without capacities gets a single not-configured entry.
     */
    private UnorderedListG getNodeCapacities (Context context, Node node) {

       String nodeName = node.getName();
       UnorderedListG list = new UnorderedListG (context, helper.autoName(),
               nodeName);

        if (node.getCapacities().isEmpty()) {
            list.appendListElement(helper.getResourceString ("table",
                "notConfigured"));
            return list;
        }
        for (Iterator i = node.getCapacities().values().iterator(); i.hasNext();) {
            NodeCapacity nc = (NodeCapacity)i.next();
            list.appendListElement (nc.getName() + " = "
                    + nc.getValue(context.getLocale ()));
        }

        return list;
    }

    /**
     * True if any subnet has IP monitoring ON. The loop does not stop early, but the result is the
     * same.
     */
    private boolean isIPMonitoringConfigured (Cluster cluster) {
        boolean configured = false;

        for (Iterator<Subnet> sbs = cluster.getSubnets().values()
            .iterator(); sbs.hasNext();) {

            Subnet sb = sbs.next();
            if (sb.getIPMonitoring().equals(Subnet.IPMONITORING.ON)) {
                configured = true;
            }
        }
        return configured;
    }

    /**
     * Builds a list headed by the subnet address. A subnet that is not configured, or has
     * monitoring off, shows only the off text. When monitoring is on it shows the on text, then
     * either a "no polling targets" line or a labelled sub-list of the target addresses.
     */
    private Gadget getSubnetIPMonitoring (Context context, Subnet sb) {
        UnorderedListG list = new UnorderedListG(context, helper
            .autoName(), sb.getAddress());

        if (sb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED) ||
            sb.getIPMonitoring().equals(Subnet.IPMONITORING.OFF)) {
            list.appendListElement(helper.getResourceString ("ipmonTab",
                "ipmonOFF"));
        } else {  // is ON
            list.appendListElement(helper.getResourceString ("ipmonTab",
                 "ipmonON"));
            if (sb.getPollingTargets().isEmpty()) {
                list.appendListElement(helper.getResourceString ("ipmonTab", "ptNotConfigured"));
            } else {
                UnorderedListG ptList = new UnorderedListG(context, helper
                     .autoName(), helper.getResourceString ("ipmonTab", "ptTargetLabel"));
                for (Iterator i = sb.getPollingTargets().values().iterator(); i.hasNext();) {
                    IPAddress ip = (IPAddress)i.next();
                    ptList.appendListElement(ip.getAddress());
                }
                list.appendListElement(ptList);
            }
        }
        return list;
    }

    /**
     * The monitoring mode must be equal and the polling target counts must match. Each new target
     * address must also be a key in the old subnet's polling target map. Equal counts plus every
     * new address found means the target sets are the same.
     */
    private boolean isIpMonitoringTheSame (Subnet newSb, Subnet oldSb) { 
        // Net Sb monitor settings
        if (newSb.getIPMonitoring() != oldSb.getIPMonitoring()) {
            return false;
        }
        if (newSb.getPollingTargets().size() != oldSb.getPollingTargets().size()) {
            return false;
        }
       // check values now
        for (Iterator<IPAddress> i = newSb.getPollingTargets().values()
            .iterator(); i.hasNext();) {
            IPAddress newNc = i.next();
            IPAddress oldNc = oldSb.getPollingTargets().get(newNc.getAddress());

            if (oldNc == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always adds the -k check box. The -K check box is added below it only when an existing
     * cluster has a single or dual lock disk. The two boxes are then linked through select
     * notifiers.
     */
    private LayoutG createCommandOptions (Cluster configuredCluster) {

        LayoutG bodyLayout = new LayoutG(context, helper
            .autoName(), 1);

        option_k = new CheckBoxG(context, "configOption_allLVM", helper
            .getResourceString("configOptionk", "label"));

        bodyLayout.setCell(0, 0, option_k);

        if ( (!createCluster) &&
            ((configuredCluster.getClusterLock().getLockType() == ClusterLock
            .TYPE.LOCK_DISK_SINGLE) ||
            (configuredCluster.getClusterLock().getLockType() == ClusterLock
            .TYPE.LOCK_DISK_DUAL))) {

            option_K = new CheckBoxG(context, "configOption_lockLVM", helper
                .getResourceString("configOptionK", "label"));

            // Each box's select notifier targets the other box with the value false, which pairs
            // them. Whatever the boxes show, executeConfigCommand gives -k priority when both are
            // selected.
            option_K.addSelectNotifier(new CheckBoxNotifier (option_k, false));
            option_k.addSelectNotifier(new CheckBoxNotifier (option_K, false));

            bodyLayout.setCell(1, 0, option_K);
        }

        return bodyLayout;
    }

    /**
     * Creates the page buttons: Apply behind a confirmation, Check, Halt for an existing cluster,
     * Edit back to returnPage, Cancel behind a confirmation, and an operation log button. They are
     * added in the order at the end. The cancel prompt depends on configurationChanged, so this
     * must run after the summary table is built.
     */
    private void createPageButtons () {

        ButtonG haltButton = null;

        ButtonG okButton = new ButtonG (context, helper.autoName(), helper
            .getResourceString ("button", "apply"));
        okButton.setAction (new ApplyClusterConfigAction());
        okButton.setNotifier (new ConditionalNotifier (new Confirmation(helper
            .getResourceString ("message", "apply")), new ActionNotifier()));

        ButtonG checkButton = new ButtonG (getContext(), "check_cl_config",
            helper.getResourceString ("button", "check"));
        checkButton.setAction (new CheckClusterConfigAction());

        // Halt exists only for an existing cluster. Its notifier opens the operation log window
        // and fires the action.
        if (!createCluster) {
            CompoundNotifier haltCompoundNotifier =
                new CompoundNotifier (helper.createOperationLogWindow(),
                new ActionNotifier());

            haltButton = new ButtonG (getContext(), helper.autoName(), helper
                .getResourceString ("button", "haltCluster"));
            haltButton.setAction (new HaltClusterConfigAction ());
            haltButton.setNotifier (haltCompoundNotifier);

            // The halt button is enabled only while the inherited cluster field's status equals
            // UP. Any other status disables it.
            if (cluster.getStatus().equals(Status.UP)) {
                haltButton.setDisabled(false);
            } else {
                haltButton.setDisabled(true);
            }
        }

        // Edit button
        ButtonG editButton = new ButtonG (getContext(), helper.autoName(),
                helper.getResourceString ("button", "edit"));
        editButton.setAction (new LocalGoToAction(returnPage));

        // Cancel button
        String cancelMsg;

        // The prompt warns about losing changes only if some summary row differed. Otherwise it
        // uses the no-changes wording.
        if (configurationChanged) {
            cancelMsg = helper.getResourceString ("prompt",
                "cancelClusterChangesMsg");
        }
        else {
            cancelMsg = helper.getResourceString ("prompt",
                "cancelClusterNoChangesMsg");
           }

        ConditionalNotifier cancelActionNotifier =
            new ConditionalNotifier (new Confirmation(cancelMsg),
            new ActionNotifier());
        ButtonG cancelButton = new ButtonG(getContext(), helper.autoName(),
            helper.getResourceString ("button", "cancel"));
        cancelButton.setAction(new CancelClusterConfigAction());
        cancelButton.setNotifier(cancelActionNotifier);

        // Operation Log button
        ButtonG opLogButton = new ButtonG (context, helper.autoName(), helper
            .getResourceString ("button", "oplog"), helper
            .createOperationLogWindow());

        // Buttons are added in this sequence. Halt, when present, is added last, after Edit.
        addPageButton(opLogButton);
        addPageButton(checkButton);
        addPageButton(okButton);
        addPageButton(cancelButton);
        addPageButton(editButton);

        if (!createCluster) {
            addPageButton(haltButton);
        }
    }

    /**
     * Collects option arguments from the check boxes, then either applies or checks the sandbox
     * configuration and redirects to the operation log for the returned command. After an apply,
     * the log is given the page for clearing the cluster configuration plus the current page;
     * after a check, only the current page. A DatamodelException becomes an error message and the
     * user stays on this page.
     */
    private void executeConfigCommand (boolean apply, Context context,
        Session session, ActionHelper helper) {

        helper.getContext();

        DatamodelIF dm = session.getModuleRepository().getDatamodel();

        // The argument list is rebuilt on every request, so toggling a box between Check and Apply
        // is honoured.
        this.configArgs = new ArrayList (0);

        // At most one flag is added, and -k wins over -K. Example: both selected gives ["-k"],
        // only -K gives ["-K"], and neither gives an empty list.
        if (option_K != null || option_k != null) {
            if (option_k.isSelected()) {
                this.configArgs.add("-k");
            }
            else if (option_K != null && option_K.isSelected()) {
                this.configArgs.add("-K");
            }
        }
        Command cmd;

        try {
            if (apply) {
                cmd = dm.getClusterConfigSandbox().applyCluster(configArgs);
                context.redirect(helper.createOperationLogAction(cmd,
                    session.createPageHandle(PageId.CLUSTER_CONFIG_CLEAR),
                    context.getPageHandle()));
            } else {
                cmd = dm.getClusterConfigSandbox().checkCluster(configArgs);
                context.redirect(helper.createOperationLogAction(cmd,
                    context.getPageHandle()));
            }
        }  catch (DatamodelException e) {
                helper.addErrorMessage(context, e);
                return;
        }
    }

    /**
     * Invokes the cluster halt admin operation with false. On failure it adds the error and
     * returns. On success it sets the refresh key in the sandbox's custom data before redirecting
     * to the operation log. The next construction of this page then refreshes the data model and
     * removes the key.
     */
    private void executeAdminCommand (Context context,
        Session sgmgrSession, ActionHelper helper) {
        String cmdId = null;
        Command cmd = null;

        DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
        ClusterHaltAdminOperation haltCommand =
        dm.getAdminSandbox().getClusterHaltAdminOperation();

        try {
            cmd = haltCommand.invoke(false);
        }
        catch (AdminOperationException ex) {
            helper.addErrorMessage(context, ex);
            return;
        }
        // The key is stored only after a successful invoke, so a failed halt triggers no refresh.
        dm.getClusterConfigSandbox().getCustomData().put(refreshNeededKey,
            "true");

        // Redirect to the Operation Log
            context.redirect(helper.createOperationLogAction(cmd,
                true, context.getPageHandle()));
        return;
    }

    /**
     * Discards every pending edit by clearing the configuration sandbox, then sends the user to
     * the session's main page.
     */
    private class CancelClusterConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {

            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            dm.getClusterConfigSandbox().clear();
            context.redirect(session.getMainPage());
        }
    }

    /**
     * Apply button action: runs the configuration command in apply mode with the page's session
     * and helper.
     */
    private class ApplyClusterConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
             executeConfigCommand (true, context, session, helper);
        }
    }

    /**
     * Check button action: runs the same command path in check mode, which returns to this page
     * through the operation log.
     */
    private class CheckClusterConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
             executeConfigCommand (false, context, session, helper);
        }
    }

    /**
     * Halt button action: runs the cluster halt and leaves the refresh key for the next page
     * build.
     */
    private class HaltClusterConfigAction extends BaseAction {
        @Override
        public void perform (Context context) {
            executeAdminCommand(context, session, helper);
        }
    }
}
