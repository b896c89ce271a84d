/*
 * Setters only store size, border, padding, grey flag and extra styles, so they may be called in
 * any order before rendering. getNodeList then builds a fresh div tree on each call. The outer
 * div, with the gadget name as its id, gets a style made from width, height, border and padding
 * combined with the style list. The contents' nodes are nested in an inner full-width div.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Border;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A styled panel that wraps a single contents gadget in a div. */

public class PanelG extends Gadget 
{			
	/**
	 * May stay null; getNodeList then renders an empty panel div.
	 */
	private Gadget contents;
	private Length width = Length.AUTO;
	private Length height = Length.AUTO;
	private Insets border = Insets.NONE;
	private Insets padding = Insets.NONE;
	private List styles;
	private boolean grey = false;

	/**
	 * The style list starts empty; getNodeList puts the panel styles at the front of a copy of it.
	 */
	public PanelG(Context c, String name)
	{
		super(c, name);
		styles = new ArrayList();
	}

	public PanelG(Context c, String name, Gadget contents)
	{
		this(c, name);
		setContents(contents);
	}

	public void setContents(Gadget content)
	{
		this.contents = content;
	}
	
	public void addStyle(Style style)
	{
		styles.add(style);
	}
	
	public void setWidth(Length width)
	{
		// Checked only when assertions are enabled; width and height start as AUTO and must not
		// become null.
		assert width != null;
		this.width = width;
	}
	
	public void setHeight(Length height)
	{
		assert height != null;
		this.height = height;
	}

	public void setWidth(String width)
	{
		setWidth(Length.parse(width));
	}
	
	public void setHeight(String height)
	{
		setHeight(Length.parse(height));
	}
	
	public void setPadding(Insets padding)
	{
		this.padding = padding;
	}
	
	public void setBorder(Insets border)
	{
		this.border = border;
	}

	public void setGrey(boolean value)
	{
		this.grey = value;
	}

	public NodeList getNodeList(Document factory)
	{	
		Gadget.GNodeList result = new Gadget.GNodeList(factory);
		Element panelDiv = factory.createElement("div");
		panelDiv.setAttribute("id", getName());
		// Works on a copy so repeated renders never pile PANEL and GREY into the stored list.
		List renderStyles = new ArrayList(styles);
		// GREY goes in at index 0 first, then PANEL at index 0, giving the order PANEL, GREY, then
		// styles from addStyle.
		if (grey)
			renderStyles.add(0, Style.GREY);

		renderStyles.add(0, Style.PANEL);
		
		Style customStyle = Style.make(new StyleElement[] {
				Dimension.make(width, height),
				Border.make(border),
				Padding.make(padding)
		});

		Style combinedStyle = customStyle.combine(renderStyles);

		combinedStyle.apply(panelDiv);
		
		if (contents != null)
		{
			Element innerDiv = factory.createElement("div");
			Style innerStyle = Style.make(new StyleElement[] {
					Dimension.width(Length.MAX)					
			});

			// The inner div gets only a MAX width, so the contents fill the panel regardless of
			// its padding and border.
			innerStyle.apply(innerDiv);

			appendChildren(innerDiv, contents.getNodeList(factory));
			panelDiv.appendChild(innerDiv);
		}
		

		result.add(panelDiv);
		return result;
	}
	
	
	public Gadget[] getChildren()
	{
		// Always a one-element array, which holds null when no contents were set.
		return new Gadget[] {contents};
	}
	
}
