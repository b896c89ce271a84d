/*
 * Stand-in for y.view.EdgeLabel of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

import java.awt.Insets;

/**
 * The label of an edge, drawn on a white ground at the middle of the edge. Lines are separated
 * by "\n".
 */
public class EdgeLabel {
	String text = "";
	int fontSize = 12;
	Insets insets = new Insets(0, 0, 0, 0);

	EdgeLabel() {
	}

	/** A copy of label's settings and text. */
	EdgeLabel(EdgeLabel label) {
		text = label.text;
		fontSize = label.fontSize;
		insets = label.insets;
	}

	/**
	 * Ignored: the label always sits at the middle of the edge.
	 */
	public void setModel(byte model) {
	}

	/**
	 * Ignored: the label always sits at the middle of the edge.
	 */
	public void setPosition(byte position) {
	}

	/**
	 * Ignored: the label always sits at the middle of the edge.
	 */
	public void setPreferredPlacement(byte placement) {
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Ignored: lines are always centred.
	 */
	public void setAlignment(byte alignment) {
	}

	/** Space between the text and the label's border. */
	public void setInsets(Insets insets) {
		this.insets = insets;
	}
}
