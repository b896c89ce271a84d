/*
 * Builds a two-tab view of the local system's continental cluster. The constructor fetches the
 * cluster once and gives the tab helper one DynamicTab per tab name, each calling a private
 * builder. Both builders fill a master table with one row per cluster pair, then add detail rows:
 * recovery groups on the summary tab, duration events on the events tab. Each builder puts a
 * freshly built alerts property list above its master-detail tables.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.datamodel.CCDurationEventImpl;
import com.hp.sgmgr.datamodel.CCMonitoredEventLevelImpl;
import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCDurationEvent;
import com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel;
import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.utils.gadgets.CCBasePageG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.TabG;

import java.util.Collection;
import java.util.Iterator;

public class ContinentalClusterPage extends CCBasePageG {
    /**
     * Set once in the constructor and read by every builder, so all tabs show the same cluster
     * object.
     */
    private ContinentalCluster ccCluster;
    /**
     * Tab names in the same order as the tabContents array built in the constructor: summary
     * first, configured events second.
     */
    private static final String[] TAB_NAMES = {
        "summary", "configuredEvents"
    };

    public ContinentalClusterPage(Context context, Session session) {
        super(context, session, PageId.CONTINENTAL_CLUSTER_VIEW);
        // localSystem comes from the base page; the cluster is fetched before the tab objects
        // exist because their populate methods read this field.
        this.ccCluster = localSystem.getContinentalCluster();
        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(this.ccCluster);

        // Each anonymous DynamicTab wraps one builder, so the tab's gadget comes from its populate
        // method rather than being built inline here.
        DynamicTab[] tabContents = {
            new DynamicTab() {
                public Gadget populate() {
                    return createSummaryTab();
                }
            }, new DynamicTab() {
                public Gadget populate() {
                    return createConfiguredEventsTab();
                }
            }
        };
        TabG tabs = helper.createTabs("tabs", TAB_NAMES, tabContents);
        setPageContents(tabs);
    }

    private Gadget createSummaryTab() {
        FieldSet masterFields =
            modules.presentation().getFieldSet(
                new Field[] {
        		Field.CC_PRIMARY_CLUSTER_LINK,
    			Field.CC_PRIMARY_CLUSTER_STATUS,
    			Field.CC_RECOVERY_CLUSTER_LINK,
    			Field.CC_RECOVERY_CLUSTER_STATUS,
    			Field.CC_EVENT_LEVEL,
    			Field.CC_POLLING_INTERVAL
    			});

      Presentation master = modules.presentation().createPresentation(helper,
                "primaryClusterTable", masterFields);

      FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] {
        		Field.CC_RG_NAME,
    			Field.CC_PKG_NAME,
                Field.CC_PKG_STATUS,
                Field.CC_RPKG_NAME,
				Field.CC_RPKG_STATUS
    			});

      // Holds the same five fields as detailFields; detailFields defines the detail table's
      // columns, while dts selects which recovery group properties each detail row takes.
      FieldSet dts = modules.presentation().getFieldSet(
              new Field[] {
      		Field.CC_RG_NAME,
  			Field.CC_PKG_NAME,
  			Field.CC_PKG_STATUS,
  			Field.CC_RPKG_NAME,
        	Field.CC_RPKG_STATUS
  			});

      Presentation detail = modules.presentation().createPresentation(helper,
      "recoveryGroupTable", detailFields);

      master.setDetail(detail);
      CCRecoveryGroup rg;
      CCPackage pPkg;
      CCPackage rPkg;
      CCCluster pc;
      CCCluster rc;
      CCClusterData cData;
      PresentationRow pr;
      PresentationRow pr2;
      Iterator i = this.ccCluster.getCCClustersData().values().iterator();
      while (i.hasNext()) {
          cData = (CCClusterData) i.next();
          pc = cData.getPrimaryCluster();
          rc = cData.getRecoveryCluster();
          // Master rows are keyed by primary cluster id; the primary cluster bean fills the
          // primary columns, the recovery cluster bean fills the recovery columns, and cData is
          // added with no field list.
          pr = master.createRow(pc.getId());
          pr.addBean(pc, new Field[] {
        		  Field.CC_PRIMARY_CLUSTER_LINK,
      			  Field.CC_PRIMARY_CLUSTER_STATUS});
          pr.addBean(rc, new Field[] {
        		  Field.CC_RECOVERY_CLUSTER_LINK,
      			  Field.CC_RECOVERY_CLUSTER_STATUS});
          pr.addBean(cData);
          // Every recovery group of the whole continental cluster is scanned again for each
          // cluster pair, so the work grows as pairs times groups.
          Iterator j = this.ccCluster.getRecoveryGroups().values().iterator();
          while(j.hasNext()) {
        	  rg = (CCRecoveryGroup) j.next();
        	  pPkg = rg.getPrimaryPackage();
        	  rPkg = rg.getRecoveryPackage();
        	// A group is shown only if it has both packages and either package's cluster name
        	// equals this row's primary cluster name; a group with its primary package on cluster
        	// A and its recovery package on B appears under the row whose primary cluster is A,
        	// and also under a row whose primary is B.
        	if ((pPkg != null) && (rPkg != null)) {
        		if (pPkg.getClusterName().equals(pc.getName()) ||
        			(rPkg.getClusterName().equals(pc.getName()))) {
        			pr2 = pr.createDetailRow(rg.getId());
          			pr2.addBean(rg, dts);
          		}
           	}
          }
      }
      return helper.createVerticalLayout(new Gadget[] {
              createGeneralPropertyList(),
              helper.createMasterDetail(master.createTable(),
                  detail.createTable())
          });
    }

    private Gadget createConfiguredEventsTab() {
        FieldSet masterFields =
            modules.presentation().getFieldSet(new Field[] {
        		Field.CC_PRIMARY_CLUSTER_LINK,
    			Field.CC_PRIMARY_CLUSTER_STATUS,
    			Field.CC_RECOVERY_CLUSTER_LINK,
    			Field.CC_RECOVERY_CLUSTER_STATUS,
    			Field.CC_EVENT_LEVEL,
    			Field.CC_POLLING_INTERVAL
    		});

        Presentation master = modules.presentation().createPresentation(helper,
                "primaryClusterTable", masterFields);

        FieldSet detailFields =
            modules.presentation().getFieldSet(
                new Field[] {
        		Field.CC_EVENT_NAME,
    			Field.CC_EVENT_DURATION,
    			Field.CC_EVENT_TYPE,
    			Field.CC_EVENT_LAST_SENT
    		});

        Presentation detail = modules.presentation().createPresentation(helper,
                "configuredEventsTable", detailFields);

        master.setDetail(detail);
        CCClusterData cData;
        CCCluster pc;
        CCCluster rc;
        CCMonitoredEventLevel e;
        CCDurationEvent de;
        PresentationRow pr;
        PresentationRow pr2;
        Collection MonitoredEvent;
        Iterator i =
            this.ccCluster.getCCClustersData().values().iterator();
        while (i.hasNext()) {
            cData = (CCClusterData) i.next();
            pc = cData.getPrimaryCluster();
            rc = cData.getRecoveryCluster();
            pr = master.createRow(pc.getId());
            pr.addBean(pc, new Field[] {
            		Field.CC_PRIMARY_CLUSTER_LINK,
        			Field.CC_PRIMARY_CLUSTER_STATUS
        		});
            pr.addBean(rc, new Field[] {
            		Field.CC_RECOVERY_CLUSTER_LINK,
        			Field.CC_RECOVERY_CLUSTER_STATUS
        		});
            pr.addBean(cData);
            MonitoredEvent = cData.getMonitoredEventLevels().values();
            Iterator j = MonitoredEvent.iterator();
            while (j.hasNext()) {
                // The casts require these objects to be the Impl classes; any other implementation
                // of the interface throws ClassCastException here.
                e = (CCMonitoredEventLevelImpl) j.next();
                Iterator k = e.getDurationEvents().values().iterator();
                while (k.hasNext()) {
                    de = (CCDurationEventImpl) k.next();
                    // One detail row per duration event, each keyed by the owning level's id, so a
                    // level with three duration events gives three rows sharing one id, and a
                    // level with none gives no row.
                    pr2 = pr.createDetailRow(e.getId());
                    pr2.addBean(e);
                    pr2.addBean(de);
                }
            }
        }
        return helper.createVerticalLayout(new Gadget[] {
                createGeneralPropertyList(),
                helper.createMasterDetail(master.createTable(),
                    detail.createTable())
            });
    }

    /**
     * Builds a one-row property list of the cluster's alerts; each tab calls it, so each tab gets
     * its own gadget.
     */
    private Gadget createGeneralPropertyList() {
        FieldSet fs =
            modules.presentation().getFieldSet(new Field[] {			
                Field.CC_ALERTS
            });
        Presentation p =
            modules.presentation().createPresentation(helper,
                "summaryGeneralPropertyList", fs);
        // The single row uses the fixed id "0" because the list describes only this one cluster.
        PresentationRow pr = p.createRow("0");
        pr.addBean(this.ccCluster, fs);
        return p.createPropertyList();
    }
}
