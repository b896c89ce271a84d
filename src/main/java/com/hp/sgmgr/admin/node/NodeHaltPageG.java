/*
 * Builds the admin page for halting cluster nodes. It shows a four-column table of each node with
 * its status and its counts of running failover and non-failover packages, and it offers the
 * command text "cmhaltnode -v", with a preview option when requested. It also builds a warning
 * that totals the packages still running on the selected nodes. setAdminSelections copies the
 * chosen node names into a halt operation taken from the sandbox and cached in haltCommand.
 * invokeCommand fetches that operation from the sandbox again, sets its preview flag and invokes
 * it.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeHaltAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NodeHaltPageG extends NodeAdminPageG   {

	public NodeHaltPageG(Context context, Session sgManagerSession, List summaryNodeSelection, List adminNodeSelection) {
		super(context, sgManagerSession, PageId.NODE_HALT, summaryNodeSelection, adminNodeSelection);
	}

	boolean first = false;

	/**
	 * Reports DOWN as this page's illegal node state, the opposite of the UP used by the run page.
	 */
	protected Status getIllegalState() {
		return Status.DOWN;
	}

	/**
	 * Halting offers no network-probing control, so no layout is supplied.
	 */
	protected LayoutG getNetworkProbingOption(Context context) {
		return null;
	}

	/**
	 * Four 300-wide columns with headers from the table resources column1 to column4, matching the
	 * four values each addRow supplies.
	 */
	protected ColumnTableG createTable(Context context, String id) {
		ColumnTableG table = new ColumnTableG(context, id, 4);
		table.setColumnWidth(0, "300");
		table.setColumnWidth(1, "300");
		table.setColumnWidth(2, "300");
		table.setColumnWidth(3, "300");
		table.setTableHeaders(new String[] { helper.getResourceString("table", "column1"),
				helper.getResourceString("table", "column2"), helper.getResourceString("table", "column3"),
				helper.getResourceString("table", "column4") });
		return table;
	}

	protected void addRow(ColumnTableG table, Node node, Cluster c) {
		// The row holds the name, the status label, the running failover count (false) and the
		// running non-failover count (true); the node name also serves as the row key.
		table.addRow(new String[] { node.getName(), helper.getLabel(node.getStatus()),
				Integer.toString(getRunningPackagesCount(node, c,false)), Integer.toString(getRunningPackagesCount(node, c,true)) }, node.getName());

	}

	private static final String CMHALTNODE = "cmhaltnode -v";

	/**
	 * In preview the constant is passed through the base class's addPreviewOption; otherwise the
	 * bare constant is returned.
	 */
	protected String getCommand(boolean isPreview) {
		if (isPreview) {
			return addPreviewOption(CMHALTNODE);
		}
		return CMHALTNODE;
	}

	/**
	 * Fetched from the sandbox on the first setAdminSelections call and reused on later calls.
	 */
	private NodeHaltAdminOperation haltCommand = null;

	protected void setAdminSelections(Collection nodesSelection, AdminSandbox asb) {
		// Configure the asb object accordingly
		// set the selected nodes:
		ArrayList nodes = new ArrayList();
		// Each selected element is cast to String, so a non-String element throws
		// ClassCastException.
		for (Iterator i = nodesSelection.iterator(); i.hasNext();) {
			String node = (String) i.next();
			nodes.add(node);
		}

		if (haltCommand == null) {
			haltCommand = asb.getNodeHaltAdminOperation();
		}

		// An empty selection makes no setNodeNames call, so any node names set earlier stay on the
		// operation.
		if (nodes.size() > 0) {
			haltCommand.setNodeNames((String[]) nodes.toArray(new String[nodes.size()]));
		}

	}

	/**
	 * Counts only packages whose status on this node is UP. With multiNodePackage false it counts
	 * FAILOVER packages, and with true every other type, so the two calls never overlap. For
	 * example, 2 running failover and 1 other package give 2 and 1.
	 */
	private int getRunningPackagesCount(Node n, Cluster cl, boolean multiNodePackage) {
		int pkgsCount = 0;
		for (Iterator i = n.getPackages().values().iterator(); i.hasNext();) {
			PackageOnNode pn = (PackageOnNode) i.next();
			SGPackage pkg = pn.getPackage();
			if (pn.getStatus().equals(Status.UP)) {
				if (multiNodePackage){
					if (!pkg.getPackageType().equals(SGPackage.TYPE.FAILOVER)){
						++pkgsCount;
					}
				} else {
					if (pkg.getPackageType().equals(SGPackage.TYPE.FAILOVER)){
						++pkgsCount;
					}
				}
				
			}
		}

		return pkgsCount;
	}

	/**
	 * Sums running failover and non-failover packages over the selected nodes into separate
	 * totals, and appends each node's name once, space-prefixed, if either count is nonzero. For
	 * example, node a with 2 failover and node b with 1 non-failover give totals 2 and 1 and the
	 * list " a b".
	 */
	protected String checkRunningPackages(Context context, Collection nodesSelection, Cluster cluster) {
		StringBuffer nodesWithRunningPkgs = new StringBuffer();
		String warnMessage = null;
		int failoverTotalPkgs = 0;
		int mnpTotalPkgs = 0;
		int nodesWithPkgsCount = 0;
		for (Iterator i = nodesSelection.iterator(); i.hasNext();) {
			Node n = cluster.getNode((String) i.next());
			int failover_count = getRunningPackagesCount(n, cluster, false);
			int mnp_count = getRunningPackagesCount(n, cluster, true);
			if (failover_count != 0) {
				failoverTotalPkgs += failover_count;
				nodesWithRunningPkgs.append(" " + n.getName());
				++nodesWithPkgsCount;

			}

			if (mnp_count != 0) {
				mnpTotalPkgs += mnp_count;
				if (failover_count == 0) {
					nodesWithRunningPkgs.append(" " + n.getName());
				}
				++nodesWithPkgsCount;
			}
		}
		// When no selected node runs any package, this returns null.
		warnMessage = createPkgsMessage(nodesWithRunningPkgs, mnpTotalPkgs, failoverTotalPkgs);
		return warnMessage;
	}

	/**
	 * Picks one of three warning templates by which totals are positive, filling each with the
	 * counts and the node list. With both totals zero nothing is formatted and null is returned.
	 */
	protected String createPkgsMessage(StringBuffer nodesWithRunningPkgs, int mnpTotalPkgs, int failoverTotalPkgs) {
		String msg = null;
		if (failoverTotalPkgs > 0 || mnpTotalPkgs > 0) {
			if (failoverTotalPkgs > 0 && mnpTotalPkgs == 0) {
				// Only failover packages are running
				msg = MessageFormat.format(helper.getResourceString("failoverPkgsNodes", "warning"), new String[] {
						Integer.toString(failoverTotalPkgs), nodesWithRunningPkgs.toString() });
			} else if (mnpTotalPkgs > 0 && failoverTotalPkgs == 0) {
				// Only mnp packages are running
				msg = MessageFormat.format(helper.getResourceString("mnpPkgsNodes", "warning"), new String[] {
						 Integer.toString(mnpTotalPkgs), nodesWithRunningPkgs.toString() });
			} else {
				// This branch is reached only when both totals are positive, so it passes both
				// counts before the node list.
				msg = MessageFormat.format(helper.getResourceString("failoverandmnpPkgs", "warning"), new String[] {
						Integer.toString(failoverTotalPkgs),  Integer.toString(mnpTotalPkgs), nodesWithRunningPkgs.toString() });
			}
		}
		
		return msg;
	}

	protected void discardAdminOperation(Context context, AdminSandbox asb) {

		// Only the HALT_NODES operation is discarded from the sandbox.
		asb.discardAdminOperation(AdminSandbox.TYPE.HALT_NODES);
	}

	protected Command invokeCommand(Context context, AdminSandbox asb, ActionHelper helper)
			throws AdminOperationException {
		// The operation is fetched from the sandbox rather than from the cached field. Its preview
		// flag is set from the page context and data model, and it is invoked with false to
		// produce the returned Command.
		DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		NodeHaltAdminOperation haltCommand = asb.getNodeHaltAdminOperation();
		haltCommand.setPreview(isPreview(context, dataModel));
		return haltCommand.invoke(false);
	}

}
