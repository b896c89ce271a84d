/*
 * Holds the status of one OPS database instance on one node. The raw status string is kept as
 * given and turned into a Status only when asked for.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Status of an instance of an OPS database on a node. The status is "up" or "down".
 */
public class OPSDatabaseNodeStatusImpl implements OPSDatabaseNodeStatus {
	private OPSDatabaseImpl db;
	private String instance;
	private String node;
	private String status;

	public OPSDatabaseNodeStatusImpl(OPSDatabaseImpl db, String instance, String node, String status) {
		this.db = db;
		this.instance = instance;
		this.node = node;
		this.status = status;
	}

	public Status getStatus() {
		// The parallel arrays pair "down" with DOWN and "up" with UP, and UNKNOWN is passed as the
		// fallback for any other value.
		return (Status) Utils.lookup(status,
			new String[] { "down", "up" },
			new BasicEnum[] { Status.DOWN, Status.UP },
			Status.UNKNOWN);
	}

	public OPSDatabase getOPSDatabase() {
		return db;
	}

	public String getInstanceName() {
		return instance;
	}

	public String getNode() {
		return node;
	}
}
