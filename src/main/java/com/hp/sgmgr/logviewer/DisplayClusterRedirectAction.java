package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

/**
 * Action that opens the consolidated cluster syslog in a new browser window, loading the log
 * configuration from the cluster first if it has not been read yet.
 */
public class DisplayClusterRedirectAction extends BaseAction {

  
  /** This URL is used to launch the consolidated log file.
   */
     static public final String CLOG_CLUSTER_URL = "/cgi-bin/clog/clog.cgi/?logfile=syslog.log&type=syslog";
     private Session session;


    public DisplayClusterRedirectAction(Session session) {
      this.session=session;
    }

    @Override
    public void perform(Context context) {
    
      
      // Check that the consolidated log is configured.
      DatamodelIF dm=session.getModuleRepository().getDatamodel();
      // The configuration is read from the cluster only once; later runs reuse what the sandbox
      // already holds.
      CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox(); 
      if(!dsauSandbox.isConfigurationAvailable())
        dsauSandbox.initialize();  //Initialize the configuration details from the cluster.
      CLogData dsauData = dsauSandbox.getCLogDataConfig();
      // With assertions enabled this fails when the log is not configured; otherwise the action
      // returns quietly and opens no window.
      if (!dsauData.isCLogConfigured()) {
        assert(false);
        return;
      }

      LocalSystem ls = dm.getLocalSystem();
      // The domain is appended only when present: host "h" with domain "d" gives "h.d", and a null
      // domain gives just "h".
      String clogAddress = ls.getHostName() + (ls.getDomainName()!=null?"." + ls.getDomainName():"");
      // The scheme is always https, and the port comes from the context.
      String url = "https://" + clogAddress + ":" + context.getPortAsString() + CLOG_CLUSTER_URL;
      displayLogWindow(context, url, "dsau_cluster_log");
      
    } 


    /**
     * Displays the log window.
     *
     * @param context
     * @param url URL to redirect to.
     * @param name Name of log window.
     */
    void displayLogWindow(Context context, String url, String name) {
        // The window is registered with the page-load notifier rather than opened here, so it
        // appears as part of the page response.
        CreateWindowNotifier windowNotifier = new CreateWindowNotifier(url, name,
                "toolbar=yes, location=no, width=800, resizable=yes, height=600");
        context.getPageLoadNotifier().addNotifier(windowNotifier);
    }
}
