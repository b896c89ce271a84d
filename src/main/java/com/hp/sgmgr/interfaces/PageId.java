/*
 * Names UI pages as BasicEnum constants whose labels are page name strings, and maps between the
 * two: getPageIdByPageName finds a constant by label, and getPageName returns a constant's string
 * form. Constants are grouped by area: cluster, package, node, operation log, general pages and
 * the UPCC package module pages. The private constructor keeps the set fixed to the constants
 * declared in this class.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class PageId extends BasicEnum
{
    /**
     * Private, so only the labels declared below exist as PageId instances; a new page needs a new
     * constant here.
     */
    private PageId(String name) {
        super(name);
    }

    /**
     * Labels are not uniform: some start lower-case (clusterRun), some upper-case (ClusterStatus),
     * and several differ from the constant name, so callers resolving by name must pass the exact
     * label, not the constant name.
     */
    public static final PageId CLUSTER_DELETE =
        new PageId("deleteClusterConfirmation");
    public static final PageId CLUSTER_HALT =
        new PageId("clusterHalt");
    public static final PageId CLUSTER_RUN =
        new PageId("clusterRun");
    /**
     * CLUSTER_ALERTS is labelled ClusterStatus and CLUSTER_VIEW ClusterProperties; the NODE_ and
     * PACKAGE_ pages follow the same Status/Properties pattern, while the continental cluster pair
     * departs from it with continentalClusterProperties in lower case and the shortened
     * ConClusterStatus.
     */
    public static final PageId CLUSTER_ALERTS =
        new PageId("ClusterStatus");
    public static final PageId CLUSTER_VIEW =
        new PageId("ClusterProperties");
    public static final PageId CLUSTER_EDIT =
        new PageId("createModifyCluster");
    public static final PageId CLUSTER_EDIT_APPLY =
        new PageId("createModifyClusterConfirmation");

    public static final PageId PACKAGE_EDIT_DEP_PREVIEW =
        new PageId("dependenciesPreview");
    public static final PageId PACKAGE_SCRIPT_EDIT =
        new PageId("controlScriptEdit");
    public static final PageId PACKAGE_UPCC_SCRIPT_EDIT =
        new PageId("upccScriptEdit");
    public static final PageId PACKAGE_EDIT =
        new PageId("createModifyPackages");
    public static final PageId PACKAGE_EDIT_APPLY =
        new PageId("packageConfigApply");
    public static final PageId DEP_GRAPH =
        new PageId("depGraphPage");

    public static final PageId NODE_HALT =
        new PageId("nodeHalt");
    public static final PageId NODE_RUN =
        new PageId("nodeRun");
    public static final PageId NODE_VIEW =
        new PageId("NodeProperties");
    public static final PageId NODE_ALERTS =
        new PageId("NodeStatus");

    /**
     * OPERATION_LOG and OPERATION_LOG_REDIRECT are separate constants with distinct labels,
     * opLogPage and opLogRedirect.
     */
    public static final PageId OPERATION_LOG =
        new PageId("opLogPage");

    public static final PageId OPERATION_LOG_REDIRECT =
            new PageId("opLogRedirect");

    /**
     * Package action pages; the node and maintenance variants of halt and run each have their own
     * label, e.g. packageHaltNode beside packageHalt.
     */
    public static final PageId PACKAGE_ENABLE_AUTO_RUN =
        new PageId("packageEnableAutoRun");
    public static final PageId PACKAGE_DISABLE_AUTO_RUN =
        new PageId("packageDisableAutoRun");
    public static final PageId PACKAGE_DELETE =
        new PageId("packageDeleteConfirmation");
    public static final PageId PACKAGE_HALT =
        new PageId("packageHalt");
    public static final PageId PACKAGE_HALT_NODE =
        new PageId("packageHaltNode");
    public static final PageId PACKAGE_HALT_MAINTENANCE =
        new PageId("packageHaltMaintenance");
    public static final PageId PACKAGE_MOVE =
        new PageId("packageMove");
    public static final PageId PACKAGE_ENABLE_NODE_SWITCHING =
        new PageId("packageEnableNodeSwitch");
    public static final PageId PACKAGE_DISABLE_NODE_SWITCHING =
        new PageId("packageDisableNodeSwitch");
    public static final PageId PACKAGE_RESET_SERVICE =
        new PageId("packageResetSrv");
    public static final PageId PACKAGE_RUN =
        new PageId("packageRun");
    public static final PageId PACKAGE_ENABLE_MAINTENANCE =
        new PageId("packageEnableMaintenance");
    public static final PageId PACKAGE_DISABLE_MAINTENANCE =
        new PageId("packageDisableMaintenance");
    public static final PageId PACKAGE_RUN_NODE =
        new PageId("packageRunNode");
    public static final PageId PACKAGE_RUN_MAINTENANCE =
        new PageId("packageRunMaintenance");
    public static final PageId PACKAGE_ALERTS =
        new PageId("PackageStatus");
    public static final PageId PACKAGE_VIEW =
        new PageId("PackageProperties");

    /**
     * General pages; ERROR is labelled genericErrorPage and MAIN simply main.
     */
    public static final PageId ABOUT =
        new PageId("aboutPage");
    public static final PageId ERROR =
        new PageId("genericErrorPage");
    public static final PageId DSAU_CONFIG =
        new PageId("DSAUConfiguration");

    public static final PageId MAIN =
        new PageId("main");
    public static final PageId CLUSTER_CONFIG_CLEAR =
        new PageId("clusterConfigClear");
    public static final PageId PACKAGE_CONFIG_CLEAR =
        new PageId("packageConfigClear");
    public static final PageId NEW_WINDOW =
        new PageId("newWindow");
    public static final PageId CONTINENTAL_CLUSTER_VIEW =
        new PageId("continentalClusterProperties");
    public static final PageId CONTINENTAL_CLUSTER_ALERTS =
        new PageId("ConClusterStatus");

    public static final PageId SNAPSHOT_MGMT =
            new PageId("snapshotMgmt");

    /**
     * FIELD_HELP_TEST is labelled FieldHelp, without the Test part of its name.
     */
    public static final PageId FIELD_HELP_TEST =
            new PageId("FieldHelp");

    /**
     * UPCC package pages, one per module plus edit, module selection, apply, scripts and unknown
     * pages; labels here share no common prefix, e.g. PACKAGE_UPCC_WEIGHT is plain weight while
     * PACKAGE_UPCC_CORE is UPCCCoreModule.
     */
    public static final PageId PACKAGE_UPCC_EDIT =
            new PageId("createModifyUPCCPackages");
    public static final PageId PACKAGE_UPCC_SELECTE_MODULES =
            new PageId("selectUPCCModules");
    public static final PageId PACKAGE_UPCC_ACP =
            new PageId("acpModule");
    public static final PageId PACKAGE_UPCC_DEPENDENCY =
            new PageId("dependencyModule");
    public static final PageId PACKAGE_UPCC_CORE =
            new PageId("UPCCCoreModule");
    public static final PageId PACKAGE_UPCC_FILE_SYSTEM =
            new PageId("fileSystemModule");
    public static final PageId PACKAGE_UPCC_MONITOR_SUBNET_PACKAGE_IP =
            new PageId("MonitorSubnetPackageIpModules");
    public static final PageId PACKAGE_UPCC_EXTERNAL_SCRIPT =
            new PageId("externalScriptModule");
    public static final PageId PACKAGE_UPCC_PRIORITY =
            new PageId("priorityModule");
    public static final PageId PACKAGE_UPCC_RESOURCE =
            new PageId("resourceModule");
    public static final PageId PACKAGE_UPCC_SERVICE =
            new PageId("serviceModule");
    public static final PageId PACKAGE_UPCC_VOLUME_GROUP =
            new PageId("volumeGroupModule");
    public static final PageId PACKAGE_UPCC_WEIGHT =
            new PageId("weight");
    public static final PageId PACKAGE_UPCC_CONFIG_APPLY =
            new PageId("upccPackageConfigApply");

    public static final PageId PACKAGE_UPCC_UNKNOWN =
            new PageId("upccUnknown");

    public static final PageId PACKAGE_UPCC_SCRIPTS =
            new PageId("upccpackageScripts");

    /**
     * Resolves through BasicEnum's class-and-label lookup and casts to PageId; keep every label in
     * this class distinct, since the label alone selects the page.
     */
    public static PageId getPageIdByPageName (String pageName)
	{
		return (PageId) getByClassAndLabel(PageId.class, pageName);
	}

    /**
     * Returns BasicEnum's toString; this round-trips through getPageIdByPageName only if that
     * toString yields the label given to the constructor.
     */
    public String getPageName() {
        return this.toString();
    }


}
