/*
 * Keeps UPCC script editing state on top of the control script edit state, tracking whether the
 * text changed and which node supplies the script for distribution.
 */
package com.hp.sgmgr.packageconfig;

import com.hp.sgmgr.interfaces.datamodel.SGPackageUPCCScript;

public class UPCCScriptEditState extends ControlScriptEditState {

	private SGPackageUPCCScript upccScript = null;
	private String scriptPath = null;

	public UPCCScriptEditState(String packageName) {
		super(packageName);
	}

	public void setUPCCScript(SGPackageUPCCScript script) {
		this.upccScript = script;
	}

	public SGPackageUPCCScript getUPCCScript() {
		return upccScript;
	}

	public void setScriptPath(String path) {
		scriptPath = path;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	@Override
	public void updateScriptText(String newText) {
		// The comparison runs before the new text is stored. Once a change is seen, the flag stays
		// false even if the text is later reverted.
		if (scriptNotChanged)  {
			scriptNotChanged = upccScript.getUPCCScript().equals(newText) ? true : false;
		}
		upccScript.setUPCCScript(newText);
	}

	@Override
	public void updateSourceNodeAfterDistribution() {
		// In a three-node cluster with two nodes selected and an unselected source, the first
		// selected node becomes the source. Selecting all three clears it.
		if (allNodesSelectedForDistribution()) {
			sourceNode = null;
		} else {
			if (!selectedDistributionNodes.contains(sourceNode)) {
				sourceNode = selectedDistributionNodes.get(0);
			}
		}
	}

	private boolean allNodesSelectedForDistribution() {
		return  upccScript.getOwner().getCluster().getNodes().size() == selectedDistributionNodes.size();
	}
}
