/*
 * Sums the restart attempts of every service of one package, as recorded on one node, and returns
 * the total as an Integer.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

import java.util.Iterator;

class PackageOnNode_TotalServiceRestartsAccessor
    extends FieldAccessor
{
    PackageOnNode_TotalServiceRestartsAccessor() {
	super(Field.PKG_NODE_TOTAL_SERVICE_RESTARTS);
    }

    public Object getValue(Object obj) {
	PackageOnNode pn = (PackageOnNode)obj;

	SGPackage pkg = pn.getPackage();

	int totalRestarts = 0;
	Iterator i = pkg.getServices().values().iterator();
	while (i.hasNext()) {
	    Service s = (Service)i.next();
	    // Service status is keyed by node id, so only this node's entry counts.
	    ServiceOnNode sn = (ServiceOnNode)
		s.getStatusOnNodes().get(pn.getNode().getId());
	    // A service with no status entry for this node adds nothing, so a package with no services
	    // or no entries yields 0.
	    if (sn == null) {
		continue;
	    }
	    totalRestarts += sn.getRestartsAttempted();
	}

	return new Integer(totalRestarts);
    }
}
