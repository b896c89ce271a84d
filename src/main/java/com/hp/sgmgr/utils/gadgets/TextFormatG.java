package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * The purpose of this class is to apply style to an input gadget.
 */
public class TextFormatG extends Gadget implements CellValue {
	
	private Gadget content;
	private String cssClassName;
	
	/**
	 * Build a TextFormatG which will stuff content.getNodeList into a span and
	 * apply the css class cssClassName to it.
	 */
	public TextFormatG(Context context,String compName,Gadget content,String cssClassName) {
		super(context,compName);
		
		this.content = content;
		this.cssClassName = cssClassName;
	}
	
	/**
	 * All of the content's nodes go inside one span carrying the CSS class; content must not be
	 * null.
	 */
	@Override
	public NodeList getNodeList(Document document) {
		GNodeList nodes = new GNodeList(document);
		Element container = document.createElement("span");
		container.setAttribute("class", cssClassName);
		appendChildren(container, content.getNodeList(document));
		nodes.add(container);
		return nodes;
	}
	
	public Comparable getCellValue() {
		// Requires content to be a CellValue; with assertions off, other content fails with
		// ClassCastException.
		assert content instanceof CellValue : content;
		return ((CellValue)content).getCellValue();
	}

	@Override
	public Gadget[] getChildren() {
		return new Gadget[] { content };
	}
}
