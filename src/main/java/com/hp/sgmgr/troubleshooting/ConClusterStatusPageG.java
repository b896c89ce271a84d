package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.datamodel.CCClusterDataImpl;
import com.hp.sgmgr.datamodel.CCRecoveryGroupImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.CCBasePageG;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import java.util.Collection;
import java.util.Iterator;

/**
 * Continental cluster status page gadget which shows the problems of the primary clusters
 * and recovery groups.
 */
public class ConClusterStatusPageG extends CCBasePageG {
    
    /**
     * All content is built here in the constructor. setSGObject is called only after the page
     * contents are set.
     */
    public ConClusterStatusPageG(Context context, Session sgmgrSession) {
        super(context, sgmgrSession, PageId.CONTINENTAL_CLUSTER_ALERTS);
        setPageTitle(helper.getResourceString("title", "label"));
        setHelpTopic("Troubleshooting_ConCluster_Status");
        displayConClusterSummaryStatus();
    }
    
    /**
     *  Displays summary status for continental cluster and its objects 
     *  Primary clusters
     *  Recovery groups
     *       
     */
    private void displayConClusterSummaryStatus() {
        Gadget propList = helper.createPropertyList("generalPropertyList", new Gadget[] {
                getCCClusterStatus(),//cc status
                getPackagesStatus() //recovery package status
        });
        setPageContents(propList);
        addCCViewPageButton(helper.getResourceString("button", "ok"));
        setSGObject(ccCluster);
    }
    
    /**
     * @return message saying no problems are found gadget
     */
    private Gadget noProblems() {
        return helper.createMessage(MessageType.INFO, helper
                .getResourceString("table", "emptyString"));
    }
    
    /**
     * @param g - base gadget
     * @return wrapper with a proper width around the base gadget
     */
    private Gadget wrap(Gadget g) {
        PanelG panel = new PanelG(context, helper.autoName());
        // Fixed width of 600 pixels, with the same padding the cluster status page uses.
        panel.setWidth(Length.pixels(600));
        panel.setPadding(Insets.insets(0, 0, 0, 10));
        panel.setContents(g);
        return panel;
    }
    
    /**
     * @return continental cluster status
     */
    private Gadget getCCClusterStatus() {
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        //status stays OK unless a primary cluster is down or unmonitored
        Severity aggregatedStatus = Severity.OK;
        //get the cluster data
        Collection plist = ccCluster.getCCClustersData().values();
        for(Iterator plistIterator = plist.iterator(); plistIterator.hasNext(); ) {
            // Elements are expected to be CCClusterDataImpl. Any other implementation throws
            // ClassCastException.
            CCClusterData cData = (CCClusterData)((CCClusterDataImpl)plistIterator.next());
            CCCluster pc = cData.getPrimaryCluster();
            //get the status of primary cluster 
            if((pc.getStatus() == Status.DOWN) || 
                    (pc.getStatus() == Status.UNMONITORED)) {
                aggregatedStatus = Severity.CRITICAL;
                break;
            }
        }
        if(aggregatedStatus.equals(Severity.CRITICAL)) {
            Collection rgs = ccCluster.getRecoveryGroups().values();
            //get the data of recovery groups
            for(Iterator rgIterator = rgs.iterator(); rgIterator.hasNext(); ) {
                CCRecoveryGroup rg = (CCRecoveryGroupImpl)rgIterator.next();
                //critical when neither the primary nor the recovery package is up
                if((rg.getPrimaryPackage().getStatus() != Status.UP) && (rg.getRecoveryPackage().getStatus() != Status.UP)) {
                       aggregatedStatus = Severity.CRITICAL;
                }
            }
        }
        
        if(aggregatedStatus.equals(Severity.OK)) {
            layout.setCell(0, 0, noProblems());
        } else {
            //creates the primaryclustersStatus table
            ColumnTableG table = new ColumnTableG(context, "ccPrimaryClusterStatus", 2);
            table.setTableHeaders(new String[] {
                    helper.getResourceString("primaryCluster", "name"),
                    helper.getResourceString("primaryCluster", "problemsList") 
            });
            
            table.setEmptyStr(helper.getResourceString("table", "emptyString"));

            // The same collection is walked a second time to build the rows, this time without
            // stopping early.
            for (Iterator tableIterator = plist.iterator(); tableIterator.hasNext();) {
                CCClusterData cData = (CCClusterDataImpl)tableIterator.next();
                CCCluster pc = cData.getPrimaryCluster();
                if(pc.getStatus() == Status.DOWN) {
                    table.addRow(new Object[] {
                        pc.getName(),
                        helper.getResourceString("primaryCluster", "primaryClusterIsNotUP")
                    });
                } else if(pc.getStatus() == Status.UNMONITORED) {
                    table.addRow(new Object[] {
                    pc.getName(),
                    helper.getResourceString("primaryCluster", "primaryClusterIsNotMonitored")
                });
                }
            }
            helper.setTableColumnWidths(table, new int[]{200, -1});
            layout.setCell(0, 0, wrap(table));
        } 
        return layout;
    }

    /**
     * @return the status of recovery groups. It will show the status of only those packages 
     * whose primary and recovery package is down because one alone will not make package down.
     * If one package is running and other is down than package status will be up
     */
    private Gadget getPackagesStatus() {
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        //status stays OK unless both packages of a recovery group are not up
        Severity aggregatedStatus = Severity.OK;
        //retrieves the list of all recovery groups
        Collection rgs = ccCluster.getRecoveryGroups().values();
        for(Iterator rgIterator = rgs.iterator(); rgIterator.hasNext(); ) {
            // Every group is visited, with no early exit. Elements are expected to be
            // CCRecoveryGroupImpl.
            CCRecoveryGroup rg = (CCRecoveryGroupImpl)rgIterator.next();
            if((rg.getPrimaryPackage().getStatus() != Status.UP) && (rg.getRecoveryPackage().getStatus() != Status.UP)) {
                   aggregatedStatus = Severity.CRITICAL;
            }
        }
           
        if(aggregatedStatus.equals(Severity.OK)) {
            layout.setCell(0, 0, noProblems());
        } else {
            //creates table recoveryPackagesStatus 
            ColumnTableG table = new ColumnTableG(context, "ccRecoveryGrpStatus", 4);
            table.setTableHeaders(new String[] {
                    helper.getResourceString("recoveryGrp", "recoveryGrpName"),
                    helper.getResourceString("recoveryGrp", "primaryPkgName"),
                    helper.getResourceString("recoveryGrp", "recoveryPkgName"),
                    helper.getResourceString("recoveryGrp", "problemsList")
            });
        
            table.setEmptyStr(helper.getResourceString("table", "emptyString"));
        
            for (Iterator tableIterator = rgs.iterator(); tableIterator.hasNext();) {
                CCRecoveryGroup rg = (CCRecoveryGroupImpl)tableIterator.next();
                if((rg.getPrimaryPackage().getStatus() != Status.UP) && (rg.getRecoveryPackage().getStatus() != Status.UP)) {
                    table.addRow(new Object[] {
                        rg.getName(),
                        rg.getPrimaryPackage().getName(),
                        rg.getRecoveryPackage().getName(),
                        helper.getResourceString("recoveryGrp", "pkgsIsNotRunning")
                    });
                }
            }
                
            helper.setTableColumnWidths(table, new int[]{200, 200, -1});
            layout.setCell(0, 0,  wrap(table));
        }
    
        return layout;
    }
    
    /**
     * used to add in the OK button to the CCView page.
     * @param caption ok button
     */
    public void addCCViewPageButton(String caption) {
        ButtonG btn = new ButtonG
        (context, "ccViewPageButton", caption, new LocalGoToAction((session.createPageHandle(PageId.CONTINENTAL_CLUSTER_VIEW))));           
        addPageButton(btn);
    }
}
