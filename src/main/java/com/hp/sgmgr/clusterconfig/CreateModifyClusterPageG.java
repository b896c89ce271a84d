/*
 * Builds the tabbed wizard page that creates a new cluster or modifies the existing one, keeping
 * the cluster being edited in the datamodel's configuration sandbox. The constructor picks either
 * the sandbox's existing cluster or a new modify copy, registers each tab pane by name in a lookup
 * map and an ordered list, and chooses the tab to show from keys in the sandbox's custom data.
 * State carries between requests only through that custom data: "current_tab" names the displayed
 * pane and "next_tab" holds a move requested by the Next or Prev buttons. The tab populater saves
 * the pane being left before it fills the chosen one, and OK saves the current pane before passing
 * control to the controller's apply page.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.Populater;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreateModifyClusterPageG extends BasePageG
{
	 /**
	  * Tab name to pane, used by the populater and the OK action to find the pane to save or
	  * populate for a stored tab name.
	  */
	 private Map<String, TabPane> populateTabsCallbacks = 
	        new HashMap<String, TabPane>();
    private Cluster configuredCluster;
    private Session sgmgrSession;
    /**
     * True when the sandbox held no configuration on entry, so the cluster came from a new create
     * or modify request.
     */
    private boolean newConfig = false;
    /**
     * True when no cluster exists on the local system, which puts the page in create mode and
     * changes its title.
     */
    private boolean createCluster = false;
    private ButtonG okButton;
    private ButtonG prevButton;
    private ButtonG nextButton;
    TabG tabs = null;
    private CreateModifyClusterController owner;
    /**
     * Tab names in registration order; Next and Prev move by index through this list, so the order
     * of addClusterTab calls sets the wizard order.
     */
    ArrayList tabList = new ArrayList();
    
    public CreateModifyClusterPageG(Context context, Session sgmgrSession,
    		CreateModifyClusterController owner) throws IOException {
    	super(context, sgmgrSession, PageId.CLUSTER_EDIT, true);
    		
    	this.sgmgrSession = sgmgrSession;
    	this.owner = owner;
    	createCluster = !localSystem.isClusterPresent();

        localSystem.getUnusedNodes();

        // Without a local node the page cannot be built, so it leaves at once before any tabs or
        // buttons are created.
        if (localSystem.getLocalNode() == null) {
            helper.redirectToErrorPage(sgmgrSession, GenericError.CLUSTER_CONFIG_ERR);
        	return;
        }
        
    	ClusterConfigSandbox csb =
    			modules.getDatamodel().getClusterConfigSandbox();

    	// A configuration already in the sandbox means the wizard is in progress, so its cluster
    	// is reused rather than replaced.
    	if (csb.isConfigurationAvailable()) { // use the existing configuration
    		configuredCluster = csb.getMutableCluster();
            newConfig = false;
    	} else { // get a new cluster instance
            newConfig = true;
            if (!createCluster){
                    // Entering modify mode with no sandbox configuration clears any stored current
                    // tab, so the Nodes tab is selected below as on a first visit.
                    setCurrentTab(null);
                    try {
                        configuredCluster = modules.getDatamodel().modifyCluster().getMutableCluster();
                    } catch (DatamodelException ex) {
                        helper.redirectToErrorPage(sgmgrSession, GenericError.CLUSTER_CONFIG_ERR);
                        return;
                    }
            }
        }

        if (createCluster) {
           // If there is no current tab then there is no need for a cluster name so do not add it to the page title.
           String clName = Gadget.get(context, "clcreate_clName_field");
           // On a first visit the name field has not been submitted yet, so the plain create title
           // is used; after that a non-empty name is shown in the title.
           if (getCurrentTab() != null && clName != null && clName.length() > 0) {
              setPageTitle(helper.getResourceString("createClusterTitle1",
	            "label", new Object[]{ Gadget.get(context, "clcreate_clName_field")}));
           }
           else {
              setPageTitle(helper.getResourceString("createClusterTitle", "label"));
           }
        } else if (configuredCluster != null) {
            setPageTitle(helper.getResourceString("modifyClusterTitle", "label"));
        }
    	
    	tabs = new TabG(context, "tabs", TabG.Priority.SECONDARY);
    	tabs.setPopulater(new TabPopulater());
    	
    	ClusterNodesTab nodesTab = new ClusterNodesTab(context, this);
    	addClusterTab("clusternodes", helper.getResourceString("nodesTab", "title"), helper
    	    .getResourceString("nodesTab", "hint"), nodesTab, "Administering_and_Configuring_Clusters_NODES1");
    	
    	ParametersTab parameterTab = new ParametersTab(context, this);
        addClusterTab("clusterparameters", helper.getResourceString("parametersTab", "title"), helper
            .getResourceString("parametersTab", "hint"), parameterTab, "Administering_and_Configuring_Clusters_PARAMETERS1");

        NodeCapacityTab nodeCapacityTab = new NodeCapacityTab(context, this);
        addClusterTab("nodecapactiy", helper.getResourceString("nodeCapacityTab", "title"), helper
            .getResourceString("nodeCapacityTab", "hint"), nodeCapacityTab, "Administering_and_Configuring_Clusters_NODECAPACITY1");

       
        NetworkTab networkTab = new NetworkTab(context, this);
        addClusterTab("clusternetwork", helper.getResourceString("networkTab", "title"), helper
            .getResourceString("networkTab", "hint"), networkTab, "Administering_and_Configuring_Clusters_NETWORKING1");
        

        IPMonitorTab ipMonitorTab = new IPMonitorTab(context, this);
        addClusterTab("ipmonitortab", helper.getResourceString("ipMonitorTab", "title"), helper
            .getResourceString("ipMonitorTab", "hint"), ipMonitorTab, "Administering_and_Configuring_Clusters_IPMONITORING1");

	        ClusterLockTab lockTab = new ClusterLockTab(context, this);
	        addClusterTab("clusterlock", helper.getResourceString("lockTab", "title"), helper
	            .getResourceString("lockTab", "hint"), lockTab, "Administering_and_Configuring_Clusters_CLUSTERLOCK1");
        // Only HP-UX nodes get the volume group tab, so tabList has eight entries there and seven
        // elsewhere, and Roles stays last either way.
        if (localSystem.getLocalNode().getComputerSystem().getOSType().equals(
              ComputerSystem.OS_TYPE.HPUX)) {
			VolumeGroupsTab vgTab = new VolumeGroupsTab(context, this);
			addClusterTab("clustervgtab", helper.getResourceString("vgsTab", "title"), helper
			    .getResourceString("vgsTab", "hint"), vgTab, "Administering_and_Configuring_Clusters_VOLUMEGROUPS1");
        }

            ClusterRolesTab rolesTab = new ClusterRolesTab(context, this);
            addClusterTab("clusterroles", helper.getResourceString("rolesTab", "title"), helper
                .getResourceString("rolesTab", "hint"), rolesTab, "Administering_and_Configuring_Clusters_ROLES1");
    	
   
        // select the default tab to be displayed on first visit of the page.
        if (getCurrentTab() == null) {
            // select the "Nodes" tab to be selected by default.
        	 tabs.setSelected("clusternodes");
        	
        } else if (getNextTab() != null) {
            // select the tab selected by the user using Next button
            tabs.setSelected(getNextTab());
            // Removing the key consumes the Next or Prev request, so the next page build does not
            // jump to that tab again.
            removeNextTab();
        } else if (getPrevTab() != null) {
            // select the tab selected by the user using Prev button
            tabs.setSelected(getPrevTab());
            removePrevTab();
        }
    	
    	this.setPageContents(tabs);

    	// add the page buttons to the page.
        createPageButtons();
 

    }

    /**
     * Sends the browser to the session's main page; the error argument is not used, and any
     * exception from the redirect is ignored.
     */
    void redirectToErrPage(GenericError err)
    {
       try
       {
          context.redirect( session.getMainPage() );
       }
       catch (Exception ex)
       {
       }
    }


   /**
    * Registers the pane with the tab gadget along with its help topic, and records its name in
    * both the lookup map and the ordered list.
    */
   private void addClusterTab(String name, String title, String hint, TabPane tab, String topicId)
   {
      tabs.addTab(name, title, hint, tab, context.getHelpApplicationID(), topicId);
      populateTabsCallbacks.put(name, tab);
      tabList.add(name);
   }
    
    public DatamodelIF getDatamodel() {
    	return modules.getDatamodel();
    }
    
    public Session getSgmgrSession() {
    	return sgmgrSession;
    }
    
    public boolean isNewConfig() {
    	return newConfig;
    }
    
    public PageHelper getHelper() {
    	return helper;
    }
    
    public boolean isCreateCluster() {
    	return createCluster;
    }
    
    /**
     * The current, next and previous tab names live in the sandbox's custom data rather than in
     * fields, so they persist across the page being rebuilt on each request.
     */
    public String getCurrentTab() {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        return (String) info.get("current_tab");
    }

    public String getNextTab() {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        return (String) info.get("next_tab");
    }
    
    public void removeNextTab() {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        info.remove("next_tab");
    }

    public String getPrevTab() {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        return (String) info.get("prev_tab");
    }
    
    public void removePrevTab() {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        info.remove("prev_tab");
    }

    /**
     * Besides the tab name, stores this page's tab-to-pane map under "cbs_table" in the same
     * custom data.
     */
    public void setCurrentTab(String tab) {
        Map info = modules.getDatamodel().getClusterConfigSandbox().getCustomData();
        info.put("current_tab", tab);
        info.put("cbs_table", populateTabsCallbacks);
    }

    public void setClusterNameTitle(String title) {
        setPageTitle(title);
    }

    private class TabPopulater
    implements Populater
    {
        /**
         * Runs when the tab gadget is filled: the pane being left is saved first, and if saving
         * fails the selection returns to that pane so it is shown again.
         */
        public void populate(Gadget gadget)
        {
            TabG tab = (TabG) gadget;
            TabPane nextTab;
            String selectedTab = tab.getSelected();
            // No selection means a first display, so the Nodes tab is chosen and recorded as
            // current.
            if(selectedTab == null)
            {
                selectedTab = "clusternodes";
                setCurrentTab(selectedTab);
            } else
            if(getCurrentTab() != null && !getCurrentTab().equals(selectedTab))
            {
                TabPane prevTab = populateTabsCallbacks.get(getCurrentTab());
                // Each pane is given this page through init before save or populateTab is called,
                // so it can reach the datamodel, session and helper.
                prevTab.init(CreateModifyClusterPageG.this);
                if(!prevTab.save(tab.getContext()))
                {
                    // A failed save that already redirected the request leaves nothing to populate
                    // on this page.
                    if(context.isRedirected())
                      return;
                    else
                    {
                    // Example: moving from Network to IP Monitor with a failed Network save
                    // reselects Network, so that pane is populated again with its errors.
                    selectedTab = getCurrentTab();
                    if(selectedTab == null)
                        selectedTab = "clusternodes";
                    tab.setSelected(selectedTab);
                    }
                    
                }
            }
            nextTab = populateTabsCallbacks.get(selectedTab);
            nextTab.init(CreateModifyClusterPageG.this);
            nextTab.populateTab(tab.getContext());
            // Recorded after populating so the next click of Next, Prev or OK works from the tab
            // now shown.
            setCurrentTab(selectedTab);

            // Nodes is the first tab, so Prev and OK are disabled there; Roles is last, so Next is
            // disabled there and OK leads on to apply.
            if (selectedTab.equals("clusternodes")) { // first tab
                okButton.setDisabled(true);
                prevButton.setDisabled(true);
            } 
            else if (selectedTab.equals("clusterroles")) {
                // we are on the roles tab so this is the last tab
            	nextButton.setDisabled(true);
            }
        }

    }

    private void createPageButtons() {
        ConditionalNotifier cancelActionNotifier;

        // Cancel asks for confirmation through this notifier before its action runs.
        cancelActionNotifier = new ConditionalNotifier(new Confirmation(helper.getResourceString("cancel", "prompt")),
                new ActionNotifier());

        addPageButton(new ButtonG(context, helper.autoName(),
                helper.getResourceString("button", "oplog"),
                helper.createOperationLogWindow()));

        prevButton = new ButtonG(getContext(), helper.autoName(), helper.getResourceString("button", "prev"));

        prevButton.setAction(new PrevClusterConfigAction());
        addPageButton(prevButton);
        
        nextButton = new ButtonG(getContext(), helper.autoName(), helper.getResourceString("button", "next"));
        nextButton.setAction(new NextClusterConfigAction());
        
        // Next's action only records the target tab, and the move itself happens when the page is
        // built again and the populater sees the new selection.
        nextButton.setNotifier(new ActionNotifier());
        
        addPageButton(nextButton);
        
        ButtonG cancelButton = new ButtonG(getContext(), helper.autoName(), helper.getResourceString("button", "cancel"));
        cancelButton.setAction(new CancelClusterConfigAction());
        cancelButton.setNotifier(cancelActionNotifier);
        addPageButton(cancelButton);
        
        okButton = new ButtonG(getContext(), helper.autoName(), helper.getResourceString("button", "ok"));
        okButton.setAction(new OKClusterConfigAction());
        addPageButton(okButton);
    }

    /**
     * Drops any configuration in progress by clearing the sandbox of the session's datamodel; the
     * context is not used.
     */
    public static void cancelClusterConfig(Context context, Session session)
    {
        DatamodelIF dataModel = session.getModuleRepository().getDatamodel();

        dataModel.getClusterConfigSandbox().clear();
    }

  

    private class CancelClusterConfigAction extends BaseAction
    {

        /**
         * Clears the sandbox so the next visit starts without a stored configuration, then returns
         * to the main page.
         */
        public void perform(Context context)
        {
            DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
            dm.getClusterConfigSandbox().clear();
            PageHandle ph = session.getMainPage();
            context.redirect(ph);
        }
    }
    
    private class OKClusterConfigAction extends BaseAction
    {
    	public void perform(Context context)
        {
    		DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
    		Map info = dm.getClusterConfigSandbox().getCustomData();
            String currentTab = (String)dm.getClusterConfigSandbox().getCustomData().get("current_tab");
            TabPane prevTab = populateTabsCallbacks.get(currentTab);
            prevTab.init(CreateModifyClusterPageG.this);

            // The apply page is reached only if the current pane saves; otherwise the user stays
            // on this page.
            if(prevTab.save(context)){
                owner.goToApplyPage(context, session);
            }else{
                return;
            }
            
            
        }
    	
    }
    
    private class NextClusterConfigAction extends BaseAction
    {
        public void perform(Context context)
        {
            DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
            Map info = dm.getClusterConfigSandbox().getCustomData();
            String currentTab = (String)dm.getClusterConfigSandbox().getCustomData().get("current_tab");
            // Example: on a non-HP-UX system with current tab "clusternetwork" at index 3 of
            // seven, "ipmonitortab" is stored as the next tab; at index 6, Roles, the action goes
            // straight to the apply page.
            int curIndex = tabList.indexOf(currentTab);
            if ( curIndex == tabList.size()-1)
              owner.goToApplyPage(context, session);
            else{
              String nextTabName = (String) tabList.get(curIndex+1);
              info.put("next_tab", nextTabName);
            }
        }

    }

    private class PrevClusterConfigAction extends BaseAction
    {
        public void perform(Context context)
        {
            DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
            Map info = dm.getClusterConfigSandbox().getCustomData();
            String currentTab = (String)dm.getClusterConfigSandbox().getCustomData().get("current_tab");
            // Prev also writes the "next_tab" key, which the constructor's next-tab branch reads;
            // on the first tab, index 0, or an unknown name, index -1, nothing is stored.
            int curIndex = tabList.indexOf(currentTab);
            if ( curIndex > 0 ){
              String nextTabName = (String) tabList.get(curIndex-1);
              info.put("next_tab", nextTabName);
            }
        }

    }

}
