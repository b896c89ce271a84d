/*
 * Stand-in for y.view.Graph2D of the commercial graph library used by the dependency graph, which
 * no registry serves. Only what com.hp.sgmgr.depgraph uses; the graph itself is a jgraphx mxGraph.
 */
package y.view;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.model.mxICell;
import com.mxgraph.shape.mxIShape;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeMap;

/**
 * A graph whose nodes and edges are drawn by realizers. Each node or edge is a jgraphx cell
 * whose value is its realizer; the cell's style and label are read from the realizer whenever
 * jgraphx lays out or draws the graph.
 */
public class Graph2D extends mxGraph {
	// jgraphx shape name under which nodes are painted by their realizer.
	private static final String NODE_SHAPE = "y.view.NodeRealizer";

	static {
		mxGraphics2DCanvas.putShape(NODE_SHAPE, new mxIShape() {
			public void paintShape(mxGraphics2DCanvas canvas, mxCellState state) {
				NodeRealizer realizer = (NodeRealizer) ((mxICell) state.getCell()).getValue();
				double scale = state.getView().getScale();
				Graphics2D gfx = (Graphics2D) canvas.getGraphics().create();
				gfx.translate(state.getX(), state.getY());
				gfx.scale(scale, scale);
				realizer.paintNode(gfx);
				gfx.dispose();
			}
		});
	}

	// The jgraphx cell of each Node and Edge.
	private final Map<Object, mxICell> cells = new HashMap<Object, mxICell>();
	private final Map<Object, Object> dataProviders = new HashMap<Object, Object>();
	private final EdgeRealizer defaultEdgeRealizer = new EdgeRealizer();
	private Graph2DView currentView;

	Graph2D() {
	}

	public NodeMap createNodeMap() {
		return new NodeMap();
	}

	public EdgeMap createEdgeMap() {
		return new EdgeMap();
	}

	/** A node drawn by realizer, which the graph keeps (no copy). */
	public Node createNode(NodeRealizer realizer) {
		Node node = new Node();
		cells.put(node, (mxICell) insertVertex(getDefaultParent(), null, realizer, 0, 0,
				realizer.width, realizer.height));
		return node;
	}

	/** An edge drawn by a copy of the default edge realizer. */
	public Edge createEdge(Node source, Node target) {
		Edge edge = new Edge();
		cells.put(edge, (mxICell) insertEdge(getDefaultParent(), null,
				new EdgeRealizer(defaultEdgeRealizer), cells.get(source), cells.get(target)));
		return edge;
	}

	public NodeRealizer getRealizer(Node node) {
		return (NodeRealizer) cells.get(node).getValue();
	}

	public EdgeRealizer getRealizer(Edge edge) {
		return (EdgeRealizer) cells.get(edge).getValue();
	}

	/** The realizer that edges created afterwards copy. */
	public EdgeRealizer getDefaultEdgeRealizer() {
		return defaultEdgeRealizer;
	}

	/** Registers data under key; the stand-in never reads it back. */
	public void addDataProvider(Object key, Object provider) {
		dataProviders.put(key, provider);
	}

	public Graph2DView getCurrentView() {
		return currentView;
	}

	public void setCurrentView(Graph2DView view) {
		currentView = view;
	}

	/** Drops view; if it is the current view, the graph has no current view until one is set. */
	public void removeView(Graph2DView view) {
		if (currentView == view) {
			currentView = null;
		}
	}

	public String convertValueToString(Object cell) {
		Object value = getModel().getValue(cell);
		if (value instanceof NodeRealizer) {
			return ((NodeRealizer) value).label.text;
		}
		if (value instanceof EdgeRealizer) {
			return ((EdgeRealizer) value).label.text;
		}
		return super.convertValueToString(cell);
	}

	public boolean isHtmlLabel(Object cell) {
		return convertValueToString(cell).startsWith("<html>");
	}

	public Map<String, Object> getCellStyle(Object cell) {
		Map<String, Object> style = new HashMap<String, Object>(super.getCellStyle(cell));
		Object value = getModel().getValue(cell);
		if (value instanceof NodeRealizer) {
			NodeLabel label = ((NodeRealizer) value).label;
			style.put(mxConstants.STYLE_SHAPE, NODE_SHAPE);
			putLabelStyle(style, label.fontSize, label.insets);
			if (label.position == NodeLabel.N) {
				style.put(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_TOP);
				style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_BOTTOM);
			} else if (label.position == NodeLabel.E) {
				style.put(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_RIGHT);
				style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_LEFT);
			} else if (label.position == NodeLabel.W) {
				style.put(mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_LEFT);
				style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_RIGHT);
			} else {
				style.put(mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_BOTTOM);
				style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_TOP);
			}
		} else if (value instanceof EdgeRealizer) {
			EdgeRealizer realizer = (EdgeRealizer) value;
			style.put(mxConstants.STYLE_STROKECOLOR, "#000000");
			style.put(mxConstants.STYLE_STROKEWIDTH,
					realizer.lineType == null ? 1 : realizer.lineType.width);
			style.put(mxConstants.STYLE_STARTARROW,
					realizer.sourceArrow == null ? mxConstants.NONE : realizer.sourceArrow.shape);
			style.put(mxConstants.STYLE_ENDARROW, mxConstants.NONE);
			style.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#FFFFFF");
			putLabelStyle(style, realizer.label.fontSize, realizer.label.insets);
		}
		return style;
	}

	private static void putLabelStyle(Map<String, Object> style, int fontSize,
			Insets insets) {
		style.put(mxConstants.STYLE_FONTFAMILY, Font.DIALOG);
		style.put(mxConstants.STYLE_FONTSIZE, fontSize);
		style.put(mxConstants.STYLE_FONTCOLOR, "#000000");
		style.put(mxConstants.STYLE_SPACING_TOP, insets.top);
		style.put(mxConstants.STYLE_SPACING_LEFT, insets.left);
		style.put(mxConstants.STYLE_SPACING_BOTTOM, insets.bottom);
		style.put(mxConstants.STYLE_SPACING_RIGHT, insets.right);
	}
}
