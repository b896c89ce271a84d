/*
 * Provides a base for tool pages that show one selected object and a banner with a refresh button
 * and an auto-refresh check box. The constructor keeps the session, the module repository and a
 * local-system snapshot from the data model. setSGObject stores the object and registers it as an
 * implicit selection, and calcSubTitle puts its name into the page subtitle. The banner controls
 * are built only if setAutoRefresh(true) was called before createRightButtonControls runs. Both
 * banner actions set the persist-main-selection context property, which subclasses can read with
 * persistPropertySet and reset with clearPersistProperty.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.text.MessageFormat;

public abstract class ToolPageG 
	extends LayoutPageG
{
	/** Default auto refresh seconds. */
	protected static int REFRESH_SECONDS = 120;
	/**
	 * Name of the check box; ToggleAutoRefreshAction reads the submitted state back under this
	 * same name.
	 */
	private static String TOGGLE_REFRESH_CHECK_BOX_NAME = "autoRefreshOn";
	
	private static final String PERSIST_MAIN_SELECTION_PROPERTY 
			= "PersistMainSelection";
	
	/**
	 * Written only by setLastUpdated.
	 */
	private long updateTime; 
	
	private SGObject obj;

	/**
	 * Set by setSGObjectType, and overwritten whenever calcSubTitle derives the type from the
	 * current object.
	 */
	private  SGObjectType type;
	
	boolean autoRefreshEnabled;

	protected LocalSystem localSystem;
	
	protected Session session;
	
	protected ModuleRepository modules;

	/** Identifies the kind of tool subclass to the base class.
	 */
	protected ToolId toolId;

	
	protected ToolPageG(Context context, Session session,
			PageId pageId, ToolId toolId)
	{
		super(context, session, pageId);
		this.toolId = toolId;
		this.session = session;

		// The local system is taken from the data model at construction, so it must already be
		// available then.
		this.modules = session.getModuleRepository();
		localSystem = modules.getDatamodel().getLocalSystem();
		
		updateTime = 0;
	}
	
    protected void refreshData()
    {        
        // The data model is invalidated before the local system is fetched again, so the field
        // points at the reloaded model.
        modules.getDatamodel().invalidate();    
		localSystem = modules.getDatamodel().getLocalSystem();
    }	
    
	public void setSGObjectType(SGObjectType type)
	{
		this.type = type;
	}
	
	public void setSGObject(SGObject obj)
	{
		this.obj = obj;
		selectSGObject();
	}
	
	public void setAutoRefresh(boolean enabled)
	{
	    autoRefreshEnabled = enabled;
		// Page refresh is only switched on, and only when the session also has auto refresh on;
		// any other case leaves the page refresh settings as they are.
		if (autoRefreshEnabled && session.isAutoRefreshOn())
		{
			setPageRefresh(true);
			setPageRefreshSeconds(REFRESH_SECONDS);
		}

	}
	
	private Gadget createAutoRefreshCheckBox() 
	{
        // The label is a resource pattern filled with REFRESH_SECONDS formatted by the helper's
        // time-duration scale. The check box starts in the session's state, and both select and
        // deselect fire ToggleAutoRefreshAction.
        CheckBoxG cb = 
            new CheckBoxG(getContext(), TOGGLE_REFRESH_CHECK_BOX_NAME, MessageFormat.format(
                helper.getResourceString("ToolPage", "autoRefresh", "label"),
                helper.getTimeDurationScale().toString(new TimeDuration(REFRESH_SECONDS*1000000))), false);
        cb.setSelected(session.isAutoRefreshOn());
        cb.addSelectNotifier(new ActionNotifier());
        cb.addDeselectNotifier(new ActionNotifier());
        cb.setAction(new ToggleAutoRefreshAction());
        cb.addAttribute("nowrap", null);
        return cb;
    }

	protected String calcTitle()
	{
		return super.calcTitle();
	}
	
	protected String calcSubTitle()
	{
		// show current object's name in page title.
		String objectTitle = null;
		// Only named objects add a title part; for any other object, or none, just the base
		// subtitle is used.
		if (obj != null && obj instanceof NamedObject)
		{
		    // The resource key combines the object's type with "properties", and the object's name
		    // fills the pattern through MessageFormat.
		    type = SGObjectType.typeFor(obj);
		    assert type != null : obj;
		    
		    String objPattern = 
			helper.getResourceString(helper.getEnumKey(type, "properties"));
		    objectTitle =  
			MessageFormat.format(objPattern,  ((NamedObject)obj).getName());
		}
		return composeTitle(new String[]{objectTitle, super.calcSubTitle()});
	}
	
	private void selectSGObject()
	{
		// Nothing is selected until an object has been set.
		if(obj == null)
			return;
		// The selection type comes from getSelectionTypes, so the object must be one of the types
		// it maps.
		SelectedObject so = new SelectedObject(obj.getId(), null,
							getSelectionTypes(obj).toSelectionTypes());
		context.addImplicitSelection(so);
	}


    
    protected Gadget createRightButtonControls()
    {
	// With auto refresh disabled the page shows no right-hand banner controls.
	if(!autoRefreshEnabled)
			return null;

        // create layout for the row
		LayoutG l = new LayoutG(context, helper.autoName(), 3, true);
		l.addRowAttr(0, "valign", "absmiddle");
        l.setCell(0, 0, wrapBannerControl(createRefreshButton()));
        l.setCell(0, 1, new SpacerG(context, helper.autoName(), 1, 4));
        l.setCell(0, 2, wrapBannerControl(createAutoRefreshCheckBox()));
        return l;
    }
	
    private Gadget createRefreshButton()
    {
		ActionView av = 
			new ActionView(
				helper.getResourceString("ToolPage", "refreshButton","label"), 
				""
			);
		av.setAction(new RefreshDataAction());
		ButtonG refreshButton = new ButtonG(context, "pageRefreshButton", av);
		refreshButton.setSize(ButtonG.Size.SECONDARY);
		refreshButton.addAttribute("nowrap", null);
		return refreshButton;
    }
    
    public void setLastUpdated(long d)
    {
	updateTime = d;
    }
    
	/**
	 * Maps the object's class to a selection type, testing Cluster, Node, SGPackage and
	 * ContinentalCluster in that order. A package splits first by package type and then by the
	 * legacy flag. For example, a multi-node package that is not legacy gives
	 * MULTINODE_PACKAGE_MODULAR, while any package type other than multi-node or system multi-node
	 * counts as failover. Any other class fails the assertion when assertions are on, and
	 * otherwise yields null.
	 */
	protected ModelObjectTypes getSelectionTypes(SGObject obj)
	{	
		if (obj instanceof Cluster)
			return ModelObjectTypes.CLUSTER;	
		if (obj instanceof Node)
			return ModelObjectTypes.NODE;
		if (obj instanceof SGPackage)
        {
            SGPackage pkg = (SGPackage)obj;
            if(pkg.getPackageType() == SGPackage.TYPE.MULTI_NODE)
            {
                if(pkg.isLegacy())
                    return ModelObjectTypes.MULTINODE_PACKAGE;
                else 
                    return ModelObjectTypes.MULTINODE_PACKAGE_MODULAR;
            }
            else if(pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE)
                return ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE;
            else
            {
                if(pkg.isLegacy())
                    return ModelObjectTypes.FAILOVER_PACKAGE;
                else
                    return ModelObjectTypes.FAILOVER_PACKAGE_MODULAR;
            }
        }
		if (obj instanceof ContinentalCluster)
			return ModelObjectTypes.CONTINENTAL_CLUSTER;

		assert false : obj.getClass().getName();
		return null;
	}
	
	/**
	 * Stored as the text "true" or "false".
	 */
	protected void setPersistProperty(boolean value)
	{
		context.setProperty(
			PERSIST_MAIN_SELECTION_PROPERTY, value ? "true" : "false");
	}
	
	protected boolean persistPropertySet()
	{
		String persistProperty = 
			context.getProperty(PERSIST_MAIN_SELECTION_PROPERTY);
		// Only a missing value or exactly "false" reads as unset; any other text, such as "TRUE",
		// counts as set.
		if (persistProperty == null || persistProperty.equals("false"))
		{
			return false;
		}
		return true;
	}
	
	protected void clearPersistProperty()
	{
		context.clearPropertiesFor(PERSIST_MAIN_SELECTION_PROPERTY);
	}
	
	private class RefreshDataAction extends BaseAction
	{
	    public void perform(Context context)
	    {
			setPersistProperty(true);
	        // Invalidates the whole data model, unlike refreshData, which calls invalidate and
	        // then reloads the local system.
	        modules.getDatamodel().invalidateAll();
	    }
	}
	
	private class ToggleAutoRefreshAction extends BaseAction
	{
	    public void perform(Context context)
	    {
            // Reads the submitted check-box state and stores it in the session, which
            // setAutoRefresh consults.
            boolean on = CheckBoxG.isSelected(context, TOGGLE_REFRESH_CHECK_BOX_NAME);
            session.setAutoRefreshOn(on);
			setPersistProperty(true);
	    }
	}
	
	/**
	 * Reloads data once the local system's timestamp, compared with System.currentTimeMillis, is
	 * at least REFRESH_SECONDS old. With 120 seconds, an age of 125000 ms gives 125 > 119 and
	 * triggers a refresh, while 119500 ms gives 119 and does not.
	 */
	public void updateDataModel()
	{
		long lastUpdated = 
		localSystem.getTimeStamp().getValue();
		long curTime = System.currentTimeMillis();		
	
		if (((curTime - lastUpdated)/1000) > REFRESH_SECONDS-1)
			refreshData();
	}

}
