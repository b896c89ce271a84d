package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;

/**
 *
 * <b>Description:</b><br>
 * Objects of this class store whether a package dependency is satisfied on a given node or not.
 */
public class PackageDependencyOnNodeImpl implements PackageDependencyOnNode
{

	private Node node = null;
	/**
	 * Stays UNKNOWN until setSatisfied records a result for this node.
	 */
	private STATUS satisfied = STATUS.UNKNOWN;

	/**
	 *
	 * <b>Description:</b><br>
	 * Create an object of this class and associate it with the given node
	 *
	 * @param node
	 *            - the node associated with this object
	 */
	public PackageDependencyOnNodeImpl(Node node)
	{
		this.node = node;
	}

	/**
	 * Get the node associated with this object
	 */
	public Node getNode()
	{
		return this.node;
	}

	protected void setSatisfied(STATUS satisfied)
	{
		this.satisfied = satisfied;
	}

	/**
	 * Check to see if the dependency is satisfied
	 */
	public PackageDependencyOnNode.STATUS getStatus()
	{
		return this.satisfied;
	}

}
