/*
 * Stand-in for y.view.Graph2DView of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph and the y.io stand-ins use.
 */
package y.view;

import java.awt.Dimension;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.util.mxCellRenderer;

/**
 * A view of a graph at a zoom factor. Its canvas is the drawing of the whole graph, labels
 * included, with a blank border.
 */
public class Graph2DView {
	// Blank border around the drawing, in pixels.
	private static final int MARGIN = 10;

	private final Graph2D graph;
	private double zoom = 1.0;
	private Object renderer;

	/** A view of a new, empty graph, which has this view as its current view. */
	public Graph2DView() {
		graph = new Graph2D();
		graph.setCurrentView(this);
	}

	/** Another view of graph; graph's current view is left as it is. */
	public Graph2DView(Graph2D graph) {
		this.graph = graph;
	}

	public Graph2D getGraph2D() {
		return graph;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public double getZoom() {
		return zoom;
	}

	/**
	 * The renderer object this view carries. The stand-in draws every view the same way, so it
	 * is only handed from view to view.
	 */
	public Object getGraph2DRenderer() {
		return renderer;
	}

	public void setGraph2DRenderer(Object renderer) {
		this.renderer = renderer;
	}

	/** The pixel size of the drawing of the graph at this view's zoom; 0x0 for an empty graph. */
	public Dimension getCanvasSize() {
		final Dimension size = new Dimension(0, 0);
		// jgraphx asks for a canvas of the drawing's size; none is made, so nothing is drawn.
		mxCellRenderer.drawCells(graph, null, zoom, null, new mxCellRenderer.CanvasFactory() {
			public mxICanvas createCanvas(int width, int height) {
				size.setSize(width + 2 * MARGIN, height + 2 * MARGIN);
				return null;
			}
		});
		return size;
	}
}
