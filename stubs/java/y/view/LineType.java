/*
 * Stand-in for y.view.LineType of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

/**
 * The stroke of an edge line.
 */
public final class LineType {
	/** Solid line, two pixels wide. */
	public static final LineType LINE_2 = new LineType(2);

	final int width;

	private LineType(int width) {
		this.width = width;
	}
}
