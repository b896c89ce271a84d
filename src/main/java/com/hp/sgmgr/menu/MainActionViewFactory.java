/*
 * Builds every menu action view once, during construction, and stores each under its simple class
 * name so the menu manager can fetch it later. Each add call compares the user's privilege, read
 * from the local system, with the privilege the entry requires. Views that fall short are still
 * stored, but they are disabled and labelled with the no-permissions reason. The five add*Menu
 * methods run in the constructor only after every field is set, because they read helper, session,
 * ls and the cached privilege. loadActionView maps a menu key to a stored view by the key's second
 * dot-separated part.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry.PRIVILEGE;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.MenuManager;

import java.util.HashMap;
import java.util.Map;

public class MainActionViewFactory implements MenuManager.ActionViewFactory {

    /**
     * Keyed by simple class name, so a later view with the same simple name replaces an earlier
     * one.
     */
    private Map actionViews;
    private ActionHelper helper;
    private Session session;
    /**
     * Read once in the constructor; every addActionView privilege check compares against this
     * value.
     */
    private PRIVILEGE userPrivilige;
    private LocalSystem ls;
    
    public MainActionViewFactory(ActionHelper helper, Context context, LocalSystem ls, Session session) {
        this.helper = helper;
        this.session = session;
        this.ls = ls;
        this.userPrivilige = ls.getPrivilege();
        this.actionViews = new HashMap();
        
        addViewMenu();
        addAdministrationMenu();
        addConfigurationMenu();
        addTroubleshootingMenu();
        addSystemToolsMenu();
    }
    
    private void addViewMenu() {
        
        addActionView(new MainView(helper));
        addActionView(new NodeView(helper));
        addActionView(new PackageView(helper));
        // Registered only when the cluster has a continental cluster name, the same condition
        // under which MenuModule keeps menu.1.4.
        if (ls.getCluster().getContinentalClusterName() != null) {
            addActionView(new ContinentalClusterView(helper));
        }
        addActionView(new OpLogActionView(helper),
                PRIVILEGE.PKG_ADMIN);
        addActionView(new ViewBuildVersionActionView(helper));
        addActionView(new FieldHelpActionView(helper));
        addActionView(new SnapshotMgmtView(helper));
        
    }
    
    private void addAdministrationMenu() {
        addActionView(new ClusterRunActionView(helper, session),
                PRIVILEGE.FULL_ADMIN);
        addActionView(new ClusterHaltActionView(helper, session),
                PRIVILEGE.FULL_ADMIN);
        addActionView(new NodeRunActionView(helper, session),
                PRIVILEGE.FULL_ADMIN);
        addActionView(new NodeHaltActionView(helper, session),
                PRIVILEGE.FULL_ADMIN);
        addActionView(new PackageRunActionView(helper, session),
                PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageRunNodeActionView(helper, session),
                PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageHaltActionView(helper, session),
                PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageHaltNodeActionView(helper, session),
                PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageMoveActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageEnableAutoRunActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageDisableAutoRunActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageEnableNodeSwitchActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageDisableNodeSwitchActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageEnableMaintenanceActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageDisableMaintenanceActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageRunMaintenanceActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageHaltMaintenanceActionView(helper, session),
               PRIVILEGE.PKG_ADMIN);
        addActionView(new PackageResetSrvActionView(helper, session),
                PRIVILEGE.PKG_ADMIN);
    }
     
    private void addConfigurationMenu() {
        addActionView(new CreateModifyClusterActionView(helper, session),
                PRIVILEGE.CONFIG);
        addActionView(new ClusterDeleteActionView(helper, session),
                PRIVILEGE.CONFIG);
        addActionView(new CreateUPCCPackageActionView(helper, session),
                PRIVILEGE.CONFIG);
        addActionView(new CreateModifyPackageActionView(helper, session),
                PRIVILEGE.CONFIG);
        addActionView(new PackageDeleteActionView(helper, session),
                PRIVILEGE.CONFIG);
        
    }

    private void addTroubleshootingMenu() {
        addActionView(new ClusterStatusActionView(helper, session));
        addActionView(new NodeStatusActionView(helper, session));
        addActionView(new PackageStatusActionView(helper, session));    
        addActionView(new DisplayClusterLogActionView(helper, session));
        addActionView(new DisplayPackageLogActionView(helper, session));
        addActionView(new ConfigureDSAUActionView(helper, session),
                PRIVILEGE.CONFIG);
        addActionView(new ConClusterStatusActionView(helper, session));
        
    }

    private void addSystemToolsMenu() {
        addActionView(new DisplayStorageActionView(helper));
        addActionView(new DisplayNParActionView(helper));
        addActionView(new DisplayVMMgrActionView(helper));
    }

    /**
     * Entries with no explicit requirement use PRIVILEGE.NONE.
     */
    private void addActionView(ActionView av) {
        addActionView(av, PRIVILEGE.NONE);
    }

    private void addActionView(ActionView av, PRIVILEGE requiredPrivilige) {
        // Privileges are compared by ordinal, so a user whose ordinal is at least the required one
        // passes. A higher privilege therefore also unlocks every entry guarded by a lower one.
        boolean enabled = userPrivilige.getOrdinal() >= requiredPrivilige.getOrdinal();
        if (!enabled) {
            av.setEnabled(false);
            av.setDisabledReason(helper.getLabel(DisabledReason.NO_PERMISSIONS));
        }
        // The stored id is the text after the last dot of the fully qualified name, e.g.
        // com.hp.sgmgr.menu.NodeView gives NodeView.
        String className = av.getClass().getName();
        String classParts[] = className.split("\\.");
        String id = classParts[classParts.length-1];
        actionViews.put(id, av);
    }
    
    public ActionView loadActionView(String key) {
        // A key such as com.NodeView yields the id NodeView. An id with no stored view returns
        // null, and a key with no dot throws ArrayIndexOutOfBoundsException. The assert runs only
        // when assertions are enabled.
        String keyParts[] = key.split("\\.");
        assert keyParts[0].equals("com");
        String id = keyParts[1];
        return (ActionView)actionViews.get(id);
    }
    
}
