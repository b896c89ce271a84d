package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.ValueChangeListener;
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

/**
 * The role setting tab for the Create and Modify cluster page.
 */
public class ClusterRolesTab extends TabPane {
	// data type labels
	private static final String ROLES_LABEL		= "roles";
	/**
	 * These names are both gadget field names and the keys the column notifiers use to read and
	 * write fields in the browser, so a rename must keep both sides matching.
	 */
	private static final String ROLE_LABEL		= "role";
	private static final String USER_TYPE_LABEL	= "userType";
	private static final String SPECIFIC_USER_LABEL		= "specUser";
	private static final String USER_NAME_LABEL	= "userName";
	private static final String HOST_TYPE_LABEL = "hostType";
	private static final String HOST_NAME_LABEL	= "hostName";
	
	// parent page
	private CreateModifyClusterPageG page = null;
	// helper for the parent
	private PageHelper helper = null;
	// combo box for the role selection
	private SelectG roleCombo = null;
	// roles table
	private AddonListG rolesTable = null;

	/**
	 * Constructor.
	 * @param context The page context
	 * @param page The CreateModifyClusterPageG the tab will appear in.
	 */
	public ClusterRolesTab(Context context, CreateModifyClusterPageG page) {
		// super(context, "rolesTab", 1) passes the tab name "rolesTab".
		super(context, "rolesTab", 1);
		this.page = page;
		this.helper = page.getHelper();
		page.setHelpTopic("Administering_and_Configuring_Clusters_ROLES1");
	}

	/**
	 * @see TabPane#save(com.hp.vse.ui.glib.Context)
	 */
	@Override
	public boolean save(Context context) {
		// get the access policy data
		Map roles = configuredCluster.getAccessPolicyEntries();
		// clear it
		roles.clear();

		// loop through the table
		for (Iterator i =
			AddonListG.getTableData(context, ROLES_LABEL).iterator();
			i.hasNext();
			) {
			// get the row
			String[] row = (String[]) i.next();
			// get the user name
			String user = row[0].equals(helper.getResourceString(
				ROLE_LABEL,
				"anyUser")) ? "ANY_USER" : row[0];

			// A host cell that matches neither localized "any" text is stored as a specific node
			// named by the cell text.
			AccessPolicyEntry.HOST_TYPE hostType = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			String hostname = row[1];
			if (row[1].equals(helper.getResourceString(ROLE_LABEL,
				"anySGNode"))) {
				hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
				// Any-node and cluster-node entries are stored with an empty host name;
				// createRolesTable turns them back into the localized text by host type.
				hostname = "";
			}
			else if (row[1].equals(helper.getResourceString(ROLE_LABEL,
				"anyClusterNode"))) {
				hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
				hostname = "";
			}
			// role
			String role = row[2];
			// A failing row only records an error; the loop goes on, so the other rows are still
			// added to the cleared map.
			try {
				configuredCluster.addClusterAccessPolicyEntry(hostType,
					hostname,
					user,
					stringToRole(role));
			}
			catch (DatamodelException e) {
				// Errors go on the context that the return value checks, so one bad row makes save
				// return false.
				helper.addErrorMessage(context, e);
			}
		}
		// check the errors
		if (context.getErrors().isEmpty()) {
			// Any error already on the context also fails the save, including ones added by the
			// name box validators.
			return true;
		} else
			return false;
	}

	/**
	 * Helper function - converts a string to a ClusterAccessPolicyEntry.ROLE
	 * @param s The role string
	 * @return The role
	 */
	private ClusterAccessPolicyEntry.ROLE stringToRole(String s) {
		// Cells are compared with the localized display text, not enum names. Text matching none
		// of the three keys gives UNKNOWN.
		if (s.equals(helper.getResourceString(ROLE_LABEL, "full_admin")))
			return ClusterAccessPolicyEntry.ROLE.FULL_ADMIN;
		if (s.equals(helper.getResourceString(ROLE_LABEL, "package_admin")))
			return ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		if (s.equals(helper.getResourceString(ROLE_LABEL, "monitor")))
			return ClusterAccessPolicyEntry.ROLE.MONITOR;
		return ClusterAccessPolicyEntry.ROLE.UNKNOWN;
	}

	/**
	 * Helper function - converts a ClusterAccessPolicyEntry.ROLE to a string
	 * @param role The role
	 * @return The string
	 */
	private String roleToString(ClusterAccessPolicyEntry role) {
		if (role.equals(ClusterAccessPolicyEntry.ROLE.FULL_ADMIN))
			return helper.getResourceString(ROLE_LABEL, "full_admin");
		if (role.equals(ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN))
			return helper.getResourceString(ROLE_LABEL, "pkgAdmin");
		return helper.getResourceString(ROLE_LABEL, "monitor");
	}

	/**
	 * @see TabPane#populateTab(com.hp.vse.ui.glib.Context)
	 */
	@Override
	public void populateTab(Context context) {
		//  create the general layout
		addTableAttr("cellspacing", "10");
		setCell(0, 0, getRolesLayout(context));
	}

	/**
	 * Create the layout to display the roles data
	 * @param context The page context
	 * @return A LayoutG containing the roles data
	 */
	private LayoutG getRolesLayout(Context context) {
		// create the extra decription fields in this 2 col layout
		LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
		// Rows of this two-column layout are 0 user type, 1 user name, 2 host type, 3 node name
		// and 5 role. Row 4 stays empty.
		paramsLayout.addTableAttr("cellspacing", "3");
		paramsLayout.setCell(
			0,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "user"),
					false),
				ROLE_LABEL,
				"user"));
		// add user fields
		createUserLayout(context, paramsLayout);
		// add host fields
		createHostLayout(context, paramsLayout);
		// create role layout
		createRoleLayout(context, paramsLayout);
		// create the roles table
		createRolesTable(context);
		// create the layout
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

		// create a layout for the left column
		LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, leftLayout);

		// add the main table
		leftLayout.addTableAttr("cellspacing", "5");
		// rolesTable is created by createRolesTable above, and its buttons are placed from here
		// on. That call must stay before this point.
		leftLayout.setCell(0, 0, rolesTable);
		FlowLayoutG buttonLayout =
			new FlowLayoutG(context, helper.autoName());
		buttonLayout.addChild(rolesTable.getRemoveButton());
		leftLayout.setCell(1, 0, buttonLayout);

		// create the middle col
		LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 1, middleLayout);

		// add the table ops to the middle col
		middleLayout.addTableAttr("cellspacing", "5");
		// Add sits at row 0, edit at 2 and update at 3. Row 1 is left empty.
		middleLayout.setCell(0, 0, rolesTable.getAddButton());
		middleLayout.setCell(2, 0, rolesTable.getEditButton());
		middleLayout.setCell(3, 0, rolesTable.getUpdateButton());

		// create the right col
		LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 2, rightLayout);

		// add the form data
		rightLayout.addTableAttr("cellspacing", "5");
		rightLayout.setCell(0, 0, paramsLayout);

		return layout;
	}

	/**
	 * Construct the role of the user
	 * @param context	The page context
	 * @param paramsLayout The layout to add the objects
	 */
	private void createRoleLayout(Context context, LayoutG paramsLayout) {
		// create a combo box for the roles
		roleCombo = new SelectG(context, ROLE_LABEL, "", 1);
		// The option values are the ROLE toString() values that RoleCol compares the field
		// against. The labels are only display text.
		roleCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "monitor"),
			ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
		roleCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "full_admin"),
			ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString());
		roleCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "package_admin"),
			ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString());
		// set init value
		roleCombo.setValue(ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
		// add fields
		paramsLayout.setCell(5, 1, roleCombo);
		paramsLayout.setCell(
			5,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "role"),
					false),
				ROLE_LABEL,
				"role"));

	}

	/**
	 * Construct the username (login) of the user
	 * @param context The page context
	 * @param paramsLayout The layout to add the objects
	 */
	private void createUserLayout(Context context, LayoutG paramsLayout) {
		// create a combo box for the user type (any_user or specified)
		SelectG userCombo = new SelectG(context, USER_TYPE_LABEL, "", 1);
		// "ANY_USER" is also the user name stored in the model; save and createRolesTable swap it
		// with the localized "anyUser" text.
		userCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "anyUser"),
			"ANY_USER");
		userCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "specUser"),
			SPECIFIC_USER_LABEL);
		// set the init value
		userCombo.setValue("ANY_USER");
		// add the onchange notifier for enabling the username text box
		userCombo.setOnchangeJS(
			new ConditionalNotifier(
				new Equals(
					new SimpleNotifier("this.value"),
					SPECIFIC_USER_LABEL),
				new EnableInputNotifier(USER_NAME_LABEL),
				new DisableInputNotifier(USER_NAME_LABEL))
				.emit());

		// add the user box to the layout
		paramsLayout.setCell(0, 1, userCombo);
		// add the username label
		paramsLayout.setCell(
			0,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "user"),
					false),
				ROLE_LABEL,
				"user"));

		// add a text edit box for the username value
		TextEditG userBox =
			new TextEditG(context, USER_NAME_LABEL, "", 20, 1000);
		// The box starts empty and disabled to match the initial "ANY_USER" choice. Only the
		// specific-user option enables it.
		userBox.setValue("");
		userBox.setDisabled(true);
		// add validator
		userBox.setOnValueChange(new ValueChangeListener() {
			public void valueChanged(Gadget source, Context newContext) {
				String uname = ((TextEditG) source).getValue();
				// A non-blank value left in the box adds an error that names it, so a typed user
				// that was never added to the table blocks the save.
				if (uname != null && uname.trim().length() != 0) {
					newContext.addError(
						helper.getResourceString(ROLE_LABEL,
							"forgotToAddRoleValue",
							new String[] { uname }));
				}
			}
		});

		// These cells are (1, 1) and (1, 0), below the type combo in row 0.
		paramsLayout.setCell(1, 1, userBox);
		// add the username label
		paramsLayout.setCell(
			1,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "userName"),
					false),
				ROLE_LABEL,
				"userName"));
	}

	/**
	 * Builds the host type combo and node name box in rows 2 and 3 of paramsLayout.
	 */
	void createHostLayout(Context context, LayoutG paramsLayout) {
		// create a combo box for the host type (any node, any cluster node or specified)
		SelectG hostCombo = new SelectG(context, HOST_TYPE_LABEL, "", 1);
		// The option values are HOST_TYPE toString() values that HostCol compares the field
		// against.
		hostCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "anySGNode"),
			AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		hostCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "anyClusterNode"),
			AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString());
		hostCombo.addOption(
			helper.getResourceString(ROLE_LABEL, "specHost"),
			AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString());
		// set the init value
		hostCombo.setValue(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		// add the onchange notifier for enabling the host box
		hostCombo.setOnchangeJS(
			new ConditionalNotifier(
				new Equals(
					new SimpleNotifier("this.value"),
					AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
				new EnableInputNotifier(HOST_NAME_LABEL),
				new DisableInputNotifier(HOST_NAME_LABEL))
				.emit());

		// add the host box to the layout
		paramsLayout.setCell(2, 1, hostCombo);
		// add the host label
		paramsLayout.setCell(
			2,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "host"),
					false),
				ROLE_LABEL,
				"host"));

		// add a text edit box for the host name value
		TextEditG hostBox =
			new TextEditG(context, HOST_NAME_LABEL, "", 20, 1000);
		// The box starts empty and disabled to match the initial ANY_NODE choice. Only
		// SPECIFIED_NODE enables it.
		hostBox.setValue("");
		hostBox.setDisabled(true);
		// add validator
		hostBox.setOnValueChange(new ValueChangeListener() {
			public void valueChanged(Gadget source, Context newContext) {
				String host = ((TextEditG) source).getValue();
				// This is the same rule as the user name box: leftover text on submit adds an
				// error.
				if (host != null && host.trim().length() != 0) {
					newContext.addError(
						helper.getResourceString(ROLE_LABEL,
							"forgotToAddRoleValue",
							new String[] { host }));
				}
			}
		});

		paramsLayout.setCell(3, 1, hostBox);
		// add the node name label
		paramsLayout.setCell(
			3,
			0,
			helper.createTooltip(
				helper.createFieldLabel(
					helper.getResourceString(ROLE_LABEL, "nodeName"),
					false),
				ROLE_LABEL,
				"nodeName"));
	}

	/**
	 * Construct the roles table
	 * @param context The page context
	 */
	private void createRolesTable(Context context) {
		// The column order here (user, host, role) fixes the row[0], row[1] and row[2] indices
		// that save reads.
		rolesTable =
			new AddonListG(
				context,
				ROLES_LABEL,
				new AddonListG.Col[] {
					new UserCol(),
					new HostCol(),
					new RoleCol()},
				1);

		rolesTable.setCaption(
			helper.getResourceString(ROLE_LABEL, "roleConfigured"));
		// add the rolesData
		for (Iterator i =
			configuredCluster.getAccessPolicyEntries().values().iterator();
			i.hasNext();
			) {
			// get the role object from the cluster
			ClusterAccessPolicyEntry acp = (ClusterAccessPolicyEntry) i.next();
			// For ANY_NODE and CLUSTER_NODE the stored name is replaced by the localized text that
			// save matches to restore the type.
			String host = acp.getHostName();
			if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.ANY_NODE) 
				host = helper.getResourceString(ROLE_LABEL, "anySGNode");
			else if (acp.getHostType() == AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE)
				host = helper.getResourceString(ROLE_LABEL, "anyClusterNode");
			String user = acp.getUserName();
			user = user.equals("ANY_USER") ? 
				helper.getResourceString(ROLE_LABEL, "anyUser") : user;
			// build row data
			String rolename = helper.getResourceString(ROLE_LABEL,
				acp.getRole().toString());
			// add to table
			rolesTable.addRow(new String[] { user, host, rolename });
		}
	}

	/**
	 * Inner class - implements the User column of the table
	 */
	private class UserCol extends AddonListG.UpdatableCol {
		/**
		 * Constructor
		 */
		public UserCol() {
			super(helper.getResourceString(ROLE_LABEL, "user"));
		}

		/**
		 * @see AddonListG.Col#getNotifier()
		 */
		@Override
		public Notifier getNotifier() {
			// Builds the cell text from the form on the client: the localized "anyUser" text for
			// "ANY_USER", otherwise the typed name.
			return new ConditionalExprNotifier(
				new Equals(
					new GetFieldValueNotifier(USER_TYPE_LABEL),
					"ANY_USER"),
				new StringNotifier(helper.getResourceString(
					ROLE_LABEL,
					"anyUser")),
				new GetFieldValueNotifier(USER_NAME_LABEL));
		}

		/**
		 * @see AddonListG.UpdatableCol#getResetNotifier()
		 */
		@Override
		public Notifier getResetNotifier() {
			// Returns the user fields to their starting state: "ANY_USER", an empty name and a
			// disabled box.
			return new CompoundNotifier(
				new SetFieldValueNotifier(
					USER_TYPE_LABEL,
					"ANY_USER"),
				new ClearFieldValueNotifier(USER_NAME_LABEL),
				new DisableInputNotifier(USER_NAME_LABEL));
		}

		/**
		 * @see AddonListG.UpdatableCol#getUpdateNotifier()
		 */
		@Override
		public Notifier getUpdateNotifier() {
			// This is the reverse of getNotifier. The localized "anyUser" text resets the fields;
			// any other cell text selects the specific-user option and puts the text in the name
			// box.
			return new ConditionalNotifier(
				new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "anyUser")),
				getResetNotifier(),
				new CompoundNotifier(
					new SetFieldValueNotifier(
						USER_TYPE_LABEL,
						SPECIFIC_USER_LABEL),
					new EnableInputNotifier(USER_NAME_LABEL),
					new SetFieldValueNotifier(
						new StringNotifier(USER_NAME_LABEL),
						new VariableNotifier("value"))));
		}

	}

	/**
	 * Inner class - implements the host column of the table
	 */
	private class HostCol extends AddonListG.UpdatableCol {
		/**
		 * Constructor
		 */
		public HostCol() {
			super(helper.getResourceString(ROLE_LABEL, "host"));
		}

		/**
		 * @see AddonListG.Col#getNotifier()
		 */
		@Override
		public Notifier getNotifier() {
			// ANY_NODE and CLUSTER_NODE show their localized text. Any other type shows the node
			// name field.
			return new ConditionalExprNotifier(
				new Equals(
					new GetFieldValueNotifier(HOST_TYPE_LABEL),
					AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString()),
				new StringNotifier(helper.getResourceString(
					ROLE_LABEL,
					"anySGNode")),
				new ConditionalExprNotifier(
					new Equals(
						new GetFieldValueNotifier(HOST_TYPE_LABEL),
						AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
				new StringNotifier(helper.getResourceString(
					ROLE_LABEL,
					"anyClusterNode")),
				new GetFieldValueNotifier(HOST_NAME_LABEL)));
		}

		/**
		 * This is shared by the any-node and cluster-node cases; both clear and disable the node
		 * name box and differ only in the type value set.
		 */
		private Notifier getAnyNodeNotifier(String anyNodeValue) {
			return new CompoundNotifier(
					new SetFieldValueNotifier(
						HOST_TYPE_LABEL,
						anyNodeValue),
					new ClearFieldValueNotifier(HOST_NAME_LABEL),
					new DisableInputNotifier(HOST_NAME_LABEL));
		}

		/**
		 * @see AddonListG.UpdatableCol#getResetNotifier()
		 */
		@Override
		public Notifier getResetNotifier() {
			return getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.ANY_NODE.toString());
		}

		/**
		 * @see AddonListG.UpdatableCol#getUpdateNotifier()
		 */
		@Override
		public Notifier getUpdateNotifier() {
			// Matches the localized any-node text first, then the cluster-node text. Any other
			// cell text is taken as a specific host name.
			return new ConditionalNotifier(
				new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "anySGNode")),
				getResetNotifier(),
				new ConditionalNotifier(
					new Equals(
						new VariableNotifier("value"),
						helper.getResourceString(ROLE_LABEL, "anyClusterNode")),
				getAnyNodeNotifier(AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE.toString()),
				new CompoundNotifier(
					new SetFieldValueNotifier(
						HOST_TYPE_LABEL,
						AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE.toString()),
					new EnableInputNotifier(HOST_NAME_LABEL),
					new SetFieldValueNotifier(
						new StringNotifier(HOST_NAME_LABEL),
						new VariableNotifier("value")))
					)
				);
		}
	}

	/**
	 * Inner class - implements the role column of the table
	 */
	private class RoleCol extends AddonListG.UpdatableCol {
		/**
		 * Constructor
		 */
		public RoleCol() {
			super(helper.getResourceString(ROLE_LABEL, ROLE_LABEL));
		}

		/**
		 * @see AddonListG.Col#getNotifier()
		 */
		@Override
		public Notifier getNotifier() {
			// Only FULL_ADMIN and PACKAGE_ADMIN are tested. Any other field value is shown as the
			// monitor text.
			return new ConditionalExprNotifier(
				new Equals(
					new GetFieldValueNotifier(ROLE_LABEL),
					ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString()),
				new StringNotifier(helper.getResourceString(
					ROLE_LABEL,
					"full_admin")),
				new ConditionalExprNotifier(
					new Equals(
						new GetFieldValueNotifier(ROLE_LABEL),
						ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString()),
					new StringNotifier(helper.getResourceString(
						ROLE_LABEL,
						"package_admin")),
					new StringNotifier(helper.getResourceString(
						ROLE_LABEL,
						"monitor"))));
		}

		/**
		 * @see AddonListG.UpdatableCol#getResetNotifier()
		 */
		@Override
		public Notifier getResetNotifier() {
			// MONITOR is the same default that createRoleLayout selects initially.
			return new SetFieldValueNotifier(
				ROLE_LABEL,
				ClusterAccessPolicyEntry.ROLE.MONITOR.toString());
		}

		/**
		 * @see AddonListG.UpdatableCol#getUpdateNotifier()
		 */
		@Override
		public Notifier getUpdateNotifier() {
			// Text matching neither "monitor" nor "package_admin" selects FULL_ADMIN.
			return new ConditionalNotifier(
				new Equals(
					new VariableNotifier("value"),
					helper.getResourceString(ROLE_LABEL, "monitor")),
				new SetFieldValueNotifier(
					ROLE_LABEL,
					ClusterAccessPolicyEntry.ROLE.MONITOR.toString()),
				new ConditionalNotifier(
					new Equals(
						new VariableNotifier("value"),
						helper.getResourceString(ROLE_LABEL, "package_admin")),
					new SetFieldValueNotifier(
						ROLE_LABEL,
						ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN.toString()),
					new SetFieldValueNotifier(
						ROLE_LABEL,
						ClusterAccessPolicyEntry.ROLE.FULL_ADMIN.toString())
					)
				);
		}

	}
}
