/*
 * Stand-in for y.view.Arrow of the commercial graph library used by the dependency graph, which
 * no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

import com.mxgraph.util.mxConstants;

/**
 * An arrowhead at one end of an edge, drawn as the jgraphx arrow of the same kind.
 */
public final class Arrow {
	/** Filled arrowhead. */
	public static final Arrow STANDARD = new Arrow(mxConstants.ARROW_CLASSIC);

	final String shape;

	private Arrow(String shape) {
		this.shape = shape;
	}
}
