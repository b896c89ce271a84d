/*
 * Groups gadgets and renders their nodes one after another with no wrapping element. Its cell
 * value is whatever was last set and is not derived from the children.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A container that just holds children.
 *
 */
public class ContainerG extends Gadget implements CellValue {

  private List<Gadget> children = new ArrayList<Gadget>();
  private Comparable cellValue;

  public ContainerG(Context ctx, String name) {
    super(ctx, name);
  }

  public ContainerG(Context ctx, String name, List children) {
    this(ctx, name);
    // Copies the elements, so later changes to the passed list are not reflected here.
    this.children.addAll(children);
  }

  public void addChild(Gadget g) {
    children.add(g);
  }

  public NodeList getNodeList(Document document) {
    GNodeList nodes = new GNodeList(document);

    for (Gadget child : children) {
      // Null children are skipped when rendering, although getChildren still returns them.
      if (child != null) {
        nodes.add(child.getNodeList(document));
      }
    }
    return nodes;
  }

  public Comparable getCellValue() {
    return cellValue;
  }

  public void setCellValue(Comparable cv) {
    cellValue = cv;
  }

  public Gadget[] getChildren() {
    return children.toArray(new Gadget[children.size()]);
  }
}
