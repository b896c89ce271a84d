package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.ShowPopupContentNotifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements a customized popup tooltip.
 * 
 * contains two components:
 *  1) a visible element which must be hovered over
 *  2) popup content displayed when the user hovers over the visible element.
 */
public class PopupContentG extends Gadget
implements CellValue {
	
	/**
	 * gadget to display as hidden content
	 */
	private Gadget content;
	
	/**
	 * gadget to display to user that signifies more info
	 */
	private Gadget control;
	
	/**
	 * flag used to indicate whether static width should be set for 
	 * hidden content.
	 */
	private boolean hasStaticWidth = true;
	
	/**
	 * wether content is displayed at current location, or gets moved.
	 */
	private boolean displayInline = true;
	
	/**
	 * default value for static hidden content width (if set)
	 */
	private int width = 300;
	
	private Comparable cellValue = null;
	
	/**
	 * optional header element (repeated immediately above hidden content)
	 */
	private Gadget header = null;
	private String headerClassName = "popup-content-header";
	private String bodyClassName = "popup-content-body";
	
	/**
	 * default constructor that takes a control gadget and a hideable content
	 * gadget
	 * 
	 * @param context
	 * @param name
	 * @param control -- visible gadget
	 * @param hiddenContent -- hidden content
	 */
	public PopupContentG(Context context, String name, Gadget control, Gadget hiddenContent) {
		super(context, name);
		setControlGadget(control);
		setHiddenContent(hiddenContent);
	}
	
	/**
	 * Leaves control and content unset; subclasses must call setControlGadget and setHiddenContent
	 * before getNodeList, which dereferences both.
	 */
	protected PopupContentG(Context context, String name) {
		super(context, name);
	}

	protected void setControlGadget(Gadget v) {
		if (v == null) { 
			throw new RuntimeException("A visible page element must be specifed for mouseover popup content events.");
		}
		this.control = v;
	}
	
	protected void setHiddenContent(Gadget h) {
		if (h == null) { throw new RuntimeException("A hidden content page element must be specifed for mouseover popup content events."); }
		// A LayoutG also gets the "popup-content-table" class on its table.
		if (h instanceof LayoutG) {
			LayoutG layout = (LayoutG)h;
			layout.addTableAttr("class", "popup-content-table");
		}
		this.content = h;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * set to false if you want dyamic sizing.
	 * 
	 * @param sticky
	 */
	public void setStaticWidth(boolean sticky) {
		this.hasStaticWidth = sticky;
	}
	
	/**
	 * adds and optional header element along with specified class names for the 
	 * header 'row' and any content 'body' elements.
	 * 
	 * @param header
	 * @param headerClassName
	 * @param bodyClassName
	 */
	public void setHiddenContentHeader(Gadget header, String headerClassName, String bodyClassName) {
		// Passing a null header here clears the header but still replaces both class names.
		setHiddenContentHeader(header);
		this.headerClassName = headerClassName;
		this.bodyClassName = bodyClassName;
	}
	
	public void setHiddenContentHeader(Gadget header) {
		this.header = header;
	}
	
	/**
	 * set object for table sorting support 
	 */
	public void setCellValue(Comparable value) {
		this.cellValue = value;
	}
	
	public Comparable getCellValue() {
		return this.cellValue;	
	}
	
	public void setDisplayInline(boolean displayInline) {
		this.displayInline = displayInline;
	}
	
	public NodeList getNodeList(Document factory) {
		
		// All element ids come from the gadget name, e.g. name "p1" gives "p1.hidden",
		// "p1.hiddenLayout", "p1.hiddenHeader" and "p1.hiddenBody".
		String hiddenDivID = this.getName() + ".hidden";

		Notifier n2;
		// Inline display shows the hidden div where it is. Otherwise the popup notifier also gets
		// the span id so the content can be moved.
		if (this.displayInline) {
			n2 = new ShowNotifier(hiddenDivID );
		} else {
			n2 = new ShowPopupContentNotifier(this.getName(), hiddenDivID );
		}
		
		HideNotifier n3 = new HideNotifier(hiddenDivID);
		
		// Mouseover on this span shows the hidden div, and mouseout hides it again.
		Element outerSpanElement = factory.createElement("span");
		outerSpanElement.setAttribute("id", this.getName());
		outerSpanElement.setAttribute("onmouseover", n2.emit());
		outerSpanElement.setAttribute("onmouseout", n3.emit());
		outerSpanElement.setAttribute("style","cursor: default;");
		NodeList controlGadgetNodes = this.control.getNodeList(factory);
		appendChildren(outerSpanElement, controlGadgetNodes);
		
		// The hidden div is a sibling of the span, not nested in it. Both are returned as a
		// two-node list.
		Element hiddenElement = factory.createElement("div");
		hiddenElement.setAttribute("id", hiddenDivID );
		hiddenElement.setAttribute("class", "popup-content");
		// With the default width of 300 this gives "width:300px;". With static width off, no
		// inline width is set.
		if (hasStaticWidth) {
			hiddenElement.setAttribute("style", "width:"+this.width+"px;");
		}
		NodeList innerNodes = this.content.getNodeList(factory);
		// With a header, the content is wrapped in a header div and a body div that use the
		// configured class names.
		if (header != null) {
			
			Element layoutDiv = factory.createElement("div");
			layoutDiv.setAttribute("id", hiddenDivID+"Layout");
			layoutDiv.setAttribute("class", "poup-content-layout");
			
			Element headerElement = factory.createElement("div");
			headerElement.setAttribute("id", hiddenDivID+"Header");
			headerElement.setAttribute("class", headerClassName);
			NodeList headerNodes = header.getNodeList(factory);
			appendChildren(headerElement,headerNodes);
			
			Element bodyElement = factory.createElement("div");
			bodyElement.setAttribute("id", hiddenDivID+"Body");
			bodyElement.setAttribute("class", bodyClassName);
			appendChildren(bodyElement,innerNodes);
			
			layoutDiv.appendChild(headerElement);
			layoutDiv.appendChild(bodyElement);
			hiddenElement.appendChild(layoutDiv);
			
		} else {
			appendChildren(hiddenElement, innerNodes);
		}
		
		
		Gadget.GNodeList nodes = new Gadget.GNodeList(factory);
		nodes.add(outerSpanElement);
		nodes.add(hiddenElement);
		return nodes;
	}
		
	public Gadget[] getChildren() {
		return new Gadget[] {this.control};
	}
}
