package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A multi-line text gadget. Uses a span of class fixedWidthString to display the content of the
 * gadget.
 *
 */
public class SimpleStringG extends Gadget{
	
	private final static String CLASS_NAME = "fixedWidthString";
	
	private ArrayList<String> content = new ArrayList<String>();
	
	/**
	 * Constructor. Creates an empty multi-line text gadget.
	 * @param context
	 * @param name
	 */
	public SimpleStringG(Context context, String name) {
		super(context, name);
	}
	
	/**
	 * Adds a new line to the multi-line text gadget.
	 * @param str
	 * @return
	 */
	public boolean appendLine(String str) {
		// A null line is stored as an empty line, so rendering never sees null.
		return content.add(str == null ? "" : str);
	}
	
	/**
	 * Adds an empty line to the multi-line text gadget.
	 * @return
	 */
	public boolean newLine() {
		return content.add("");
	}
	
	/**
	 * Gets the node list for the gadget.
	 * @param factory Document
	 * @return NodeList
	 */
	public NodeList getNodeList(Document factory) {
		Gadget.GNodeList textNodeList = new Gadget.GNodeList(factory);
		Iterator<String> i = content.iterator();
		// A br goes between lines, never after the last, e.g. "a","b" gives a<br>b. With no lines
		// the span is empty.
		while (i.hasNext()) {
			// Text nodes keep the content from being parsed as markup.
			textNodeList.add(factory.createTextNode(i.next()));
			if (i.hasNext()) {
			    Element br = factory.createElement("br");
                textNodeList.add(br);
			}
		}
		Element span = factory.createElement("span");
		span.setAttribute("class", CLASS_NAME);
		appendChildren(span, textNodeList);
		Gadget.GNodeList nodeList = new Gadget.GNodeList(factory);
		nodeList.add(span);
		
		return nodeList;
	}
	
	/**
	 * Gets the children gadgets for this gadget. Returns an empty array.
	 * @return Gadget[]
	 */
	public Gadget[] getChildren() {
		return new Gadget[] {};
	}
}
