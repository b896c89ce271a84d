/*
 * Builds and runs the wizard page that sets the weights of the package last managed in the config
 * sandbox. The constructor reads create or modify mode from the sandbox's custom data and takes
 * that package and its weight module. It then builds the layout and page buttons; Back and Next
 * exist only in create mode. The layout shows a note when there are no applicable weights or
 * failback is automatic. Otherwise it shows an editable weights table and a read-only tray of node
 * capacities and cluster default weights. Table edits reach the package through a listener that
 * rebuilds all its weights from the rows, and Back, Next and Finish redirect only while the
 * request context holds no errors.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.PackageWeightsModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Wizard page for the weight module; the sgPackage and module fields are shared by the layout
 * builders and the action classes below.
 */
public class WeightModulePageG extends PackageWizzardPageG
{
	//UI Component Names
	protected static final String PKG_WEIGHTS_LABEL = "pkgWeights";
	protected static final String WEIGHT_VALUE_SUFFIX_LABEL = "weightValue";
	/**
	 * Also used as the HTML element id that the generated onchange script reads, so renaming this
	 * constant changes the script too.
	 */
	protected static final String WEIGHT_NAME_LABEL = "weightNameLabel";
	/**
	 * The onchange script writes into the element with this id, so it must match the name given to
	 * the value box.
	 */
	protected static final String WEIGHT_VALUE_LABEL = "weightValueLabel";
	protected static final String NODE_CAPACITIES_LABEL = "nodeCapacities";
	protected static final String DEFAULT_WEIGHTS_LABEL = "defaultWeights";


	/**
	 * Set once in the constructor from psb.getLastManagedPackage(); every layout method and action
	 * reads it.
	 */
	private SGPackage sgPackage = null;
	private PackageWeightsModule module = null;
	TextEditG editPkgName = null;
	PageHandle returnPageHandle = null;
	/**
	 * True only when the custom-data entry is exactly "true"; it decides whether the step message
	 * and the Back/Next buttons appear.
	 */
	boolean createMode;
	String pkgName;

	public WeightModulePageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage)
	{
		super(context, session);

		// Checked only when assertions are enabled; otherwise a null psb fails later at
		// getLastManagedPackage().
		assert psb != null;

		returnPageHandle = returnPage;

// The mode flag comes from the session's sandbox, not from the psb argument; the
// "needToCreatePackage" entry must be present, or the equals call below throws
// NullPointerException.
Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox()
				.getCustomData();
		//identify if we are in create mode or just modify
		String createModeStr = (String)myData.get("needToCreatePackage");
		// The comparison is case-sensitive, so "TRUE" or any other value means modify mode.
		createMode = createModeStr.equals("true");

		sgPackage = psb.getLastManagedPackage();
		// The cast requires the module registered under ModuleName.WEIGHT to be a
		// PackageWeightsModule.
		module = (PackageWeightsModule)sgPackage.getModule(ModuleName.WEIGHT);

		// Title and SG object are set before the contents are built.
		setTitle(createMode, sgPackage);

		setSGObject(sgPackage);

		setHelpTopic("Configuring_UPCC_Weights_Module");

		//With package name field and modules button
		setPageContents(getLayout(context));
		// Buttons are registered in this sequence, and Back and Next are added only when a new
		// package is being created.
		createOpLogButton(context);

		if(createMode)
		{
			createBackButton(context);
			createNextButton(context);
		}
		createCancelButton(context);
		createModuleButton(context);
		createResetButton(context);
		createFinishButton(context);
	}

	/*----------------------- GUI methods ------------------------*/

	private Gadget getLayout(Context context)
	{
		// Rows are filled through the row counter, so the modules layout lands on row 1 in modify
		// mode and row 2 in create mode.
		LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
		layout.addTableAttr("cellspacing","10");

		int row = 0;
		layout.setCell(row++,0,getPkgNameLayout(context, sgPackage));

		if(createMode)
		{
			// Step text arguments: current step of the weight module, total step count, the
			// module's display label, and the module name in parentheses.
			String msg = helper.getResourceString("wizzard",
					"stepMessage",
					new String[] {String.valueOf(getCurrStep(UPCCModuleType.WEIGHT)),
					String.valueOf(getTotalStepCount()),
					helper.getResourceString("wizzard", "packageWeightsModuleCfg"),
					"(" + ModuleName.WEIGHT.toString() + ")"});
			layout.setCell(row++,0,getCfgStep(context, msg));
		}

		layout.setCell(row,0,getPkgModulesLayout(context));

		return layout;
	}
	
	private LayoutG getPkgModulesLayout(Context context)
	{
		LayoutG modulesLayout = new LayoutG(context, getHelper().autoName(), 1);
		modulesLayout.addTableAttr("cellspacing","10");

		// The cases are tested in this sequence: an empty applicable-weight list wins over
		// automatic failback, and the editor trays appear only when neither holds.
		if (module.getAllApplicableWeights().isEmpty())
		{
			// no applicable weights defined
			modulesLayout.setCell(0,0,helper.createString(helper.getResourceString("weight",
					"nocapacitiesnote")));
		}
		else if(sgPackage.getFailbackPolicy().equals(SGPackage.FAILBACK_POLICY.AUTOMATIC))
		{
			// weights are not configurable with automatic failback
			modulesLayout.setCell(0,0,helper.createString(helper.getResourceString("weight",
					"automaticfailbacknote")));

		}
		else
		{
			modulesLayout.setCell(0,0,getWeightsLayout(context));
			modulesLayout.setCell(1,0, getNodeCapacitiesLayout(context));
		}

		return modulesLayout;
	}
	

	/**
	 * Builds the weights editor. weights.get(0) needs at least one applicable weight on the
	 * package; the caller reaches this branch only after finding the module's applicable list
	 * non-empty. The first sorted weight is preselected in the combo, and its value fills the
	 * value box.
	 */
	private TrayContainerG getWeightsLayout(Context context)
	{
		String weightNameStr = helper.getResourceString("weight",
				"weightName");
		String weightValueStr = helper.getResourceString("weight",
				"weightValue");

		LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
		paramsLayout.addTableAttr("cellspacing","5");
		paramsLayout.addRowAttr(0,"valign", Gadget.Alignment.TOP.toString());

		Gadget weightName = helper.createFieldLabel(weightNameStr, false);
		PopupContentG weightNamePopup = helper.createTooltip(weightName,
				"weight",
				"weightName");

		SelectG weightNameCombo = new SelectG(context, WEIGHT_NAME_LABEL, "", 1);
		List<PackageWeight> weights = sgPackage.getAllApplicableWeights();
		// Sorts the list returned by getAllApplicableWeights in place, using PackageWeight's
		// natural ordering.
		Collections.sort(weights); // sort by name for user
		for(PackageWeight weight: weights)
		{
			weightNameCombo.addOption(weight.getName(), weight.getName());
		}
		weightNameCombo.setValue(weights.get(0).getName());

		// chained conditions filling the value box with the value of the selected weight
		ConditionalExprNotifier weightNameNotifier =  new ConditionalExprNotifier( new Equals(new GetFieldValueNotifier(WEIGHT_NAME_LABEL),new StringNotifier(weights.get(0).getName())),
									   							 new SimpleNotifier("document.getElementById(" + "'" + WEIGHT_VALUE_LABEL + "').value = " + "'" + weights.get(0).getStringValue(context.getLocale()) + "'"),
									   							new SimpleNotifier("document.getElementById(" + "'" + WEIGHT_VALUE_LABEL + "').value = " + "'" + weights.get(0).getStringValue(context.getLocale()) + "'"));
		// Each pass walks i-1 false links from the root to reach the tail and replaces its false
		// branch. For weights A, B and C: i=1 sets root(A).false to B, and i=2 walks to B and sets
		// B.false to C. A name matching none of them then gets C's value.
		for(int i = 1 ; i < weights.size(); i++)
		{
			ConditionalExprNotifier notifier = weightNameNotifier;
			for(int j = i-1; j > 0; j--)
			{
				notifier = (ConditionalExprNotifier) notifier.getFalseNotifier();
			}
			notifier.setFalseNotifier(new ConditionalExprNotifier( new Equals(new GetFieldValueNotifier(WEIGHT_NAME_LABEL),new StringNotifier(weights.get(i).getName())),
					 new SimpleNotifier("document.getElementById(" + "'" + WEIGHT_VALUE_LABEL + "').value = " + "'" + weights.get(i).getStringValue(context.getLocale()) + "'"),
					 new SimpleNotifier("document.getElementById(" + "'" + WEIGHT_VALUE_LABEL + "').value = " + "'" + weights.get(i).getStringValue(context.getLocale()) + "'")));

		}
		// The whole chain is emitted as one JavaScript string and runs whenever the combo
		// selection changes.
		weightNameCombo.setOnchangeJS(weightNameNotifier.emit());
		Gadget weightValue = helper.createFieldLabel(weightValueStr, false);
		PopupContentG weightValuePopup = helper.createTooltip(weightValue,
				"weight",
				"weightValue");

		TextEditG weightValueBox = new TextEditG(context, WEIGHT_VALUE_LABEL,
				  "", 11,
				  11);
		// Starts in step with the combo, which was preselected to the same first weight.
		weightValueBox.setValue(weights.get(0).getStringValue(context.getLocale()));

		paramsLayout.setCell(0,0,weightNamePopup);
		paramsLayout.setCell(0,1,weightNameCombo);
		paramsLayout.setCell(1,0,weightValuePopup);
		paramsLayout.setCell(1,1,weightValueBox);

		// New rows take their cells from the combo and value box; the StringNotifiers give the
		// first weight's name and value as each column's default input.
		AddonListG weightsTable = new AddonListG(context, PKG_WEIGHTS_LABEL,
				new AddonListG.Col[] {
				new AddonListG.ColByInput(weightNameStr, weightNameCombo, new StringNotifier(weights.get(0).getName())),
				new AddonListG.ColByInput(weightValueStr, weightValueBox, new StringNotifier(weights.get(0).getStringValue(context.getLocale())))}, 1);
		weightsTable.setCaption(helper.getResourceString("weight",
				"caption"));

		// Pre-filled from the package's configured weights in the iteration sequence of that map,
		// which may differ from the sorted combo sequence.
		for(PackageWeight weight : sgPackage.getPackageWeights().values())
		{
			weightsTable.addRow(new String[] {weight.getName() ,
										  weight.getStringValue(context.getLocale())});
		}

		// Any change to the table rows is pushed back into the package by the listener below.
		weightsTable.setOnValueChange(new WeightsChangeListener());

		// Three columns: table with its Remove button, then the Add/Edit/Update buttons, then the
		// paramsLayout panel that feeds the inputs.
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);

		layout.addTableAttr("cellspacing","10");
		layout.addRowAttr(0,"valign", Gadget.Alignment.TOP.toString());

		LayoutG leftLayout = new LayoutG(context, helper.autoName(),1);
		leftLayout.addTableAttr("cellspacing","5");
		leftLayout.setCell(0,0,weightsTable);
		FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
		buttonLayout.addChild(weightsTable.getRemoveButton());
		leftLayout.setCell(1,0,buttonLayout);
		layout.setCell(0,0,leftLayout);

		LayoutG middleLayout = new LayoutG(context, helper.autoName(),1);
		middleLayout.addTableAttr("cellspacing","5");
		middleLayout.setCell(0,0,weightsTable.getAddButton());
		middleLayout.setCell(2,0,weightsTable.getEditButton());
		middleLayout.setCell(3,0,weightsTable.getUpdateButton());
		layout.setCell(0,1,middleLayout);

		LayoutG rightLayout = new LayoutG(context, helper.autoName(),1);
		rightLayout.addTableAttr("cellspacing","5");
		rightLayout.setCell(0,0,paramsLayout);

		layout.setCell(0,2,new PanelG(context, helper.autoName(), rightLayout));

		return new TrayContainerG(context, helper.autoName(),
				helper.getResourceString("weight",
										 "weightTray"), layout);
	}

	/**
	 * Replaces the package's weights with the current table rows. It clears all weights first,
	 * then adds each row's trimmed name and value. A row that throws DatamodelException is
	 * reported to newContext and skipped, and the loop goes on, so the remaining rows are still
	 * stored.
	 */
	private class WeightsChangeListener implements ValueChangeListener
	{

		@Override
		public void valueChanged(Gadget source, Context newContext) throws DatamodelException
		{
			sgPackage.clearPackageWeights();
			for(String[] row : ((AddonListG)source).getTableData())
			{
				try
				{
					// context here is not the newContext parameter; it resolves to a field of the
					// enclosing page, and its locale is used to parse the value text.
					sgPackage.addPackageWeight(row[0].trim(),row[1].trim(), context.getLocale());
				} catch (DatamodelException e)
				{
					helper.addErrorMessage(newContext, e);
				}
			}
		}

	}

	/**
	 * Builds the read-only tray with per-node capacities on the left, cluster default weights on
	 * the right, and a bold note below.
	 */
	private TrayContainerG getNodeCapacitiesLayout(Context context)
	{
		StringG message = new StringG(context, helper.autoName(),
									  helper.getResourceString("weight",
									  "capacityMessage"));
		message.setBold(true);

		// left table - NODE CAPACITIES
		ColumnTableG capacityTable = new ColumnTableG(context, NODE_CAPACITIES_LABEL, 3);

		capacityTable.setCaption(helper.getResourceString("weight",
										 				  "nodeCapacityCaption"));

		capacityTable.setCheckboxes(false);
		capacityTable.setDefaultSortOrder(0);
		capacityTable.setUserCanChangeSortOrder(false);

		List<Gadget> headerList = new ArrayList<Gadget>();
		String capacityNameStr = helper.getResourceString("weight",
				"capacityName");
		String nodeNameStr = helper.getResourceString("weight",
				"nodeName");
		String capacityValueStr = helper.getResourceString("weight",
				"capacityValue");

		headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), capacityNameStr),
			   "weight",
			   "capacityName"));
		headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeNameStr),
			   "weight",
			   "nodeName"));
		headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), capacityValueStr),
			   "weight",
			   "capacityValue"));

		Gadget[] headers = headerList.toArray(new Gadget[headerList.size()]);

		capacityTable.setTableHeaders(headers);

		List<PackageWeight> weights = sgPackage.getAllApplicableWeights();
		Collections.sort(weights);

		// A row is added only for a cluster node that the package also has and that defines a
		// capacity named after the weight. Example: weight "mem", node n1 in the package with
		// mem=10, node n2 not in it, gives the single row mem/n1/10.
		for(PackageWeight weight : weights)
		{
			for(Node node : sgPackage.getCluster().getNodes().values())
			{
				NodeCapacity capacity = node.getCapacities().get(weight.getName());
				if(sgPackage.getNode(node.getName()) != null && capacity != null)
				{
					capacityTable.addRow(new Object[]{weight.getName(),
								node.getName(),
								capacity.getValue(context.getLocale())});
				}
			}
		}

		// right table - DEFAULT WEIGHTS
		ColumnTableG defaultWeightTable = new ColumnTableG(context, DEFAULT_WEIGHTS_LABEL, 2);

		defaultWeightTable.setCaption(helper.getResourceString("weight",
												 "defaultWeightCaption"));

		defaultWeightTable.setCheckboxes(false);
		defaultWeightTable.setDefaultSortOrder(0);
		defaultWeightTable.setUserCanChangeSortOrder(false);

		List<Gadget> weightHeaderList = new ArrayList<Gadget>();
		String weightNameStr = helper.getResourceString("weight",
				"defaultWeightName");
		String defaultWeightValueStr = helper.getResourceString("weight",
				"defaultWeightValue");

		weightHeaderList.add(helper.createTooltip(new StringG(context, helper.autoName(), weightNameStr),
			   "weight",
			   "defaultWeightName"));
		weightHeaderList.add(helper.createTooltip(new StringG(context, helper.autoName(), defaultWeightValueStr),
			   "weight",
			   "defaultWeightValue"));

		Gadget[] weightHeaders = weightHeaderList.toArray(new Gadget[weightHeaderList.size()]);

		defaultWeightTable.setTableHeaders(weightHeaders);

		// Reuses the weights variable for the cluster's default weights, sorted the same way.
		weights = new ArrayList<PackageWeight>(sgPackage.getCluster().getPackageWeightDefaults().values());
		Collections.sort(weights);

		for(PackageWeight weight : weights)
		{
			// Looks each default up again by name in the same map; the "0" row is written only
			// when that lookup returns null.
			PackageWeight defaultWeight = sgPackage.getCluster().getPackageWeightDefaults().get(weight.getName());
			if(defaultWeight != null)
			{
				defaultWeightTable.addRow(new Object[]{weight.getName(),
						defaultWeight.getStringValue(context.getLocale())});
			}
			else
			{
				defaultWeightTable.addRow(new Object[]{weight.getName(), "0"});
			}
		}
		// Placeholder row with a message so the table is not shown empty when the cluster defines
		// no defaults.
		if(weights.isEmpty())
		{
			defaultWeightTable.addRow(new Object[]{ helper.getResourceString("weight",
					  "noDefaults"), " "});
		}

		LayoutG layout = new LayoutG(context, helper.autoName(), 2, false);

		layout.addTableAttr("cellpadding","5%");

		layout.setCell(0,0,capacityTable);
		layout.setCell(0,1, defaultWeightTable);
		// The defaults table is top-aligned beside the capacity table, and the message row below
		// spans both columns.
		layout.addCellAttr(0,1,"VALIGN","top");

		layout.setCell(1,0,message);
		layout.addCellAttr(1, 0, "colspan", "2");

		return new TrayContainerG(context, helper.autoName(),
								helper.getResourceString("weight",
														 "capacitiesTray"), layout, true, true);
	}

	/*----------------------- Actions methods ------------------------*/
	protected void createOpLogButton(Context context)
	{
		// Opens the operation log window built by the helper; no action class is attached.
		ButtonG opLogButton = new ButtonG(context,
										  helper.autoName(),
				  						  helper.getResourceString("action",
				  						   	   	   		   	   "oplog"),
				  					  helper.createOperationLogWindow());
		addPageButton(opLogButton);
	}

	protected void createCancelButton(Context context)
	{
		// The action runs only after the user accepts the confirmation; ActionNotifier is the true
		// branch of the condition.
		ButtonG cancelButton = new ButtonG(context,
				  						   helper.autoName(),
				  						   helper.getResourceString("action",
				  						   	   					"cancel"),
				  						   new CancelPackageConfigAction(),
				 					  	   new ConditionalNotifier(new Confirmation(helper.getResourceString("message",
									  						   	   						   	 	 	 "cancel")),
									  						   	   new ActionNotifier()));
		addPageButton(cancelButton);
	}

	protected void createResetButton(Context context)
	{
		// Same confirmation gating as Cancel, using the "reset" message text.
		ButtonG resetButton = new ButtonG(context,
										  helper.autoName(),
										  helper.getResourceString("action","reset"),
										  new ResetPackageConfigAction(),
										 new ConditionalNotifier(new Confirmation(helper.getResourceString("message",
								  						   	   						   	 	 	 "reset")),
								  						   	   new ActionNotifier()));

		addPageButton(resetButton);
	}

	protected void createBackButton(Context context)
	{
		ButtonG backButton = new ButtonG(context,
					helper.autoName(), helper.getResourceString("action",
								  "back"),
								  new BackPackageConfigAction());
		addPageButton(backButton);
	}

	/**
	 * Steps back in the wizard; with errors in the context it stays on this page so they are
	 * shown.
	 */
	private class BackPackageConfigAction extends BaseAction
	{
		public BackPackageConfigAction()
		{

		}

		public void perform(Context context)
		{
			if(context.getErrors().isEmpty())
			{
				// The previous page is resolved relative to the weight module's position in the
				// wizard.
				PageHandle ph = getPrevPageHandle(UPCCModuleType.WEIGHT);
				context.redirect(ph);
			}
		}
	}

	private void createNextButton(Context context)
	{
		// The next page is resolved once when the button is built, not when it is clicked.
		PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.WEIGHT);
		ButtonG nextButton = new ButtonG(context, helper.autoName(),
								  helper.getResourceString("action",
								  "next"),
								  new NextPackageConfigAction(nextPh));
		addPageButton(nextButton);
	}

	private void createFinishButton(Context context)
	{
		ButtonG finishButton = new ButtonG(context, helper.autoName(),
								  helper.getResourceString("action",
								  "finish"),
								  new FinishPackageConfigAction());
		addPageButton(finishButton);
	}

	/**
	 * Holds the precomputed next page and redirects there only if the context has no errors.
	 */
	private class NextPackageConfigAction extends BaseAction
	{
		PageHandle nextPh;
		private NextPackageConfigAction(PageHandle ph)
		{
			nextPh = ph;
		}
		public void perform(Context context) throws DatamodelException
		{
			if(context.getErrors().isEmpty())
			{
				context.redirect(nextPh);
			}
		}
	}

	/**
	 * Goes to the apply page, passing the current page handle as its single parameter; blocked
	 * while errors exist.
	 */
	private class FinishPackageConfigAction extends BaseAction
	{
		public FinishPackageConfigAction()
		{

		}

		public void perform(Context context)
		{
			if(context.getErrors().isEmpty())
			{
				Object [] params = {context.getPageHandle()};
				PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
				context.redirect(ph);
			}
		}
	}

	/**
	 * Discards the package configuration through cancelPackageConfig and returns to the main page,
	 * with no error check.
	 */
	protected class CancelPackageConfigAction extends BaseAction
	{
		public void perform(Context context)
		{
			cancelPackageConfig(context, session);
			context.redirect(session.getMainPage());
		}
	}

	/**
	 * Returns the weight module to its defaults; it does not redirect.
	 */
	protected class ResetPackageConfigAction extends BaseAction
	{
		public void perform(Context context)
		{
			// This local shadows the module field; both are fetched with ModuleName.WEIGHT from
			// the same package.
			Module module = sgPackage.getModule(ModuleName.WEIGHT);
			module.resetToDefaultValues();
		}
	}
}
