/*
 * Stand-in for y.view.NodeRealizer of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

import java.awt.Graphics2D;

/**
 * How a node is drawn: its size, its label and, in subclasses, its painting.
 */
public abstract class NodeRealizer {
	double width = 30;
	double height = 30;
	NodeLabel label = new NodeLabel();

	public NodeRealizer() {
	}

	/** A realizer with the size and label of realizer. */
	public NodeRealizer(NodeRealizer realizer) {
		width = realizer.width;
		height = realizer.height;
		label = realizer.label;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void setLabel(NodeLabel label) {
		this.label = label;
	}

	/**
	 * Paints the node without its label, which the graph draws. The origin of gfx is the node's
	 * top-left corner and one unit is one unit of the node's size.
	 */
	public abstract void paintNode(Graphics2D gfx);
}
