/*
 * Holds the editing state of the control-script editor for one package: the screen shown, where
 * the script was read from, the script and whether its text changed, and the nodes used for
 * distribution. A controller keeps one instance, and its pages read and update it. After a
 * distribution, the two update methods bring the default nodes and the source node in line with
 * the nodes just chosen. updateSourceNodeAfterDistribution and updateScriptText both use script,
 * so it must be set before either is called.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;

import java.util.ArrayList;
import java.util.List;

public class ControlScriptEditState {

	public enum Screen {
		MAIN, FILE_INFO, EDIT, CLOSE_WINDOW, DISTRIBUTE
	}

	public enum Source {
		SELECTED_NODE, CURRENT_NODE, GENERATED
	}

	public enum ScriptType {
		RUN_SCRIPT, HALT_SCRIPT
	}

	Screen screen;

	Source source;

	long lastSavedTime;

	String packageName;

	ScriptType scriptType;

	SGPackageControlScript script;

	boolean showOperationLog;

	String[] defaultDistributionNodes;

	List<String> selectedDistributionNodes;

	String sourceNode;

	boolean scriptNotChanged;

	String cmdId;

	public ControlScriptEditState(String packageName) {
		this.packageName = packageName;
		screen = Screen.MAIN;
		source = Source.CURRENT_NODE;
		selectedDistributionNodes = new ArrayList<String>();
		defaultDistributionNodes = new String[0];
		// -1 marks that nothing has been saved yet.
		lastSavedTime = -1;
		sourceNode = null;
		// Starts true and becomes false only through updateScriptText or the setter.
		scriptNotChanged = true;
	}

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen scr) {
		screen = scr;
	}

	public Source getSource() {
		return source;
	}

	public long getLastSavedTime() {
		return lastSavedTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public ScriptType getScriptType() {
		return scriptType;
	}

	public SGPackageControlScript getScript() {
		return script;
	}

	public boolean isShowOperationLog() {
		return showOperationLog;
	}

	public void setSource(Source src) {
		source = src;
	}

	public void setLastSavedTime(long lastSavedTime) {
		this.lastSavedTime = lastSavedTime;
	}

	public void setScriptType(ScriptType scriptType) {
		this.scriptType = scriptType;
	}

	public void setScript(SGPackageControlScript script) {
		this.script = script;
	}

	public void setShowOperationLog(boolean showOperationLog) {
		this.showOperationLog = showOperationLog;
	}

	public void setCmdId(String cmdId) {
		this.cmdId = cmdId;
	}

	public String getCmdId() {
		return cmdId;
	}

	public List<String> getSelectedDistributionNodes() {
		return selectedDistributionNodes;
	}

	public void clearSelectedDistributionNodes() {
		selectedDistributionNodes.clear();
	}

	public void addSelectedDistributionNode(String nodeName) {
		selectedDistributionNodes.add(nodeName);
	}

	public String[] getDefaultDistributionNodes() {
		return defaultDistributionNodes;
	}

	public void setDefaultDistributionNodes(String[] nodeNames) {
		defaultDistributionNodes = nodeNames;
	}

	public String getSourceNode() {
		return sourceNode;
	}

	public void setSourceNode(String sourceNode) {
		this.sourceNode = sourceNode;
	}

	public void updateDefaultDistributionNodesAfterDistribution() {
		// Copies the selection into a new array, so later changes to the selected list leave the
		// defaults as they are.
		defaultDistributionNodes = selectedDistributionNodes
				.toArray(new String[selectedDistributionNodes.size()]);
	}

	public void updateSourceNodeAfterDistribution() {
		// When every cluster node received the script, no source node is kept and it becomes null.
		if (allNodesSelectedForDistribution()) {
			this.sourceNode = null;
			return;
		}

		// If the old source node is not among the targets, the first selected node replaces it.
		// With an empty selection on a cluster that has nodes, get(0) throws
		// IndexOutOfBoundsException.
		if (!selectedDistributionNodes.contains(this.sourceNode)) {
			this.sourceNode = selectedDistributionNodes.get(0);
		}
	}

	public boolean isScriptNotChanged() {
		return scriptNotChanged;
	}

	public void setScriptNotChanged(boolean scriptNotChanged) {
		this.scriptNotChanged = scriptNotChanged;
	}

	public void updateScriptText(String newText) {
		// The flag only moves one way. Example: the stored text is "a", and an update to "b" sets
		// the flag to false. A later update back to "a" skips the comparison, so the flag stays
		// false.
		if (scriptNotChanged) {
			// The comparison has to run before setControlScript replaces the stored text, or it
			// would always compare the new text with itself.
			scriptNotChanged = script.getControlScript().equals(newText);
		}
		script.setControlScript(newText);
	}

	private boolean allNodesSelectedForDistribution() {
		// Compares counts only: a cluster of three nodes and any three selected names count as all
		// nodes.
		return script.getOwner().getCluster().getNodes().size() == selectedDistributionNodes
				.size();
	}

}
