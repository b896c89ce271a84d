package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Arbitrary gadget wrapper that allow re-assigning of css class name.
 *
 */
public class BlockFormatG extends Gadget implements CellValue{

  private Gadget content;
  private String cssClassName;

  /**
   * Constructor
   *
   * @param ctx          glib context
   * @param compName     component name
   * @param content      wrapped gadget
   * @param cssClassName css class
   */
  public BlockFormatG(Context ctx, String compName, Gadget content, String cssClassName) {
    super(ctx, compName);
    this.content = content;
    this.cssClassName = cssClassName;
  }

  /**
   * The content is wrapped in a div carrying the given class. Null content yields an empty div.
   */
  public NodeList getNodeList(Document document) {
    GNodeList nodes = new GNodeList(document);
    Element container = document.createElement("div");
    container.setAttribute("class", cssClassName);

    if (content != null) {
      appendChildren(container, content.getNodeList(document));
    }

    nodes.add(container);
    return nodes;
  }

  /**
   * Delegates so that sorting on this cell uses the wrapped gadget's value.
   */
  public Comparable getCellValue() {
    if (content instanceof CellValue) {
      return ((CellValue)content).getCellValue();
    } else {
      return null;
    }

  }

  /**
   * The array always holds one element, which is null when content is null.
   */
  public Gadget[] getChildren() {
    return new Gadget[] {
      content
    };
  }

}
