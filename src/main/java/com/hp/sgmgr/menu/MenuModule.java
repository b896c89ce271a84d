/*
 * Builds the page menu bar from the menu.properties resource, after removing entries that do not
 * apply to this cluster, local node or build. The pruned definition, the resource bundle, the
 * object types and a new MainActionViewFactory go to MenuManager.create, which resolves menu keys
 * into action views through that factory.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.MenuIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.MenuManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MenuModule implements MenuIF {
    private Session session;
    /**
     * Names of the seven cluster, node and package model types passed to MenuManager.create.
     */
    private static final String[] OBJECT_TYPES = {
        ModelObjectTypes.CLUSTER.toString(),
        ModelObjectTypes.NODE.toString(),
        ModelObjectTypes.FAILOVER_PACKAGE.toString(),
        ModelObjectTypes.MULTINODE_PACKAGE.toString(),
        ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE.toString(),
        ModelObjectTypes.FAILOVER_PACKAGE_MODULAR.toString(),
        ModelObjectTypes.MULTINODE_PACKAGE_MODULAR.toString()
    };
    
    public MenuModule(Session session) {
        this.session = session;
    }
    
    public MenuBarG createMenuBar(PageHelper helper) {
        Properties menuDef = new Properties();
        LocalSystem ls = session.
          getModuleRepository().getDatamodel().getLocalSystem();
        ComputerSystem cs = ls.getLocalNode().getComputerSystem();
        // The resource is resolved relative to this class's package; an IOException while loading
        // is rethrown unchecked.
        try (InputStream in = getClass().getResourceAsStream("menu.properties")) {
            menuDef.load(in);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        if (ls.getCluster().isLinux()) {
            menuDef.remove("menu.5.1");
        }
        // menu.5.2 survives only on a non-Linux cluster whose local node reports NPar as
        // supported, installed and configured.
        if ((ls.getCluster().isLinux())
          || ((!cs.getNPar().isSupported())
          || (!cs.getNPar().isInstalled()) 
          || (!cs.getNPar().isConfigured()))) {
            menuDef.remove("menu.5.2");
        }
        if (!ls.getCluster().isHPVirtual()) {
            menuDef.remove("menu.5.3");
        }
        if (!helper.getSession().getModuleRepository().build().isDevelopmentBuild()) {
            menuDef.remove("menu.1.6");
            menuDef.remove("menu.1.7");
        }
        if (ls.getCluster().getContinentalClusterName() == null) {
            menuDef.remove("menu.1.4");
        }

        // A new factory is built per call, so each menu bar's action views reflect the current
        // helper and page.
        MenuBarG menuBar =
            MenuManager.create(helper.getContext(), "menubar",
                menuDef, helper.getBundle(), OBJECT_TYPES,
                new MainActionViewFactory(helper,helper.getContext(), ls, session)
            );
        
        return menuBar;
    }
}
