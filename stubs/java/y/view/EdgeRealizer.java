/*
 * Stand-in for y.view.EdgeRealizer of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

/**
 * How an edge is drawn: line, arrowhead at the source end and label. The arrowhead at the
 * target end is never drawn.
 */
public class EdgeRealizer {
	LineType lineType;
	Arrow sourceArrow;
	final EdgeLabel label;

	EdgeRealizer() {
		label = new EdgeLabel();
	}

	/** A copy of realizer's settings, including its label's. */
	EdgeRealizer(EdgeRealizer realizer) {
		lineType = realizer.lineType;
		sourceArrow = realizer.sourceArrow;
		label = new EdgeLabel(realizer.label);
	}

	public void setLineType(LineType lineType) {
		this.lineType = lineType;
	}

	public EdgeLabel getLabel() {
		return label;
	}

	public void setLabelText(String text) {
		label.text = text;
	}

	public void setSourceArrow(Arrow arrow) {
		sourceArrow = arrow;
	}
}
