/*
 * Builds troubleshooting table rows that explain why a cluster package is unhealthy.
 * checkPackageStatus picks a check by package kind. The failover check adds a state row, then, for
 * a package that is not down and whose summary severity is not OK, asks isNodeProblems about every
 * node other than the current one to decide whether the package could move anywhere.
 * isNodeProblems relies on checkEMSStatusOnNode and checkDependencyOnNode. Every row ends with the
 * gadget from createPackageLogLink, and rows start with the package name only when isClusterPage
 * is true.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.UnorderedListG;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

public class PkgStatusUtils {
	Context context;
	
	/**
	 * The checks run in a fixed order, so a package that reports more than one kind is handled as
	 * failover first. A package of none of the three kinds adds no row.
	 */
	public static void checkPackageStatus(Context context, Session sgmgrSession, ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage) {
		if (pkg.isFailoverPackage()) {
			checkFailoverPackageStatus(context, sgmgrSession, table, pkg, helper, isClusterPage);
		} else if (pkg.isMultiNodePackage()) {
			checkMultiNodePackageStatus(context, sgmgrSession, table, pkg, helper, isClusterPage);
		} else if (pkg.isSystemMultiNodePackage()) {
			checkSystemMultiNodePackageStatus(context, sgmgrSession, table, pkg, helper, isClusterPage);
		}
	}
	
	/**
	 * One package can get two rows. The first is the state row when the status is not UP. The
	 * second is the problem row added whenever the summary severity is not OK, even if no text was
	 * appended to pkgProblems.
	 */
	private static void checkFailoverPackageStatus(Context context, Session sgmgrSession, ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage) {
		StringG pkgProblems = null;
		StringG nodeProblems = null;
		boolean isFailoverNodeAvailable = true;
		
		// The key comes from the lowercased package state and is looked up under "ClusterStatus",
		// unlike the multi-node checks, which use the status key under "pkgs".
		String key = pkg.getState().getLocalizeKey().toLowerCase();
		// Package status
		if (!pkg.getStatus().equals(Status.UP)) {
			if (isClusterPage) {
				table.addRow(new Object[]{pkg.getName(), helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("ClusterStatus", "pkgs",key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			} else {
				table.addRow(new Object[]{helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("ClusterStatus", "pkgs",key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			}
		}

		// Check node
		if (pkg.getStatus().equals(Status.DOWN)) {
			// A down package gets only its state row; node availability is analysed only for
			// packages that are up or in another non-down status.
			return;
		}
		
		if (pkg.getSummaryStatus() != Severity.OK) {
			// Create new items
			pkgProblems = new StringG(context, helper + pkg.getName(), "");
			nodeProblems = new StringG(context, helper.autoName(), "");

			if (!pkg.getStatus().equals(Status.UP)) {
				pkgProblems.append(helper.getResourceString("ClusterStatus", "pkgs", key));
				pkgProblems.addLineBreak();	
			}
			
			// With a single configured node there is no failover target. isFailoverNodeAvailable
			// stays true, so "not highly available" is added only if auto-run is off. For example,
			// one node with auto-run on yields only the single-node message.
			if (pkg.getConfiguredNodes().length == 1) {
				pkgProblems.append(helper.getResourceString("pkgs", "singleNodePackage"));
			} else {	
				int availableNodes = 0;
				// The node currently running the package is skipped, because only other nodes can
				// take it over. When there is no current node, every node of the package is
				// counted.
				Iterator i = pkg.getNodes().values().iterator();
				while (i.hasNext()) {
					PackageOnNode pkgOnnode = (PackageOnNode)i.next();
					if (pkg.getCurrentNode() != null && pkg.getCurrentNode().getNode().equals(pkgOnnode.getNode())) {
						continue;
					}
					Gadget problemsList = isNodeProblems(pkgOnnode.getNode(), pkg, helper, context);
					if (problemsList == null) {
						availableNodes++;
					} else {
						nodeProblems.append(problemsList);
					}
				}
				
				// Example: nodes A (current), B down, C with switching disabled. B and C both
				// return problem lists, availableNodes stays 0, and both lists are kept in
				// nodeProblems.
				if (availableNodes == 0) {
					isFailoverNodeAvailable = false;
				} 
			}
			
			// Each message is followed by two line breaks so the sections stay visually separate
			// inside the table cell.
			if ((!isFailoverNodeAvailable) || !(pkg.isAutoRunEnabled())) {
										
				pkgProblems.append(helper.getResourceString("pkgs", "packageIsNotHighlyAvailable"));
				pkgProblems.addLineBreak();
				pkgProblems.addLineBreak();
				if (!pkg.isAutoRunEnabled()) {
					pkgProblems.append(helper.getResourceString("pkgs", "packageAutoRunDisabled"));
					pkgProblems.addLineBreak();
					pkgProblems.addLineBreak();
				}
				
				// Per-node problems are shown only when no node is available. If even one node
				// qualifies, the problems of the other nodes are collected but not displayed.
				if (!isFailoverNodeAvailable) {
					pkgProblems.append(nodeProblems);
				}
			}
		}
			
		if (pkgProblems != null) {
			if (isClusterPage) {
				table.addRow(new Object[]{pkg.getName(), helper.createIcon(pkg.getSummaryStatus()),
						pkgProblems,
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			} else {
				table.addRow(new Object[]{helper.createIcon(pkg.getSummaryStatus()),
						pkgProblems,
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			}
		}
	}
	
	/**
	 * Returns null when the node could run the package. Otherwise it returns a list, labelled with
	 * the node name, holding one entry per unmet condition.
	 */
	private static UnorderedListG isNodeProblems(Node node, SGPackage pkg, PageHelper helper, Context context) {
		// a node is available if it is up, switching is enabled, and all monitored subnets, EMS resources and dependencies are met on it
		boolean isAvailable = true;
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), MessageFormat.format(helper.getResourceString("nodeList", "label"), node.getName()));
		// A down node returns at once with only the nodeDown entry, so no switching, subnet, EMS
		// or dependency entries are listed for it.
		if (!node.getStatus().equals(Status.UP)) {
			isAvailable = false;
			list.appendListElement(helper.getResourceString("pkgs", "nodeDown"));
			return list;
		}

		Iterator i = pkg.getNodes().values().iterator();
		while (i.hasNext()) {
			PackageOnNode pn = (PackageOnNode)i.next();
			// Only the package's entry for this node decides switching. A node with no entry in
			// the package's node map passes this check.
			if (pn.getNode().equals(node)) {
				if (!pn.isSwitchingEnabled()) {
					isAvailable = false;
					list.appendListElement(helper.getResourceString("pkgs", "nodeSwitchingDisabled"));
				}
			}
		}
		
		// Is monitored subnet fullfilled
		Iterator j = pkg.getMonitoredSubnets().values().iterator();
		//go over list of monitored subnets configured in the package
		while (j.hasNext()) {
			MonitoredSubnet monitoredSubnet = (MonitoredSubnet)j.next();
			Map ips = monitoredSubnet.getSubnet().getIPAddresses();
			Iterator k = ips.values().iterator();
			//go over list of IPs configured in the monitored subnet
			while (k.hasNext()) {
				IPAddress ip = (IPAddress)k.next();
				NetworkInterface ni = ip.getNetworkInterface();
				// Interfaces are matched to the node by host name. A subnet with several non-UP
				// interfaces on that host adds one subnetDown entry per interface.
				if (ni.getComputerSystem().getHostName().equals(node.getComputerSystem().getHostName())) {
					if (ni.getStatus() != Status.UP) {
						isAvailable = false;
						list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "subnetDown"), monitoredSubnet.getId()));
					}
				}
			}
		}
		
		// Is monitored EMS up
		Iterator res = pkg.getMonitoredEMSResources().values().iterator();
		while (res.hasNext()) {
			MonitoredEMSResource ems = (MonitoredEMSResource)res.next();
			// Only EMS resources whose owning package is this package are checked.
			if (ems.getPackage().equals(pkg)) {
				if (!checkEMSStatusOnNode(ems, node)) {	
					isAvailable = false;
					list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "emsDown"),ems.getId()));
				}
			}
		}
		
		// Is dependency met on node?
		Iterator deps = pkg.getOutgoingDependencies().values().iterator();
		while (deps.hasNext()) {
			PackageDependency pkgDep = (PackageDependency)deps.next();
			if (!checkDependencyOnNode(pkgDep, node)) {
				isAvailable = false;
				list.appendListElement(MessageFormat.format(helper.getResourceString("pkgs", "depDown"), pkgDep.getName()));
			}
		}

		if (isAvailable) {
			return null;
		}
		
		return list;
	}
	
	/**
	 * Returns false as soon as any status entry for the node is not UP. A node with no entry at
	 * all counts as up.
	 */
	private static boolean checkEMSStatusOnNode(MonitoredEMSResource ems, Node node) {
		Iterator i = ems.getStatusOnNodes().values().iterator();
		while (i.hasNext()) {
			MonitoredEMSResourceOnNode emsOnNode = (MonitoredEMSResourceOnNode)i.next();
			if (emsOnNode.getNode().equals(node)) {
				if (!emsOnNode.getStatus().equals(Status.UP)) {
					return false;
				}
			}
		}
		
		// No down status found for this node, so EMS is treated as up
		return true;
	}
	
	private static boolean checkDependencyOnNode(PackageDependency pkgDep, Node node) {
		// Dependency status is looked up by node id. A missing entry, or any status other than
		// NOT_MET, counts as met.
		PackageDependencyOnNode depOnNode = (PackageDependencyOnNode)pkgDep.getStatusOnNodes().get(node.getId());
		if (depOnNode == null) {
			return true;
		}
		if (depOnNode.getStatus() == PackageDependencyOnNode.STATUS.NOT_MET) {
			return false;
		}
		return true;
	}



	/**
	 * Adds nothing while the summary severity is OK. Otherwise it may add a state row and, unless
	 * the package is down, a row naming the nodes where its instance is down.
	 */
	public static void checkMultiNodePackageStatus(Context context, Session sgmgrSession, ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage) {
		if (pkg.getSummaryStatus() == Severity.OK) {
			return;
		}
		
		// Package status not UP?		
		if (!pkg.getStatus().equals(Status.UP)) {
			String key = pkg.getStatus().getLocalizeKey();
			if (isClusterPage) {
				table.addRow(new Object[]{pkg.getName(), helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("pkgs", key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			} else {
				table.addRow(new Object[]{helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("pkgs", key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			}
		}

		// Check instances on all nodes if package is not down
		if (pkg.getStatus().equals(Status.DOWN)) {
			return;
		}
		
		// The row is added even when no instance is down; the cell then holds only the label.
		StringG listOfDownNodes = helper.createString(helper.getResourceString("pkgs", "pkgDownNodes"));
		boolean first = true;

		Iterator i = pkg.getNodes().values().iterator();
		while (i.hasNext()) {
			PackageOnNode pkgOnNode = (PackageOnNode)i.next();
			if (pkgOnNode.getStatus().equals(Status.DOWN)) {
				StringG nodeString;
				
				// The first name is written bare and later ones get the " ," prefix. Example: down
				// nodes n1 and n2 give label, "n1", then " ,n2", each in bold.
				if (first) {
					first = false;
				    nodeString = helper.createString(pkgOnNode.getNode().getName());
				} else {
					nodeString = helper.createString(" ," + pkgOnNode.getNode().getName());
				}
				nodeString.setBold(true);
				listOfDownNodes.append(nodeString);
			}
		} 
		if (isClusterPage) {
			table.addRow(new Object[]{pkg.getName(), helper.createIcon(pkg.getSummaryStatus()),
					listOfDownNodes,
					createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
		} else {
			table.addRow(new Object[]{helper.createIcon(pkg.getSummaryStatus()),
					listOfDownNodes,
					createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});

		}
	}
		
	/**
	 * Unlike the multi-node check, this only adds the state row for a status that is not UP.
	 */
	public static void checkSystemMultiNodePackageStatus(Context context, Session sgmgrSession, ColumnTableG table, SGPackage pkg, PageHelper helper, boolean isClusterPage) {
		if (pkg.getSummaryStatus() == Severity.OK) {
			return;
		}
		
		// Package status not UP?		
		if (!pkg.getStatus().equals(Status.UP)) {
			String key = pkg.getStatus().getLocalizeKey();
			if (isClusterPage) {
				table.addRow(new Object[]{pkg.getName(), helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("pkgs", key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			} else {
				table.addRow(new Object[]{helper.createIcon(pkg.getSummaryStatus()),
						helper.getResourceString("pkgs", key),
						createPackageLogLink(context, sgmgrSession, helper, pkg, isClusterPage)});
			}
		}

		// No instance check is done for system multi-node packages
		if (pkg.getStatus().equals(Status.DOWN)) {
			return;
		} 
	}
	
	//Gadget to create the Package Log link
	public static Gadget createPackageLogLink(Context context, Session sgmgrSession, PageHelper helper, SGPackage pkg, boolean isClusterPage) {
		// The sandbox is initialized on demand, so its configuration is loaded before it is read.
		CLogSandbox dsauSandbox = sgmgrSession.getModuleRepository().getDatamodel().getCLogSandbox();
	
		if (!dsauSandbox.isConfigurationAvailable()) {
			dsauSandbox.initialize();
		}
		
		CLogData dsauData = dsauSandbox.getCLogDataConfig();
		// Looks up the package named "clog" in the local system's cluster.
		SGPackage clogPkg = sgmgrSession.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getPackage("clog");
		
		// There are three outcomes. A "na" text appears when logging is not configured or the
		// package is absent. A "clogDown" text appears when that package is not UP. Otherwise a
		// link is returned whose action displays this package's log by id.
		if (dsauData.isCLogConfigured() && clogPkg != null) {
			if (!clogPkg.getStatus().equals(Status.UP)) {
				return helper.createString(helper.getResourceString("conslog", "clogDown"));									
			} else {
				Action action = sgmgrSession.getModuleRepository().logViewer().displayPackageLog(pkg.getId());
				ActionView av = new ActionView(pkg.getName(), helper.getResourceString("packageLogLink", "ttip"), action);
				LinkG link = new LinkG(context, helper.autoName(), av, 
											 helper.createString(helper.getResourceString("packageLogLink", "label")));
				return link;
			}
		} else {
			return helper.createString(helper.getResourceString("conslog", "na"));
		}
	}

}
