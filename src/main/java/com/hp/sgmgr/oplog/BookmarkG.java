/*
 * Wraps another gadget's DOM nodes inside an HTML `a` element whose `name` attribute is the
 * bookmark, so a page script can jump to it with `#` plus that name. It also supplies a table sort
 * value.
 */
package com.hp.sgmgr.oplog;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BookmarkG extends Gadget implements CellValue {
	private String bookmark_; 
	private Gadget wrappedG;
	private Comparable cellValue;

	public BookmarkG(Context context, String name, String bookmark, Gadget g) {
		super(context, name);
		bookmark_=bookmark;
		wrappedG=g;
		if (g instanceof CellValue) {
			// The sort value is read once here. It is the wrapped gadget's own cell value when it
			// has one, else the bookmark string.
			cellValue= ((CellValue)g).getCellValue();
		} else {
			cellValue=bookmark;
		}
	}

	/*
	 * Wraps the gadget's nodes in a named anchor
	 */
	public NodeList getNodeList(Document document) {
		Element aTag = document.createElement("a");
		aTag.setAttribute("name", bookmark_);
		appendChildren(aTag, wrappedG.getNodeList(document));
		GNodeList nodes = new GNodeList(document);
		nodes.add(aTag);
		return nodes;
	}
	
	public String getBookmark() {
	    return bookmark_;
	}
	
	/*
	 * Implement the CellValue interface
	 */
    public Comparable getCellValue() {
        return cellValue;
    }

}
