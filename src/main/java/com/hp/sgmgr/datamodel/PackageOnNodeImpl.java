package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;
import java.util.List;

/**
 *
 * <b>Description:</b><br>
 * Object of this class store whether a package is running on a given node or not.
 */
public class PackageOnNodeImpl implements PackageOnNode, Comparable {

	private SGPackage sgPkg = null;
	private Node node = null;
	/**
	 * Raw status text is kept here, and getStatus() maps it to a Status constant.
	 */
	private String status = "unknown";
	private long lastRunTime = 0;
	private long lastHaltTime = 0;
	private boolean available = false;

	/**
	 * true if package switching is enabled on this node
	 */
	private boolean switching = true;

	private TYPE type = TYPE.PRIMARY;
	/**
	 * Lower orders sort first, and the default is 1.
	 */
	private int order = 1;

	/**
	 *
	 * <b>Description:</b><br>
	 * Create an object of this class and associate it with the given node
	 *
	 * @param pkg
	 *            - the package this object belongs to
	 * @param n
	 *            - the node this object is associated with
	 */
	public PackageOnNodeImpl(SGPackage pkg, Node n) {
		super();
		this.sgPkg = pkg;
		this.node = n;
	}

	/**
	 * Package and node stay null, so getPackageId() and getNodeId() throw NullPointerException on
	 * such an object.
	 */
	public PackageOnNodeImpl() {
		super();
	}

	/**
	 * Get the package this object belongs to
	 */
	public SGPackage getPackage() {
		return this.sgPkg;
	}

	/**
	 * Get the node with which this object is associated
	 */
	public Node getNode() {
		return this.node;
	}

	protected void setStatus(String st) {
		this.status = st;
	}

	/**
	 * Gets the status of whether the package is running on a given node or not
	 */
	public Status getStatus() {

		// The two arrays are parallel. Keep them the same length and order when adding a state.
		// UNKNOWN is passed as the fallback for unmatched text.
		return (Status) Utils.lookup(status, new String[] { "unknown", "down",
				"starting", "halting", "up", "start_wait", "halt_wait",
				"fail_wait", "failing" }, new BasicEnum[] { Status.UNKNOWN,
				Status.DOWN, Status.STARTING, Status.HALTING, Status.UP,
				Status.START_WAIT, Status.HALT_WAIT, Status.FAIL_WAIT,
				Status.FAILING }, Status.UNKNOWN);
	}

	protected void setLastRunTime(long lrt) {
		// The input is in seconds and is stored as milliseconds for Date. For example, 1000
		// becomes 1000000.
		this.lastRunTime = lrt * 1000;
	}

	/**
	 * Gets last package run time
	 */
	public Date getLastRunTime() {
		// Zero or less means no run was recorded, so this returns null instead of the epoch.
		if (lastRunTime <= 0) {
			return null;
		} else {
			return new Date(this.lastRunTime);
		}
	}

	protected void setLastHaltTime(long lht) {
		this.lastHaltTime = lht * 1000;
	}

	/**
	 * Gets last package halt time
	 */
	public Date getLastHaltTime() {
		// Zero or less means no halt was recorded.
		if (lastHaltTime <= 0) {
			return null;
		} else {
			return new Date(this.lastHaltTime);
		}
	}

	/**
	 * Sets whether the package is running on a given node or not
	 *
	 * @param a
	 *            - the availability of the package
	 */
	public void setAvailable(boolean a) {
		this.available = a;
	}

	/**
	 * Returns whether the package is running on a given node or not
	 */
	public boolean isAvailable() {
		return this.available;
	}

	/**
	 * Returns the package name on the node
	 */
	public String getPackageId() {
		return this.sgPkg.getName();
	}

	/**
	 * Returns the node name
	 */
	public String getNodeId() {
		return this.node.getId();
	}

	protected void setSwitching(boolean switching) {
		this.switching = switching;
	}

	/**
	 *
	 * <b>Description:</b> <br>
	 * This routine returns true if switching of this package is enabled on this node.
	 */
	public boolean isSwitchingEnabled() {
		return this.switching;
	}


	protected void setType(TYPE t)
	{
		this.type = t;
	}

	public PackageOnNode.TYPE getType()
	{
		return this.type;
	}

	/** {@inheritDoc}*/
	public void setOrder(int o)
	{
		this.order = o;
	}

	/** {@inheritDoc}*/	public int getOrder()
	{
		return this.order;
	}

	/** {@inheritDoc}*/	public PackageWeight getPackageWeightOnNode(String weightName)
	{
		// A weight counts as used on this node only while the package is UP. Otherwise, or if no
		// applicable weight has this name, a new zero weight is returned.
		List<PackageWeight> weightsOnNode = sgPkg.getAllApplicableWeights();

		for (PackageWeight weight : weightsOnNode)
            {
                  if (weight.getName().equals(weightName))
                  {
                        if (this.getStatus() == Status.UP)
                        {
                              return weight;
                        }
                        // The package is not up on this node, so it uses none of the weight
                        break;
                  }
            }


            // Each call returns a new object, so compare results with equals(), not ==.
            return new PackageWeightImpl(weightName, "0.000");
}


	/** {@inheritDoc}*/	public int compareTo(Object o)
	{
		// Sorts by ascending order, and ties go to node IDs compared ignoring case.
		PackageOnNode node1 = this;
		PackageOnNode node2 = (PackageOnNode)o;
		if (node1.getOrder() == node2.getOrder())
		{
			return node1.getNodeId().compareToIgnoreCase(node2.getNodeId());
		}
		else if (node1.getOrder() < node2.getOrder())
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}

}
