/*
 * Builds a tabbed editing page for one package held in a package-configuration sandbox. It either
 * reuses a mutable package the sandbox already manages or asks the sandbox to create or modify
 * one. Five tab panes are built and registered by label in a map. That map, plus the label of the
 * tab last shown, is stored in the sandbox's custom data so that actions running on later requests
 * can find them. Before switching tabs, finishing, halting or opening the script editor, the
 * current tab's pane must save successfully, and a failed save leaves the user on that tab.
 * Cancelling clears the sandbox and redirects to the main page.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.Populater;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateModifyPackagesPageG 
	extends BasePageG
{
	private SGPackage sgPackage = null;
	/**
	 * Maps each tab label to its pane; entries are later cast to TabPane, so every pane added here
	 * must implement it. The same map is shared with the button actions through the sandbox custom
	 * data key "tabs".
	 */
	private HashMap tabCallbacks = new HashMap();
	private String title = (String) null;
	/**
	 * Label of the tab whose pane was last populated; it is restored from custom data in the
	 * constructor and stays null until a tab is populated in some request.
	 */
	private String currentTab = null;


    /**
     * Name of the TabG gadget, also used with TabG.setSelectedTab to preselect a tab before the
     * gadget exists.
     */
    private static final String TABS_LABEL = "pkgConfTabs";
    private static final String PARAM_TAB_LABEL = "parameters";
    private static final String RESOURCE_TAB_LABEL = "resources";
    private static final String DEP_TAB_LABEL = "dependencies";
    private static final String ROLE_TAB_LABEL = "roles";
    private static final String WEIGHT_TAB_LABEL = "weights";


	public CreateModifyPackagesPageG(Context ac, Session session, String currPackageName, PackageConfigSandbox psbx, boolean createOrModify)
	{
		super(ac, session, PageId.PACKAGE_EDIT);

		assert psbx != null;
		assert currPackageName != null;

        try
        {
            // A package found by name among the mutable packages is reused as it stands; otherwise
            // the flag decides, with true creating a new package and false starting a modification
            // of an existing one.
            Map managedPackages = psbx.getMutablePackages();
            this.sgPackage = (SGPackage)managedPackages.get(currPackageName);

    		if (this.sgPackage == null)
    		{
    			if (createOrModify)
    			{
    				this.sgPackage = psbx.createPackage(currPackageName);
    			}
    			else 
    			{
    				this.sgPackage = psbx.modifyPackage(currPackageName);
    			}
    		}
    		else
    		{
    			//If the package exists, then it should have been that last
    			//package we managed.
    			assert this.sgPackage == psbx.getLastManagedPackage();
    		}
        }
        catch (DatamodelException dme)
        {
            // On a datamodel failure the page holds only the error and a cancel button; tabs,
            // hidden field and custom data are never set, so cancel is the only action available.
            helper.addErrorMessage(ac, dme);
            setPageContents(new ButtonG(ac, helper.autoName(), helper.getResourceString("action", "cancel"), new CancelPackageConfigAction()));
            return;
        }

		assert this.sgPackage != null;

		// Restores the tab shown in an earlier request; when there is none, the parameters tab is
		// preselected so that the first populate shows it.
		this.currentTab = (String) psbx.getCustomData().get("currentTab");
		if (this.currentTab == null)
		{
			TabG.setSelectedTab(ac, TABS_LABEL, PARAM_TAB_LABEL);
		}

		addHiddenField("pkgName", currPackageName, true);

		//check to see if the package exists yet
		if (this.sgPackage.getCluster().getPackages().get(currPackageName) == null)
		{
			this.title = helper.getResourceString("createTitle", "label");
		}
		else 
		{
			this.title = helper.getResourceString("editTitle", "label") +
				helper.getResourceString("BasePage.title.separator") +
				" " + this.sgPackage.getName();
		}

		//setup page
		setPageTitle(this.title);
		
		setSGObject(this.sgPackage);
		setPageContents(getLayout(ac));

		//Add Buttons
		createPageButtons(ac, session);

		// Actions fetch the sandbox from the session datamodel and read these two keys back. The
		// "currentTab" value written here may still be null; the populater overwrites it once a
		// tab is populated.
		psbx.getCustomData().put("tabs", tabCallbacks);

		psbx.getCustomData().put("currentTab", currentTab);
	}

	@Override
	protected String calcSubTitle()
	{
		return composeTitle(new String[] { this.title });
	}

	
	public PageHelper getHelper() 
	{ 
		return this.helper; 
    }

	
    public DatamodelIF getDataModel()
    {
        return this.modules.getDatamodel();
    }
    
	
    public SGPackage getCurrentPackage() 
    { 
    	return this.sgPackage; 
    }
    
    
    /**
     * Tabs are added in this order: parameters, monitored resources, roles, dependencies, weights.
     * Each tab gets a label, title, tip, pane, help application id and help topic, and each pane
     * is registered under its label for the populater and actions.
     */
    private TabG getLayout(Context ac)
    {
        TabG tabg = new TabG(ac, TABS_LABEL, TabG.Priority.SECONDARY);
        tabg.setPopulater(new TabPopulater());
        
        LayoutG paramTab = new ParametersTab(ac, this);
        tabg.addTab(PARAM_TAB_LABEL,
                helper.getResourceString("param", "title"),
                helper.getResourceString("param", "tip"),
                paramTab,
                ac.getHelpApplicationID(),
                "Configuring_Creating_Failover_Pkg");
        this.tabCallbacks.put(PARAM_TAB_LABEL, paramTab);

        LayoutG resourceTab = new MonitoredResourcesTab(ac, this);
        tabg.addTab(RESOURCE_TAB_LABEL,
                helper.getResourceString("resource", "title"),
                helper.getResourceString("resource", "tip"),
                resourceTab,
                ac.getHelpApplicationID(),
                "Configuring_Creating_Failover_Pkg_Monitored_Resources");
        this.tabCallbacks.put(RESOURCE_TAB_LABEL, resourceTab);
        
        LayoutG roleTab = new RolesTab(ac, this);
        tabg.addTab(ROLE_TAB_LABEL,
                helper.getResourceString("role", "title"),
                helper.getResourceString("role", "tip"),
                roleTab,
                ac.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Roles");
        this.tabCallbacks.put(ROLE_TAB_LABEL, roleTab);
        
        LayoutG depTab = new DependenciesTab(ac, this);
        tabg.addTab(DEP_TAB_LABEL,
                helper.getResourceString("dep", "title"),
                helper.getResourceString("dep", "tip"),
                depTab,
                ac.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Dependencies");
        this.tabCallbacks.put(DEP_TAB_LABEL, depTab);
        
        LayoutG weightTab = new WeightsTab(ac, this);
        tabg.addTab(WEIGHT_TAB_LABEL,
                helper.getResourceString("weight", "title"),
                helper.getResourceString("weight", "tip"),
                weightTab,
                ac.getHelpApplicationID(),
				"Configuring_Creating_Failover_Pkg_Weights");
        this.tabCallbacks.put(WEIGHT_TAB_LABEL, weightTab);
        
        return tabg;
    }
 
    /**
     * Adds operation log, OK, cancel and edit-script buttons. A halt button is added only when the
     * package's datamodel status is anything other than DOWN.
     */
    private void createPageButtons(Context ac, Session session)
    {
        ButtonG oplogBtn =
            new ButtonG(ac, helper.autoName(),
                helper.getResourceString("action", "oplog"),
                helper.createOperationLogWindow());
        addPageButton(oplogBtn);

        ButtonG okBtn = new ButtonG(ac, helper.autoName(), 
        		helper.getResourceString("action", "ok"),
                new FinishPackageConfigAction());
        addPageButton(okBtn);
        
        // Cancel runs its action only after the user accepts a confirmation message, via the
        // conditional notifier.
        ButtonG cancelBtn = new ButtonG(ac, helper.autoName(),
                helper.getResourceString("action", "cancel"),
        		new CancelPackageConfigAction(),
                new ConditionalNotifier(
                        new Confirmation(helper.getResourceString("message", "cancel")), new ActionNotifier()));
        addPageButton(cancelBtn);
        addActionToValueChangeSkipList(cancelBtn);
        
        ButtonG scriptBtn = new ButtonG(ac, helper.autoName(), 
        		helper.getResourceString("action", "editScript"),
                new EditControlScriptAction());
        addPageButton(scriptBtn);

        if (Utils.getDataModelPackageStatus(session, this.sgPackage.getId()) != Status.DOWN)
        {
            ButtonG haltBtn = new ButtonG(ac, helper.autoName(), 
            		helper.getResourceString("action", "halt"),
                    new HaltPackageConfigAction());
            addPageButton(haltBtn);
        }
    }

    
    /**
     * Clears the sandbox taken from the session datamodel, discarding the sandbox state that later
     * requests of this page rely on.
     */
    private void cancelPackageConfig(Context ac, Session session)
    {
        DatamodelIF dm = session.getModuleRepository().getDatamodel();
        
        //clear the package configuration sandbox
        PackageConfigSandbox psbx = dm.getPackageConfigSandbox();
        psbx.clear();
    }

    
    /**
     * Saves the current tab's pane, then opens the script editor for the package in a separate
     * browser window; nothing opens if the save fails.
     */
    private class EditControlScriptAction extends BaseAction
    {
        @Override
        public void perform(Context ac)
        {
            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            PackageConfigSandbox psbx = dm.getPackageConfigSandbox();
            Map customData = psbx.getCustomData();
            HashMap theTabs = (HashMap) customData.get("tabs");
            String theCurrentTab = (String) customData.get("currentTab");
            //save the current tab
            
            if(((TabPane) theTabs.get(theCurrentTab)).save(ac))
            {
                dm = session.getModuleRepository().getDatamodel();
                psbx = dm.getPackageConfigSandbox();
                // The package comes from the sandbox's last managed package rather than this
                // page's field, and its datamodel name identifies it to the script edit page.
                SGPackage pkg = psbx.getLastManagedPackage();
                PageHandle ph = 
                    session.createPageHandle(PageId.PACKAGE_SCRIPT_EDIT, 
                            pkg.getDatamodelName());
                
                // Registering the handle yields the URL the new window loads; the window opens
                // when the page next loads, through the page-load notifier.
                String url = session.registerPageHandle(ph);
                
                ac.getPageLoadNotifier().addNotifier(
                        new CreateWindowNotifier(url, "sgmgr_script",
                        "toolbar=yes, location=no, width=800, height=800," +
                        " resizable=yes, scrollbars=yes"));
            }
        }
    }
    
    /**
     * The OK action saves the current tab's pane and only on success redirects to the apply page,
     * passing the current page handle along.
     */
    private class FinishPackageConfigAction
        extends BaseAction
    {
        @Override
        public void perform(Context ac)
        {
            DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
            PackageConfigSandbox psbx = dataModel.getPackageConfigSandbox();
            Map customData = psbx.getCustomData();
            HashMap theTabs = (HashMap) customData.get("tabs");
            String theCurrentTab = (String) customData.get("currentTab");
            //save the current tab
            
            if(!((TabPane) theTabs.get(theCurrentTab)).save(ac))
            {
            	return;
            }

			PageHandle ph =
			session.createPageHandle(PageId.PACKAGE_EDIT_APPLY, 
								ac.getPageHandle());
			
			ac.redirect(ph);
        }
    }

    /**
     * Saves the current tab's pane, then redirects to the halt page with the current page handle
     * and a one-element list holding this package's id.
     */
    private class HaltPackageConfigAction
    	extends BaseAction
    {
        @Override
        public void perform(Context ac)
        {
            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            PackageConfigSandbox psbx = dm.getPackageConfigSandbox();
            Map customData = psbx.getCustomData();
            HashMap theTabs = (HashMap) customData.get("tabs");
            String theCurrentTab = (String) customData.get("currentTab");
			//save the current tab
            
            if(!((TabPane) theTabs.get(theCurrentTab)).save(ac))
            {
            	return;
            }

			List packagesToHalt = new ArrayList();
			
			//invoke halt op procedure with the current page handle
			packagesToHalt.add(sgPackage.getId());

			PageHandle ph =
				session.createPageHandle(PageId.PACKAGE_HALT, 
					ac.getPageHandle(), packagesToHalt);
			
			ac.redirect(ph);
        }
    }

    private class CancelPackageConfigAction
    	extends BaseAction
    {
        @Override
        public void perform(Context ac)
        {
        	// Clears the sandbox and then returns to the main page, dropping any unapplied edits.
        	cancelPackageConfig(ac, session);

			ac.redirect(session.getMainPage());
        }
    }

    /**
     * Runs when the tab gadget is filled. For example, with currentTab "parameters" and "roles"
     * selected, the parameters pane saves first. If that save fails, the selection reverts to
     * "parameters" and that pane is repopulated; if it succeeds, the roles pane is populated and
     * currentTab becomes "roles".
     */
    private class TabPopulater
    	implements Populater
    {
        public void populate(Gadget gadget)
        {
            TabG tabg = (TabG)gadget;

            String theSelected = tabg.getSelected();
            
            // With no selection the parameters tab is used. No save happens when there is no
            // previous tab or when the same tab is selected again.
            if (theSelected == null)
            {
                theSelected = PARAM_TAB_LABEL;
            }
            else if (!(currentTab == null || currentTab.equals(theSelected)))
            {
            	//When the currentTab and the selected tab switch we need to save
                TabPane lastTab = (TabPane)tabCallbacks.get(currentTab);
                if (!lastTab.save(tabg.getContext()))
                {
                    //save was unsuccessful
                	theSelected = currentTab;
                    tabg.setSelected(theSelected);
                }
            }
            
            TabPane pane = (TabPane)tabCallbacks.get(theSelected);
            pane.populateTab(tabg.getContext());
            currentTab = theSelected;
            
            // Stores the shown tab in custom data so that actions on later requests save the right
            // pane.
            modules.getDatamodel().getPackageConfigSandbox().getCustomData().put("currentTab", currentTab);
        }
    }
	
}
