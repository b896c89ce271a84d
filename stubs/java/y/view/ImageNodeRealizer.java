/*
 * Stand-in for y.view.ImageNodeRealizer of the commercial graph library used by the dependency
 * graph, which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.view;

import java.awt.Graphics2D;
import java.awt.Image;

/**
 * A node drawn as an image scaled to the node's size. Without an image nothing is painted.
 */
public class ImageNodeRealizer extends NodeRealizer {
	private Image image;

	public ImageNodeRealizer() {
	}

	/** A realizer with the size and label of realizer and, if it has one, its image. */
	public ImageNodeRealizer(NodeRealizer realizer) {
		super(realizer);
		if (realizer instanceof ImageNodeRealizer) {
			image = ((ImageNodeRealizer) realizer).image;
		}
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void paintNode(Graphics2D gfx) {
		if (image != null) {
			gfx.drawImage(image, 0, 0, (int) Math.round(width), (int) Math.round(height), null);
		}
	}
}
