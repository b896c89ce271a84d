/*
 * Builds the review step of a package configuration wizard. It compares the package being edited,
 * taken from the sandbox's last managed package, with the package of the same name in the initial
 * cluster. For each selected module it shows a summary table, with edit and remove buttons beside
 * it. The package pair and the dependee sets are worked out once in the constructor. The
 * dependency note, the confirmation texts and the check and apply actions all read these shared
 * fields. Check and apply write reciprocal dependencies into the dependee packages before the
 * sandbox command is built, then undo those edits and drop every other mutable package from the
 * sandbox.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.datamodel.PackageWeightsModuleImpl;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.DependencyModule;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageIpModule;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.PackageWeightsModule;
import com.hp.sgmgr.interfaces.datamodel.PevModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.ServiceRestartCountType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.UnorderedListG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The context, helper, modules, session and getSelectedModules used here come from the superclass
 * chain. This page keeps its package pair and dependee sets as fields so the layout, the buttons
 * and the check/apply actions all see the same values.
 */
public class UPCCPackageConfigApplyPageG extends PackageWizzardPageG
{
	/**
	 * Names for the ColumnTableG of each module summary. getModuleLayout picks one per module type
	 * and createSummaryTable passes it on as the table name.
	 */
	protected static final String CORE_SUMMARY_TABLE = "coreSummaryTable";
    protected static final String DEPENDENCY_SUMMARY_TABLE = 	"dependencySummaryTable";
	protected static final String MONITOR_SUBNET_SUMMARY_TABLE = 	"monitorSubnetSummaryTable";
	protected static final String PACKAGE_IP_SUMMARY_TABLE = 	"packageIpSummaryTable";
	protected static final String SERVICE_SUMMARY_TABLE =       "serviceSummaryTable";
	protected static final String RESOURCE_SUMMARY_TABLE = 	"resourceSummaryTable";
	protected static final String VOLUME_GROUP_SUMMARY_TABLE = "volumeGroupSummaryTable";
	protected static final String FILE_SYSTEM_SUMMARY_TABLE = "fileSystemSummaryTable";
	protected static final String PEV_SUMMARY_TABLE = "pevSummaryTable";
	protected static final String EXTERNAL_SUMMARY_TABLE = "externalSummaryTable";
	protected static final String EXTERNAL_PRE_SUMMARY_TABLE = "externalPreSummaryTable";	
	protected static final String ACP_SUMMARY_TABLE = "acpSummaryTable";
	protected static final String WEIGHT_SUMMARY_TABLE = "weightSummaryTable";
	protected static final String PR_CNTL_SUMMARY_TABLE = "prCntlSummaryTable";
	
    /**
     * Page that the Back button redirects to; Back is only added in create mode.
     */
    PageHandle returnPageHandle = null;
	
    /**
     * True when the sandbox custom data says the package is being created. It decides the step
     * banner, the Back and Halt buttons and whether old dependees are looked for. The summary
     * tables instead test oldPackage for null.
     */
    boolean createMode;
    /**
     * The edited package from the sandbox and its counterpart in the initial cluster; oldPackage
     * is what every Original column and every change flag is measured against.
     */
    SGPackage newPackage = null;
    SGPackage oldPackage = null;
    
	/**
	 * Localized on/off labels shared by the auto run, node fail fast and lanFailover rows. The
	 * three-argument getRow detects a change on those rows by comparing these label strings.
	 */
	String enabled = helper.getResourceString("main", "enabled");
	String disabled = helper.getResourceString("main", "disabled");
	
	/**
	 * Packages that must gain (new) or lose (old) a reciprocal DOWN dependency on this package
	 * while a check or apply runs; both sets are filled once in the constructor.
	 */
	private Collection<String> newDependees;
	private Collection<String> oldDependees;
	/**
	 * One-element argument array holding this package name followed by every dependee, passed as
	 * the message parameter for the dependee note and both dependee confirmation dialogs.
	 */
	private String[] dependencyPackageList;
	
    public UPCCPackageConfigApplyPageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage)
    {
	super(context, session);
	DatamodelIF dataModel = modules.getDatamodel();
	this.returnPageHandle = returnPage;
	boolean isHPUX = ((DatamodelModule)dataModel).getPlatform().isHPUX();
	psb = dataModel.getPackageConfigSandbox();

	// Precondition, checked only when assertions are enabled: the sandbox holds a configuration
	// and a last managed package.
	assert (psb.isConfigurationAvailable() 
		&& (psb.getLastManagedPackage() != null));
	Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData(); 
	// The custom data must hold needToCreatePackage, or the equals call below throws on null; only
	// the exact text "true" selects create mode.
	String createModeStr = (String) myData.get("needToCreatePackage");
	createMode = (createModeStr.equals("true")) ? true : false;
	newPackage = psb.getLastManagedPackage();
	// Looked up by name in the cluster as it was before editing. A null result makes every summary
	// table show only the New column.
	oldPackage = psb.getInitialCluster().getPackage(newPackage.getName());
	// getOldDependees reads createMode, so createMode must be set first, and
	// getDependencyPackageList reads both dependee sets, so it must run after these two calls.
	oldDependees = getOldDependees(newPackage, oldPackage);
	newDependees = getNewDependees(newPackage);
	dependencyPackageList = getDependencyPackageList(newPackage);
	// set page title
	setTitle(createMode, newPackage);
	
	// add help
	setHelpTopic("Configuring_Creating_Pkg_Review");
	
	setSGObject(newPackage);
	
	setHelpTopic("Configuring_UPCC_SummaryChange");
	
	// Layout and buttons are built last because getModuleLayout and createPageButtons read the
	// dependee sets and dependencyPackageList.
	Gadget content = getLayout(context,isHPUX,oldPackage,newPackage);
	setPageContents(content);
	
	createPageButtons(context);
	
    }
	
	private Gadget getLayout(Context context, boolean isHPUX, SGPackage oldPackage, SGPackage newPackage)
	{
		// Two-column outer layout. In create mode it holds the wizard step banner in row 0, and
		// the summary tray sits in the next row.
		final LayoutG layout = new LayoutG(context,
										   getHelper().autoName(),
										   2); // two columns
		layout.addTableAttr("cellspacing", "10");
		int row = 0;
		if(this.createMode)
		{
			// Both step-number arguments are filled with getTotalStepCount(), so with five steps
			// both read 5; the third argument is this step's localized title.
			final String msg = helper.getResourceString("wizzard", "stepMessage",
														new String[]{
															String.valueOf(getTotalStepCount()),
															String.valueOf(getTotalStepCount()),
															helper.getResourceString("wizzard", "upccPackageConfigApply"),
															""
														});
			layout.setCell(row++, 0, getCfgStep(context, msg));
		}
		// row is 0 in edit mode and 1 after the banner in create mode.
		layout.setCell(row, 0, getLayoutTray(context, isHPUX, oldPackage, newPackage));
	
		return layout;
	}   

	/**
	 * Builds the vertical button column shown beside one module's summary table. Edit appears only
	 * when the module type has a configuration page, Remove always, and a scripts button only for
	 * the external-script page. The buttons stack top to bottom in that order.
	 */
	private LayoutG getHeaderLayout(String moduleId)
	{
		LayoutG headerLayout = new LayoutG(context, getHelper().autoName(), 1);
		headerLayout.addTableAttr("cellspacing", "5");
		UPCCModuleType moduleType = UPCCModuleType.getUPCCModuleTypeByTypeId(moduleId);
		// With assertions disabled, an unknown moduleId would fail on the getPageId call that
		// follows.
		assert moduleType != null;
		PageId modulePgId = moduleType.getPageId();
		// Every page handle created below gets this page's handle as its parameter.
		Object[] params = {context.getPageHandle()};
		ButtonG editButton = null, scriptsButton = null;
		if(modulePgId != null) {
			PageHandle modulePh = session.createPageHandle(modulePgId, params);
			editButton = new ButtonG(context, helper.autoName(), 
								helper.getResourceString("action", "edit"),
								new EditModuleConfigAction(modulePh));
			editButton.setSize(ButtonG.Size.SECONDARY);
			editButton.setJustified(true);
		}					
		ButtonG removeButton = new ButtonG(context, helper.autoName(), 
			helper.getResourceString("action", "remove"),
			new RemoveModuleConfigAction(moduleId));
		removeButton.setSize(ButtonG.Size.SECONDARY);
		removeButton.setJustified(true);

		// Only the module whose page is PACKAGE_UPCC_EXTERNAL_SCRIPT gets the extra scripts
		// button, which leads to the PACKAGE_UPCC_SCRIPTS page.
		if((modulePgId != null) && modulePgId.equals(PageId.PACKAGE_UPCC_EXTERNAL_SCRIPT)) {
			PageHandle scriptPh = session.createPageHandle(PageId.PACKAGE_UPCC_SCRIPTS, params);
			scriptsButton = new ButtonG(context, helper.autoName(), 
				helper.getResourceString("scripts", "edit"),
				new ScriptsAction(scriptPh));
			scriptsButton.setSize(ButtonG.Size.SECONDARY);
			scriptsButton.setJustified(true);
		}

		// The failover and multi-node modules fill the core summary table; their Remove button is
		// still shown but disabled.
		if(moduleId.equals(UPCCModuleType.FAILOVER.toString()) || moduleId.equals(UPCCModuleType.MULTI_NODE.toString()))
			removeButton.setDisabled(true);

		// row advances only for buttons actually added, so a module without a page id has Remove
		// at row 0.
		int row = 0;
		if(editButton != null)
			headerLayout.setCell(row++, 0, editButton);
		if(removeButton != null)
			headerLayout.setCell(row++, 0, removeButton);
		if(scriptsButton != null)
			headerLayout.setCell(row++, 0, scriptsButton);

		
		return headerLayout;
	}
	
	/**
	 * Builds a two-column grid. For each selected module, column 0 holds its summary table and
	 * column 1 its header buttons on the same row, followed by a spacer row. The if-blocks only
	 * fill column 0 of the current row, and row advances solely in the two setCell calls at the
	 * end of the loop. For example, two modules take rows 0 to 3, or rows 3 to 6 after the
	 * dependee note.
	 */
	private LayoutG getModuleLayout(boolean isHPUX, SGPackage oldPackage, SGPackage newPackage)
	{
		LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
		layout.addTableAttr("cellspacing", "5");
		int row = 0;
		// The dependee note shows when either dependee set is non-empty and takes three rows: the
		// bold, italic, dark red note and two blank strings used as spacing.
		if (!(newDependees.isEmpty() && oldDependees.isEmpty()))
		{
		    StringG depNote = helper.createString(helper.getResourceString("dependee", "note", dependencyPackageList));
		    depNote.setBold(true);
		    depNote.setItalics(true);
		    depNote.setColor("DarkRed");
		    layout.setCell(row++, 0, depNote);
		    layout.setCell(row++, 0, new StringG(context, helper.autoName(), " "));
		    layout.setCell(row++, 0, new StringG(context, helper.autoName(), " "));		    
		}
		Collection<UPCCModuleType> selectedModules = getSelectedModules();
		
		for(UPCCModuleType m : selectedModules)
		{
			String moduleTypeId = m.getModuleTypeId();
			
			// Failover and multi-node both go to the core table, whose rows come from
			// updateFailoverAttr.
			if(m.getModuleTypeId().equals(UPCCModuleType.FAILOVER.getModuleTypeId())||
				m.getModuleTypeId().equals(UPCCModuleType.MULTI_NODE.getModuleTypeId()))
			{
				ColumnTableG coreSummaryTable = createSummaryTable(oldPackage, CORE_SUMMARY_TABLE, moduleTypeId);
				updateFailoverAttr(context,isHPUX,coreSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, coreSummaryTable);
				
			}
			if(m.getModuleTypeId().equals(UPCCModuleType.DEPENDENCY.getModuleTypeId()))
			{
				ColumnTableG dependencySummaryTable = createSummaryTable(oldPackage, DEPENDENCY_SUMMARY_TABLE, moduleTypeId);
				updateDependenciesAttrs(context,dependencySummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, dependencySummaryTable);			
			}
			if(m.getModuleTypeId().equals(UPCCModuleType.MONITOR_SUBNET.getModuleTypeId()))
			{
				ColumnTableG monitorSubnetSummaryTable = createSummaryTable(oldPackage, MONITOR_SUBNET_SUMMARY_TABLE, moduleTypeId);
				updateMonitorSubnetAttrs(context,isHPUX,monitorSubnetSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, monitorSubnetSummaryTable);
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.PACKAGE_IP.getModuleTypeId()))
			{
				ColumnTableG packageIpSummaryTable = createSummaryTable(oldPackage, PACKAGE_IP_SUMMARY_TABLE,
																		moduleTypeId);
				updatePackageIpAttrs(context, packageIpSummaryTable, oldPackage, newPackage);
				layout.setCell(row, 0, packageIpSummaryTable);
			}
			
			if(m.getModuleTypeId().equals(UPCCModuleType.SERVICE.getModuleTypeId()))
			{
				ColumnTableG serviceSummaryTable = createSummaryTable(oldPackage, SERVICE_SUMMARY_TABLE, moduleTypeId);
				updateServiceAttrs(context,serviceSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, serviceSummaryTable);
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.RESOURCE.getModuleTypeId()))
			{
				ColumnTableG resourceSummaryTable = createSummaryTable(oldPackage, RESOURCE_SUMMARY_TABLE, moduleTypeId);
				updateResourceAttrs(context,resourceSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, resourceSummaryTable); 
			}
			
			if(m.getModuleTypeId().equals(UPCCModuleType.VOLUME_GROUP.getModuleTypeId()))
			{
				ColumnTableG volumeGroupSummaryTable = createSummaryTable(oldPackage, VOLUME_GROUP_SUMMARY_TABLE, moduleTypeId);
				updateVolumeGroupAttrs(context,volumeGroupSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, volumeGroupSummaryTable); 
			}
			
			if(m.getModuleTypeId().equals(UPCCModuleType.FILE_SYSTEM.getModuleTypeId()))
			{
				ColumnTableG fileSystemSummaryTable = createSummaryTable(oldPackage, FILE_SYSTEM_SUMMARY_TABLE, moduleTypeId);
				updateFileSystemAttrs(context,fileSystemSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, fileSystemSummaryTable); 
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.PEV.getModuleTypeId()))
			{
				ColumnTableG pevSummaryTable = createSummaryTable(oldPackage, PEV_SUMMARY_TABLE, moduleTypeId);
				updatePevAttrs(context,pevSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, pevSummaryTable); 
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.EXTERNAL.getModuleTypeId()))
			{
				ColumnTableG externalSummaryTable = createSummaryTable(oldPackage, EXTERNAL_SUMMARY_TABLE, moduleTypeId);
				updateExternalAttrs(context,externalSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, externalSummaryTable);
			}
			
			if(m.getModuleTypeId().equals(UPCCModuleType.EXTERNAL_PRE.getModuleTypeId()))
			{
				ColumnTableG externalPreSummaryTable = createSummaryTable(oldPackage, EXTERNAL_PRE_SUMMARY_TABLE, moduleTypeId);
				updateExternalPreAttrs(context,externalPreSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, externalPreSummaryTable); 
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.ACP.getModuleTypeId()))
			{
				ColumnTableG acpSummaryTable = createSummaryTable(oldPackage, ACP_SUMMARY_TABLE, moduleTypeId);
				updateAcpAttrs(context,acpSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, acpSummaryTable); 
			}
			
			if(m.getModuleTypeId().equals(UPCCModuleType.WEIGHT.getModuleTypeId()))
			{
				ColumnTableG weightSummaryTable = createSummaryTable(oldPackage, WEIGHT_SUMMARY_TABLE, moduleTypeId);
				updateWeightAttrs(context,weightSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, weightSummaryTable); 
			}

			if(m.getModuleTypeId().equals(UPCCModuleType.PR_CNTL.getModuleTypeId()))
			{
				ColumnTableG prCntlSummaryTable = createSummaryTable(oldPackage, PR_CNTL_SUMMARY_TABLE, moduleTypeId);
				updatePrCntlAttrs(context,prCntlSummaryTable,oldPackage,newPackage);
				layout.setCell(row, 0, prCntlSummaryTable); 
			}
			
			// The header goes into column 1 of the row its table used, then row moves on and the
			// spacer takes the next row.
			layout.setCell(row++, 1, getHeaderLayout(m.getModuleTypeId()));
			layout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 10, 10));
		}

		return layout;		
	}

	/**
	 * Creates an empty table for one module: two columns (Parameter, New) when oldPackage is null,
	 * three (Parameter, Original, New) otherwise. Rows added later through getRow must match,
	 * which getRow ensures by dropping the old cell when the old value is null. The caption is the
	 * raw module type id.
	 */
	ColumnTableG createSummaryTable(SGPackage oldPackage, String moduleTableName, String moduleId) {
		boolean isCreate = (oldPackage == null);

		ColumnTableG summaryTable = new ColumnTableG(context, moduleTableName, isCreate ? 2 : 3);
		// Users cannot change the sort order of summary tables.
		summaryTable.setDefaultSortOrder(-1);
        summaryTable.setUserCanChangeSortOrder(false);
		
		summaryTable.setCaption(moduleId);
		
		// Headers go through the four-argument getRow with changed set to true, so the New header
		// is kept rather than being replaced by the unchanged label.
		summaryTable.setTableHeaders(getRow(helper.getResourceString("main", "parameter"),
			isCreate ? null : helper.createString(helper.getResourceString("main", "original")),
			helper.createString(helper.getResourceString("main", "new")), true));
			
		// Column widths follow the column count chosen above: 200 for Parameter and 300 for each
		// value column.
		if(isCreate)
			helper.setTableColumnWidths(summaryTable, new int[]{200, 300});
		else	
			helper.setTableColumnWidths(summaryTable, new int[]{200, 300, 300});
		
		return summaryTable;
	}

	/**
	 * Redirects to the module's own configuration page, using the handle built in getHeaderLayout.
	 */
	private class EditModuleConfigAction extends BaseAction {
	
		PageHandle newPh;
		private EditModuleConfigAction(PageHandle ph)
		{
			newPh = ph;
		}
		public void perform(Context context) {
			context.redirect(newPh);
		}
	}
	
	/**
	 * Redirects to the scripts page, using the handle built in getHeaderLayout for the
	 * external-script module.
	 */
	private class ScriptsAction extends BaseAction {
	
		PageHandle newPh;
		private ScriptsAction(PageHandle ph)
		{
			newPh = ph;
		}
		public void perform(Context context) {
			context.redirect(newPh);
		}
	}
	

	/**
	 * Removes the module from the edited package, and its type from the collection returned by
	 * getSelectedModules, which is what getModuleLayout loops over to choose tables.
	 */
	private class RemoveModuleConfigAction extends BaseAction {
	
	String removeModule;
		private RemoveModuleConfigAction(String moduleId)
		{
			removeModule = moduleId;
		}
		public void perform(Context context) {
			newPackage.removeModule(removeModule);
			Collection<UPCCModuleType> selectedModules = getSelectedModules();
			selectedModules.remove(UPCCModuleType.getUPCCModuleTypeByTypeId(removeModule));
		}
	}

	/**
	 * Wraps the module grid in a one-column layout placed inside a tray titled by the trayTitle
	 * resource.
	 */
	private TrayContainerG getLayoutTray(Context context, boolean isHPUX, SGPackage oldPackage,	SGPackage newPackage)
	{
		LayoutG summaryLayout = new LayoutG(context,helper.autoName(),1,false);
		int row = 0;
		summaryLayout.setCell(row++,0, getModuleLayout(isHPUX, oldPackage, newPackage));
			
		TrayContainerG trayCon = new TrayContainerG(context, helper.autoName(), 
								helper.getResourceString("main", "trayTitle"),
								summaryLayout, false);
		return trayCon;							
	}
	
	/**
	 * Fills the core table one row per package attribute. The changed flag is reused and reset row
	 * by row. In create mode it stays false, and getRow ignores it anyway because there is no old
	 * value.
	 */
	private void updateFailoverAttr(Context context,
									boolean isHPUX,
									ColumnTableG summaryTable,	
									SGPackage oldPackage,
									SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		String pkgName = newPackage.getName();
		String oldPkgName = null;
		// Passes false as changed, so in edit mode the New cell of the name row shows the
		// unchanged label.
		if(!isCreate)	oldPkgName = oldPackage.getName();
		
		// Package Name
		summaryTable.addRow(getRow(helper.getResourceString("core", "name"), oldPkgName, pkgName, false));
		
		// Package Type
		SGPackage.TYPE newPackageType = newPackage.getPackageType();
		StringG newType = helper.createString(newPackageType);
		boolean changed = false;
		StringG oldType = null;
		if(!isCreate)
		{
			SGPackage.TYPE oldPackageType = oldPackage.getPackageType();
			oldType = helper.createString(oldPackageType);
			changed = !oldPackageType.equals(newPackageType);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "type"), oldType, newType, changed));

		// Package Description
		String newPkgDesc =
		((BasicModule)newPackage.getModule(ModuleName.BASIC)).getDescription();
		StringG new_desc = helper.createString(newPkgDesc);
		StringG old_desc = null;
		if (!isCreate) {
			old_desc = helper.createString(
				((BasicModule)oldPackage.getModule(ModuleName.BASIC)).getDescription());
			// The description change is decided with String.equals called on the old description.
			changed = !(((BasicModule)oldPackage.getModule(ModuleName.BASIC)).getDescription()).equals(newPkgDesc);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "description"), old_desc, new_desc, changed));

		// Nodes
		String allNodes = helper.getResourceString("core", "allNodes");
		StringG newNodes = null;
		String[] newConfNodes = newPackage.getConfiguredNodes();
		// A package on all nodes shows one label instead of a node list; otherwise each configured
		// node goes on its own line.
		if(newPackage.isConfiguredOnAllNodes())
			newNodes = helper.createString(allNodes);
		else
		{
			newNodes = helper.createString("");
			for(int i = 0; i < newConfNodes.length; i++)
			{
				newNodes.append(newConfNodes[i]);
				newNodes.addLineBreak();
			}
		}
		changed = false;
		StringG oldNodes = null;
		if(!isCreate)
		{
			if(oldPackage.isConfiguredOnAllNodes())
			{
				oldNodes = helper.createString(allNodes);
				changed = !newPackage.isConfiguredOnAllNodes();
			}
			else
			{
				String[] oldConfNodes = oldPackage.getConfiguredNodes();
				oldNodes = helper.createString("");
				for(int i = 0; i < oldConfNodes.length; i++)
				{
					oldNodes.append(oldConfNodes[i]);
					oldNodes.addLineBreak();
				}
				// Node lists are compared by position, so [n1, n2] against [n2, n1] counts as
				// changed. Moving from all nodes to a list, or back, always counts as changed.
				if(newPackage.isConfiguredOnAllNodes() || (oldConfNodes.length != newConfNodes.length))
					changed = true;
				else
					for(int i = 0; i < oldConfNodes.length; i++)
					{
						if(!oldConfNodes[i].equals(newConfNodes[i]))
						{
							changed = true;
							break;
						}
					}
			}
			
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "nodes"), oldNodes, newNodes, changed));
		
		// Auto Run
		String oldAutoRun = isCreate ? null : (oldPackage.isInitialAutoRunEnabled() ? enabled : disabled);
		String newAutoRun = newPackage.isInitialAutoRunEnabled() ? enabled : disabled;
		summaryTable.addRow(getRow(helper.getResourceString("core", "autoRun"), oldAutoRun, newAutoRun));
		
		// Node Fail Fast
		String oldNodeFailFast = isCreate ? null : (oldPackage.isNodeFailFastEnabled() ? enabled : disabled);
		String newNodeFailFast = newPackage.isNodeFailFastEnabled() ? enabled : disabled;
		summaryTable.addRow(getRow(helper.getResourceString("core", "nodeFailFast"), oldNodeFailFast, newNodeFailFast));
		
		// Failover Policy
		if (newPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
		{
			SGPackage.FAILOVER_POLICY newFailoverPolicy = newPackage.getFailoverPolicy();
			StringG newFailover = helper.createString(newFailoverPolicy);
			changed = false;
			StringG oldFailover = null;
			if(!isCreate)
			{
				if(oldPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
				{
					SGPackage.FAILOVER_POLICY oldFailoverPolicy = oldPackage.getFailoverPolicy();
					oldFailover = helper.createString(oldFailoverPolicy);
					changed = !oldFailoverPolicy.equals(newFailoverPolicy);
				}
				else
				{
					oldFailover = helper.createString(helper.getResourceString("main", "NA"));
					changed = true;
				}
			}
			summaryTable.addRow(getRow(helper.getResourceString("core", "failoverPolicy"), 
												   oldFailover, newFailover, changed));
			
			// Failback Policy
			SGPackage.FAILBACK_POLICY newFailbackPolicy = newPackage.getFailbackPolicy();
			StringG newFailback = helper.createString(newFailbackPolicy);
			changed = false;
			StringG oldFailback = null;
			if(!isCreate)
			{
				if(oldPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
				{
					SGPackage.FAILBACK_POLICY oldFailbackPolicy = oldPackage.getFailbackPolicy();
					oldFailback = helper.createString(oldFailbackPolicy);
					changed = !oldFailbackPolicy.equals(newFailbackPolicy);
				}
				else
				{
					oldFailback = helper.createString(helper.getResourceString("main", "NA"));
					changed = true;
				}
			}
			summaryTable.addRow(getRow(helper.getResourceString("core", "failbackPolicy"), 
												   oldFailback, newFailback, changed));
		}
		
		// Command Timeout
		TimeDuration newRunScriptTimeout = newPackage.getRunScriptTimeout();
		StringG newRunTimeout = helper.createString(newRunScriptTimeout);
		changed = false;
		StringG oldRunTimeout = null;
		if(!isCreate)
		{
			TimeDuration oldRunScriptTimeout = oldPackage.getRunScriptTimeout();
			oldRunTimeout = helper.createString(oldRunScriptTimeout);
			changed = !oldRunScriptTimeout.equals(newRunScriptTimeout);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "runTimeout"), oldRunTimeout, newRunTimeout, changed));
		
		// Halt Timeout
		TimeDuration newHaltScriptTimeout = newPackage.getHaltScriptTimeout();
		StringG newHaltTimeout = helper.createString(newHaltScriptTimeout);
		changed = false;
		StringG oldHaltTimeout = null;
		if(!isCreate)
		{
			TimeDuration oldHaltScriptTimeout = oldPackage.getHaltScriptTimeout();
			oldHaltTimeout = helper.createString(oldHaltScriptTimeout);
			changed = !oldHaltScriptTimeout.equals(newHaltScriptTimeout);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "haltTimeout"), oldHaltTimeout, newHaltTimeout, changed));
		
		// Log Path
		String oldLogPath = null;
		if(!isCreate)
		{
			// Without a separate log path the default path text is shown, and the three-argument
			// getRow compares the texts. So an explicit path equal to that text reads as
			// unchanged.
			oldLogPath = oldPackage.isSpecifyDifferentScriptLogPath() ?
							 oldPackage.getScriptLogPath() : "$SGRUN/log/$SG_PACKAGE.log";
		}
		String newLogPath = newPackage.isSpecifyDifferentScriptLogPath() ?
							 newPackage.getScriptLogPath() : "$SGRUN/log/$SG_PACKAGE.log";
		summaryTable.addRow(getRow(helper.getResourceString("core", "logPath"), oldLogPath, newLogPath));
		
		// Log Level
		StringG oldLogLevel = null;
		StringG newLogLevel = helper.createString(
			((BasicModule)newPackage.getModule(ModuleName.BASIC)).getLogLevel());
		changed = false;
		if(!isCreate)
		{
			oldLogLevel = helper.createString(((BasicModule)oldPackage.getModule(ModuleName.BASIC)).getLogLevel());
			// Objects.equals lets either log level be null without throwing.
			if(!Objects.equals(((BasicModule)oldPackage.getModule(ModuleName.BASIC)).getLogLevel(),
				((BasicModule)newPackage.getModule(ModuleName.BASIC)).getLogLevel()))
				changed = true;
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "logLevel"),
											   oldLogLevel, newLogLevel, changed));
		
		// Priority
		Priority newPriority = newPackage.getPriority();
		StringG newPkgPriority = helper.createString(newPriority);	
		changed = false;
		StringG oldPkgPriority = null;
		if(!isCreate)
		{
			Priority oldPriority = oldPackage.getPriority();
			oldPkgPriority = helper.createString(oldPriority);
			changed = !oldPriority.equals(newPriority);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "priority"), oldPkgPriority, newPkgPriority, changed));
		
		// Successor Halt Timeout
		TimeDuration newTimeout = newPackage.getSuccessorHaltTimeout();
		StringG newSuccTimeout = helper.createString(newTimeout);
		changed = false;
		StringG oldSuccTimeout = null;
		if (!isCreate)
		{
			TimeDuration oldTimeout = oldPackage.getSuccessorHaltTimeout();
			oldSuccTimeout = helper.createString(oldTimeout);
			changed = !oldTimeout.equals(newTimeout);
		}
		summaryTable.addRow(getRow(helper.getResourceString("core", "timeout"),
							   oldSuccTimeout, newSuccTimeout, changed));
	}
	
	/**
	 * Adds the volume group rows. When isHPUX is true, the activation parameters from
	 * displayParameters come first, followed by the CVM and VxVM disk group rows after the LVM
	 * row. A create adds rows with only new values and returns early. An edit compares each group
	 * set and its activation command, and a missing old module counts as a change.
	 */
	private void updateVolumeGroupAttrs(Context context,
										ColumnTableG summaryTable,	
										SGPackage oldPackage,
										SGPackage newPackage)
	{
		boolean changed = false;
		boolean isCreate = (oldPackage == null);
		VolumeGroupModule oldVgModule = null, newVgModule = null;
		if(!isCreate)
			oldVgModule = (VolumeGroupModule)oldPackage.getModule(ModuleName.VOLUME_GROUP);
		
		// newVgModule is read without a null check in the edit branch below, so the new package
		// must hold the volume group module.
		newVgModule = (VolumeGroupModule)newPackage.getModule(ModuleName.VOLUME_GROUP);
		if(this.getPlatform().isHPUX())
			displayParameters(oldPackage, newPackage, summaryTable);

		if(isCreate)
		{
			summaryTable.addRow(getRow(helper.getResourceString("vgs", "vgs"), null, getLVMVgs(newPackage), changed));
			if (getPlatform().isHPUX()) {
				summaryTable.addRow(getRow(helper.getResourceString("vgs", "cvms"), null, getCVMVgs(newPackage), changed));
				summaryTable.addRow(getRow(helper.getResourceString("vgs", "vxvms"), null, getVXVMVgs(newPackage), changed));
			}
			return;
		}
		summaryTable.addRow(getRow(helper.getResourceString("vgs", "vgs"), getLVMVgs(oldPackage), 
			getLVMVgs(newPackage), oldVgModule == null ? true : isThereVGChange(oldVgModule.getVolumeGroups(), 
			newVgModule.getVolumeGroups(), oldVgModule.getVgChangeCmd(), newVgModule.getVgChangeCmd())));
		if(this.getPlatform().isHPUX())
		{
			summaryTable.addRow(getRow(helper.getResourceString("vgs", "cvms"), getCVMVgs(oldPackage), 
				getCVMVgs(newPackage), oldVgModule == null ? true : isThereVGChange(oldVgModule.getCvmDiskGroups(), 
				newVgModule.getCvmDiskGroups(), oldVgModule.getCvmActivationCmd(), newVgModule.getCvmActivationCmd())));
			summaryTable.addRow(getRow(helper.getResourceString("vgs", "vxvms"), 
					getVXVMVgs(oldPackage), getVXVMVgs(newPackage),	oldVgModule == null ? true 
					: isThereVGChange(oldVgModule.getVxvmDiskGroups(), newVgModule.getVxvmDiskGroups(), 
					oldVgModule.getVxvolCmd(), newVgModule.getVxvolCmd())));
		}
		
	}

	/**
	 * Reports a change when the two sets differ, tested with containsAll both ways, or when the
	 * commands differ. For example, {vg01, vg02} and {vg02, vg01} with the same command give
	 * false, while adding vg03 or editing the command gives true. oldCmd must be non-null.
	 */
	private boolean isThereVGChange(Set initialVgs, Set configuredVgs, String oldCmd, String newCmd)
	{
		boolean changed = false;
		if (!(initialVgs.containsAll(configuredVgs) && configuredVgs.containsAll(initialVgs)))
			changed = true;
		if (!oldCmd.equals(newCmd))
			changed = true;
		return changed;
	}
	
	/**
	 * Renders one package's LVM cell: the activation command line, a blank line, then a bullet
	 * list of groups or a notConfigured heading. Without the module the cell is an empty string,
	 * which is how a missing old module shows in the Original column.
	 */
	private StringG getLVMVgs(SGPackage pkg)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		VolumeGroupModule vgModule = (VolumeGroupModule) pkg.getModule(ModuleName.VOLUME_GROUP);
		if (vgModule == null)
			return list;
		list.append(helper.createString(MessageFormat.format(helper.getResourceString(
			"vgs", "vgActivateCommand"), vgModule.getVgChangeCmd())));
		list.addLineBreak();
		list.addLineBreak();
		if(vgModule.getVolumeGroups().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "notConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "vgsList"));
			Set vgsSet = vgModule.getVolumeGroups();
			for(Iterator i = vgsSet.iterator(); i.hasNext();)
				gadget.appendListElement(helper.createString((String)i.next()));
		}
		list.append(gadget);
		return list;
	}
	
	/**
	 * Same layout as getLVMVgs, reading the CVM disk groups and the CVM activation command.
	 */
	private StringG getCVMVgs(SGPackage pkg)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		VolumeGroupModule vgModule = (VolumeGroupModule) pkg.getModule(ModuleName.VOLUME_GROUP);
		if (vgModule == null)
			return list;
		list.append(helper.createString(MessageFormat.format(helper.getResourceString(
			"vgs", "cvmActivateCommand"), vgModule.getCvmActivationCmd())));
		list.addLineBreak();
		list.addLineBreak();
		if(vgModule.getCvmDiskGroups().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "notConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "cvmList"));
			Set vgsSet = vgModule.getCvmDiskGroups();
			for(Iterator i = vgsSet.iterator(); i.hasNext();)
				gadget.appendListElement(helper.createString((String)i.next()));
		}
		list.append(gadget);
		return list;
	}
	
	/**
	 * Same layout as getLVMVgs, reading the VxVM disk groups and the vxvol command.
	 */
	private StringG getVXVMVgs(SGPackage pkg)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		VolumeGroupModule vgModule = (VolumeGroupModule) pkg.getModule(ModuleName.VOLUME_GROUP);
		if (vgModule == null)
			return list;
		list.append(helper.createString(MessageFormat.format(helper.getResourceString(
			"vgs", "vxvmActivateCommand"), vgModule.getVxvolCmd())));
		list.addLineBreak();
		list.addLineBreak();
		if(vgModule.getVxvmDiskGroups().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "notConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("vgs", "vxvmList"));
			Set vgsSet = vgModule.getVxvmDiskGroups();
			for(Iterator i = vgsSet.iterator(); i.hasNext();)
				gadget.appendListElement(helper.createString((String)i.next()));
		}
		list.append(gadget);
		return list;
	}
	
	/**
	 * Adds the four activation parameter rows. In create mode each row carries only the new value.
	 * In edit mode a missing old module gives an empty Original cell and marks the row changed;
	 * otherwise the values are compared directly, so concurrent operations of 1 against 2 is
	 * changed. newPkg must hold the volume group module.
	 */
	private void displayParameters(SGPackage oldPkg, SGPackage newPkg, ColumnTableG summaryTable)
	{
		VolumeGroupModule oldvgModule = null;
		VolumeGroupModule newvgModule = null;
		if(oldPkg != null)
			oldvgModule = (VolumeGroupModule)oldPkg.getModule(ModuleName.VOLUME_GROUP);
			
		newvgModule = (VolumeGroupModule)newPkg.getModule(ModuleName.VOLUME_GROUP);
		if(oldPkg == null)  {
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "concurrent"), 
					null, Integer.toString(newvgModule.getConcurrentVgChangeOperations()), true));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "deactivationCount"), 
					null, Integer.toString(newvgModule.getDeactivationRetryCount()), true));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "multiThreadedActivation"), null,
					helper.getLabel(YesNo.toYesNo(newvgModule.isThreadedVgChangeEnabled())), true));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "killProcesses"), null, 
					helper.getLabel(YesNo.toYesNo(newvgModule.isKillingProccessesAccessingRawDevicesEnabled())), true));
		}
		else  {
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "concurrent"), 
					oldvgModule==null ? "" :Integer.toString(oldvgModule.getConcurrentVgChangeOperations()), 
					Integer.toString(newvgModule.getConcurrentVgChangeOperations()), 
					oldvgModule == null ? true :
					oldvgModule.getConcurrentVgChangeOperations() != 
					newvgModule.getConcurrentVgChangeOperations()));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "deactivationCount"), 
					oldvgModule==null ? "" :Integer.toString(oldvgModule.getDeactivationRetryCount()), 
					Integer.toString(newvgModule.getDeactivationRetryCount()), 
					oldvgModule==null ? true :
					oldvgModule.getDeactivationRetryCount() != 
					newvgModule.getDeactivationRetryCount()));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "multiThreadedActivation"), 
					oldvgModule == null ? "" : helper.getLabel(YesNo.toYesNo(oldvgModule.isThreadedVgChangeEnabled())), 
					helper.getLabel(YesNo.toYesNo(newvgModule.isThreadedVgChangeEnabled())),
					oldvgModule==null ? true :
					newvgModule.isThreadedVgChangeEnabled() != oldvgModule.isThreadedVgChangeEnabled()));
			summaryTable.addRow(getRow(helper.getResourceString("vgParams", "killProcesses"), 
					oldvgModule == null ? "" : 
					helper.getLabel(YesNo.toYesNo(oldvgModule.isKillingProccessesAccessingRawDevicesEnabled())), 
					helper.getLabel(YesNo.toYesNo(newvgModule.isKillingProccessesAccessingRawDevicesEnabled())),
					oldvgModule==null ? true :
					oldvgModule.isKillingProccessesAccessingRawDevicesEnabled() != 
					newvgModule.isKillingProccessesAccessingRawDevicesEnabled()));
		}
	}
	
	/**
	 * Builds a bullet list headed by the service name. It lists the command, the node fail fast
	 * state, the halt timeout formatted by the time duration scale, and the restart counter.
	 */
	private UnorderedListG getServiceItem(Context context, Service service)
	{
	    UnorderedListG list = new UnorderedListG(context, helper.autoName(),
		    service.getName());
	    list.appendListElement(helper.getResourceString("service", "serviceCmd",
		    new String[] { service.getCmd() }));
	    list.appendListElement(service.isNodeFailFastEnabled() ?
		    helper.getResourceString("service", "ffEnabled") :
		    helper.getResourceString("service", "ffDisabled"));
	    list.appendListElement(helper.getResourceString("service", "haltTimeout",
		    new String[] { helper.getTimeDurationScale().toString(service.getHaltTimeout()) })); 

	    // COUNT shows the restart number, NONE shows the restartNone label, and any other restart
	    // type shows the restartUnlimited label.
	    if (service.getRestartType().equals(ServiceRestartCountType.COUNT))
		list.appendListElement(helper.getResourceString("service", "restartCounter",
			new String[] { String.valueOf(service.getRestartCount()) }));
	    else if (service.getRestartType().equals(ServiceRestartCountType.NONE))
		list.appendListElement(helper.getResourceString("service", "restartCounter",
			new String[] { helper.getResourceString("service", "restartNone") }));
	    else
		list.appendListElement(helper.getResourceString("service", "restartCounter",
			new String[] { helper.getResourceString("service", "restartUnlimited") }));

	    return list;
	}
	
	/**
	 * Shows the environment variables of the PevModule. A change is reported when the old module
	 * is missing, when the counts differ, or when an old variable is not contained in the new set
	 * by its equals. For example, {A=1, B=2} against {A=1, B=3} is changed.
	 */
	private void updatePevAttrs(Context context,
								ColumnTableG summaryTable,	
								SGPackage oldPackage,
								SGPackage newPackage){
		boolean changed = false;
		boolean isCreate = (oldPackage == null);
		PevModule oldPevModule = null, newPevModule = null;
		if(!isCreate)
		{
			oldPevModule = (PevModule)oldPackage.getModule(ModuleName.PEV);
		}
		newPevModule = (PevModule) newPackage.getModule(ModuleName.PEV);
		// In create mode the row has only the new cell, so changed is not used.
		if(isCreate)
		{
			summaryTable.addRow(getRow(helper.getResourceString("externalScript", "pvList"), null, getPevs(newPevModule), changed));
			return;
		}
		// A null oldPevModule falls to the else branch, so a package that gained the module shows
		// as changed.
		if(oldPevModule != null && oldPevModule.getEnvironmentVariables().size() == newPevModule.getEnvironmentVariables().size())
		{
			for(Iterator<EnvironmentVariable> evs = oldPevModule.getEnvironmentVariables().iterator();evs.hasNext();)
			{
			    EnvironmentVariable ev = evs.next();
			    if(!newPevModule.getEnvironmentVariables().contains(ev))
			    {
					changed = true;
					break;
			    }	
			}
		}
		else
			changed = true;
		
		summaryTable.addRow(getRow(helper.getResourceString("externalScript", "pvList"), getPevs(oldPevModule), 
			getPevs(newPevModule), oldPevModule == null ? true : changed));
	}

	/**
	 * Each variable is listed as name = value. A module with no variables shows the
	 * pevNotConfigured heading, and a missing module gives an empty cell.
	 */
	private StringG getPevs(PevModule pevModule)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		if (pevModule == null)
			return list;
		if (pevModule.getEnvironmentVariables().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("externalScript", "pevNotConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										"");
			for(Iterator<EnvironmentVariable> ev = pevModule.getEnvironmentVariables().iterator(); ev.hasNext();)
			{
				EnvironmentVariable ev1 = ev.next();
				gadget.appendListElement(helper.createString(ev1.getName() + " = " + ev1.getValue()));
			}
		}
		list.append(gadget);
		return list;
	}	
	
	/**
	 * Lists the external pre-script paths. In edit mode the row is marked changed when the old
	 * module is missing or areScriptsChanged finds a difference.
	 */
	private void updateExternalPreAttrs(Context context,
								ColumnTableG summaryTable,	
								SGPackage oldPackage,
								SGPackage newPackage){
		boolean changed = false;
		boolean isCreate = (oldPackage == null);
		ExternalPreModule oldpreExtModule = null, newrPreExtModule = null;
		if(!isCreate)
		{
			oldpreExtModule = (ExternalPreModule)oldPackage.getModule(ModuleName.EXTERNAL_PRE);
		}
		newrPreExtModule = (ExternalPreModule) newPackage.getModule(ModuleName.EXTERNAL_PRE);
		if(isCreate)
		{
			summaryTable.addRow(getRow(helper.getResourceString("externalScript", "preScriptsList"), null, getPreScripts(newrPreExtModule), changed));
			return;
		}
		summaryTable.addRow(getRow(helper.getResourceString("externalScript", "preScriptsList"), getPreScripts(oldpreExtModule), 
			getPreScripts(newrPreExtModule), oldpreExtModule == null ? true : 
			areScriptsChanged(oldpreExtModule.getExternalPreScripts(),newrPreExtModule.getExternalPreScripts())));
	}

	/**
	 * Lists the external script paths, using the same create and edit handling as
	 * updateExternalPreAttrs.
	 */
	private void updateExternalAttrs(Context context,
								ColumnTableG summaryTable,	
								SGPackage oldPackage,
								SGPackage newPackage){
		boolean changed = false;
		boolean isCreate = (oldPackage == null);
		ExternalModule oldExtModule = null, newrExtModule = null;
		if(!isCreate)
		{
			oldExtModule = (ExternalModule)oldPackage.getModule(ModuleName.EXTERNAL);
		}
		newrExtModule = (ExternalModule) newPackage.getModule(ModuleName.EXTERNAL);
		if(isCreate)
		{
			summaryTable.addRow(getRow(helper.getResourceString("externalScript", "scriptsList"), null, getScripts(newrExtModule), changed));
			return;
		}
		summaryTable.addRow(getRow(helper.getResourceString("externalScript", "scriptsList"), getScripts(oldExtModule), getScripts(newrExtModule), 
			oldExtModule == null ? true : areScriptsChanged(oldExtModule.getExternalScripts(),newrExtModule.getExternalScripts())));
	}
				
	/**
	 * Paths are listed in list order, which matches the position-based comparison in
	 * areScriptsChanged. No module gives an empty cell, and no scripts gives the
	 * preExtNotConfigured heading.
	 */
	private StringG getPreScripts(ExternalPreModule preExtModule)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		if (preExtModule == null)
			return list;
		if (preExtModule.getExternalPreScripts().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("externalScript", "preExtNotConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										"");
			List<SGPackageControlScript> es = preExtModule.getExternalPreScripts();
			for(Iterator<SGPackageControlScript> ev = es.iterator(); ev.hasNext();)
			{
				gadget.appendListElement(helper.createString(ev.next().getPath()));
			}
		}
		list.append(gadget);
		return list;
	}	

	/**
	 * Same rendering as getPreScripts for the external scripts, with extNotConfigured as the empty
	 * heading.
	 */
	private StringG getScripts(ExternalModule extModule)
	{
		UnorderedListG gadget = null;
		StringG list = helper.createString("");
		if (extModule == null)
			return list;
		if (extModule.getExternalScripts().isEmpty())
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										helper.getResourceString("externalScript", "extNotConfigured"));
		}
		else
		{
			gadget = new UnorderedListG(context,
										helper.autoName(),
										"");
			List<SGPackageControlScript> es = extModule.getExternalScripts();
			for(Iterator<SGPackageControlScript> ev = es.iterator(); ev.hasNext();)
			{
				gadget.appendListElement(helper.createString(ev.next().getPath()));
			}
		}
		list.append(gadget);
		return list;
	}	
	
	/**
	 * Compares two script lists by size and then path by path at the same index, so order matters:
	 * [a.sh, b.sh] against [b.sh, a.sh] returns true. Both lists must be non-null.
	 */
	private boolean areScriptsChanged(List<SGPackageControlScript> oldList, List<SGPackageControlScript> newList){
		if (oldList.size() != newList.size()){
			return true; 
		}
		for(int i = 0 ; i< oldList.size();i++){
			if ( !oldList.get(i).getPath().equals(newList.get(i).getPath())){
				return true;
			}
		}
		return false;
	}
	
		
	/**
	 * Lists monitored subnets sorted by key. A change is a different count, an old key missing
	 * from the new map, or a different interconnect or partial-access flag under the same key. The
	 * lanFailover row is only added when isHPUX is true.
	 */
	private void updateMonitorSubnetAttrs(Context context,
										 boolean isHPUX,
										 ColumnTableG summaryTable,	
										 SGPackage oldPackage,
										 SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		StringG newSubnets = helper.createString("");
		Map newMonSubnets = newPackage.getMonitoredSubnets();
		if(newMonSubnets.size()>0)
		{
		    // Raw keys are sorted with Collections.sort, so they must be mutually comparable; the
		    // comparison loop below casts them to String.
		    ArrayList newKeys = new ArrayList(newMonSubnets.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
			Object subnetKey = newKeys.get(i);
			newSubnets.append(getSubnetItem(context,(MonitoredSubnet)newMonSubnets.get(subnetKey)));
		    }
		}
		else
			newSubnets.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		boolean changed = false;
		StringG oldSubnets = null;
		if(!isCreate)
		{
			oldSubnets = helper.createString("");
			Map oldMonSubnets = oldPackage.getMonitoredSubnets();
			ArrayList oldKeys = new ArrayList(oldMonSubnets.keySet());
			Collections.sort(oldKeys);
			for(int i = 0; i < oldKeys.size(); i++)
			{
				Object subnetKey = oldKeys.get(i);
				oldSubnets.append(getSubnetItem(context,(MonitoredSubnet)oldMonSubnets.get(subnetKey)));
			}
			
			// With equal counts, checking every old key against the new map also catches an added
			// key, because a new key could only fit by replacing an old one.
			if (oldMonSubnets.size() != newMonSubnets.size())
				changed = true;
			else {
				for(Iterator i = oldMonSubnets.keySet().iterator(); i.hasNext();) {
					String address = (String)i.next();
					if(!newMonSubnets.containsKey(address)) {
						changed = true;
						break;
					}
					MonitoredSubnet oldSubnet = (MonitoredSubnet)oldMonSubnets.get(address);
					MonitoredSubnet newSubnet = (MonitoredSubnet)newMonSubnets.get(address);
					if(oldSubnet.isInterconnectSubnet() != newSubnet.isInterconnectSubnet()) {
						changed = true;
						break;
					}
					if(oldSubnet.isPartialAccessSubnet() != newSubnet.isPartialAccessSubnet()) {
						changed = true;
						break;
					}
				}
			}
				
		}
		
		summaryTable.addRow(getRow(helper.getResourceString("resource", "subnets"), oldSubnets, newSubnets, changed));
		if(isHPUX)
		{
			// LAN Failover
			String oldLanFailover = isCreate ? null : (oldPackage.isLANFailoverEnabled() ? enabled : disabled);
			String newLanFailover = newPackage.isLANFailoverEnabled() ? enabled : disabled;
			summaryTable.addRow(getRow(helper.getResourceString("core", "lanFailover"), oldLanFailover, newLanFailover));
		}
	}
	
	/**
	 * Always adds the IP address row. The per-subnet node row is added only for packages that are
	 * not multi-node, in a cluster with cross-subnet configuration.
	 */
	private void updatePackageIpAttrs(Context context, ColumnTableG summaryTable,
									  SGPackage oldPackage, SGPackage newPackage)
	{
		updatePackageIpIpAttrs(context, summaryTable, oldPackage, newPackage);
		if(!newPackage.isMultiNodePackage() && newPackage.getCluster().isCrossSubnetConfigured())
			updatePackageIpNodeAttrs(context, summaryTable, oldPackage, newPackage);
	}
	
	/**
	 * Lists each package IP subnet with its sorted addresses. Both maps start as empty HashMaps,
	 * so a missing module reads as no subnets. A change is a different subnet count, a subnet key
	 * missing from the new map, or a subnet whose address key sets differ; a subnet holding
	 * addresses a and b against a and c is changed.
	 */
	private void updatePackageIpIpAttrs(Context context,
										 ColumnTableG summaryTable,	
										 SGPackage oldPackage,
										 SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		Map<String, PackageIpSubnet> newModuleSubnets = new HashMap<String, PackageIpSubnet>();
		Map<String, PackageIpSubnet> oldModuleSubnets = new HashMap<String, PackageIpSubnet>();
		StringG newIpSubnets = helper.createString("");
		PackageIpModule newModule = (PackageIpModule)newPackage.getModule(ModuleName.PACKAGE_IP);
		if(newModule != null)
			newModuleSubnets = newModule.getPackageIpSubnets(); 
		if(newModuleSubnets.size()>0)
		{
			List<String> subnetKeys = new ArrayList<String>(newModuleSubnets.keySet());
		    Collections.sort(subnetKeys);
		    for(String subnetKey: subnetKeys)
		    {
				newIpSubnets.append(getIpSubnetItem(context, newModuleSubnets.get(subnetKey)));
		    }
		}
		else
			newIpSubnets.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		boolean changed = false;
		StringG oldIpSubnets = null;
		if(!isCreate)
		{
			oldIpSubnets = helper.createString("");
			PackageIpModule oldModule = (PackageIpModule)oldPackage.getModule(ModuleName.PACKAGE_IP);
			if(oldModule != null)
				oldModuleSubnets = oldModule.getPackageIpSubnets();
			List<String> subnetKeys = new ArrayList<String>(oldModuleSubnets.keySet());
		    Collections.sort(subnetKeys);
		    for(String subnetKey: subnetKeys)
		    {
				oldIpSubnets.append(getIpSubnetItem(context, oldModuleSubnets.get(subnetKey)));
		    }
			
			if (oldModuleSubnets.size() != newModuleSubnets.size())
				changed = true;
			if(!changed) {
				for(String s: oldModuleSubnets.keySet()) {
					if(!newModuleSubnets.containsKey(s)) {
						changed = true;
						break;
					}
					Subnet oldSubnet = oldModuleSubnets.get(s);
					Subnet newSubnet = newModuleSubnets.get(s);
					List<String> oldIpAddresses = new ArrayList<String>(oldSubnet.getIPAddresses().keySet());
					List<String> newIpAddresses = new ArrayList<String>(newSubnet.getIPAddresses().keySet());
					if(oldIpAddresses.size() != newIpAddresses.size()) {
						changed = true;
						break;
					}
					for(String oldIpAddress: oldIpAddresses) {
						if(!newIpAddresses.contains(oldIpAddress)) {
							changed = true;
							break;
						}							
					}
					// The inner break only leaves the address loop; this check carries a found
					// change out of the subnet loop.
					if(changed)
						break;
				}
			}
			
			if(!changed) {
				for(String s: oldModuleSubnets.keySet()) {
					if(!newModuleSubnets.containsKey(s)) {
						changed = true;
						break;
					}
					PackageIpSubnet oldSubnet = oldModuleSubnets.get(s);
					PackageIpSubnet newSubnet = newModuleSubnets.get(s);
					List<String> oldIpAddresses = new ArrayList<String>(oldSubnet.getIPAddresses().keySet());
					List<String> newIpAddresses = new ArrayList<String>(newSubnet.getIPAddresses().keySet());
					if(oldIpAddresses.size() != newIpAddresses.size()) {
						changed = true;
						break;
					}
					for(String oldIpAddress: oldIpAddresses) {
						if(!newIpAddresses.contains(oldIpAddress)) {
							changed = true;
							break;
						}							
					}
					if(changed)
						break;
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("ip", "ipAddresses"), 
								   oldIpSubnets, newIpSubnets, changed));
	}
	
	/**
	 * For each subnet, shows either the allNodes label or the sorted subset of package nodes on
	 * it. A change is a different count, a missing key, a different all-nodes flag, or node
	 * subsets that differ as sets.
	 */
	private void updatePackageIpNodeAttrs(Context context, ColumnTableG summaryTable,
									  SGPackage oldPackage, SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		
		Map<String, PackageIpSubnet> newModuleSubnets = new HashMap<String, PackageIpSubnet>();
		Map<String, PackageIpSubnet> oldModuleSubnets = new HashMap<String, PackageIpSubnet>();
		StringG newNodeSubnets = helper.createString("");
		PackageIpModule newModule = (PackageIpModule)newPackage.getModule(ModuleName.PACKAGE_IP);
		if(newModule != null)
			newModuleSubnets = newModule.getPackageIpSubnets(); 
		if(newModuleSubnets.size()>0)
		{
			List<String> subnetKeys = new ArrayList<String>(newModuleSubnets.keySet());
		    Collections.sort(subnetKeys);
		    for(String subnetKey: subnetKeys)
		    {
				newNodeSubnets.append(getNodeSubnetItem(context, newModuleSubnets.get(subnetKey)));
		    }
		}
		else
			newNodeSubnets.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		boolean changed = false;
		StringG oldNodeSubnets = null;
		if(!isCreate)
		{
			oldNodeSubnets = helper.createString("");
			PackageIpModule oldModule = (PackageIpModule)oldPackage.getModule(ModuleName.PACKAGE_IP);
			if(oldModule != null)
				oldModuleSubnets = oldModule.getPackageIpSubnets();
			List<String> subnetKeys = new ArrayList<String>(oldModuleSubnets.keySet());
		    Collections.sort(subnetKeys);
		    for(String subnetKey: subnetKeys)
		    {
				oldNodeSubnets.append(getNodeSubnetItem(context, oldModuleSubnets.get(subnetKey)));
		    }
			
			if (oldModuleSubnets.size() != newModuleSubnets.size())
				changed = true;
			if(!changed) {
				for(String s: oldModuleSubnets.keySet()) {
					if(!newModuleSubnets.containsKey(s)) {
						changed = true;
						break;
					}
					PackageIpSubnet oldSubnet = oldModuleSubnets.get(s);
					PackageIpSubnet newSubnet = newModuleSubnets.get(s);
					if(oldSubnet.areAllPackageNodesOnSubnet() != newSubnet.areAllPackageNodesOnSubnet()) {
						changed = true;
						break;
					}
					Set<String> oldNodes = oldSubnet.getSubsetOfPackageNodesOnSubnet();
					Set<String> newNodes = newSubnet.getSubsetOfPackageNodesOnSubnet();
					if(oldNodes.size() != newNodes.size()) {
						changed = true;
						break;
					}
					for(String oldNode: oldNodes) {
						if(!newNodes.contains(oldNode)) {
							changed = true;
							break;
						}							
					}
					// Leaves the subnet loop once the inner node loop has found a difference.
					if(changed)
						break;
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("ip", "subnetNodes"), 
								   oldNodeSubnets, newNodeSubnets, changed));
	}

	/**
	 * Services are listed sorted by key. A service under the same key counts as changed when node
	 * fail fast, halt timeout, command, restart type or restart count differ.
	 */
	private void updateServiceAttrs(Context context,
								    ColumnTableG summaryTable,	
								    SGPackage oldPackage,
								    SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		StringG newServices = helper.createString("");
		Map newMonServices = newPackage.getServices();
		if(newMonServices.size()>0)
		{
		    ArrayList newKeys = new ArrayList(newMonServices.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
			Object srvKey = newKeys.get(i);
			newServices.append(getServiceItem(context,(Service)newMonServices.get(srvKey)));
		    }
		}
		else
			newServices.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		boolean changed = false;
		StringG oldServices = null;
		if(!isCreate)
		{
			oldServices = helper.createString("");
			Map oldMonServices = oldPackage.getServices();
			ArrayList oldKeys = new ArrayList(oldMonServices.keySet());
			Collections.sort(oldKeys);
			for(int i = 0; i < oldKeys.size(); i++)
			{
				Object srvKey = oldKeys.get(i);
				oldServices.append(getServiceItem(context,(Service)oldMonServices.get(srvKey)));
			}
			
			if (oldMonServices.size() != newMonServices.size())
				changed = true;
			else {
				for(Iterator i = oldMonServices.keySet().iterator(); i.hasNext();) 
				{
					String sID = (String)i.next();
					if(!newMonServices.containsKey(sID)) 
					{
						changed = true;
						break;
					}
					Service oldService = (Service) oldMonServices.get(sID);
					Service newService = (Service)newMonServices.get(sID);
					if ((oldService.isNodeFailFastEnabled() != newService.isNodeFailFastEnabled()) 
						|| !(oldService.getHaltTimeout().equals(
						newService.getHaltTimeout())) || !(oldService.getCmd().equals(
						newService.getCmd())) || !(oldService.getRestartType().equals(
						newService.getRestartType())) || (oldService.getRestartCount() != 
						newService.getRestartCount()))
					{
						changed = true;
						break;
					}
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("service", "services"), 
			oldServices, newServices, changed));
	}
	
	/**
	 * EMS resources are listed sorted by path. A resource counts as changed on a different polling
	 * interval or type, or on up values that differ in count or in the values themselves. Keys are
	 * ignored, so old {x, y} against new {y, x} under other keys is unchanged.
	 */
	private void updateResourceAttrs(Context context,
										 ColumnTableG summaryTable,	
										 SGPackage oldPackage,
										 SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		StringG newEMSResources = helper.createString("");
		Map newMonEMS = newPackage.getMonitoredEMSResources();
		if(newMonEMS.size()>0)
		{
		    ArrayList newKeys = new ArrayList(newMonEMS.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
			Object emsKey = newKeys.get(i);
			newEMSResources.append(getEMSItem(context,(MonitoredEMSResource)newMonEMS.get(emsKey)));
		    }
		}
		else
			newEMSResources.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		boolean changed = false;
		StringG oldEMSResources = null;
		if(!isCreate)
		{
			oldEMSResources = helper.createString("");
			Map oldMonEMS = oldPackage.getMonitoredEMSResources();
			ArrayList oldKeys = new ArrayList(oldMonEMS.keySet());
			Collections.sort(oldKeys);
			for(int i = 0; i < oldKeys.size(); i++)
			{
				Object emsKey = oldKeys.get(i);
				oldEMSResources.append(getEMSItem(context,(MonitoredEMSResource)oldMonEMS.get(emsKey)));
			}
			
			if (oldMonEMS.size() != newMonEMS.size())
				changed = true;
			else {
				for(Iterator i = oldMonEMS.keySet().iterator(); i.hasNext();) 
				{
					String path = (String)i.next();
					if(!newMonEMS.containsKey(path)) 
					{
						changed = true;
						break;
					}
					MonitoredEMSResource oldEMS = (MonitoredEMSResource)oldMonEMS.get(path);
					MonitoredEMSResource newEMS = (MonitoredEMSResource)newMonEMS.get(path);
					if(!oldEMS.getPollingInterval().equals(newEMS.getPollingInterval())||
						!oldEMS.getType().equals(newEMS.getType()))
					{
						changed = true;
						break;
					}
					Map oldUpValues = oldEMS.getUpValues();
					Map newUpValues = newEMS.getUpValues();
					if(oldUpValues.size() != newUpValues.size())
					{
						changed = true;
						break;
					}
					else  {
						for (Iterator j = oldUpValues.values().iterator(); j.hasNext();)   {
							if (!newUpValues.containsValue(j.next()))     {
								changed = true;
								break;
							}
						}
					}
					// The break above only leaves the up-value loop; this one leaves the resource
					// loop.
					if (changed)
						break;
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("resource", "emsResources"), 
			oldEMSResources, newEMSResources, changed)); 
	}
	
	/**
	 * Access policy entries are listed sorted by key. An entry counts as changed when its user
	 * name or host type differs, or, when the new host type is SPECIFIED_NODE, when its host name
	 * differs.
	 */
	private void updateAcpAttrs(Context context,
								ColumnTableG summaryTable,
								SGPackage oldPackage,
								SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		StringG newACPs = helper.createString("");
		Map newConfACPs = newPackage.getAccessPolicyEntries();
		
		if(newConfACPs.size()>0)
		{
		    ArrayList newKeys = new ArrayList(newConfACPs.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
				Object acpKey = newKeys.get(i);
				newACPs.append(getACPItem(context,(PackageAccessPolicyEntry)newConfACPs.get(acpKey)));
		    }
		}
		else
			newACPs.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		
		boolean changed = false;
		StringG oldACPs = null;
			
		if(!isCreate)
		{
			oldACPs = helper.createString("");
			Map oldConfACPs = oldPackage.getAccessPolicyEntries();
			ArrayList oldKeys = new ArrayList(oldConfACPs.keySet());
			Collections.sort(oldKeys);
			for(int i = 0; i < oldKeys.size(); i++)
			{
				Object acpKey = oldKeys.get(i);
				oldACPs.append(getACPItem(context,(PackageAccessPolicyEntry)oldConfACPs.get(acpKey)));
			}
			
			if (oldConfACPs.size() != newConfACPs.size())
				changed = true;
			else {
				for(Iterator i = oldConfACPs.keySet().iterator(); i.hasNext();) 
				{
					String acpID = (String)i.next();
					if(!newConfACPs.containsKey(acpID)) 
					{
						changed = true;
						break;
					}
					PackageAccessPolicyEntry oldACP = (PackageAccessPolicyEntry) oldConfACPs.get(acpID);
					PackageAccessPolicyEntry newACP = (PackageAccessPolicyEntry) newConfACPs.get(acpID);
					if (!oldACP.getUserName().equals(newACP.getUserName()) || 
						oldACP.getHostType() != newACP.getHostType() ||
						(newACP.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE &&
						 !oldACP.getHostName().equals(newACP.getHostName()))){
						changed = true;
						break;
					}
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("role", "roles"), oldACPs, newACPs, changed));		  
		
	}
	
	/**
	 * Outgoing dependencies are listed sorted by key. A dependency under the same key counts as
	 * changed when its dependee, status or location differs.
	 */
	private void updateDependenciesAttrs(Context context,
										ColumnTableG summaryTable,
										SGPackage oldPackage,
										SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		StringG newDeps = helper.createString("");
		Map newConfDeps = newPackage.getOutgoingDependencies();
		
		if(newConfDeps.size()>0)
		{
		    ArrayList newKeys = new ArrayList(newConfDeps.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
				Object depKey = newKeys.get(i);
				newDeps.append(getDependencyItem(context,(PackageDependency)newConfDeps.get(depKey)));
		    }
		}
		else
			newDeps.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		
		boolean changed = false;
		StringG oldDeps = null;
			
		if(!isCreate)
		{
			oldDeps = helper.createString("");
			Map oldConfDeps = oldPackage.getOutgoingDependencies();
			ArrayList oldKeys = new ArrayList(oldConfDeps.keySet());
			Collections.sort(oldKeys);
			for(int i = 0; i < oldKeys.size(); i++)
			{
				Object depKey = oldKeys.get(i);
				oldDeps.append(getDependencyItem(context,(PackageDependency)oldConfDeps.get(depKey)));
			}
			
			if (oldConfDeps.size() != newConfDeps.size())
				changed = true;
			else {
				for(Iterator i = oldConfDeps.keySet().iterator(); i.hasNext();) 
				{
					String dID = (String)i.next();
					if(!newConfDeps.containsKey(dID)) 
					{
						changed = true;
						break;
					}
					PackageDependency oldDep = (PackageDependency) oldConfDeps.get(dID);
					PackageDependency newDep = (PackageDependency) newConfDeps.get(dID);
					if (!oldDep.getDependee().equals(newDep.getDependee())) {
						changed = true;
						break;
					}
					if (!oldDep.getStatus().equals(newDep.getStatus())) {
						changed = true;
						break;
					}
					if (!oldDep.getLocation().equals(newDep.getLocation())) {
						changed = true;
						break;
					}
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("dep", "dependencies"), oldDeps, newDeps, changed));		  
	}
	
	/**
	 * Adds four counter rows and then the file system list. changed is recomputed for each counter
	 * row and reset before the list. A missing old module leaves Original empty and marks every
	 * row changed. The new package must hold the file system module, since newFsModule is used
	 * without a null check.
	 */
	private void updateFileSystemAttrs(Context context,
										ColumnTableG summaryTable,
										SGPackage oldPackage,
										SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		boolean changed = false;
		StringG newFs = helper.createString("");
		FilesystemModule newFsModule = null, oldFsModule = null;
		
		newFsModule = (FilesystemModule)newPackage.getModule(ModuleName.FILESYSTEM);
		int newPkgConcurrentFsckOps = newFsModule.getConcurrentFsckOperations();
		StringG new_concurrent_fsck_ops = helper.createString(newPkgConcurrentFsckOps);
		StringG old_concurrent_fsck_ops = null;
		if(!isCreate){
			oldFsModule = (FilesystemModule)oldPackage.getModule(ModuleName.FILESYSTEM);
			if (oldFsModule == null){
				old_concurrent_fsck_ops = helper.createString("");
				changed = true;
			}else{
				int oldPkgConcurrentFsckOps = oldFsModule.getConcurrentFsckOperations();
				old_concurrent_fsck_ops = helper.createString(oldPkgConcurrentFsckOps);
				changed = (oldPkgConcurrentFsckOps != newPkgConcurrentFsckOps);
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("fs", "numFsckOps"),
				old_concurrent_fsck_ops, new_concurrent_fsck_ops, changed));
		
		int newPkgConcurrentMntOps = newFsModule.getConcurrentMountAndUmountOperations();
		StringG new_concurrent_mnt_ops = helper.createString(newPkgConcurrentMntOps);
		StringG old_concurrent_mnt_ops = null;
		if(!isCreate){
			if (oldFsModule == null){
				old_concurrent_mnt_ops = helper.createString("");
				changed = true;
			}else{
				int oldPkgConcurrentMntOps = oldFsModule.getConcurrentMountAndUmountOperations();
				old_concurrent_mnt_ops = helper.createString(oldPkgConcurrentMntOps);
				changed = (oldPkgConcurrentMntOps != newPkgConcurrentMntOps);
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("fs", "numMntOps"),
				old_concurrent_mnt_ops, new_concurrent_mnt_ops, changed));
				
		int newPkgMntRetryCount = newFsModule.getFsMountRetryCount();
		StringG new_mnt_retry_count = helper.createString(newPkgMntRetryCount);
		StringG old_mnt_retry_count = null;
		if(!isCreate){
			if (oldFsModule == null){
				old_mnt_retry_count = helper.createString("");
				changed = true;
			}else{
				int oldPkgMntRetryCount = oldFsModule.getFsMountRetryCount();
				old_mnt_retry_count = helper.createString(oldPkgMntRetryCount);
				changed = (oldPkgMntRetryCount != newPkgMntRetryCount);
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("fs", "numMntRetryOps"),
				old_mnt_retry_count, new_mnt_retry_count, changed));	
		
		int newPkgUMntRetryCount = newFsModule.getFsUmountRetryCount();
		StringG new_umnt_retry_count = helper.createString(newPkgUMntRetryCount);
		StringG old_umnt_retry_count = null;
		if(!isCreate){
			if (oldFsModule == null){
				old_umnt_retry_count = helper.createString("");
				changed = true;
			}else{
				int oldPkgUMntRetryCount = oldFsModule.getFsUmountRetryCount();
				old_umnt_retry_count = helper.createString(oldPkgUMntRetryCount);
				changed = (oldPkgUMntRetryCount != newPkgUMntRetryCount);
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("fs", "numUmntRetryOps"),
				old_umnt_retry_count, new_umnt_retry_count, changed));
		
		// Each new file system is listed sorted by key, or the notSet label is shown when there
		// are none.
		Map<String, PackageFileSystem> newFileSystems = newFsModule.getFileSystems();
		if(newFileSystems.size()>0)
		{
		    ArrayList newKeys = new ArrayList(newFileSystems.keySet());
		    Collections.sort(newKeys);
		    for(int i = 0; i < newKeys.size(); i++)
		    {
				Object fsKey = newKeys.get(i);
				newFs.append(getFileSystemItem(context, newFileSystems.get(fsKey)));
		    }
		}
		else
			newFs.append(
				"<" + helper.getResourceString("main", "notSet") + ">");
		
		StringG oldFs = null;
		changed = false;
		if(!isCreate)
		{
			oldFs = helper.createString("");
			// A missing old module leaves the Original cell empty and marks the list row changed.
			if(oldFsModule == null) {
				changed = true;
			} else {
				Map oldFileSystems = oldFsModule.getFileSystems();
				ArrayList oldKeys = new ArrayList(oldFileSystems.keySet());
				Collections.sort(oldKeys);
				for(int i = 0; i < oldKeys.size(); i++)
				{
					Object fsKey = oldKeys.get(i);
					oldFs.append(getFileSystemItem(context,(PackageFileSystem)oldFileSystems.get(fsKey)));
				}
				
				if (oldFileSystems.size() != newFileSystems.size())
					changed = true;
				else {
					for(Iterator i = oldFileSystems.keySet().iterator(); i.hasNext();) 
					{
						String sID = (String)i.next();
						if(!newFileSystems.containsKey(sID)) 
						{
							changed = true;
							break;
						}
						PackageFileSystem oldFilesys = (PackageFileSystem) oldFileSystems.get(sID);
						PackageFileSystem newFilesys = newFileSystems.get(sID);
						// A file system under the same key counts as changed when its name, type,
						// directory, or mount, umount or fsck options differ.
						if ((!(oldFilesys.getName()).equals(newFilesys.getName())) ||
							(!(oldFilesys.getType()).equals(newFilesys.getType())) ||
							(!(oldFilesys.getDirectory()).equals(newFilesys.getDirectory())) ||
							(!(oldFilesys.getMountOptions()).equals(newFilesys.getMountOptions())) ||
							(!(oldFilesys.getUmountOptions()).equals(newFilesys.getUmountOptions())) ||
							(!(oldFilesys.getFsckOptions()).equals(newFilesys.getFsckOptions())))
						{
							changed = true;
							break;
						}					
					}
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("fs", "fs"), oldFs, newFs, changed));	
	}
	
	/**
	 * Shows package weights. Unlike the other tables, a missing old module does not count as a
	 * change in itself; the comparison runs on the weight lists alone.
	 */
	private void updateWeightAttrs(Context context, ColumnTableG summaryTable, SGPackage oldPackage,
							SGPackage newPackage)
	{
		boolean isCreate = true;
		PackageWeightsModule oldModule = null;
		PackageWeightsModule newModule = (PackageWeightsModule)newPackage.getModule(ModuleName.WEIGHT);
		if(oldPackage != null)
		{
			isCreate = false;
			
			oldModule = (PackageWeightsModule)oldPackage.getModule(ModuleName.WEIGHT);
			if(oldModule == null)
				oldModule = new PackageWeightsModuleImpl(oldPackage, newModule.getName(), newModule.getVersion());
		}
		StringG newWeights = helper.createString("");
		List<PackageWeight> newConfWeights = new ArrayList<PackageWeight>();
		// Weights count only when the module allows them. They are sorted so both sides can be
		// compared by position.
		if(newModule.canWeightsBeAssignedToPackage())
			newConfWeights = new ArrayList<PackageWeight>(newModule.getPackageWeights().values());
		Collections.sort(newConfWeights);
		if(!newConfWeights.isEmpty())
		{
			for(PackageWeight weight:newConfWeights)
				newWeights.append(getWeightItem(context, weight));
		}
		else
		{
			// With no weights listed, the clusterDefaults text shows when the package itself can
			// take weights; otherwise the notSet label shows.
			if(newPackage.canWeightsBeAssignedToPackage())
				newWeights.append(helper.getResourceString("Config.summary.clusterDefaults"));
			else
				newWeights.append(
					"<" + helper.getResourceString("main", "notSet") + ">");
		}
		boolean changed = false;
		StringG oldWeights = null;
		if(!isCreate)
		{
			oldWeights = helper.createString("");
			List<PackageWeight> oldConfWeights = new ArrayList<PackageWeight>();
			if(oldModule.canWeightsBeAssignedToPackage())
				oldConfWeights = new ArrayList<PackageWeight>(oldModule.getPackageWeights().values());
			Collections.sort(oldConfWeights);
			for(PackageWeight weight:oldConfWeights)
				oldWeights.append(getWeightItem(context, weight));
			if(oldConfWeights.isEmpty())
			{
				if(oldPackage.canWeightsBeAssignedToPackage())
					oldWeights.append(helper.getResourceString("Config.summary.clusterDefaults"));
			}
			// Compared by position after sorting: same size and, at each index, the same name and
			// value.
			if (oldConfWeights.size() != newConfWeights.size())
				changed = true;
			else {
				for(int i = 0; i < oldConfWeights.size(); i++) 
				{
					if(!oldConfWeights.get(i).getName().equals(newConfWeights.get(i).getName())
						|| !oldConfWeights.get(i).getValue().equals(newConfWeights.get(i).getValue())
						)
					{
						changed = true;
						break;
					}
				}
			}
		}
		summaryTable.addRow(getRow(helper.getResourceString("weight", "weights"),
							oldWeights, newWeights, changed));		  
	}
	
	/**
	 * Adds one row with empty cells. changed stays false, so in edit mode the New cell carries the
	 * unchanged label.
	 */
	private void updatePrCntlAttrs(Context context, ColumnTableG summaryTable, 
		 SGPackage oldPackage, SGPackage newPackage)
	{
		boolean isCreate = (oldPackage == null);
		boolean changed = false;
		StringG oldPrCntl = null;
		if(!isCreate)
			oldPrCntl = helper.createString("");
		StringG newPrCntl = helper.createString("");
		summaryTable.addRow(getRow(helper.getResourceString("prCntl", "prCntl"),
							oldPrCntl, newPrCntl, changed));		  
	}
	
	/**
	 * Formats the weight as name = value, with the value rendered for the context locale, and adds
	 * a line break so several items stack.
	 */
	private StringG getWeightItem(Context context, PackageWeight weight)
	{
		StringG item = new StringG(context, helper.autoName(), weight.getName() + 
			" = " + weight.getStringValue(context.getLocale()));
		item.addLineBreak();
		return item;
	}
	
	/**
	 * Joins the package name and the dependees into one string. With separator S, package pkgA and
	 * dependees pkgB and pkgC, it gives pkgA + S + " pkgB" + S + " pkgC". HashSet iteration leaves
	 * the dependee order unspecified.
	 */
	private String[] getDependencyPackageList(SGPackage newPackage)
	{
		String[] list = new String[1];
		StringBuilder builder = new StringBuilder(newPackage.getName());
		String separator = helper.getResourceString("dependee", "separator");
		for(String dependee: newDependees)
		{
			builder.append(separator);
			builder.append(" ");
			builder.append(dependee);
		}
		for(String dependee: oldDependees)
		{
			builder.append(separator);
			builder.append(" ");
			builder.append(dependee);
		}
		list[0] = builder.toString();
		return list;
	}

	/**
	 * Derives changed from the strings: true only when an old value exists and differs from the
	 * new one, such as enabled against disabled. In create mode old is null and changed is false.
	 */
	private Object[] getRow(String name, String oldValue, String newValue)
	{
		return getRow(name, oldValue, newValue,
					oldValue != null && !(oldValue.equals(newValue)));
	}
	
	/**
	 * Wraps the strings as StringG cells. A null old value stays null, so the row will have two
	 * cells.
	 */
	private Object[] getRow(String name, String oldValue, String newValue, boolean changed)
	{
		return getRow(name,
					  (oldValue == null ? null : helper.createString(oldValue)),
					  helper.createString(newValue),
					  changed);
	}
	
	/**
	 * Builds the cells for one summary row. In edit mode it holds the name, the old value, and
	 * either the new value or the unchanged label; in create mode just the name and the new value.
	 * The cell count must match the columns set by createSummaryTable. For example, old A, new A
	 * and changed false give [name, A, unchanged label].
	 */
	private Object[] getRow(String name, StringG oldValue, StringG newValue, boolean changed)
	{
		ArrayList row = new ArrayList();
		row.add(name);
		if(oldValue != null)
		{
			row.add(oldValue);
			if (changed)
				row.add(newValue);
			else
				row.add(helper.createString("<" + helper.getResourceString("main", "unchanged") + ">"));
		}
		else
		{
			row.add(newValue);
		}
		return row.toArray(new Object[row.size()]);
	}
	
	/**
	 * A subnet with neither flag set renders as its address plus a line break. Otherwise it
	 * becomes a list headed by the address with one entry per flag set.
	 */
	private Gadget getSubnetItem(Context context,MonitoredSubnet subnet)
	{
	    if (!subnet.isInterconnectSubnet() && !subnet.isPartialAccessSubnet()) {
		StringG gadget = helper.createString(subnet.getSubnet().getAddress());
		gadget.addLineBreak();
		return gadget;
	    }
	    //create unordered list
	    UnorderedListG gadget = new UnorderedListG(context, 
		    helper.autoName(), subnet.getSubnet().getAddress());
	    if(subnet.isInterconnectSubnet())
		gadget.appendListElement(helper.getResourceString("resource", "interconnectSubnet"));
	    if (subnet.isPartialAccessSubnet())
		gadget.appendListElement(helper.getResourceString("resource", "partialAccessSubnet"));
	    
	    return gadget;
	}

	/**
	 * An empty type shows an empty value; otherwise the type text is used as a resource key in the
	 * fs group. Empty option strings display as a pair of quotes, so the field reads as explicitly
	 * empty.
	 */
	private UnorderedListG getFileSystemItem(Context context, PackageFileSystem fileSystem)
	{
	    UnorderedListG list = new UnorderedListG(context, helper.autoName(), fileSystem.getName());
		list.appendListElement(helper.
			getResourceString("fs", "fsType", 
			new String[] { (fileSystem.getType().length() == 0 ? "" : 
			helper.getResourceString("fs", fileSystem.getType().toString())) }));	    
		list.appendListElement(helper.getResourceString("fs", "fsDirectory", 
									  new String[] { fileSystem.getDirectory()}));
		list.appendListElement(helper.getResourceString("fs", "fsMntOpt", new String[] { 
			(fileSystem.getMountOptions().equals("") ? "\"\"" : fileSystem.getMountOptions())}));
		list.appendListElement(helper.getResourceString("fs", "fsUmntOpt", new String[] { 
			(fileSystem.getUmountOptions().equals("") ? "\"\"" : fileSystem.getUmountOptions())}));
		list.appendListElement(helper.getResourceString("fs", "fsFsckOpt", new String[] { 
			(fileSystem.getFsckOptions().equals("") ? "\"\"" : fileSystem.getFsckOptions())}));
			
		return list;
	}
	
	/**
	 * Lists a subnet's IP address keys in sorted order under a heading that joins the
	 * subnetSummary label and the subnet address.
	 */
	private UnorderedListG getIpSubnetItem(Context context,Subnet subnet)
	{
	    // Create an UnorderList 
		UnorderedListG list = new UnorderedListG(context, helper.autoName(),
			helper.getResourceString("ip", "subnetSummary") + "  " + subnet.getAddress());
	    Map<String, IPAddress> ipMap = subnet.getIPAddresses();
		// Convert set of ipAddresses into list
		List<String> ips = new ArrayList<String>(ipMap.keySet());
		Collections.sort(ips);
		// Append each of the ipAddresses in a list
		for(String ip: ips)
		{
			list.appendListElement(ip);
		}
	    return list;
	}
	
	/**
	 * Under the same heading as getIpSubnetItem, shows either the allNodes label alone or the
	 * sorted subset of package nodes on the subnet.
	 */
	private UnorderedListG getNodeSubnetItem(Context context,PackageIpSubnet subnet)
	{
	    // Create an UnorderList 
		UnorderedListG list = new UnorderedListG(context, helper.autoName(),
			helper.getResourceString("ip", "subnetSummary") + "  " + subnet.getAddress());
		if(subnet.areAllPackageNodesOnSubnet())
		{
			list.appendListElement(helper.getResourceString("ip", "allNodes"));
			return list;
		}
		Set<String> nodeSet = subnet.getSubsetOfPackageNodesOnSubnet();
		List<String> nodes = new ArrayList<String>(nodeSet);
	    Collections.sort(nodes);
		// Append each of the nodes in a list
		for(String node: nodes)
		{
			list.appendListElement(node);
		}
	    return list;
	}
	
	/**
	 * Lists the resource path as the heading, then the polling interval formatted by the time
	 * duration scale, the type, and each up value on its own line.
	 */
	private UnorderedListG getEMSItem(Context context,MonitoredEMSResource ems)
	{
	    UnorderedListG list = new UnorderedListG(context, helper.autoName(), ems.getPath());
	    list.appendListElement(helper.getResourceString("resource", "emsPolling",
		new String[] { helper.getTimeDurationScale().toString( 
		ems.getPollingInterval())} ));
		list.appendListElement(helper.createString(ems.getType()));
		StringG upValues = helper.createString("");
		for(Iterator i = ems.getUpValues().values().iterator(); i.hasNext();)
		{
			upValues.append((String)i.next());
			upValues.addLineBreak();
		}
		list.appendListElement(upValues);
		return list;
	}
	
	
	/**
	 * The heading is the host name for SPECIFIED_NODE entries and the host type's label otherwise;
	 * the user and the role follow as entries.
	 */
	private UnorderedListG getACPItem(Context context, PackageAccessPolicyEntry acp)
	{
		String host = (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE) ? 
		acp.getHostName() : helper.getLabel(acp.getHostType());
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), host);
		String user = acp.getUserName();
		// The literal ANY_USER is replaced by a localized label.
		user = user.equals("ANY_USER")?helper.getResourceString("role", "anyUser"): user;
		list.appendListElement(user);
		list.appendListElement(helper.createString(acp.getRole()));
		return list;
	}


	/**
	 * Shows the dependency name as the heading, then dependee=status label, then the location.
	 */
	private UnorderedListG getDependencyItem(Context context, PackageDependency dep)
	{
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), dep.getName());
		list.appendListElement(dep.getDependee() +"="+ helper.getLabel(dep.getStatus()));
		list.appendListElement(helper.createString(dep.getLocation()));
		return list;
	}
	
	/**
	 * Only DOWN dependencies are mirrored, and each dependee must exist in the new package's
	 * cluster. A dependee is recorded only when it lacks a matching dependency back on this
	 * package with the same status and location. For example, if A depends DOWN on B and B has no
	 * such dependency on A, then B is a new dependee.
	 */
	private Collection<String> getNewDependees(SGPackage newPackage)
	{
		Set<String> newDependees = new HashSet<String>();
		for(PackageDependency dep: newPackage.getOutgoingDependencies().values())
		{
			if(dep.getStatus().equals(PackageDependency.STATUS.DOWN))
			{
				SGPackage dependeePkg = newPackage.getCluster().getPackage(dep.getDependee());
				if(!dependeePkg.containsDependency(newPackage.getName(), dep.getStatus(), dep.getLocation()))
					newDependees.add(dep.getDependee());
			}
		}
		return newDependees;
	}
	
	/**
	 * Empty in create mode. Otherwise it records each DOWN dependee of the old package that the
	 * new package no longer depends on with the same status and location, and that still holds a
	 * matching dependency back on the old package.
	 */
	private Collection<String> getOldDependees(SGPackage newPackage, SGPackage oldPackage)
	{
		Set<String> oldDependees = new HashSet<String>();
		if(createMode)
		{
			return oldDependees;
		}
		for(PackageDependency dep: oldPackage.getOutgoingDependencies().values())
		{
			if(dep.getStatus().equals(PackageDependency.STATUS.DOWN))
			{
				if(!newPackage.containsDependency(dep.getDependee(), dep.getStatus(), dep.getLocation()))
				{
					SGPackage dependeePkg = oldPackage.getCluster().getPackage(dep.getDependee());
					if(dependeePkg.containsDependency(oldPackage.getName(), dep.getStatus(), dep.getLocation()))
						oldDependees.add(dep.getDependee());
				}
			}
		}
		return oldDependees;
	}

	/**
	 * Writes the reciprocal dependencies into the sandbox just before a check or apply command is
	 * built: it adds a dependency on this package to each new dependee and removes the one on the
	 * old package from each old dependee. cleanUpSandboxAfterCheckOrApply undoes both steps.
	 */
	private void setUpSandboxForCheckOrApply() throws DatamodelException
	{
		PackageConfigSandbox psb = modules.getDatamodel().getPackageConfigSandbox();
		SGPackage newPackage = psb.getLastManagedPackage();
		SGPackage oldPackage = psb.getInitialCluster().getPackage(newPackage.getName());
		// 1. Add the dependency on dependees list to the dependees
		// 2. Remove the old dependencies from the remaining old dependees
		for(String dependee: newDependees)
		{
				// Uses the sandbox's mutable copy of the dependee when there is one, and otherwise
				// gets one through modifyPackage, so the edit goes to a package the sandbox
				// manages.
				SGPackage dependeePkg = (SGPackage) psb.getMutablePackages().get(dependee);
				if(dependeePkg == null)
					dependeePkg = psb.modifyPackage(dependee);
				PackageDependency newPackageDep = newPackage.getDependency(dependee);
				// For UPCC packages dependee might be multi-node, which does not have any dep.
				if(newPackageDep != null) {
					PackageDependency.CONDITION condition = 
						new PackageDependency.CONDITION(newPackage.getName(), newPackageDep.getStatus());
					// getOrCreateModule makes sure the dependee has a dependency module before the
					// dependency is added.
					DependencyModule module = (DependencyModule)
						dependeePkg.getOrCreateModule(ModuleName.DEPENDENCY,
								ModuleName.DEPENDENCY.getLatestVersion());		
					// The reciprocal dependency is named after this package, carries the condition
					// built from this package's name and dependency status, and uses the same
					// location.
					dependeePkg.addPackageDependency(newPackage.getName(), condition.toString(),
							newPackageDep.getLocation(), newPackage);}
		}
		for(String dependee: oldDependees)
		{
			SGPackage dependeePkg = (SGPackage)psb.getMutablePackages().get(dependee);
			if(dependeePkg == null) {
				dependeePkg = psb.modifyPackage(dependee);
			}
			
				// Removes the dependency named after the old package, if the dependee has one.
				PackageDependency depToRemove = dependeePkg.getDependency(oldPackage.getName());
				// For UPCC packages dependee might be multi-node, which does not have any dep.
				if(depToRemove != null) {
					dependeePkg.removePackageDependency(depToRemove.getName(), newPackage);
					}
		}
		// Makes newPackage the managed package again after the loops have worked on the dependee
		// packages.
		psb.setManagedPackage(newPackage);
	}	



	
	/**
	 * Reverses setUpSandboxForCheckOrApply. It removes the dependencies added to new dependees and
	 * restores those removed from old dependees, using the old package's dependency data. Then
	 * every mutable package other than newPackage is removed from the sandbox. It reads the same
	 * dependee sets, so they must not change between the two calls.
	 */
	private void cleanUpSandboxAfterCheckOrApply() throws DatamodelException
	{
		PackageConfigSandbox psb = modules.getDatamodel().getPackageConfigSandbox();
		SGPackage newPackage = psb.getLastManagedPackage();
		SGPackage oldPackage = psb.getInitialCluster().getPackage(newPackage.getName());
		for(String dependee: newDependees)
		{
			SGPackage dependeePkg = (SGPackage)psb.getMutablePackages().get(dependee);
			if(dependeePkg == null)
				dependeePkg = psb.modifyPackage(dependee);
			PackageDependency depToRemove = dependeePkg.getDependency(newPackage.getName());
			if(depToRemove != null)
				dependeePkg.removePackageDependency(depToRemove.getName(), newPackage);
		}
		for(String dependee: oldDependees)
		{
			SGPackage dependeePkg = (SGPackage) psb.getMutablePackages().get(dependee);
			if(dependeePkg == null)
				dependeePkg = psb.modifyPackage(dependee);
			PackageDependency oldPackageDep = oldPackage.getDependency(dependee);
			if(oldPackageDep != null)
			{
				PackageDependency.CONDITION condition = 
					new PackageDependency.CONDITION(oldPackage.getName(), oldPackageDep.getStatus());
					dependeePkg.addPackageDependency(oldPackage.getName(), condition.toString(),
						oldPackageDep.getLocation(), newPackage);
			}
		}
		// The mutable packages are copied into a list first, so removing packages does not change
		// the collection being looped over.
		Collection mutables = new ArrayList(psb.getMutablePackages().values());
		for(Object o: mutables)
		{
			String pkgName = ((SGPackage)o).getName();
			if(!pkgName.equals(newPackage.getName()))
			{
				psb.removePackage(pkgName);
			}
		}
		psb.setManagedPackage(newPackage);
	}	
	/**
	 * Adds the page buttons in display order: operation log, Check, Apply, Select modules, Back
	 * (create mode only), Cancel, and Halt when it applies.
	 */
	private void createPageButtons(Context context)
	{

		addPageButton(new ButtonG(context, 
	      				  helper.autoName(),
				  helper.getResourceString("action", "oplog"),
	      				  helper.createOperationLogWindow()));

		// Without dependees, Check runs without confirmation; with dependees, both Check and Apply
		// confirm with messages that list the affected packages.
		if(newDependees.isEmpty() && oldDependees.isEmpty())
		{
		    addPageButton(new ButtonG(context, 
	      				  helper.autoName(),
				           helper.getResourceString("action", "check"),
	      				  new PackageConfigAction(false)));
		}
		else
		{
		    addPageButton(new ButtonG(context, 
	      				  helper.autoName(),
				           helper.getResourceString("action", "check"),
	      				  new PackageConfigAction(false),
					  new ConditionalNotifier(
					  new Confirmation(helper.getResourceString("message", "checkWithDependees", dependencyPackageList)),
					  new ActionNotifier())));
		}

		if(newDependees.isEmpty() && oldDependees.isEmpty())
		{
			addPageButton(new ButtonG(context, 
	      				  helper.autoName(),
					  helper.getResourceString("action", "apply"),
	      				  new PackageConfigAction(true),
					  new ConditionalNotifier(
					  new Confirmation(helper.getResourceString("message", "apply")),
					  new ActionNotifier())));
		}
		else
		{
			addPageButton(new ButtonG(context, 
	      				  helper.autoName(),
					  helper.getResourceString("action", "apply"),
	      				  new PackageConfigAction(true),
					  new ConditionalNotifier(
					  new Confirmation(helper.getResourceString("message", "applyWithDependees", dependencyPackageList)),
					  new ActionNotifier())));
		}



		addPageButton(new ButtonG(context, helper.autoName(),
						helper.getResourceString("action", "selectModules"),
						new PackageWizzardPageG.SelectModulePackageConfigAction()));
					  		
		// Back is only offered while creating, returning to the page handed to the constructor.
		if(createMode)
			addPageButton(new ButtonG(context,helper.autoName(),
					  helper.getResourceString("action", "back"),
					  new BackPackageConfigAction(returnPageHandle)));

		addPageButton(new ButtonG(context,helper.autoName(),
					  helper.getResourceString("action", "cancel"),
					  new CancelPackageConfigAction(),
					  new ConditionalNotifier(
					  new Confirmation(helper.getResourceString("message", "cancel")),
					  new ActionNotifier())));

		// Halt is offered only when editing a package whose status is not DOWN. createMode is
		// tested first, so oldPackage is not read in create mode.
		if(!createMode && Utils.getDataModelPackageStatus(session, oldPackage.getId()) != Status.DOWN)
		{	addPageButton(new ButtonG(context, helper.autoName(),
						helper.getResourceString("action", "halt"),
						new HaltPackageConfigAction()));
		}
	}

	/*************************************************************************
	**************  Action called when the Package Config is halted. ********
	*************************************************************************/
	private class HaltPackageConfigAction extends BaseAction
	{
		/**
		 * Redirects to the halt page with this page's handle and a list holding the old package's
		 * id.
		 */
		public void perform(Context context)
		{
			List packagesToHalt = new ArrayList();
			packagesToHalt.add(oldPackage.getId());
			PageHandle ph = session.createPageHandle(PageId.PACKAGE_HALT,
			context.getPageHandle(), packagesToHalt);
			context.redirect(ph);
		}
	}
	/*************************************************************************
	**************  Action called when the Package Config is Cancelled. ********
	*************************************************************************/
	private class CancelPackageConfigAction extends BaseAction
	{
		
		/**
		 * Clears the package config sandbox, which drops all edits, then returns to the main page.
		 */
		public void perform(Context context)
		{
			session.getModuleRepository().getDatamodel().getPackageConfigSandbox().clear();
			context.redirect(session.getMainPage());
		}
	}

	/*************************************************************************
	**************  Action called to perform the check or apply on Package Config. *****
	*************************************************************************/
	private class PackageConfigAction extends BaseAction
	{
		/**
		 * true builds an apply command and false a check command.
		 */
		private boolean apply = true;
		PackageConfigAction(boolean apply)
		{
			this.apply = apply;
		}

		/**
		 * The reciprocal dependencies are written before the command is created from the sandbox,
		 * and reverted after the redirect is set. The sandbox then holds only the edited package
		 * among its mutable packages. If any step throws DatamodelException, the cleanup is
		 * skipped.
		 */
		public void perform(Context context) throws DatamodelException
		{
                        Command cmd;
			DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
			setUpSandboxForCheckOrApply();
			if(apply)
			{
				cmd = dataModel.getPackageConfigSandbox().applyPackages();
				
				// The log action for an apply gets a PACKAGE_CONFIG_CLEAR page handle and this
				// page's handle, while a check gets only this page's handle.
				context.redirect(helper.createOperationLogAction(cmd,
					session.createPageHandle(PageId.PACKAGE_CONFIG_CLEAR),
					context.getPageHandle()));
			}
			else
			{
				cmd = dataModel.getPackageConfigSandbox().checkPackages(true);
				context.redirect(helper.createOperationLogAction(cmd, context.getPageHandle()));
			}
			cleanUpSandboxAfterCheckOrApply();
		}
	}

	/**
	 * Adds the same confirmed Cancel button that createPageButtons adds.
	 */
	protected void createCancelButton(Context context)
	{
		ButtonG cancelButton = new ButtonG(context, // context
								   helper.autoName(), 
								   helper.getResourceString("action", "cancel"),
						   		   new CancelPackageConfigAction(),
								   new ConditionalNotifier(
									   new Confirmation(helper.getResourceString("message", "cancel")),
									   new ActionNotifier()));
		addPageButton(cancelButton);
	}   
	/*************************************************************************
	**************  Action called to perform the back operation on Package Config.*****
	*************************************************************************/
	private class BackPackageConfigAction extends BaseAction
	{
		/**
		 * Page the Back action redirects to.
		 */
		PageHandle returnPh;
		private BackPackageConfigAction(PageHandle ph)
		{
			returnPh = ph;
		}
		public void perform(Context context)
		{
			context.redirect(returnPh);
		}
	}

}
