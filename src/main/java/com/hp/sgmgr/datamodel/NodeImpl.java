/*
 * Models one cluster node as mutable fields filled in through setters, mostly the protected ones,
 * and read back through the Node interface. Status, state, summary status and serial heartbeat
 * status are kept as raw strings and turned into enum values on each get by matching fixed key
 * lists. The node owns its computer system object and a map of named capacities. Capacities are
 * added only after the name, duplicate and value checks all pass, and any failure is thrown as a
 * DatamodelException carrying its ValidationResult.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The cluster node object.
 */
public class NodeImpl extends NamedObjectImpl implements Node {

	/**
	 * Only the serial heartbeat device setter checks this flag.
	 */
	private boolean mutable = true;
	private ClusterImpl cluster = null;
	private String status = "unknown";
	private String summaryStatus = "unknown";
	private String state;
	private ComputerSystemImpl home;
    private String sgversion;
	private String serialHBDevice = null;
	private String serialHBDeviceStatus = "unknown";
    private String sgPatchInfo = "";
    private Map<String, PackageOnNode> packages = null;
    private Map<String, NodeCapacity> capacities = null;
	
	/**
	 * Constructor
	 * 
	 * @param id the node id
	 */
	public NodeImpl(String id) {
		// The id is set after the superclass constructor, since this class assigns the inherited
		// id field directly.
		super();
		this.id = id;
		// The computer system is built with a back-reference to this node, so each node has
		// exactly one system from construction on.
		this.home = new ComputerSystemImpl(this);
        // The capacity map exists from construction on, so getCapacities never returns null and
        // addNodeCapacity can use the map without a check.
        this.capacities = new HashMap<>();
	}
	
	protected void setMutable(boolean b) {this.mutable = b;}
	/**
	 * Returns true if this object is mutable.
	 * @return boolean true if this object is mutable
	 */
	public boolean isMutable() {return this.mutable;}
	
	
	protected void setId(String s) {id = s;}
	
	protected void setCluster(ClusterImpl c) {this.cluster = c;}
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getCluster()
	 */
	public Cluster getCluster() {
		return this.cluster;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getComputerSystem()
	 */
	public ComputerSystem getComputerSystem() {
		return this.home;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#setName()
	 */
	public void setName(String newName) {
		name = newName;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getStatus()
	 */
	public Status getStatus() {
		// Keys and values line up by position: "down" is the second key and maps to Status.DOWN,
		// the second value. Any string not in the list, including null, falls back to the UNKNOWN
		// value passed last.
		String[] keys = {"unknown", "down", "starting", "halting", "up"};
		BasicEnum[] values  = {Status.UNKNOWN, Status.DOWN, Status.STARTING,
				Status.HALTING, Status.UP};
		return (Status) Utils.lookup(this.status, keys, values, Status.UNKNOWN);
	}
	protected void setStatus(String s) {status = s;}
	protected void setState(String s) {state = s;}
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getState()
	 */
	public State getState() {
		// The state field has no initial value, so until setState is called the lookup is given
		// null and the UNKNOWN fallback applies.
		String[] keys = {"unknown", "halted", "failed", "reforming", "running"};
		BasicEnum[] values  = {State.UNKNOWN, State.HALTED, State.FAILED, 
				State.REFORMING, State.RUNNING};
		return (State) Utils.lookup(this.state, keys, values, State.UNKNOWN);
	}
	protected void setSummaryStatus(String s) {
		this.summaryStatus = s;
	}
	public Severity getSummaryStatus() {
		String[] keys = {"unknown", "ok", "critical", "degraded"};
		BasicEnum[] values  = {Severity.UNKNOWN, Severity.OK, Severity.CRITICAL, Severity.DEGRADED};
		return (Severity) Utils.lookup(summaryStatus, keys, values, Severity.UNKNOWN);
	}
    public void setSGversion(String v) {
        this.sgversion = v;
    }
    public HPVersion getSGversion() {
        // A null version string yields a default-constructed HPVersion rather than null, so
        // callers can always call toString on the result.
        if (this.sgversion != null ) {
            return new HPVersion(this.sgversion);
        }
        else {
            return new HPVersion();
        }
    }
    
    public boolean isSGPatchInfoAvailable() {
        // Depends on sgPatchInfo not being null, and it starts out as an empty string.
        return (this.sgPatchInfo.length() > 0);
    }

    public String getSGPatchInfo() {
        return this.sgPatchInfo;
    }
    
    /**
     * Without patch info the bare version text is returned. With patch info "P", a version that
     * prints as "V" gives "V (P)".
     */
    public String getSGVersionAndPatch() {
        String sgVersion = this.getSGversion().toString();
        if (!isSGPatchInfoAvailable()) {
            return sgVersion;
        }
        StringBuilder builder = new StringBuilder(sgVersion);
        builder.append(" (").append(this.getSGPatchInfo()).append(")");
        return builder.toString();
    }

    public void setSGPatchInfo(String sgPatchInfo) {
        this.sgPatchInfo = sgPatchInfo;
    }

    public Map<String, PackageOnNode> getPackages() { 
        // The map is created on first use and the same instance is returned after that, so callers
        // add packages by changing it directly.
        if (this.packages == null) {
            this.packages = new HashMap<>();
        }
        return this.packages; 
    }
    
	/**
	 * Sets the serial heartbeat device file name.
	 * @param s the serial heartbeat device file name
	 */
	public void setSerialHeartbeatDevice(String s) {
		// The assert runs only when assertions are turned on in the JVM. Otherwise the device is
		// set even on an immutable node.
		assert this.mutable;
		this.serialHBDevice = s;
	}

	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getSerialHeartbeatDevice()
	 */
	public String getSerialHeartbeatDevice() {
		return this.serialHBDevice;
	}
	protected void setSerialHeartbeatDeviceStatus(String s) {
		this.serialHBDeviceStatus = s;
	}
	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.Node#getSerialHeartbeatDeviceStatus()
	 */
	public Status getSerialHeartbeatDeviceStatus() {
		String[] keys = {"unknown", "down", "up"};
		BasicEnum[] values  = {Status.UNKNOWN, Status.DOWN, Status.UP};
		// Unlike the other lookups, this call passes no explicit fallback value.
		return (Status) Utils.lookup(this.serialHBDeviceStatus, keys, values);
	}
            
    
    public Map<String, NodeCapacity> getCapacities() { return this.capacities; }

    public void addNodeCapacity(String sname, String nwStr, Locale locale) throws DatamodelException {
        // The checks run in a fixed order: general name rules, then duplicates, then the value,
        // then the capacity name rule. The first failure throws, and the map is left unchanged.
        ValidationResultImpl validationResult = (ValidationResultImpl) SGPackageImpl.checkName(sname);
        if (!validationResult.isValid()) {
            throw new DatamodelException("Node capacity name is invalid: " + sname, validationResult);
        }

        // A name that is already present is rejected, so an existing capacity is never
        // overwritten. It must be removed first.
        if (this.capacities.get(sname) != null) {
            validationResult = new ValidationResultImpl();
            validationResult.addFailureReason(ValidationFailure.REASON.NODE_CAPACITY_ALREADY_CONFIGURED, new String[]{sname});
            throw new DatamodelException("Node capacity " + sname + " already configured in this package",
                    validationResult);
        }

        validationResult = new ValidationResultImpl();
        // The weight string is parsed using the given locale. Problems are recorded in
        // validationResult rather than thrown, so the result has to be checked afterwards.
        Double f = SGPackageImpl.checkWeightValue(sname, nwStr, locale, validationResult);
        if (!validationResult.isValid()) {
            throw new DatamodelException("Node capacity value is invalid: " + sname, validationResult);
        }

        validationResult = (ValidationResultImpl) checkCapacityName(sname);
        if (!validationResult.isValid()) {
            throw new DatamodelException("Package weight name is invalid: " + sname, validationResult);
        }

        NodeCapacity capacity = new NodeCapacityImpl(sname, f);
        // The capacity is stored only after every check has passed.
        this.capacities.put(sname, capacity);
    }

    // Rejects a null or empty capacity name, otherwise applies the general name check.
    static ValidationResult checkCapacityName(String capacityName) {
        ValidationResultImpl validationResult = new ValidationResultImpl();
        if (capacityName == null || capacityName.equals("")) {
            validationResult.addFailureReason(
                ValidationFailure.REASON.NODE_CAPACITY_IS_NULL_OR_EMPTY);
            return validationResult;
        }
        return SGPackageImpl.checkName(capacityName);
    }

    public boolean removeNodeCapacity(String key) {
        // Returns false when no capacity had that name.
        return this.capacities.remove(key) != null;
    }

    public void clearNodeCapacities() {
        this.capacities.clear();
    }
}
