/*
 * Wraps a content gadget in a single DOM element whose tag name and attributes the caller chooses,
 * rendering the content's nodes inside it. When used as a table cell value, it passes the
 * content's value through.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AnyTagG extends Gadget implements CellValue{

  private Gadget content;
  private String tagName;
  private Map attrs;

  public AnyTagG(Context ctx, String compName, Gadget content, String tagName, Map attrs) {
    super(ctx, compName);
    this.content = content;
    this.tagName = tagName;
    // The attributes are copied, so later changes to the caller's map don't alter the rendered
    // tag.
    this.attrs = new HashMap(attrs);
  }

  public NodeList getNodeList(Document document) {
    GNodeList nodes = new GNodeList(document);

    Element tag = document.createElement(tagName);
    for (Iterator i = attrs.entrySet().iterator(); i.hasNext();) {
      Map.Entry me = (Map.Entry)i.next();
      // Keys and values must be Strings, because anything else fails the cast.
      tag.setAttribute((String)me.getKey(), (String)me.getValue());
    }
    appendChildren(tag, content.getNodeList(document));

    nodes.add(tag);

    return nodes;
  }

  public Comparable getCellValue() {
    if (content instanceof CellValue) {
      return ((CellValue)content).getCellValue();
    } else {
      // Content that is not a CellValue gives no sortable value.
      return null;
    }
  }

}
