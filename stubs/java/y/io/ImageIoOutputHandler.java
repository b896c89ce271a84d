/*
 * Stand-in for y.io.ImageIoOutputHandler of the commercial graph library used by the dependency
 * graph, which no registry serves. Only what com.hp.sgmgr.depgraph uses; jgraphx draws the graph.
 */
package y.io;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.util.mxCellRenderer;

import y.view.Graph2D;
import y.view.Graph2DView;

/**
 * Writes the graph on a white ground in the format of an image I/O writer.
 */
public class ImageIoOutputHandler extends ImageOutputHandler {
	private final ImageWriter writer;

	public ImageIoOutputHandler(ImageWriter writer) {
		this.writer = writer;
	}

	public void write(Graph2D graph, OutputStream out) throws IOException {
		Graph2DView view = graph.getCurrentView();
		final Dimension size = view.getCanvasSize();
		BufferedImage image = new BufferedImage(size.width, size.height,
				BufferedImage.TYPE_INT_RGB);
		final Graphics2D gfx = image.createGraphics();
		gfx.setColor(Color.WHITE);
		gfx.fillRect(0, 0, size.width, size.height);
		gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gfx.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		mxCellRenderer.drawCells(graph, null, view.getZoom(), null,
				new mxCellRenderer.CanvasFactory() {
					public mxICanvas createCanvas(int width, int height) {
						// The canvas size adds an even border around the drawing.
						gfx.translate((size.width - width) / 2, (size.height - height) / 2);
						return new mxGraphics2DCanvas(gfx);
					}
				});
		gfx.dispose();

		ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		writer.setOutput(stream);
		writer.write(image);
		stream.close();
	}
}
