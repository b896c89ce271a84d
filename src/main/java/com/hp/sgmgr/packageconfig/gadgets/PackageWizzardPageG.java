/*
 * Base page for the package configuration wizard, which steps through UPCC module pages. The
 * chosen modules are kept in the package configuration sandbox's custom data under
 * "selectedUPCCModules". Step numbers and next/previous navigation come from the order of that
 * list, and moving past the last module leads to the apply page. Which modules are offered depends
 * on the package type and on whether the platform is HP-UX or Linux.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.StringG;

import java.util.ArrayList;

public class PackageWizzardPageG extends BasePageG{
	PackageConfigSandbox psb;

	private Platform platform=null;
        /**
         * Field initializers run after the superclass constructor returns, so session is already
         * set here; the constructor then reads this field to get the platform.
         */
        DatamodelIF dataModule = session.getModuleRepository().getDatamodel();
	private String title = null ;
	public PackageWizzardPageG(Context context, Session session) {
		super(context, session, PageId.PACKAGE_UPCC_EDIT);
		setPageTitle(helper.getResourceString("createTitle", "label"));
		psb = session.getModuleRepository().getDatamodel().getPackageConfigSandbox();
		platform = ((DatamodelModule)dataModule).getPlatform();
	}

	protected Gadget getPkgNameLayout(Context context, SGPackage sgPackage) {
		StringG pkgName = new StringG(context, helper.autoName(),
				helper.getResourceString("core","pkgName") +" " +sgPackage.getName());
		pkgName.setBold(true);
		return pkgName;
	}

	/**
	 * Stores the title that calcSubTitle later uses; title stays null until this is called.
	 */
	protected void setTitle(boolean createMode, SGPackage sgPackage){
		if(createMode) title=helper.getResourceString("createTitle", "label");
		else title=helper.getResourceString("editTitle", "label",
				new String[] { sgPackage.getName()});

		setPageTitle(title);
	}

	protected String calcSubTitle() {
		return composeTitle( new String[] { title });
	}
	protected Gadget getCfgStep(Context context, String msg) {
		StringG stepMsg = new StringG(context, helper.autoName(), msg);
		stepMsg.setBold(true);
		return stepMsg;
	}

	/**
	 * Clears the sandbox taken from the given session, which discards any configuration in
	 * progress.
	 */
	protected void cancelPackageConfig(Context context, Session session) {
		DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		PackageConfigSandbox psb = dataModel.getPackageConfigSandbox();
		psb.clear();
	}
	protected void createModuleButton(Context context) {
		ButtonG moduleButton = new ButtonG(context, helper.autoName(),
			helper.getResourceString("action", "selectModules"),
			new SelectModulePackageConfigAction());
			addPageButton(moduleButton);
	}
	protected class SelectModulePackageConfigAction extends BaseAction {
		PageHandle nextPh = null;
		SelectModulePackageConfigAction() {
		}

		/**
		 * Passes the current page handle to the module selection page and redirects only when the
		 * context holds no errors.
		 */
		public void perform(Context context) {
			Object[] params = new Object[] {context.getPageHandle()};
			nextPh = PackageWizzardPageG.this.session.createPageHandle(PageId.PACKAGE_UPCC_SELECTE_MODULES, params);
			if(context.getErrors().isEmpty()) {
				context.redirect(nextPh);
			}
		}
	}

	/**
	 * Returns null when no module list has been stored yet.
	 */
	protected ArrayList getSelectedModules() {
	    ArrayList selectedModules = (ArrayList)
     	psb.getCustomData().get("selectedUPCCModules");
	    return selectedModules;
    }

	  /**
	   * Gives one step when nothing is selected, otherwise one per module plus one more; three
	   * modules give 4.
	   */
	  protected int getTotalStepCount() {
	    	int cnt=1;
	    	ArrayList selModules = getSelectedModules();
	    	if (selModules !=null && selModules.size() !=0) {
	    		cnt = selModules.size();
	    		++cnt;
	    	}
	    	return cnt;
	 }
	 /**
	  * Step is the module's list position plus one, so index 2 gives step 3; a module missing from
	  * the list gives 0. The list must not be null.
	  */
	 protected int getCurrStep(UPCCModuleType mo) {
	    	int step=1;
	    	ArrayList selModules = getSelectedModules();
	    	assert(selModules != null);

	    	/* No modules selected, start with step 1. */
	    	if (selModules.size() == 0) {
	    		return step;
	    	}

	    	return (selModules.indexOf(mo)+1);
	 }

	  /**
	   * Moves from currModule to the next entry in the selected list. If currModule is not in the
	   * list, indexOf yields -1, so the first module is chosen. Past the last entry, or when there
	   * is no list, the apply page is used. A module whose getPageId returns null leaves pgId
	   * null, so the loop goes on to the module after it.
	   */
	  protected PageHandle getNextModulePageHandle(UPCCModuleType currModule) {
			PageId pgId = null;
			PageHandle pageH = null;
			UPCCModuleType nextModule = currModule;
			ArrayList selectedModules = getSelectedModules();
			/* select next available module page */
			if (selectedModules == null) {
				pgId=PageId.PACKAGE_UPCC_CONFIG_APPLY;
			}
			else {
				while(pgId == null) {
					int index=selectedModules.indexOf(nextModule);
					if (++index >=0
							&& index < selectedModules.size()) {
						nextModule =
							(UPCCModuleType)(selectedModules.get(index));
						pgId = nextModule.getPageId();
					} else {
						pgId=
							PageId.PACKAGE_UPCC_CONFIG_APPLY;
					}
				}
			}
			Object[] params = new Object[] {context.getPageHandle()};
			pageH = session.createPageHandle(pgId, params);
			return pageH;
	  }
	/**
	 * Only failover and multi-node types get a required module; any other type gets an empty list.
	 */
	protected ArrayList getRequiredModules(SGPackage.TYPE type) {
		ArrayList modules = new ArrayList();
		if (type.equals(SGPackage.TYPE.FAILOVER))
			modules.add(UPCCModuleType.FAILOVER);
		else if (type.equals(SGPackage.TYPE.MULTI_NODE))
			modules.add(UPCCModuleType.MULTI_NODE);
		return modules;
	}

	/**
	 * List order follows the adds below; package IP is added only for failover packages, RESOURCE
	 * only on HP-UX and PR_CNTL only on Linux.
	 */
	protected ArrayList getOptionalModules(SGPackage.TYPE type) {
		ArrayList modules = new ArrayList();
		modules.add(UPCCModuleType.DEPENDENCY);
		modules.add(UPCCModuleType.MONITOR_SUBNET);
		if (type.equals(SGPackage.TYPE.FAILOVER))
			modules.add(UPCCModuleType.PACKAGE_IP);
		modules.add(UPCCModuleType.SERVICE);
		if (getPlatform().isHPUX())
			modules.add(UPCCModuleType.RESOURCE);
		modules.add(UPCCModuleType.VOLUME_GROUP);
		modules.add(UPCCModuleType.FILE_SYSTEM);
		modules.add(UPCCModuleType.PEV);
		modules.add(UPCCModuleType.EXTERNAL_PRE);
		modules.add(UPCCModuleType.EXTERNAL);
		modules.add(UPCCModuleType.ACP);
		modules.add(UPCCModuleType.WEIGHT);
		if (getPlatform().isLinux())
				modules.add(UPCCModuleType.PR_CNTL);
		return modules;
	}
	public com.hp.sgmgr.interfaces.commandengine.Platform
	getPlatform() {
		return platform;
	}
	public PageHelper getHelper() {
		return helper;
	}

	 public DatamodelIF getDataModel(){
   	 	return modules.getDatamodel();
    }
	 /**
	  * The module must be in the list past its first entry, and the list must not be null; the
	  * result points to the page of the module just before it.
	  */
	 protected PageHandle getPrevPageHandle (UPCCModuleType moduleType) {
		 ArrayList selectedModules =(ArrayList)psb.getCustomData().get("selectedUPCCModules");

	 	 int curr=selectedModules.indexOf(moduleType);
	 	 assert(curr > 0);
	 	 int prev = curr -1;
	 	 UPCCModuleType m=(UPCCModuleType)selectedModules.get(prev);
	 	 PageId pageId = m.getPageId();
	 	 Object[] params = new Object[] {context.getPageHandle()};
			PageHandle ph = session.createPageHandle(pageId, params);
	 	 return ph;
	 }

}
