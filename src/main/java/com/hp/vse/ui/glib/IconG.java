package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An image. The tooltip is used as both alt and title text. The cell value
 * lets tables sort by the icon.
 */
public class IconG extends Gadget implements CellValue
{
	private static final String IMAGES_FOLDER = "/images";

	private final String src;
	private final int height;
	private final int width;
	private final String tooltip;
	private Alignment alignText = null;
	private Comparable cellValue = null;

	/**
	 * @param context the context
	 * @param name the gadget name
	 * @param src the image URL, used as given
	 * @param height the height in pixels
	 * @param width the width in pixels
	 * @param tooltip the alt and title text, or null for none
	 */
	public IconG(Context context, String name, String src, int height, int width, String tooltip)
	{
		super(context, name);
		this.src = src;
		this.height = height;
		this.width = width;
		this.tooltip = tooltip;
	}

	/**
	 * @return the URL of the images folder, e.g. "/app/images"
	 */
	public static String getImagePath(Context context)
	{
		return context.getContextPath() + IMAGES_FOLDER;
	}

	/**
	 * @return the URL of an image file in the images folder, e.g. "/app/images/a.gif"
	 */
	public static String getImagePath(Context context, String file)
	{
		return getImagePath(context) + "/" + file;
	}

	/**
	 * Sets the vertical alignment of the icon with the text around it.
	 */
	public void setAlignText(Alignment alignment)
	{
		alignText = alignment;
	}

	public NodeList getNodeList(Document document)
	{
		Element img = document.createElement("img");
		img.setAttribute("src", src);
		img.setAttribute("height", Integer.toString(height));
		img.setAttribute("width", Integer.toString(width));
		img.setAttribute("border", "0");
		if (tooltip != null)
		{
			img.setAttribute("alt", tooltip);
			img.setAttribute("title", tooltip);
		}
		if (alignText != null && alignText != Alignment.NONE)
		{
			String align = alignText == Alignment.CENTER ? "middle" : alignText.toString();
			img.setAttribute("style", "vertical-align:" + align + ";");
		}
		GNodeList nodes = new GNodeList(document);
		nodes.add(img);
		return nodes;
	}

	public Comparable getCellValue()
	{
		return cellValue;
	}

	public void setCellValue(Comparable cellValue)
	{
		this.cellValue = cellValue;
	}
}
