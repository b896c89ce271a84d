/*
 * Builds the admin page for starting nodes. The page holds a name/status table, a network-probing
 * checkbox and generated browser script that rebuilds the command text as the preview and probing
 * boxes or the selected rows change. The constructor takes the sandbox's run operation into
 * runCommand, and the checkbox listener writes the probing choice into that operation.
 * getCommand(boolean) then reads the same operation when building the command text.
 * setAdminSelections copies node names into it, and invokeCommand fetches it from the sandbox
 * again, sets preview and invokes it.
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
import com.hp.sgmgr.interfaces.datamodel.NodeRunAdminOperation;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/*This page lets the user perform cmrunnode on nodes that are not up.
 */
public class NodeRunPageG extends NodeAdminPageG {

	public NodeRunPageG(Context context, Session sgManagerSession, List summaryNodeSelection, List adminNodeSelection) {
		super(context, sgManagerSession, PageId.NODE_RUN, summaryNodeSelection, adminNodeSelection);
		// The base constructor must have set asb, since it is dereferenced immediately after super
		// returns.
		runCommand = asb.getNodeRunAdminOperation();

		// In preview mode the operation is left with network probing disabled.
		if (isPreview && !runCommand.isNoNetworkProbingSet()) {
			runCommand.setNoNetworkProbing(true);
		}
	}

	boolean first = false;

	protected Status getIllegalState() {
		// UP is this page's illegal state, the opposite of the halt page's DOWN.
		return Status.UP;
	}

	protected String checkRunningPackages(Context context, Collection nodesSelection, Cluster cluster) {
		// Starting nodes raises no running-package warning, so null is returned.
		return null;
	}

	private void checkSelection(Context context, Collection nodesSelection) {
		// With nothing selected, the nodesSubset empty error is added to the context.
		if (nodesSelection.size() == 0) {
			context.addError(helper.getResourceString("nodesSubset", "emptyErr"));
			return;
		}

	}

	protected ColumnTableG createTable(Context context, String id) {
		// Two 300-wide columns, matching the name and status values that addRow supplies.
		ColumnTableG table = new ColumnTableG(context, id, 2);
		table.setColumnWidth(0, "300");
		table.setColumnWidth(1, "300");
		table.setTableHeaders(new String[] { helper.getResourceString("table", "column1"),
				helper.getResourceString("table", "column2") });
		return table;

	}

	protected void addRow(ColumnTableG table, Node node, Cluster cluster) {
		table.addRow(new String[] { node.getName(), helper.getLabel(node.getStatus()) }, node.getName());
	}

	/**
	 * The constructor sets this field, the checkbox listener writes its probing flag, and
	 * getCommand reads it.
	 */
	private NodeRunAdminOperation runCommand = null;

	protected void setAdminSelections(Collection nodesSelection, AdminSandbox asb) {

		// set the selected nodes:
		ArrayList nodes = new ArrayList();
		for (Iterator i = nodesSelection.iterator(); i.hasNext();) {
			String node = (String) i.next();
			nodes.add(node);
		}
		if (runCommand == null) {
			runCommand = asb.getNodeRunAdminOperation();
		}

		// An empty selection leaves the operation's earlier node names in place.
		if (nodes.size() > 0) {
			runCommand.setNodeNames((String[]) nodes.toArray(new String[nodes.size()]));
		}
	}

	private static final String CMRUNNODE = "cmrunnode -v";

	/**
	 * Adds the preview option first if requested, then the no-probing option whenever the
	 * operation has it set. So in preview the constructor's setting yields both options.
	 */
	protected String getCommand(boolean isPreview) {
		String command = CMRUNNODE;
		if (isPreview) {
			command = addPreviewOption(command);
		}
		if (runCommand != null && runCommand.isNoNetworkProbingSet()) {
			command = addNoNetworkProbingOption(command);
		}

		return command;
	}

	protected String getCommand(boolean isPreview, boolean isNetworkProbeEnabled) {
		String command = CMRUNNODE;
		if (isPreview) {
			command = addPreviewOption(command);
		}
		// The no-probing option is added only outside preview, so in preview the result is the
		// same with probing on or off; for example, (true, false) gives only the preview form.
		if (!isPreview && !isNetworkProbeEnabled) {
			command = addNoNetworkProbingOption(command);
		}

		return command;
	}

	protected LayoutG getNetworkProbingOption(Context context) {

		LayoutG bodyLayout = new LayoutG(context, "runcl_nwtrk_probing", 1);
		networkOption = new CheckBoxG(context, "runcl_probe_cb", helper.getResourceString("networkOption", "label"));
		networkOption.addSelectNotifier(new SimpleNotifier("updateCommand()"));
		networkOption.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
		// If while coming to this page, no networkProbing field
		// selected, it will be default to be selected.
		networkOption.setSelected((runCommand == null || runCommand.isNoNetworkProbingSet() || isPreview) ? false : true);
		networkOption.setOnValueChange(new ValueChangeListener() {
			public void valueChanged(Gadget g, Context newContext) {
				// Checked means probe, so the operation's no-probing flag takes the negated state.
				runCommand.setNoNetworkProbing(!((CheckBoxG) g).isSelected());
			}
		});
		bodyLayout.setCell(0, 0, networkOption);
		return bodyLayout;

	}

	/**
	 * Generates the client script that picks one of four precomputed command strings from the
	 * preview and runcl_probe_cb boxes. It then appends each comma-separated value of the
	 * nodesAdminTable.rs field and writes the result into the command element. For example, with
	 * preview off, probe off and nodes "n1,n2", the no-probing command is followed by " n1 n2".
	 */
	protected String getUpdateCommandJS() {
		StringBuilder script = new StringBuilder();
		script.append("  var command; \n");
		script.append("  var preview = document.getElementById('preview');\n");
		script.append("  var probe = document.getElementById('").append("runcl_probe_cb").append("');\n");
		script.append("  var nodeStr = getFormValue('nodesAdminTable.rs');\n");
		script.append("  if (!preview.checked && !probe.checked) {\n");
		// Each command string is embedded between single quotes in the script, so it must contain
		// no single quote.
		script.append("    command = '").append(getCommand(false, false)).append("';\n");
		script.append("  } else if (!preview.checked && probe.checked) {\n");
		script.append("    command = '").append(getCommand(false, true)).append("';\n");
		script.append("  } else if (preview.checked && !probe.checked) {\n");
		script.append("    command = '").append(getCommand(true, false)).append("';\n");
		script.append("  } else {\n");
		script.append("    command = '").append(getCommand(true, true)).append("';\n");
		script.append("  }\n");
		// When the field is empty, the command gets no node names.
		script.append("  if (nodeStr != '') {\n");
		script.append("    var nodes = nodeStr.split(',');\n");
		script.append("    for (var i=0 ; i<nodes.length ; i++) {\n");
		script.append("      command += ' ' + nodes[i];\n");
		script.append("    }\n");
		script.append("  }\n");
		script.append("  document.getElementById('").append("command").append("').value = command;\n");
		return script.toString();
	}

	protected void discardAdminOperation(Context context, AdminSandbox asb) {

		// Only the RUN_NODES operation is discarded from the sandbox.
		asb.discardAdminOperation(AdminSandbox.TYPE.RUN_NODES);
	}

	protected Command invokeCommand(Context context, AdminSandbox asb, ActionHelper helper)
			throws AdminOperationException {
		DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		// The operation is fetched from the sandbox rather than from the field. Its preview flag
		// is set from the page context and data model, and it is invoked with false to produce the
		// returned Command.
		NodeRunAdminOperation runCommand = asb.getNodeRunAdminOperation();
		runCommand.setPreview(isPreview(context, dataModel));
		return runCommand.invoke(false);
	}

}
