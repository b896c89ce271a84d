/*
 * Builds one wizard page for the ACP module of a package. The page holds a table of access-policy
 * rows (user, host, role) and, beside it, input fields used to add or edit rows. The constructor
 * reads create mode from the sandbox custom data and takes the package to edit. It then lays out
 * the page and adds the page buttons; Back and Next appear only in create mode. Whenever the table
 * changes, its listener rebuilds the package's access-policy entries from every row. The column
 * classes emit client-side notifiers that move values between the input fields and table cells,
 * translating localized "any" labels to and from stored values.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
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
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.util.Iterator;
import java.util.Map;

/** This class implements a Wizzard style multi-page package configuration
    library where this page represents a UPCC module (acp)*/
public class AcpModulePageG extends PackageWizzardPageG {

   /** symbolic label for the roles table */
   private static final String ROLES_LABEL = "roles";
   
   /** symbolic label for the user type*/
   private static final String USER_TYPE_LABEL = "userType";
   
   /** symbolic label for the specific user name*/
   private static final String SPECIFIC_USER_LABEL = "specUser";
   
   /** symbolic label for the user name */
   private static final String USER_NAME_LABEL = "userName";
   
   /** symbolic label for the host type*/
   private static final String HOST_TYPE_LABEL = "hostType";
   
   /** symbolic label for the host name*/
   private static final String HOST_NAME_LABEL = "hostName";
   
	/** handle to the sg package being configured */
	private SGPackage sgPackage = null;
	
	/** gadget for displaying and editing the package name*/
	TextEditG editPkgName = null;
	
	/** the page handle to return to*/
	PageHandle returnPageHandle = null;

	/** flag to indicate if the package is currently being created*/
	boolean createMode;

	/** name of the package*/
	String pkgName;

	/** Instantiates a new libray with the given context, session, sandbox,
		and return page handle.
		
		@param context the instantiation context
		@param session the main session object
		@param sandbox the package config sandbox containing this package
		@param returnPH the page handle to return to
		
	*/
	public AcpModulePageG(Context context, Session session, 
				PackageConfigSandbox sandbox, PageHandle returnPH) {

		super(context, session);
		assert(sandbox != null);

		returnPageHandle = returnPH;

		// Get a handle to the package, determine if in package creation mode
		// and set the page title accordingly
		Map myData = 
			session.getModuleRepository().getDatamodel()
			.getPackageConfigSandbox().getCustomData();
		// The flag comes from the session datamodel's sandbox custom data, not from the sandbox
		// argument. The map must hold a value for needToCreatePackage, and only the exact string
		// "true" turns on create mode.
		String createModeStr = 
			(String) myData.get("needToCreatePackage");
		createMode = (createModeStr.equals("true"));
		sgPackage = sandbox.getLastManagedPackage();
		setTitle(createMode, sgPackage);
		setSGObject(sgPackage);
        setHelpTopic("Configuring_UPCC_ACP_Module");

		setPageContents(getLayout(context));
		createOpLogButton(context);
		
		// If creating a package, add appropriate buttons so user can move back 
		// and forth between the various library config pages
		if (createMode){
			createBackButton(context);
			createNextButton(context);
		}
		createModuleButton(context);
		createResetButton(context);
		createCancelButton(context);
		createFinishButton(context);
	}

    /** returns the layout for this page */
	private Gadget getLayout(Context context) {

		// A two-column grid: row 0 holds the package name, an optional step row comes next, and
		// the module tray goes last.
		LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
		layout.addTableAttr("cellspacing", "10");
		int row = 0;
		
		// Print out the package name and mode (creation or config)
		layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

		// Display the current step
		if (createMode){
			// The step text is filled with four values: the ACP step number, the total step count,
			// the localized module title, and the module name in parentheses.
			String msg = 
				helper.getResourceString("wizzard", "stepMessage", 
						new String[] {
							String.valueOf(getCurrStep(UPCCModuleType.ACP)),
							String.valueOf(getTotalStepCount()),
							helper.getResourceString("wizzard", "acpModuleCfg"),
							"(" + ModuleName.ACP.toString() + ")"
						});
			layout.setCell(row++, 0, getCfgStep(context, msg));
		}

		// In create mode row has reached 2 here; otherwise it is 1, so the tray sits directly
		// under the name.
		layout.setCell(row, 0, getModulesLayout(context));
		return layout;
	}	

	/** create a tray containing a form for adding, removing,
	   and editing the package access roles*/
	private TrayContainerG getModulesLayout(Context context) {

		// table with added roles
		AddonListG rolesTable = 
			new AddonListG(context, ROLES_LABEL, 
				new AddonListG.Col[] {new UserCol(), 
					                  new HostCol(), new RoleCol()}, 1);
		// The table has three columns, in order user, host and role. The value-change listener
		// below reads cells by these positions (row[0] user, row[1] host).
		rolesTable.setCaption(helper.getResourceString("role", "roleConfigured"));
		
		// Each stored entry is shown using display text. ANY_NODE and CLUSTER_NODE become their
		// localized labels, any other host type shows the host name, and the user "ANY_USER"
		// becomes the localized any-user label. The role cell gets the package-admin label
		// whatever the entry's role is.
		Iterator i = sgPackage.getAccessPolicyEntries().values().iterator();
		while(i.hasNext()){
			PackageAccessPolicyEntry acp = (PackageAccessPolicyEntry) i.next();
			String host = acp.getHostName();
			if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.ANY_NODE)
				host = helper.getResourceString("role", "anySGNode");
			else if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE)
				host = helper.getResourceString("role", "anyClusterNode");

			String user = acp.getUserName();
			user = (user.equals("ANY_USER") ?  
					helper.getResourceString("role", "anyUser") : user);
				
			rolesTable.addRow(new String[] {user, host,
					helper.getResourceString("role", "pkgAdmin")});
		}

		// add on value change set the roles in the package
		rolesTable.setOnValueChange(new ValueChangeListener(){
			// All entries are cleared first and then re-added from the current table rows, so the
			// table is the single source of the package's policies. For example, a row ["<any user
			// label>", "node1", ...] becomes user ANY_USER with SPECIFIED_NODE host "node1". A row
			// whose host is the any-SG-node label becomes ANY_NODE with an empty host name.
			public void valueChanged(Gadget source, Context context){

				sgPackage.clearPackageAccessPolicies();
					
				Object[] rows = ((AddonListG)source).getTableData().toArray();
				for(Object obj : rows){
					String[] row = (String[])obj;
					
					// A user cell is matched by exact equality with the localized label. Any cell
					// text equal to that label is stored as ANY_USER.
					String user = 
						row[0].equals(helper.getResourceString("role", "anyUser")) ?
								"ANY_USER" : row[0];	

					AccessPolicyEntry.HOST_TYPE hostType = 
						AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
					String hostName = row[1];

					if (row[1].equals(helper.getResourceString("role", "anySGNode"))){
						hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
						hostName = "";
					}
					else if 
						(row[1].equals(helper.getResourceString("role", "anyClusterNode"))){
						hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
						hostName = "";
					}

					// If one row fails, an error is added to the context and the loop goes on with
					// the remaining rows. Because the entries were cleared first, the failed row
					// ends up with no entry.
					try {
						sgPackage.addPackageAccessPolicyEntry(hostType, 
							hostName.trim(), user.trim(), PackageAccessPolicyEntry.ROLE.PACKAGE_ADMIN);
					} catch (DatamodelException e) {
						helper.addErrorMessage(context, e);
					}
				}

			}
		});

		// fields to enter user information
		LayoutG paramsLayout = new LayoutG(context, 
				helper.autoName(), 2);
		paramsLayout.addTableAttr("cellspacing", "3");

		Gadget userLabel = 
			helper.createFieldLabel(helper.getResourceString(
					"role", "user"), false);
		PopupContentG userPopup = helper.createTooltip(userLabel, "role", "user");
		paramsLayout.setCell(0, 0, userPopup);
		
		// The option values are "ANY_USER" and SPECIFIC_USER_LABEL. UserCol compares against these
		// same strings, so they must stay in step.
		SelectG userCombo = new SelectG(context, USER_TYPE_LABEL,"", 1);
		userCombo.addOption(helper.getResourceString("role", "anyUser"), "ANY_USER");
		userCombo.addOption(helper.getResourceString("role", "specUser"), SPECIFIC_USER_LABEL);
		userCombo.setValue("ANY_USER");
		// In the browser, the user-name box is enabled only while "specific user" is chosen and
		// disabled otherwise.
		userCombo.setOnchangeJS(new ConditionalNotifier(
				new Equals(new SimpleNotifier("this.value"), 
							SPECIFIC_USER_LABEL), 
				new EnableInputNotifier(USER_NAME_LABEL), 
				new DisableInputNotifier(USER_NAME_LABEL)).emit());
		paramsLayout.setCell(0, 1, userCombo);

		Gadget userNameLabel = 
			helper.createFieldLabel(
				helper.getResourceString("role", "userName"), false);
		PopupContentG userNamePopup = helper.createTooltip(userNameLabel, "role", "userName");
		paramsLayout.setCell(1, 0, userNamePopup);
		
		TextEditG userBox = new TextEditG(context, USER_NAME_LABEL, "", 20, 1000);
		userBox.setValue("");
		userBox.setDisabled(true);
		// If a non-blank name is still in the box when the form is processed, it was typed but
		// never added to the table. The resulting error stops Back, Next and Finish, since each of
		// them redirects only when the context has no errors.
		userBox.setOnValueChange(new ValueChangeListener(){
			public void valueChanged(Gadget source, Context context){
				String uname = ((TextEditG)source).getValue();
				if (uname != null && uname.trim().length() != 0)
					context.addError(helper.getResourceString("role", "forgotToAddRoleValue",
							new String[] {uname} ));
			}
		});
		paramsLayout.setCell(1, 1, userBox);

		Gadget hostLabel = 
			helper.createFieldLabel(helper.getResourceString(
					"role", "host"), false);
		PopupContentG hostLabelPopup = helper.createTooltip(hostLabel, "role", "host");
		paramsLayout.setCell(2, 0, hostLabelPopup);

		// Option values are the HOST_TYPE names. HostCol's notifiers compare the field against the
		// same toString values.
		SelectG hostCombo = new SelectG(context, HOST_TYPE_LABEL,"", 1);
		hostCombo.addOption(helper.getResourceString("role", "anySGNode"), 
				AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		hostCombo.addOption(helper.getResourceString("role", "anyClusterNode"), 
				AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString());
		hostCombo.addOption(helper.getResourceString("role", "specHost"), 
				AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());
		hostCombo.setValue(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		// The host-name box is enabled in the browser only for SPECIFIED_NODE.
		hostCombo.setOnchangeJS(new ConditionalNotifier(
				new Equals(new SimpleNotifier("this.value"), 
							AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()), 
				new EnableInputNotifier(HOST_NAME_LABEL), 
				new DisableInputNotifier(HOST_NAME_LABEL)).emit());

		paramsLayout.setCell(2, 1, hostCombo);

		Gadget nodeNameLabel = 
			helper.createFieldLabel(
				helper.getResourceString("role", "nodeName"), false);
		PopupContentG nodeNamePopup = helper.createTooltip(nodeNameLabel, "role", "nodeName");
		paramsLayout.setCell(3, 0, nodeNamePopup);

		
		TextEditG hostBox = new TextEditG(context, HOST_NAME_LABEL, "", 20, 1000);
		hostBox.setValue("");
		hostBox.setDisabled(true);
		// Works the same way as the user-name listener: leftover, un-added host text raises an
		// error that blocks navigation.
		hostBox.setOnValueChange(new ValueChangeListener(){
			public void valueChanged(Gadget source, Context context){
				String host = ((TextEditG)source).getValue();
				if (host != null && host.trim().length() != 0)
					context.addError(helper.getResourceString("role", "forgotToAddRoleValue",
							new String[] {host} ));
			}
		});
		paramsLayout.setCell(3, 1, hostBox);

		Gadget roleNameLabel = 
			helper.createFieldLabel(helper.getResourceString(
					"role", "role"), false);
		PopupContentG roleNamePopup = helper.createTooltip(roleNameLabel, "role", "role");
		paramsLayout.setCell(4, 0, roleNamePopup);

		// The role is fixed to package admin, so it is shown as plain text rather than as an
		// input.
		StringG roleValueLabel = 
			helper.createString(helper.getResourceString("role", "pkgAdmin"));
		paramsLayout.setCell(4, 1, roleValueLabel);
		
		// layout with the roles table, its buttons and the input fields
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

		LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, leftLayout);
		leftLayout.addTableAttr("cellspacing", "5");

		leftLayout.setCell(0, 0,rolesTable);
		FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
		buttonLayout.addChild(rolesTable.getRemoveButton());
		leftLayout.setCell(1, 0,buttonLayout);
		
		LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 1, middleLayout);
		middleLayout.addTableAttr("cellspacing", "5");
		middleLayout.setCell(0, 0,rolesTable.getAddButton());
		middleLayout.setCell(2, 0,rolesTable.getEditButton());
		middleLayout.setCell(3, 0,rolesTable.getUpdateButton());

		LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
		rightLayout.addTableAttr("cellspacing", "5");
		rightLayout.addColAttr(0,"nowrap", "");
		rightLayout.setCell(0, 0, paramsLayout);

		return new TrayContainerG(context, helper.autoName(), 
					helper.getResourceString("acp", "title"), layout);

	}
	

   /** A column in the roles table to hold the user name */
   private class UserCol extends AddonListG.UpdatableCol {
		
   		/**
   		 * Column whose cell value is produced from the user combo and the user-name box, and which
   		 * can load a cell back into those fields for editing.
   		 */
   		public UserCol() {
			super(helper.getResourceString("role", "user"));
		}

		/** Notifier used to write the value of the column */
		public Notifier getNotifier() {
			
			// Chooses the cell text in the browser: the localized any-user label when the user
			// type is "ANY_USER", otherwise whatever is in the user-name box.
			return 
				new ConditionalExprNotifier(
					new Equals(new GetFieldValueNotifier(USER_TYPE_LABEL), "ANY_USER"),
					new StringNotifier(helper.getResourceString("role", "anyUser")),
					new GetFieldValueNotifier(USER_NAME_LABEL));
		}

		/**
		 * Puts the user inputs back into their initial state: type ANY_USER, name cleared, and the
		 * box disabled.
		 */
		public Notifier getResetNotifier(){
			return new CompoundNotifier(
					new SetFieldValueNotifier(USER_TYPE_LABEL, "ANY_USER"), 
					new ClearFieldValueNotifier(USER_NAME_LABEL), 
					new DisableInputNotifier(USER_NAME_LABEL));
		}

		/** Notifier used to read the value of the user column */
		public Notifier getUpdateNotifier() {
			// When a row is edited, "value" holds the user cell. The any-user label triggers the
			// reset. Any other text, for example "oper1", sets the combo to specific user, enables
			// the box and fills it with "oper1".
			return new ConditionalNotifier(
				new Equals(new VariableNotifier("value"), 
					helper.getResourceString("role", "anyUser")),
				getResetNotifier(),
				new CompoundNotifier(
					new SetFieldValueNotifier(USER_TYPE_LABEL, SPECIFIC_USER_LABEL), 
							new EnableInputNotifier(USER_NAME_LABEL),
						new SetFieldValueNotifier(
							new StringNotifier(USER_NAME_LABEL), 
							new VariableNotifier("value"))));
		}
	}

   /** A column in the roles table to hold the node name */
   private class HostCol extends AddonListG.UpdatableCol {

   		public HostCol() {
			super(helper.getResourceString("role", "host"));
		}
		
		/** Notifier used to write the value of the column */
		public Notifier getNotifier() {

			// Nested choice: ANY_NODE gives the any-SG-node label, CLUSTER_NODE gives the
			// any-cluster-node label, and any other type gives the host-name box value.
			return new ConditionalExprNotifier(
				new Equals(new GetFieldValueNotifier(HOST_TYPE_LABEL), 
					AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString()),
				new StringNotifier(helper.getResourceString("role", "anySGNode")),
				new ConditionalExprNotifier(
						new Equals(new GetFieldValueNotifier(HOST_TYPE_LABEL), 
								AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
							new StringNotifier(helper.getResourceString("role", "anyClusterNode")),
							new GetFieldValueNotifier(HOST_NAME_LABEL)));
		}
		
		/**
		 * Shared by reset and the cluster-node case: sets the host type to the given value, clears
		 * the host-name box and disables it.
		 */
		private Notifier getAnyNodeNotifier(String anyNodeValue){
			return new CompoundNotifier(
					new SetFieldValueNotifier(HOST_TYPE_LABEL, anyNodeValue),
					new ClearFieldValueNotifier(HOST_NAME_LABEL), 
					new DisableInputNotifier(HOST_NAME_LABEL));

		}

		public Notifier getResetNotifier(){
			return getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		}
		
		/** Notifier used to read the value of the node name column */
		public Notifier getUpdateNotifier() {
			// Reverses getNotifier. The any-SG-node label gives ANY_NODE, the any-cluster-node
			// label gives CLUSTER_NODE, and any other text selects SPECIFIED_NODE with the text
			// copied into the enabled host-name box.
			return new ConditionalNotifier(
				new Equals(new VariableNotifier("value"), 
					helper.getResourceString("role", "anySGNode")),
						getResetNotifier(),
					new ConditionalNotifier(
						new Equals(new VariableNotifier("value"), 
							helper.getResourceString("role", "anyClusterNode")),
							getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
						new CompoundNotifier(
							new SetFieldValueNotifier(HOST_TYPE_LABEL, 
								AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
							new EnableInputNotifier(HOST_NAME_LABEL),
							new SetFieldValueNotifier(
								new StringNotifier(HOST_NAME_LABEL),
								new VariableNotifier("value")))));
		}
	}

	/** A column in the roles table to hold the role value */
   private class RoleCol extends AddonListG.Col {
		
		/**
		 * A plain, non-updatable column, so editing a row does not load the role into any field.
		 */
		public RoleCol() {
			super(helper.getResourceString("role", "role"));
		}

		/** Notifier used to write the value of the column */
		public Notifier getNotifier() {
			return new StringNotifier(helper.getResourceString("role", "pkgAdmin"));
		}
	}

	protected void createCancelButton(Context context) {
		// The cancel action runs only if the user accepts the confirmation prompt.
		ButtonG cancelButton = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "cancel"),
					new CancelPackageConfigAction(),
					new ConditionalNotifier(
						new Confirmation(helper.getResourceString("message", "cancel")),
	                        new ActionNotifier()));
		addPageButton(cancelButton);
	}
	
	protected void createResetButton(Context context){
		// Like Cancel, the reset action runs only after the user accepts a confirmation prompt.
		ButtonG resetButton = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "reset"),
					new ResetPackageConfigAction(),
					new ConditionalNotifier(
						new Confirmation(helper.getResourceString("message", "reset")),
                            new ActionNotifier()));
		addPageButton(resetButton);
	}

	protected void createOpLogButton(Context context){
		// This button is built with an operation-log window instead of an action.
		ButtonG opLogButton = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "oplog"), 
					helper.createOperationLogWindow());
		addPageButton(opLogButton);
	}

	protected void createBackButton(Context context){
		ButtonG backButtone = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "back"), 
					new BackPackageConfigAction());
		addPageButton(backButtone);
	}
	
	/** redirects to the previous page */
	private class BackPackageConfigAction extends BaseAction {
		public void perform(Context context)  {

			// Any error added while processing the form, such as a leftover user or host value,
			// keeps the user on this page.
			if (context.getErrors().isEmpty()) {
				PageHandle ph = getPrevPageHandle(UPCCModuleType.ACP);
				context.redirect(ph);
			}
		}

	};

	private void createNextButton(Context context){
		// The next page handle is resolved once, when the page is built, and
		// NextPackageConfigAction keeps it for later.
		PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.ACP);
		ButtonG nextButtone = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "next"), 
					new NextPackageConfigAction(nextPh));
		addPageButton(nextButtone);
	}

	private void createFinishButton(Context context){

		ButtonG finishButton = 
			new ButtonG(context, helper.autoName(), 
					helper.getResourceString("action", "finish"), 
					new FinishPackageConfigAction());
		addPageButton(finishButton);
	}
	
	/** redirects to the next page */
	private class NextPackageConfigAction extends BaseAction {
		PageHandle nextPh;
		private NextPackageConfigAction(PageHandle ph){
			nextPh = ph;
		}

		public void perform(Context context) throws DatamodelException {

			if (context.getErrors().isEmpty()) {
				context.redirect(nextPh);
			}
		}

	};


	/**  after finishing package configuration redirect to the
	     page that applies the config*/
	private class FinishPackageConfigAction extends BaseAction {
		public void perform(Context context)  {

			if (context.getErrors().isEmpty()) {
				// The apply page receives this page's own handle as its single parameter.
				Object[] params = {context.getPageHandle()};
				PageHandle ph = session.createPageHandle(
										PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
				context.redirect(ph);
			}
		}

	};

	/** cancel the package config and redirect to the main page*/
	protected class CancelPackageConfigAction extends BaseAction {
		/**
		 * Unlike Back, Next and Finish, cancel does not check for errors; it proceeds even when
		 * the form has pending errors.
		 */
		public void perform(Context context)  {
			cancelPackageConfig(context, session);
			context.redirect(session.getMainPage());
		}
	};

	protected class ResetPackageConfigAction extends BaseAction {
		public void perform(Context context)  {
			// Resets only the ACP module of the package to its defaults. It does not check for
			// form errors and does not redirect.
			Module module = sgPackage.getModule(ModuleName.ACP);
			module.resetToDefaultValues();
		}
	};
}
