/*
 * Opens a browser window on one package's log, served by the consolidated log CGI on the local
 * host. perform first loads the clog sandbox configuration if needed and returns without opening
 * anything when clog is not configured. It then resolves the package id, either set through
 * setSelectedPackageId, taken from the context selection, or taken from the first implicit
 * selection. getPackageUrl derives the log file name from that package's script log path, and
 * displayLogWindow queues the window on the page-load notifier. The selection methods tell the UI
 * framework the action takes one package of the listed types and no disparate selection.
 */
package com.hp.sgmgr.logviewer;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.Collection;

public class DisplayPackageRedirectAction extends BaseAction implements ImplicitSelectionAction {

  /** DSAU - This is the format the URL. 
   */
     private static final String DSAU_PREFIX = "/cgi-bin/clog/clog.cgi/?logfile=";
     private static final String dsauSuffix = "&type=package";
     /**
      * Name of the cluster log package.
      */
     private final static String CLOG_PACKAGE = "clog";

     /**
      * Package types the action accepts; getSelectionTypes returns this array itself, not a copy.
      */
     private String[] selectedTypes = {
              ModelObjectTypes.FAILOVER_PACKAGE.getName(), 
              ModelObjectTypes.MULTINODE_PACKAGE.getName(),
              ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE.getName(),
              ModelObjectTypes.FAILOVER_PACKAGE_MODULAR.getName(), 
              ModelObjectTypes.MULTINODE_PACKAGE_MODULAR.getName(), 
     };
    /**
     * Assigned in perform before it is read, so it holds the datamodel of the most recent
     * invocation.
     */
    DatamodelIF dm;
     
    /**
     * When non-null, this id takes precedence over any selection in calcPackageId.
     */
    private String packageId = null;
    private Session session;
    
    public boolean isDisparateSelection() {
        return false;
      }

      public boolean isMultipleSelection() {
        return false;
      }

      public String[] getSelectionTypes() {
        return selectedTypes;
      }


      public void setSelectedPackageId(String packageId) {
      this.packageId=packageId;
    }


      public String getSelectedPackageId() {
      return packageId;
    }

    public DisplayPackageRedirectAction(Session session) {
      this.session=session;
    }

    @Override
    public void perform(Context context) {
      
      // Check that the consolidated log is configured.
      Session sgmgrSession = session;
      dm=sgmgrSession.getModuleRepository().getDatamodel();
          
      CLogSandbox dsauSandbox = sgmgrSession.getModuleRepository().getDatamodel().getCLogSandbox(); 
      // Initializing only when no configuration is loaded lets later invocations reuse what was
      // already read.
      if(!dsauSandbox.isConfigurationAvailable())
        dsauSandbox.initialize();  //Initialize the configuration details from the cluster.
      CLogData dsauData = dsauSandbox.getCLogDataConfig();
      // Without a configured clog there is no log URL to open, so the action ends here.
      if (!dsauData.isCLogConfigured()) {
        assert(false);
        return;
      }

      String pkgId=calcPackageId(context);
      LocalSystem ls = dm.getLocalSystem();
      // The domain is appended only when non-null: host "node1" with domain "example.com" gives
      // "node1.example.com", and a null domain gives "node1".
      String clogAddress = ls.getHostName() + (ls.getDomainName()!=null?"." + ls.getDomainName():"");
      // getPackageUrl supplies the ":port" part and the CGI path, so nothing goes between the host
      // and its result.
      String url = "https://" + clogAddress + getPackageUrl(context, sgmgrSession, pkgId);
      displayLogWindow(context, url, "dsau_pkg_log");
    }

    private String getPackageUrl(Context context,  Session sgmgrSession, String packageId) {
      // Looks the resolved id up in the local cluster and reads its log path settings from the
      // returned package.
      SGPackage pkg = sgmgrSession.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getPackage(packageId);
        String scriptLogPath = pkg.getScriptLogPath();
        String logSuffix = "";
        // With no script log path set, the log is named after the run script, or for UPCC after
        // the package, and ".log" is appended.
        if (scriptLogPath==null||scriptLogPath.length()==0) {
          scriptLogPath = pkg.isUPCC() ? pkg.getName() : pkg.getRunScriptPath();
          logSuffix = ".log";
        }
      // The UPCC default, $SGRUN/log/$SG_PACKAGE.log, names the log after the package.
      String[] tokens = scriptLogPath.replace("$SG_PACKAGE", pkg.getName()).split("/");
      // Keeps only the last path segment. For package "pkgA" with path
      // "$SGRUN/log/$SG_PACKAGE.log", that is "pkgA.log" with no suffix. With an empty path and
      // run script "/scripts/pkgA.cntl", it is "pkgA.cntl.log".
      String logFile = tokens[tokens.length- 1] + logSuffix;
      String packageLogURL =":" + context.getPortAsString() + "/cgi-bin/clog/clog.cgi/?logfile=" + logFile + "&type=package";
      return packageLogURL;
    }
    
    private String calcPackageId(Context context) {
      // An explicitly set id wins over both kinds of selection.
      if(packageId!=null) return packageId;
      else {
      Collection selection = context.getSelectionFor(this);
      if (!selection.isEmpty()) {
        // The action declares single selection, so this is normally one id.
        return SelectedObject.getSelectedObjectIds(selection);
      }
      else {
        Collection col = context.getImplicitSelections();
        // This branch expects at least one implicit selection and uses only the first element.
        SelectedObject sel =  (SelectedObject)col.iterator().next();
        return sel.getId();
      }
      
      }
     }

    /**
     * Displays the log window.
     *
     * @param context
     * @param url URL to redirect to.
     * @param name Name of log window.
     */
    void displayLogWindow(Context context, String url, String name) {
        // The feature string asks for an 800 by 600 resizable window with a toolbar and no
        // location bar.
        CreateWindowNotifier windowNotifier = new CreateWindowNotifier(url, name,
                "toolbar=yes, location=no, width=800, resizable=yes, height=600");
        // The window is opened when the page loads, not by redirecting the current page.
        context.getPageLoadNotifier().addNotifier(windowNotifier);
    }
}
