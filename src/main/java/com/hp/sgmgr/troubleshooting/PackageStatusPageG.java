package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.styles.Insets;

import java.util.List;

/** 
 * This class displays a page containing the details of one or many packages. The package details include its state, status and links to 
 * the package alerts as well as dependencies.
 *
 */

public class PackageStatusPageG extends PkgClusterStatus{

    String[] pkgNames; // the package names 

    
    /**
     * The constructor sets the visual part of the display to contain the package states + alerts. 
     * @param packageIds
     *            list of names of package being displayed. It should not be empty.
     * @param context
     *            page gadget context
     * @param session
     *            sgmgr session data
     */
    
    public PackageStatusPageG(List packageIds, Context context, Session session) {
       
        super (session, context, PageId.PACKAGE_ALERTS);
        // Asserts are off by default. An empty list then gives a table showing only the
        // empty-table string.
        assert packageIds.size()>0;
        // toArray throws ArrayStoreException if any element is not a String.
        pkgNames = (String[]) packageIds.toArray(new String[packageIds.size()]);
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Troubleshooting_Package_Status");
        
        setPageContents(displayPackageSummaryStatus());
        addMainPageButton(helper.getResourceString("button", "ok"));
        
        // pkg here is the inherited field, not the loop local in displayPackageSummaryStatus,
        // since the constructor declares no pkg of its own.
        setSGObject(pkg);
        createMenuBar();
        
    }

    // Displays one or more packages in a single table 
    private Gadget displayPackageSummaryStatus() {
        // The column count of 7 must match the seven headers.
        ColumnTableG table = new ColumnTableG (context, "clPkgStatus", 7);
        
        table.setTableHeaders (new Gadget [] {getHeadingWithHelp (Field.PKG_LINK),
                                              getHeadingWithHelp (Field.PKG_STATUS),
                                              getHeadingWithHelp (Field.PKG_ALERTS), 
                                              getHeadingWithHelp (Field.PKG_HA_ALERTS),
                                              helper.createTooltip (helper.createString (helper.getResourceString("pkgs","problemsList")), helper.createAlertsTtipText("pkgs", "problemsList"), helper.getAlertsTtipTextLen("pkgs", "problemsList")),
                                              getHeadingWithHelp (Field.PKG_DEP_LINK),
                                              helper.createTooltip (helper.createString (helper.getResourceString("pkgs","pkgLogFileHeading")), helper.createAlertsTtipText("pkgs", "pkgLogFileHeading"), helper.getAlertsTtipTextLen("pkgs", "pkgLogFileHeading"))
                                              });
        
        table.setEmptyStr(helper.getResourceString("table", "emptyString"));
        table.setCheckboxes(true);
        table.setModifySelection(true);
        
        for (int i=0; i < pkgNames.length; i++) {
            SGPackage pkg = cluster.getPackage (pkgNames[i]);
            
            // An unknown package name adds an error to the context and is skipped, so the
            // remaining packages are still listed.
            if (pkg == null) {
                context.addError (helper.getResourceString("message", "noPkgError", new String [] {pkgNames[i]}));
                continue;
            }
            
            checkAndDisplayPkgStatus (table, pkg);
        }
        
        // Index 0 is the package link and index 4 the problems list.
        table.setColumnWidth (0, "20%");
        table.setColumnWidth (4, "40%");
        
          
        // The outer panel has no padding of its own. The padding comes from wrap(), the same as on
        // the node status page.
        PanelG panel = new PanelG(context, helper.autoName());
        panel.setContents(wrap(table));
        return panel;
   }
    
    private Gadget wrap(Gadget g) {
        PanelG panel = new PanelG(context, helper.autoName());
        panel.setPadding(Insets.insets(0, 0, 0, 10));
        panel.setContents(g);
        return panel;
    }
    
    
}
