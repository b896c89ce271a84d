/*
 * Stand-in for y.io.ImageOutputHandler of the commercial graph library used by the dependency
 * graph, which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.io;

import java.io.IOException;
import java.io.OutputStream;

import y.view.Graph2D;
import y.view.Graph2DView;

/**
 * Writes the drawing of a graph's current view as an image.
 */
public abstract class ImageOutputHandler {
	/** A new view of graph at zoom 1; graph's current view is left as it is. */
	public Graph2DView createDefaultGraph2DView(Graph2D graph) {
		return new Graph2DView(graph);
	}

	/**
	 * Writes the canvas of graph's current view, of that view's canvas size, to out, which is
	 * left open.
	 */
	public abstract void write(Graph2D graph, OutputStream out) throws IOException;
}
