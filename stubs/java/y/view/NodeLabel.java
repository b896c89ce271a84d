/*
 * Stand-in for y.view.NodeLabel of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

import java.awt.Font;
import java.awt.Insets;

/**
 * The label of a node, drawn outside the node on the side its position names. The text may be
 * HTML, starting with "&lt;html&gt;".
 */
public class NodeLabel {
	// Positions of the eight-position label model: above, below, right and left of the node.
	static final byte N = 108;
	static final byte S = 109;
	static final byte E = 110;
	static final byte W = 111;

	String text = "";
	int fontSize = 12;
	Insets insets = new Insets(0, 0, 0, 0);
	byte position = S;

	/**
	 * Ignored: the label is always placed by its position, as in the eight-position model.
	 */
	public void setModel(byte model) {
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/** Space between the text and the label's border. */
	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	/**
	 * Ignored: lines are always centred.
	 */
	public void setAlignment(byte alignment) {
	}

	/**
	 * N (108) puts the label above the node, S (109) below, E (110) right of it and W (111) left
	 * of it; any other value puts it below.
	 */
	public void setPosition(byte position) {
		this.position = position;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The plain font of the label's size; HTML labels may change it per run of text. */
	public Font getFont() {
		return new Font(Font.DIALOG, Font.PLAIN, fontSize);
	}
}
