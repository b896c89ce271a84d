package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * NetworkTab is a class which extends TabPane and creates the Subnets layout
 * of the cluster configuration page.
 * <p>
 * Within the NetworkTab there will be a table of subnets and, for the selected
 * subnet, a table of the cluster nodes and their corresponding nis associated
 * with the subnet.
 */
public class NetworkTab extends TabPane
{

	/** Current selected Subnet. */
	protected String selectedSubnetType = null;

	/** Selected subnet by the Add/Modify cluster panel. */
	protected String selectedSubnet = null;

	/** Select unique name for ni. */
	static final String SELECT_NI = ".niSelect.";

	/** Select unique name for standby, check or uncheck. */
	static final String SELECT_STANDBY = ".stdbySelect.";

	/** Network Tab ni select and tooltip. */

	public static final String NETWORK_TAB_NI_SELECT =
			"clconfig_network_tab_ni_select";

	/** Network Tab ip select and tooltip. */

	public static final String NETWORK_TAB_IP_SELECT =
			"clconfig_network_tab_ip_select";

	/** Network Tab standbys select and tooltip. */

	public static final String NETWORK_TAB_STANDBY_SELECT =
			"clconfig_network_tab_stanbdys_select";

	/** Network Tab usage select and tooltip. */

	public static final String NETWORK_TAB_USAGE_SELECT =
			"clconfig_network_tab_usage_select";

	/** Network Tab separator character. */
	public static final String NETWORK_TAB_SEPARATOR_CHAR = "-";

	/**
	 * Local reference to the context. This is set in populateTab and accessed in
	 * helper functions.
	 */
	private Context context;

	/** The sub-nets table. */
	private ColumnTableG subnetsTable;

	/** Table saves the nodes and their selected devices. */
	private ColumnTableG serialHBTable;

	/** First serial Heartbeat device. */
	private TextEditG firstNodeDevice;

	/** Second serial Heartbeat device. */
	private TextEditG secondNodeDevice;

	/** Row of widget added to the layout. */
	private int row = 0;

	/** Number of spacers added to the layout. */
	private int spacerCount = 0;

	/** Instance of the create modify cluster page. */
	private CreateModifyClusterPageG page;

	/** Main layout of the subnets tab. */
	private LayoutG mainLayout;

	/**
	 * Creates an instance of the NetworkTab which extends the {@link TabPane}.
	 * 
	 * @param theContext representing the original gadget context.
	 * @param thePage Instance of the CreateModifyClusterPageG to retrieve the
	 *            helper class and messages.
	 */
	public NetworkTab(final Context theContext,
			final CreateModifyClusterPageG thePage)
	{
		super(theContext, "networkPageLayout", 1);
		this.page = thePage;
		this.page.setHelpTopic("Administering_and_Configuring_Clusters_"
				+ "NETWORKING1");
	}

	/**
	 * Method called to assemble the page.
	 * 
	 * @param theContext representing the original gadget context.
	 */
	void populateTab(final Context theContext)
	{
		// Set before building because every helper creates its gadgets with this.context.
		this.context = theContext;
		setCell(0, 0, getSubnetsLayout());
	}

	/**
	 * Called when the page is entered, relies on global variable containing
	 * cluster configuration session information.
	 * <p>
	 * getSubnetsLayout is called by populateTab and builds the layout holding
	 * the subnets table and the settings of the selected subnet.
	 * 
	 * @return LayoutG with subnet configuration information.
	 */
	private LayoutG getSubnetsLayout()
	{
		mainLayout =
				new LayoutG(this.context, this.page.getHelper().autoName(), 1);
		// populateSubnets must run first because it sets the selectedSubnet that
		// addNetworkInfoTable reads. Each section takes the next mainLayout row, so call order is
		// display order.
		populateSubnets();

		populateSelectedSubnet();

		return mainLayout;
	}

	/**
	 * populateSubnets creates the columnTableG which contains subnet address,
	 * subnet usage, and subnet connectivity.
	 */
	void populateSubnets()
	{
		// go through all the subnets, adding a table row for each one
		Map subnets = this.configuredCluster.getSubnets();
		this.subnetsTable =
				new ColumnTableG(this.context, "clconfig_subnetsTable", 3);
		this.subnetsTable.setRadioButtons(true);
		this.subnetsTable.setOnClick(true);
		this.subnetsTable.setCaption(this.page.getHelper()
				.getResourceString("ntwrkTab", "subnetsCaption"));

		final List headerList = new ArrayList();
		String subnetNameStr =
				this.page.getHelper().getResourceString("ntwrkTab",
						"subnetColumn");
		String typeStr =
				this.page.getHelper().getResourceString("ntwrkTab", "typeColumn");
		String crossSubnetStr =
				this.page.getHelper().getResourceString("ntwrkTab",
						"subnetConnectivity");
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						subnetNameStr), "ntwrkTab", "subnetColumn"));
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						typeStr), "ntwrkTab", "typeColumn"));
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						crossSubnetStr), "ntwrkTab", "subnetConnectivity"));

		PopupContentG[] headers =
				(PopupContentG[]) headerList.toArray(new PopupContentG[headerList
						.size()]);
		this.subnetsTable.setTableHeaders(headers);
		// Rows keep the order they were added in, since users cannot re-sort the table.
		this.subnetsTable.setDefaultSortOrder(-1);
		this.subnetsTable.setUserCanChangeSortOrder(false);
		ColumnTableG subnetsTable = this.subnetsTable;

		// The posted selection is read before the rows are rebuilt, so a subnet chosen on an
		// earlier request survives the rebuild. The id must match the one save() clears.
		Collection sbCol = ColumnTableG.getSelection(
				this.context, "clconfig_subnetsTable");
		Iterator j = sbCol.iterator();
		// Holds the address of the first subnet in map iteration order. With no subnets it stays
		// null, selectedSubnet becomes null and addSBInfo adds no node rows.
		String firstSubnet = null;

		Iterator i = subnets.values().iterator();

		while (i.hasNext()) {
			final Subnet sb = (Subnet) i.next();
			addSBTableRow(this.context, this.subnetsTable, sb);
			if (firstSubnet == null) {
				firstSubnet = sb.getAddress();
			}
		}

		// keep the previous selection, otherwise select the first subnet
		if (j.hasNext()) {
			selectedSubnet = (String) j.next();
		} else {
			selectedSubnet = firstSubnet;
		}
		// Rows are keyed by subnet address, so the selection and selectedSubnet are addresses, not
		// ids.
		this.subnetsTable.setSelection(Arrays.asList(new Object[] {
				selectedSubnet
		}));
		LayoutG subnetsTableLayout =
				new LayoutG(this.context, "subnets_table_layout", 1);
		subnetsTableLayout.setCell(0, 0, this.subnetsTable);
		subnetsTableLayout.setCell(1, 0, createSpacer(10));
		this.mainLayout.setCell(this.row++, 0, subnetsTableLayout);
	}

	/**
	 * configureSerialHB adds the Serial Heartbeat section.
	 */
	private void configureSerialHB()
	{
		LayoutG serialHBLayout =
				new LayoutG(this.context, "serialHBLayout", 2);
		this.serialHBTable = new ColumnTableG(this.context, "serialHBTable", 2);
		this.serialHBTable.setTableHeaders(new String[] {
				this.page.getHelper().getResourceString("ntwrkTab",
						"nodeColumn"),
				this.page.getHelper().getResourceString("ntwrkTab", "sdColumn")
		});

		// get nodes
		Map nodes = this.configuredCluster.getNodes();
		this.firstNodeDevice =
				new TextEditG(this.context, "firstNodeSerialDevice", "\u00A0",
						20, 20);
		this.secondNodeDevice =
				new TextEditG(this.context, "secondNodeSerialDevice", "\u00A0",
						20, 20);
		boolean first_node = true;
		Iterator i = nodes.values().iterator();
		// The first node in iteration order gets firstNodeDevice and every later node shares the
		// single secondNodeDevice field. UpdateSerialHBAction relies on getNodes() iterating in
		// the same order when it writes the values back.
		while (i.hasNext()) {
			final Node node = (Node) i.next();
			String dev = node.getSerialHeartbeatDevice();
			// A node without a device shows the sbSubnetNotSet text, and UpdateSerialHBAction
			// treats that same text as "not specified".
			if (dev == null) {
				dev =
						this.page.getHelper().getResourceString("ntwrkTab",
								"sbSubnetNotSet");
			}

			// assign to first for first node, second for second node
			if (first_node) {
				first_node = false;
				this.firstNodeDevice.setValue(dev);
				this.serialHBTable.addRow(new Object[] {
						node.getName(), this.firstNodeDevice
				});
			} else {
				this.secondNodeDevice.setValue(dev);
				this.serialHBTable.addRow(new Object[] {
						node.getName(), this.secondNodeDevice
				});
			}
		}

		new LayoutG(this.context, "sb_buttonslayout", 2);
		ButtonGroupG navigationButtonsGroup =
				new ButtonGroupG(this.context, "sb_buttonsgroup");

		UpdateSerialHBAction applyAction = new UpdateSerialHBAction();
		ButtonG applySerialHBButton =
				new ButtonG(getContext(), "apply_sb_HB", this.page.getHelper()
						.getResourceString("ntwrkTab", "apply"));
		applySerialHBButton.setAction(applyAction);
		navigationButtonsGroup.addButton(applySerialHBButton);
		navigationButtonsGroup.setAlign(Gadget.Alignment.LEFT);

		DeleteSerialHBAction deleteAction = new DeleteSerialHBAction();
		ButtonG deleteSerialHBButton =
				new ButtonG(getContext(), "delete_sb_HB", this.page.getHelper()
						.getResourceString("ntwrkTab", "delete"));
		deleteSerialHBButton.setAction(deleteAction);
		navigationButtonsGroup.addButton(deleteSerialHBButton);

		serialHBLayout.setCell(0, 0, createSpacer(10));
		serialHBLayout.setCell(1, 0, this.serialHBTable);
		serialHBLayout.setCell(1, 1, navigationButtonsGroup);
		TrayContainerG container =
				new TrayContainerG(this.context, this.page.getHelper()
						.autoName(), this.page.getHelper().getResourceString(
						"ntwrkTab", "serialHBHeading"), serialHBLayout);
		this.mainLayout.setCell(this.row++, 0, container);
	}

	/**
	 * populateSelectedSubnet creates the subtitle saying "Settings for Selected
	 * Subnet:"
	 */
	private void populateSelectedSubnet()
	{
		// bring up the modified subnet title
		StringG modifiedSubnetTitle =
				new StringG(this.context, "selectedSubnetConfig",
						this.page.getHelper().getResourceString("ntwrkTab",
								"selectedSubnetHeading"));
		modifiedSubnetTitle.setBold(true);
		LayoutG selectedSubnetTitleLayout =
				new LayoutG(this.context, "selectedSubnetTitle", 1);
		selectedSubnetTitleLayout.setCell(0, 0, modifiedSubnetTitle);
		selectedSubnetTitleLayout.setCell(1, 0, createSpacer(5));
		this.mainLayout.setCell(this.row++, 0, selectedSubnetTitleLayout);
		addNetworkInfoTable();
	}

	/**
	 * User selected a subnet in the table, adds subnet configuration information.
	 */
	private void addNetworkInfoTable()
	{
		final List headerList = new ArrayList();

		String nodeNameStr = this.page.getHelper().getResourceString(
				"ntwrkTab", "nodeColumn");
		String niStr =
				this.page.getHelper().getResourceString("ntwrkTab", "niColumn");
		String ipStr =
				this.page.getHelper().getResourceString("ntwrkTab", "ipColumn");
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						nodeNameStr), "ntwrkTab", "nodeColumn"));
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						niStr), "ntwrkTab", "niColumn"));
		headerList.add(this.page.getHelper().createTooltip(
				new StringG(this.context, this.page.getHelper().autoName(),
						ipStr), "ntwrkTab", "ipColumn"));
		ColumnTableG subnetInfoTable;
		// HP-UX tables get a fourth standby column. The widths array must have one entry per
		// column (4 here, 3 otherwise), and addSBInfo must add rows with the same count.
		if (this.configuredCluster.isHPUX()) {
			subnetInfoTable =
					new ColumnTableG(this.context, "subnetInfoTable", 4);
			String stdbyStr =
					this.page.getHelper().getResourceString("ntwrkTab",
							"standbyColumn");
			headerList.add(this.page.getHelper().createTooltip(
					new StringG(this.context, this.page.getHelper().autoName(),
							stdbyStr), "ntwrkTab", "standbyColumn"));
			this.page.getHelper()
					.setTableColumnWidths(subnetInfoTable, new int[] {
							100, -1, -1, -1
					});
		} else {
			subnetInfoTable =
					new ColumnTableG(this.context, "subnetInfoTable", 3);
			this.page.getHelper()
					.setTableColumnWidths(subnetInfoTable, new int[] {
							100, -1, -1,
					});
		}

		PopupContentG[] headers =
				(PopupContentG[]) headerList.toArray(new PopupContentG[headerList
						.size()]);
		subnetInfoTable.setTableHeaders(headers);

		// add all nodes in the cluster to the table
		// regardless if they actually are connected to subnet
		Map clusterNodes = this.configuredCluster.getNodes();
		Iterator i = clusterNodes.values().iterator();
		while (i.hasNext()) {
			String nodeName = ((Node) i.next()).getName();
			addSBInfo(this.context, subnetInfoTable, nodeName, selectedSubnet);
		}
		this.mainLayout.setCell(this.row++, 0, subnetInfoTable);
	}

	/**
	 * Adds the subnet configuration row to the columnTable.
	 * 
	 * @param context Context the context
	 * @param table ColumnTable the table to be modified
	 * @param sb Subnet the subnet to be add
	 */
	private void addSBTableRow(final Context context,
			final ColumnTableG table, final Subnet sb)
	{
		// The select is recreated under the same id on each build, so properties held under that
		// id are dropped first. For example, subnet id 3 gives
		// "3-clconfig_network_tab_usage_select".
		context.clearPropertiesFor(sb.getId() + NETWORK_TAB_SEPARATOR_CHAR
				+ NETWORK_TAB_USAGE_SELECT);

		final SelectG niSelect =
				new SelectG(context, sb.getId() + NETWORK_TAB_SEPARATOR_CHAR
						+ NETWORK_TAB_USAGE_SELECT, "", 1);

		// The heartbeat option appears only when the subnet can carry heartbeat directly, or when
		// cross-subnet is configured and heartbeat is possible across subnets. The monitored and
		// unused options are always offered.
		if ((sb.isHeartbeatPossible(null, false))
				|| (this.configuredCluster.isCrossSubnetConfigured() && sb
						.isHeartbeatPossible(null, true))) {
			niSelect.addOption(this.page.getHelper().getResourceString(
					"ntwrkTab", "hbSubnet"), Subnet.USAGE.FOR_HEARTBEAT
					.toString());
		}

		niSelect.addOption(this.page.getHelper().getResourceString("ntwrkTab",
				"monitoredSubnet"), Subnet.USAGE.FOR_STATIONARY.toString());

		niSelect.addOption(this.page.getHelper().getResourceString("ntwrkTab",
				"unusedSubnet"), Subnet.USAGE.NOT_CONFIGURED.toString());

		niSelect.setDefaultValue(sb.getUsage().toString());

		// The action gets the same name as the select it handles.
		final NetworkTabAction selectUsageAction =
				new NetworkTabAction(sb.getId() + NETWORK_TAB_SEPARATOR_CHAR
						+ NETWORK_TAB_USAGE_SELECT, this.configuredCluster);

		niSelect.setAction(selectUsageAction);

		table.addRow(new Object[] {
				sb.getAddress(), niSelect, sb.getSubnetsConnectivity()
		}, sb.getAddress());
	}

	/**
	 * Adds each node's information to table.
	 * 
	 * @param context Context the context
	 * @param table ColumnTable the table to be modified
	 * @param nodeName the name of the node to be added
	 * @param selectedSubnet the selected subnet to get node information from
	 */
	private void addSBInfo(final Context context, final ColumnTableG table,
			final String nodeName, String selectedSubnet)
	{
		// Without a selected subnet no row is added, so the node table shows only its headers.
		if (selectedSubnet == null) {
			return;
		}
		final SelectG niSelect =
				new SelectG(context, nodeName + NETWORK_TAB_SEPARATOR_CHAR
						+ selectedSubnet + NETWORK_TAB_SEPARATOR_CHAR
						+ NETWORK_TAB_NI_SELECT, "", 1);
		final NetworkTabAction selectNIAction =
				new NetworkTabAction(nodeName + NETWORK_TAB_SEPARATOR_CHAR
						+ selectedSubnet + NETWORK_TAB_SEPARATOR_CHAR
						+ NETWORK_TAB_NI_SELECT, this.configuredCluster);
		niSelect.setAction(selectNIAction);

		boolean found = false;
		Node node = this.configuredCluster.getNode(nodeName);

		// should get all NI that has matching subnet we are looking for
		Map niMap =
				node.getComputerSystem().getNetworkInterfaces(selectedSubnet);
		Subnet sb = getSubnetFromString(selectedSubnet);
		NetworkInterface ni = null;
		Iterator i = sb.getIPAddresses().values().iterator();
		// The options are the interfaces whose host name equals this node name and that carry an
		// address on the selected subnet. If several addresses are configured, the last one seen
		// becomes the default.
		while (i.hasNext()) {
			IPAddress ip = (IPAddress) i.next();
			if (ip.getNetworkInterface().getComputerSystem().getHostName()
					.equals(nodeName)) {
				ni = ip.getNetworkInterface();
				niSelect.addOption(ni.getName(), ni.getName());
				if (ip.isConfigured()) {
					niSelect.setDefaultValue(ni.getName());
				}
			}
		}
		if (!niMap.values().isEmpty()) {
			if (niSelect.getValue() == "") {
				niSelect.setDefaultValue(ni.getName());
			}
		}

		final TextEditG selectedIP =
				new TextEditG(context, this.page.getHelper().autoName(), "", 70,
						80);
		//let user know if no ip is selected from matching subnet, set it to none.
		selectedIP.setValue(this.page.getHelper().getResourceString("general",
				"noneLabel"));
		selectedIP.setDisabled(true);

		new NetworkTabAction(nodeName + NETWORK_TAB_SEPARATOR_CHAR
				+ niSelect.getValue() + NETWORK_TAB_SEPARATOR_CHAR
				+ NETWORK_TAB_STANDBY_SELECT, this.configuredCluster);

		if (!(niMap.isEmpty())) {
			String niName = niSelect.getValue();
			NetworkInterface selectedNI = getNetworkInterface(niName, niMap);
			Map ips = selectedNI.getIPAddresses();
			boolean first = true;
			Iterator i1 = ips.values().iterator();
			// If the interface has several addresses on the subnet, the last one iterated is
			// shown.
			while (i1.hasNext()) {
				IPAddress ipAddr = (IPAddress) i1.next();
				if (ipAddr.getSubnet().getAddress().equals(selectedSubnet)) {
					String ip = ipAddr.getAddress();
					selectedIP.setValue(ip);
				}
			}
			// The standby column exists only on HP-UX, matching the four-column header built in
			// addNetworkInfoTable.
			if (this.configuredCluster.isHPUX()) {
				final StandbysSelection stbysList =
						new StandbysSelection(nodeName, niSelect.getValue());

				table.addRow(new Object[] {
						nodeName, niSelect, selectedIP, stbysList.getStandbyList()
				});
			} else {
				table.addRow(new Object[] {
						nodeName, niSelect, selectedIP
				});
			}
		} else {
			// With no interface on this subnet, the select offers a single "none" option. On HP-UX
			// a plain none string fills the standby cell so the row still has four cells.
			niSelect.addOption(this.page.getHelper().getResourceString(
					"general", "noneLabel"), "none");

			selectedIP.setValue(this.page.getHelper().getResourceString(
					"general", "noneLabel"));
			if (this.configuredCluster.isHPUX()) {
				table.addRow(new Object[] {
						nodeName, niSelect, selectedIP,
						this.page.getHelper().createString(
								this.page.getHelper().getResourceString(
										"general", "noneLabel"))
				});
			} else {
				table.addRow(new Object[] {
						nodeName, niSelect, selectedIP
				});
			}
		}
	}

	/**
	 * Gets the Subnet instance whose address matches the subnet string.
	 * 
	 * @param subnetString the subnet string to get subnet for
	 * @return the Subnet instance based on subnetString, or null if not found
	 */
	private Subnet getSubnetFromString(final String subnetString)
	{
		Map subnets = this.configuredCluster.getSubnets();
		Iterator i = subnets.values().iterator();
		while (i.hasNext()) {
			Subnet sb = (Subnet) i.next();
			// Returns the first subnet whose address matches exactly, or null.
			if (sb.getAddress().equals(subnetString)) {
				return sb;
			}
		}
		return null;
	}

	/**
	 * Get the corresponding NetworkInterface given the NI name and a map of
	 * available NIs.
	 * 
	 * @param niName Name of the NI to get
	 * @param niMap Map of all NIs available
	 * @return NetworkInterface with the given NI name, or null if not found
	 */
	private NetworkInterface getNetworkInterface(final String niName,
			final Map niMap)
	{
		Iterator i = niMap.values().iterator();
		while (i.hasNext()) {
			NetworkInterface ni = (NetworkInterface) i.next();
			// Matches by exact name; returns null when no interface has that name.
			if (ni.getName().equals(niName)) {
				return ni;
			}
		}
		return null;
	}

	/**
	 * Helper function to get a subnet object from the session data.
	 * 
	 * @param configuredCluster Cluster the cluster to get the subnet for
	 * @param subnetName String the name of the subnet to be retrived
	 * @return Subnet or null if not found
	 */
	private static Subnet getSubnet(final Cluster configuredCluster,
			final String subnetName)
	{
		Subnet sb = null;
		Map subnets = configuredCluster.getSubnets();
		Iterator i = subnets.values().iterator();
		while (i.hasNext()) {
			sb = (Subnet) i.next();
			// Same lookup as getSubnetFromString, but static so it can be called with any cluster.
			if (sb.getAddress().equals(subnetName)) {
				return sb;
			}
		}
		return null;
	}

	/**
	 * Helper function to create a spacer image. Pixels specfies the dimensions of
	 * the spacer in both horizontal and vertical dimensions.
	 * 
	 * @param pixels int the length of the square of the spacer requested
	 * @return SpacerG
	 */
	private SpacerG createSpacer(final int pixels)
	{
		// The post-increment gives each spacer a distinct name: network_tab_spacer_0,
		// network_tab_spacer_1, and so on.
		return new SpacerG(this.context, "network_tab_spacer_" + spacerCount++,
				pixels, pixels);
	}

	/**
	 * save checks that the heartbeat subnet configuration is valid and, if so,
	 * clears the subnets table selection.
	 * 
	 * @param theContext the theContext
	 * @return true if no error was found
	 */
	public boolean save(final Context theContext)
	{
		// The check methods return true on error while save returns true on success, hence the
		// negation at the end.
		boolean error = false;
		if (this.configuredCluster.isCrossSubnetConfigured()) {
			error = checkAdnSaveCrossSubnet(theContext);
		} else {
			error = checkAndSave(theContext);
		}
		// The subnets table selection is cleared only after a successful check, so the next
		// populateSubnets finds no prior selection and selects the first subnet again.
		if (!error) {
			final String tableId = "clconfig_subnetsTable";
			theContext.clearPropertiesFor(tableId);
		}
		return !error;
	}

	/**
	 * Check AppAware model has subnet with heartbeat set.
	 * 
	 * @param theContext the theContext
	 * @return true if error
	 */
	private boolean checkAndSave(final Context theContext)
	{
		boolean found = false;
		Iterator i = this.configuredCluster.getSubnets().values().iterator();
		while (i.hasNext()) {
			Subnet sb = (Subnet) i.next();
			if (sb.getUsage().equals(Subnet.USAGE.FOR_HEARTBEAT)) {
				found = true;
				break;
			}
		}
		if (!found) {
			theContext.addError(this.page.getHelper().getResourceString(
					"ntwrkTab", "noHBError"));
		}
		// Returns true (error) when no subnet is marked for heartbeat.
		return !found;
	}

	/**
	 * Check AppAware model has subnet with heartbeat set and every heartbeat subnet
	 * should reach each other.
	 * 
	 * @param theContext the theContext
	 * @return true if error
	 */
	private boolean checkAdnSaveCrossSubnet(final Context theContext)
	{
		boolean found = false;
		boolean noSubnetMarked = true;
		boolean csbError = false;
		Subnet sb = null;
		Iterator i = this.configuredCluster.getSubnets().values().iterator();
		// Every heartbeat subnet is checked. Each one that can heartbeat on its own, or whose
		// connected subnets are all marked, sets found, and each one with unmarked connected
		// subnets adds an error and sets csbError. If no subnet is marked for heartbeat, found
		// stays false. Either case returns true (error).
		while (i.hasNext()) {
			sb = (Subnet) i.next();
			if (!sb.getUsage().equals(Subnet.USAGE.FOR_HEARTBEAT)) {
				continue;
			}
			noSubnetMarked = false;
			if (sb.isHeartbeatPossible(null, false)) {
				found = true;
				continue;
			}
			final StringBuffer list = new StringBuffer();
			Iterator j = sb.getConnectedSubnets().values().iterator();
			while (j.hasNext()) {
				final Subnet csb = (Subnet) j.next();
				if (!csb.getUsage().equals(Subnet.USAGE.FOR_HEARTBEAT)) {
					if (list.length() != 0) {
						list.append(", ");
					}
					list.append(csb.getAddress());
				}
			}
			if (list.length() == 0) {
				found = true;
				continue;
			}
			theContext.addError(MessageFormat.format(this.page.getHelper()
					.getResourceString("ntwrkTab", "nocsbHBError"), list
					.toString()));
			csbError = true;
		}
		if (noSubnetMarked) {
			theContext.addError(this.page.getHelper().getResourceString(
					"ntwrkTab", "noHBError"));
		}
		return !found || csbError;
	}

	/**
	 * Builds the list of standby check boxes for the selected ni of a node.
	 */
	private class StandbysSelection
	{
		/** Network interface for the standbys. */
		NetworkInterface ni = null;

		/** Node the standby belong to. */
		Node node;

		/** Layout for standby. */
		LayoutG standbysList;

		/** Configured standbys for this ni. */
		Map configuredStandbys;

		/** All posible standbys. */
		Map possibleStandbys = new HashMap();

		/**
		 * Constructor for standby selection.
		 * 
		 * @param nodeName NodeName of the node
		 * @param niName Name of the NI
		 */
		StandbysSelection(final String nodeName, final String niName)
		{
			// Order matters: getStandbys needs node and ni, and createStandbysList needs both
			// standby maps.
			this.node = configuredCluster.getNode(nodeName);
			this.ni = getNi(niName);
			getStandbys();
			createStandbysList();
		}

		/**
		 * The method getNi.
		 * 
		 * @param niName Name of the NI.
		 * @return NetworkInterface
		 */
		private NetworkInterface getNi(final String niName)
		{
			Iterator i =
					this.node.getComputerSystem().getNetworkInterfaces().values()
							.iterator();

			while (i.hasNext()) {
				final NetworkInterface currNi = (NetworkInterface) i.next();

				if (currNi.getName().equals(niName)) {
					this.ni = currNi;
					return this.ni;
				}
			}

			return null;
		}

		/**
		 * Creates a Map of standbys from the ni. Also each unconfigured ni of the
		 * node is checked to find all posible standbys for this ni.
		 * <p>
		 * The canNetworkInterfaceBeStandby check decides whether a ni may be a
		 * standby for the selected ni.
		 */
		private void getStandbys()
		{
			// Candidates are this node's unconfigured interfaces that the selected interface
			// accepts as standby. They are keyed by name, so a repeated name keeps only the last
			// interface.
			this.configuredStandbys = this.ni.getStandbys();
			Map nis = this.node.getComputerSystem().getNetworkInterfaces();
			Iterator i = nis.values().iterator();
			while (i.hasNext()) {
				final NetworkInterface possibleStdby =
						(NetworkInterface) i.next();

				if (!possibleStdby.isConfigured()) {
					if (this.ni.canNetworkInterfaceBeStandby(possibleStdby)) {
						this.possibleStandbys.put(possibleStdby.getName(),
								possibleStdby);
					}
				}
			}
		}

		/**
		 * Creates a check box for each configured standby (selected) and each
		 * possible standby (not selected).
		 */
		private void createStandbysList()
		{
			standbysList =
					new LayoutG(context, page.getHelper().autoName(), 1);
			int rowindex = 0;

			// With neither configured nor possible standbys, a single text label is shown instead
			// of check boxes.
			if (configuredStandbys.isEmpty() && possibleStandbys.isEmpty()) {
				this.standbysList.setCell(
						0,
						0,
						page.getHelper().createString(
								page.getHelper().getResourceString("ntwrkTab",
										"noAvailableStdbys")));
				return;
			}

			Iterator i = configuredStandbys.values().iterator();
			while (i.hasNext()) {
				final String sbName =
						((NetworkInterface) i.next()).getName();
				// The box name is node, interface and suffix, for example
				// "nodeA-lan1-clconfig_network_tab_stanbdys_select".
				final String name =
						this.node.getName() + NETWORK_TAB_SEPARATOR_CHAR
								+ sbName + NETWORK_TAB_SEPARATOR_CHAR
								+ NETWORK_TAB_STANDBY_SELECT;
				final CheckBoxG chk = createCheckBox(sbName, name, true);

				standbysList.setCell(rowindex++, 0, chk);
				chk.setSelected(true);
			}

			Iterator i1 = possibleStandbys.values().iterator();
			while (i1.hasNext()) {
				final String sbName =
						((NetworkInterface) i1.next()).getName();
				final String name =
						this.node.getName() + NETWORK_TAB_SEPARATOR_CHAR
								+ sbName + NETWORK_TAB_SEPARATOR_CHAR
								+ NETWORK_TAB_STANDBY_SELECT;
				final CheckBoxG chk = createCheckBox(sbName, name, false);

				final Subnet sb =
						configuredCluster.getSubnets().get(
								selectedSubnet);

				// Possible standbys stay visible but cannot be checked while the selected subnet
				// is unused. Configured standbys are never disabled.
				if (sb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) {
					chk.setDisabled(true);
				}
				standbysList.setCell(rowindex++, 0, chk);
			}
		}

		/**
		 * Creates a standby check box.
		 * 
		 * @param label check box label in string
		 * @param name name of the standbys
		 * @param selected the standby is selected
		 * @return CheckBoxG the created check box
		 */
		CheckBoxG createCheckBox(final String label, final String name,
				final boolean selected)
		{
			final CheckBoxG chk =
					new CheckBoxG(context, name, label);
			chk.setSelected(selected);
			// Notifiers are registered for both select and deselect, and the action gets the box
			// name, so one id covers checking and unchecking.
			chk.addSelectNotifier(new ActionNotifier());
			chk.addDeselectNotifier(new ActionNotifier());
			chk.setAction(new NetworkTabAction(name, configuredCluster));
			return chk;
		}

		/**
		 * Gets the standbys list.
		 * 
		 * @return LayoutG the standbys list
		 */
		LayoutG getStandbyList()
		{
			return standbysList;
		}
	}

	/**
	 * Analyses and sets the selected subnet type.
	 */
	private class SetHeartbeatSubnetTypeAction extends BaseAction
	{
		/**
		 * Analyses and sets the selected subnet type.
		 * 
		 * @param theContext
		 *            the theContext
		 * @throws DatamodelException
		 *             the datamodel exception
		 */
		public void perform(Context theContext) throws DatamodelException
		{
			// The subnet is set to heartbeat whatever value was read for subnetType.
			selectedSubnetType = Gadget.get(theContext, "subnetType");
			Subnet sb = getSubnet(configuredCluster, selectedSubnet);
			sb.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
		}
	}
	
	/**
	 * Updates the serial heartbeat devices of the nodes.
	 */
	private class UpdateSerialHBAction extends BaseAction
	{
		/**
		 * The perform method is called by the infrastructure in order to 
		 * update the selected device to node in AppAware model.
		 * 
		 * @param theContext
		 *            the theContext
		 */
		public void perform(Context theContext) 
		{
			// Values are matched to nodes by position: the first node gets the first field and all
			// others get the second.
			String firstDevice = Gadget.get(theContext, "firstNodeSerialDevice");
			String secondDevice = Gadget.get(theContext, "secondNodeSerialDevice");
			if (firstDevice.equals(page.getHelper().getResourceString("ntwrkTab", "sbSubnetNotSet")) ||
					secondDevice.equals(page.getHelper().getResourceString("ntwrkTab", "sbSubnetNotSet"))) {
				theContext.addError("Both devices have to be specified for Serial Heartbeat");
				return;
			}
			Map clusterNodes = configuredCluster.getNodes();
			boolean firstNode = true;
			Iterator i = clusterNodes.values().iterator();
			while (i.hasNext()) {
				Node node = (Node) i.next();
				if (firstNode) { 
					firstNode = false;
					node.setSerialHeartbeatDevice(firstDevice);
				} else {
					node.setSerialHeartbeatDevice(secondDevice);
				}
			}
			configuredCluster.setSerialHeartbeatConfigured(true);
		}
	}
	
	/**
	 * Deletes the serial heartbeat configuration.
	 */
	private class DeleteSerialHBAction extends BaseAction
	{
		/**
		 * The perform method is called by the infrastructure in order to 
		 * clear the serial heartbeat devices of all nodes.
		 * 
		 * @param theContext
		 *            the theContext
		 */
		public void perform(Context theContext) 
		{
			Map clusterNodes = configuredCluster.getNodes();
			boolean firstNode = true;
			Iterator i = clusterNodes.values().iterator();
			while (i.hasNext()) {
				Node node = (Node) i.next();
					// A null device is shown again as the sbSubnetNotSet label by
					// configureSerialHB.
					node.setSerialHeartbeatDevice(null);
			}
			configuredCluster.setSerialHeartbeatConfigured(false);
		}
	}
}
