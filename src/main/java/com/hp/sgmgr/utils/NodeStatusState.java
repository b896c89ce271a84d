/*
 * Holds a single Node, set at construction and returned by getNode.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.interfaces.datamodel.Node;

public class NodeStatusState
{
	private Node node;

	public NodeStatusState(Node node)
	{
		this.node = node;
	}

	public Node getNode()
	{
		return node;
	}
}
