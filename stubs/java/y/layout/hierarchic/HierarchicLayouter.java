/*
 * Stand-in for y.layout.hierarchic.HierarchicLayouter of the commercial graph library used by
 * the dependency graph, which no registry serves. Only what com.hp.sgmgr.depgraph uses; the
 * layout is jgraphx's mxHierarchicalLayout.
 */
package y.layout.hierarchic;

import javax.swing.SwingConstants;

import com.mxgraph.layout.hierarchical.mxHierarchicalLayout;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;

import y.layout.LabelLayoutTranslator;
import y.view.Graph2D;

/**
 * Lays a graph out in layers, edges running from layer to layer in the layout orientation.
 */
public class HierarchicLayouter {
	// jgraphx orientation for each layout orientation: 0 top to bottom, 1 left to right,
	// 2 bottom to top, 3 right to left.
	private static final int[] ORIENTATIONS = { SwingConstants.NORTH, SwingConstants.WEST,
			SwingConstants.SOUTH, SwingConstants.EAST };

	private byte layoutOrientation;
	private LabelLayoutTranslator labelLayouter;
	private boolean labelLayouterEnabled;

	/**
	 * Ignored: mxHierarchicalLayout has a single layering style.
	 */
	public void setLayoutStyle(byte style) {
	}

	/**
	 * Ignored: mxHierarchicalLayout has a single routing style (straight segments between
	 * layers).
	 */
	public void setRoutingStyle(byte style) {
	}

	/**
	 * 0 top to bottom, 1 left to right, 2 bottom to top, 3 right to left: edges run from their
	 * source in that direction.
	 */
	public void setLayoutOrientation(byte orientation) {
		layoutOrientation = orientation;
	}

	public void setLabelLayouter(LabelLayoutTranslator labelLayouter) {
		this.labelLayouter = labelLayouter;
	}

	/**
	 * When enabled, the layers and the nodes within a layer are spaced so that the labels the
	 * label layouter translates fit between them.
	 */
	public void setLabelLayouterEnabled(boolean enabled) {
		labelLayouterEnabled = enabled;
	}

	/** Moves the nodes and routes the edges of graph. */
	public void doLayout(Graph2D graph) {
		mxHierarchicalLayout layout = new mxHierarchicalLayout(graph,
				ORIENTATIONS[layoutOrientation]);

		if (labelLayouterEnabled && labelLayouter != null) {
			// The largest node label and the largest edge label.
			double nodeWidth = 0;
			double nodeHeight = 0;
			double edgeWidth = 0;
			double edgeHeight = 0;
			Object[] cells = graph.getChildCells(graph.getDefaultParent());
			for (int i = 0; i < cells.length; i++) {
				mxRectangle size = mxUtils.getLabelSize(graph.getLabel(cells[i]),
						graph.getCellStyle(cells[i]), graph.isHtmlLabel(cells[i]), 1);
				if (graph.getModel().isVertex(cells[i])) {
					if (labelLayouter.isTranslateNodeLabelsEnabled()) {
						nodeWidth = Math.max(nodeWidth, size.getWidth());
						nodeHeight = Math.max(nodeHeight, size.getHeight());
					}
				} else if (labelLayouter.isTranslateEdgeLabelsEnabled()) {
					edgeWidth = Math.max(edgeWidth, size.getWidth());
					edgeHeight = Math.max(edgeHeight, size.getHeight());
				}
			}

			// Between two layers go an edge label and the labels of the nodes on both sides;
			// within a layer, a node label beside or across from its neighbour's.
			if (layoutOrientation == 0 || layoutOrientation == 2) {
				layout.setInterRankCellSpacing(layout.getInterRankCellSpacing() + edgeHeight
						+ 2 * nodeHeight);
				layout.setIntraCellSpacing(layout.getIntraCellSpacing() + nodeWidth);
			} else {
				layout.setInterRankCellSpacing(layout.getInterRankCellSpacing() + edgeWidth
						+ nodeWidth);
				layout.setIntraCellSpacing(layout.getIntraCellSpacing() + nodeHeight);
			}
		}

		layout.execute(graph.getDefaultParent());
	}
}
