/*
 * Shows where a package runs. A failover package shows its current node's name, with a localized
 * adoptive marker when that node is an alternate. Other package types show a totals gadget of
 * nodes up out of all nodes.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Collection;
import java.util.Iterator;

class SGPackage_CurrentNodeRenderer extends FieldRenderer {

	SGPackage_CurrentNodeRenderer() {
		super(SGPackage.class);
	}

	public Gadget createGadget(PageHelper helper, Field f, Object value) {
		Gadget curNode;
		SGPackage pkg = (SGPackage) value;
		if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
			PackageOnNode currentNode = pkg.getCurrentNode();
			// A failover package with no current node shows an empty string.
			String nodeName = (currentNode != null) ? currentNode.getNode().getName() : "";
			if (currentNode != null && currentNode.getType() == PackageOnNode.TYPE.ALTERNATE) {
				//Added string to indicate this node is adoptive
				nodeName += " " + helper.getResourceString("PropertyPage", "currentNode", "adoptive");
			}
			curNode = helper.createString(nodeName);
		} else {
			int upNodes = getPkgUpNodesCount(pkg);
			// upNodes can be -1 from getPkgUpNodesCount and is passed to createTotalsGadget as is.
			curNode =  createTotalsGadget(helper, upNodes, pkg.getNodes().size(), true);
		}
		return curNode;
	}

	/**
	 * Returns the count of UP state nodes. In case of UNKNOWN nodes - return -1;
	 * @param pkg
	 * @return
	 */
    private int getPkgUpNodesCount(SGPackage pkg) {
        // Example: statuses UP, DOWN, UP give 2, while UP, UNKNOWN, UP give -1, because the loop
        // stops at the first UNKNOWN whatever UPs were already counted.
        Collection statusObjects = pkg.getNodes().values();
        int upCount = 0;
        for (Iterator i = statusObjects.iterator(); i.hasNext();) {
            PackageOnNode so = (PackageOnNode) i.next();
            if (so.getStatus() == Status.UP) {
                upCount++;
            } else if (so.getStatus() == Status.UNKNOWN) {
                upCount = -1;
                break;
            }
        }
        return upCount;
    }
}
