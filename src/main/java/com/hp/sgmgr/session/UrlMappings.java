/*
 * Maps each PageId to the controller class that serves that page, and builds a new controller
 * instance per request by reflection. The constructor fills the table once through init, which
 * registers each mapping via put; after that the table is only read. createController looks up the
 * class for a PageId and tries its public constructors with the caller's arguments until one
 * accepts them, turning reflection failures into unchecked exceptions. Several ids may share one
 * class, as MAIN and CLUSTER_VIEW do.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.about.AboutPageController;
import com.hp.sgmgr.admin.cluster.ClusterHaltController;
import com.hp.sgmgr.admin.cluster.ClusterRunController;
import com.hp.sgmgr.admin.node.NodeHaltController;
import com.hp.sgmgr.admin.node.NodeRunController;
import com.hp.sgmgr.admin.pkg.PackageDisableAutoRunController;
import com.hp.sgmgr.admin.pkg.PackageDisableMaintenanceController;
import com.hp.sgmgr.admin.pkg.PackageDisableNodeSwitchController;
import com.hp.sgmgr.admin.pkg.PackageEnableAutoRunController;
import com.hp.sgmgr.admin.pkg.PackageEnableMaintenanceController;
import com.hp.sgmgr.admin.pkg.PackageEnableNodeSwitchController;
import com.hp.sgmgr.admin.pkg.PackageHaltController;
import com.hp.sgmgr.admin.pkg.PackageHaltMaintenanceController;
import com.hp.sgmgr.admin.pkg.PackageHaltNodeController;
import com.hp.sgmgr.admin.pkg.PackageMoveController;
import com.hp.sgmgr.admin.pkg.PackageResetSrvController;
import com.hp.sgmgr.admin.pkg.PackageRunController;
import com.hp.sgmgr.admin.pkg.PackageRunMaintenanceController;
import com.hp.sgmgr.admin.pkg.PackageRunNodeController;
import com.hp.sgmgr.clusterconfig.ClusterConfigApplyController;
import com.hp.sgmgr.clusterconfig.ClusterConfigClearController;
import com.hp.sgmgr.clusterconfig.ClusterDeleteConfirmationController;
import com.hp.sgmgr.clusterconfig.CreateModifyClusterController;
import com.hp.sgmgr.commandengine.gadgets.SnapshotMgmtController;
import com.hp.sgmgr.depgraph.DepGraphPageController;
import com.hp.sgmgr.help.FieldHelpTestController;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.oplog.OpLogPageController;
import com.hp.sgmgr.packageconfig.AcpModuleController;
import com.hp.sgmgr.packageconfig.ControlScriptEditController;
import com.hp.sgmgr.packageconfig.CreateModifyPackagesController;
import com.hp.sgmgr.packageconfig.CreateModifyUPCCPackagesController;
import com.hp.sgmgr.packageconfig.DependenciesPreviewController;
import com.hp.sgmgr.packageconfig.DependencyModuleController;
import com.hp.sgmgr.packageconfig.ExternalScriptModuleController;
import com.hp.sgmgr.packageconfig.FileSystemModuleController;
import com.hp.sgmgr.packageconfig.MonitorSubnetPackageIpModulesController;
import com.hp.sgmgr.packageconfig.PackageConfigApplyController;
import com.hp.sgmgr.packageconfig.PackageConfigClearController;
import com.hp.sgmgr.packageconfig.PackageDeleteConfirmationController;
import com.hp.sgmgr.packageconfig.ResourceModuleController;
import com.hp.sgmgr.packageconfig.SelectUPCCModulesController;
import com.hp.sgmgr.packageconfig.ServiceModuleController;
import com.hp.sgmgr.packageconfig.UPCCCoreModuleController;
import com.hp.sgmgr.packageconfig.UPCCPackageConfigApplyController;
import com.hp.sgmgr.packageconfig.UPCCPackageScriptsController;
import com.hp.sgmgr.packageconfig.UPCCScriptEditController;
import com.hp.sgmgr.packageconfig.VolumeGroupModuleController;
import com.hp.sgmgr.packageconfig.WeightModuleController;
import com.hp.sgmgr.psheet.ClusterController;
import com.hp.sgmgr.psheet.ContinentalClusterController;
import com.hp.sgmgr.psheet.NodeController;
import com.hp.sgmgr.psheet.PackageController;
import com.hp.sgmgr.troubleshooting.ClusterStatusController;
import com.hp.sgmgr.troubleshooting.ConClusterStatusController;
import com.hp.sgmgr.troubleshooting.ConfigureDSAUController;
import com.hp.sgmgr.troubleshooting.NodeStatusController;
import com.hp.sgmgr.troubleshooting.PackageStatusController;
import com.hp.sgmgr.utils.gadgets.GenericErrorPageController;
import com.hp.sgmgr.utils.gadgets.NewWindowController;
import com.hp.sgmgr.utils.gadgets.OpLogRedirectController;
import com.hp.vse.ui.glib.GlibController;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory for creating the controller for each specific url request
 */
class UrlMappings {
    /**
     * Raw map from PageId to the controller Class object, filled during construction. It holds
     * classes rather than instances, so each lookup yields a new controller. A second put with the
     * same id keeps only the last class registered.
     */
    private Map controllers = new HashMap();

    public UrlMappings() {
        try {
            // init declares IOException, so it is wrapped in an unchecked RuntimeException here;
            // callers can build the table without handling a checked exception, and a failure
            // means no UrlMappings object is produced.
            init();
        } catch (IOException ex) {
            throw new RuntimeException();
        }
    }

    /**
     * Registers the whole page table. Order does not matter for lookup, but each PageId should
     * appear once, because a repeated id keeps only the class registered last.
     */
    private void init() throws IOException {
        // MAIN and CLUSTER_VIEW both resolve to ClusterController, so requests for either id get a
        // ClusterController.
        put(PageId.MAIN, ClusterController.class);
        put(PageId.CLUSTER_VIEW, ClusterController.class);
        put(PageId.NODE_VIEW, NodeController.class);
        put(PageId.PACKAGE_VIEW, PackageController.class);
        put(PageId.PACKAGE_EDIT, CreateModifyPackagesController.class);
        put(PageId.CLUSTER_EDIT, CreateModifyClusterController.class);
        put(PageId.ABOUT, AboutPageController.class);
        put(PageId.CLUSTER_EDIT_APPLY, ClusterConfigApplyController.class);
        put(PageId.CLUSTER_CONFIG_CLEAR, ClusterConfigClearController.class);
        put(PageId.PACKAGE_EDIT_APPLY, PackageConfigApplyController.class);
        put(PageId.PACKAGE_CONFIG_CLEAR, PackageConfigClearController.class);
        put(PageId.PACKAGE_EDIT_DEP_PREVIEW, DependenciesPreviewController.class);
        put(PageId.CLUSTER_ALERTS, ClusterStatusController.class);
        put(PageId.NODE_ALERTS, NodeStatusController.class);
        put(PageId.PACKAGE_ALERTS, PackageStatusController.class);
        put(PageId.CLUSTER_DELETE, ClusterDeleteConfirmationController.class);
        put(PageId.PACKAGE_DELETE, PackageDeleteConfirmationController.class);
        put(PageId.DSAU_CONFIG, ConfigureDSAUController.class);
        put(PageId.NEW_WINDOW, NewWindowController.class);
        put(PageId.CLUSTER_RUN, ClusterRunController.class);
        put(PageId.CLUSTER_HALT, ClusterHaltController.class);
        put(PageId.NODE_RUN, NodeRunController.class);
        put(PageId.NODE_HALT, NodeHaltController.class);
        put(PageId.PACKAGE_RUN, PackageRunController.class);
        put(PageId.PACKAGE_RUN_NODE, PackageRunNodeController.class);
        put(PageId.PACKAGE_RUN_MAINTENANCE, PackageRunMaintenanceController.class);
        put(PageId.PACKAGE_HALT, PackageHaltController.class);
        put(PageId.PACKAGE_HALT_NODE, PackageHaltNodeController.class);
        put(PageId.PACKAGE_HALT_MAINTENANCE, PackageHaltMaintenanceController.class);
        put(PageId.PACKAGE_MOVE, PackageMoveController.class);
        put(PageId.PACKAGE_ENABLE_AUTO_RUN, PackageEnableAutoRunController.class);
        put(PageId.PACKAGE_DISABLE_AUTO_RUN, PackageDisableAutoRunController.class);
        put(PageId.PACKAGE_ENABLE_NODE_SWITCHING, PackageEnableNodeSwitchController.class);
        put(PageId.PACKAGE_DISABLE_NODE_SWITCHING, PackageDisableNodeSwitchController.class);
        put(PageId.PACKAGE_ENABLE_MAINTENANCE, PackageEnableMaintenanceController.class);
        put(PageId.PACKAGE_DISABLE_MAINTENANCE, PackageDisableMaintenanceController.class);
        put(PageId.PACKAGE_RESET_SERVICE, PackageResetSrvController.class);
        put(PageId.ERROR, GenericErrorPageController.class);
        put(PageId.PACKAGE_SCRIPT_EDIT, ControlScriptEditController.class);
        put(PageId.PACKAGE_UPCC_SCRIPT_EDIT, UPCCScriptEditController.class);
        put(PageId.OPERATION_LOG, OpLogPageController.class);
        put(PageId.DEP_GRAPH, DepGraphPageController.class);
        put(PageId.OPERATION_LOG_REDIRECT,OpLogRedirectController.class);
        put(PageId.CONTINENTAL_CLUSTER_VIEW, ContinentalClusterController.class);
        put(PageId.CONTINENTAL_CLUSTER_ALERTS, ConClusterStatusController.class);
        put(PageId.SNAPSHOT_MGMT, SnapshotMgmtController.class);
        put(PageId.FIELD_HELP_TEST, FieldHelpTestController.class);
        // From here on the UPCC package pages are registered: one controller per module page, plus
        // the edit, module selection, apply and scripts pages.
        put(PageId.PACKAGE_UPCC_EDIT, CreateModifyUPCCPackagesController.class);
        put(PageId.PACKAGE_UPCC_SELECTE_MODULES, SelectUPCCModulesController.class);
        put(PageId.PACKAGE_UPCC_CORE, UPCCCoreModuleController.class);
        put(PageId.PACKAGE_UPCC_SERVICE, ServiceModuleController.class);
        put(PageId.PACKAGE_UPCC_RESOURCE, ResourceModuleController.class);
        put(PageId.PACKAGE_UPCC_DEPENDENCY, DependencyModuleController.class);
        put(PageId.PACKAGE_UPCC_VOLUME_GROUP, VolumeGroupModuleController.class);
        put(PageId.PACKAGE_UPCC_FILE_SYSTEM, FileSystemModuleController.class);
        put(PageId.PACKAGE_UPCC_CONFIG_APPLY, UPCCPackageConfigApplyController.class);
        put(PageId.PACKAGE_UPCC_MONITOR_SUBNET_PACKAGE_IP, MonitorSubnetPackageIpModulesController.class);
        put(PageId.PACKAGE_UPCC_ACP, AcpModuleController.class);
        put(PageId.PACKAGE_UPCC_EXTERNAL_SCRIPT, ExternalScriptModuleController.class);
        put(PageId.PACKAGE_UPCC_WEIGHT, WeightModuleController.class);
        put(PageId.PACKAGE_UPCC_SCRIPTS,UPCCPackageScriptsController.class);
    }

    /**
     * Stores the Class itself rather than an instance; createController instantiates it on each
     * request.
     */
    private void put(PageId pageId, Class controllerClass) {
        controllers.put(pageId, controllerClass);
    }

    /**
     * Returns a new controller for pageId and passes params as constructor arguments. Each call
     * builds a separate instance, so controllers are not shared between requests.
     */
    public GlibController createController(PageId pageId, Object[] params) {
        Class c = (Class) controllers.get(pageId);
        // The assert only fires when assertions are enabled, and it reports the unregistered
        // pageId as its message.
        assert c != null : pageId;
        try {
            // A null argument array is treated as a request for a no-argument constructor. It also
            // keeps params.length usable in the error message below.
            if (params == null) {
                params = new Object[0];
            }

            // getConstructors returns only public constructors, in no guaranteed order, so the
            // first whose parameter list accepts params wins. For example, when params holds one
            // argument, a no-argument constructor throws IllegalArgumentException for the wrong
            // count and is skipped, and a one-parameter constructor of a matching type succeeds.
            Constructor[] constructors = c.getConstructors();
            for (Constructor constr : constructors) {
                try {
                    // newInstance checks the argument count and types. A mismatch raises
                    // IllegalArgumentException, which is caught below so the next constructor is
                    // tried; IllegalAccessException is skipped the same way.
                    return (GlibController) constr.newInstance(params);
                } catch (IllegalArgumentException ex) {
                } catch (IllegalAccessException ex) {
                }
            }
            // Reached only when every public constructor rejected the arguments, or when the class
            // has none. The message names the page and the argument count.
            throw new RuntimeException("No appropriate constructor:" + pageId + "," + params.length);
        } catch (InvocationTargetException ex) {
            // The constructor itself threw. Because this catch sits outside the loop, no other
            // constructor is tried, and the constructor's own exception is passed on as the cause.
            throw new RuntimeException(ex.getTargetException());
        } catch (InstantiationException ex2) {
            // Thrown when the mapped class cannot be instantiated, for example an abstract class.
            throw new RuntimeException(ex2);
        }
    }

}
