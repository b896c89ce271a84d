package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

//----------------------------------------------------------------------
public class StringG extends Gadget implements CellValue
{
  /**
   * Markers stored in the content list by addWordBreak and addLineBreak. Rendering compares each
   * string entry against these, so any appended string equal to one of them renders as the element
   * rather than as text.
   */
  private static final String WBR = "<WBR>";
  private static final String BR = "<BR>";

  // Either a Body or a Content must be specified.
  private String body;
  /**
   * Holds Gadget and String entries in display order. If body is also set, body renders first,
   * then every entry.
   */
  private ArrayList content;

  private Populater populater; // lazy evaluation
  private boolean isBold = false;
  private boolean isError = false;

  private boolean isItalics = false;
  private boolean isBig = false;

  private Comparable cellValue = null;
  private String tooltip = null;
  private String color = null;

  //----------------------------------------------------------------------
  // Construct a simple text String gadget.

  public StringG(Context context, String unqualifiedName, String str)
  {
    super(context, unqualifiedName);
    setStr(str);
  }

  //----------------------------------------------------------------------
  // Construct a String gadget whose contents are compound.

  public StringG(Context context, String unqualifiedName, Gadget g)
  {
    super(context, unqualifiedName);
    append(g);
  }

  //----------------------------------------------------------------------
  // Construct a String gadget whose contents are lazily evaluated

  public StringG(Context context, String unqualifResponse, Populater p)
  {
    super(context, unqualifResponse);
    this.populater = p;
  }

  //----------------------------------------------------------------------
  // Replace contents of gadget with specified string.

  public void setStr(String str)
  {
    // Both branches store str unchanged, so a null str leaves the gadget with no text.
    if (str != null)
      this.body = str;
    else
      this.body = null;
    // Dropping the content list means only the new text renders. append does not clear body, so
    // later appends render after it.
    content = null;
  }

  //----------------------------------------------------------------------
  // Set whether the string displays bold.

  public void setBold(boolean yesNo)
  {
    this.isBold = yesNo;
  }

  //----------------------------------------------------------------------
  // Set the font color of the string.

  public void setColor(String color)
  {
    this.color = color;
  }

  //----------------------------------------------------------------------
  // Set whether the string displays italicized.

  public void setItalics(boolean yesNo)
  {
    this.isItalics = yesNo;
  }

  //----------------------------------------------------------------------
  // Set whether the string displays in big font.

  public void setBig(boolean yesNo)
  {
    this.isBig = yesNo;
  }

  //----------------------------------------------------------------------
  // Set whether the string displays as an error message.

  public void setError(boolean yesNo)
  {
    this.isError = yesNo;
  }

  //----------------------------------------------------------------------
  // Add a gadget to the string contents.
  // Note: the body must be null in the case that Content has any entries.

  public void append(Gadget g)
  {
    // Null gadgets and strings are ignored rather than stored, so the content list never holds
    // null.
    if (g == null)
      return;
    if (content == null)
      content = new ArrayList();
    content.add(g);
  }

  //----------------------------------------------------------------------
  // Add a String to the String gadget contents.
  // Note: the body must be null in the case that Content has any entries.

  public void append(String str)
  {
    if (str == null)
      return;
    if (content == null)
      content = new ArrayList();
    content.add(str);
  }

  //----------------------------------------------------------------------
  // Add a line break to the string contents.

  public void addLineBreak()
  {
    append(BR);
  }

  // Add a point where the line may break if the string is too long to fit.

  public void addWordBreak()
  {
    append(WBR);
  }

  //----------------------------------------------------------------------
  // Set the 'tooltip' (flyover text) to go along with the string.

  public void setTooltip(String tooltipTxt)
  {
    this.tooltip = tooltipTxt;
  }

  //----------------------------------------------------------------------
  // Render the Contents gadget into a DOM NodeList.

  public NodeList getNodeList(Document d)
  {
    GNodeList outerList = new GNodeList(d);

    // populate is called on every render, before the body and content are read.
    if (populater != null)
    {
      // Set contents before rendering.
      populater.populate(this);
    }

    // Collect all child nodes into the outerList.

    if (body != null)
    {
      Text node = d.createTextNode(body);
      outerList.add(node);
    }

    if (content != null)
    {
      Iterator iter = content.iterator();
      while (iter.hasNext())
      {
        Object elem = iter.next();
        if (elem instanceof Gadget)
          outerList.add(((Gadget) elem).getNodeList(d));
        else
        {
          String str = elem.toString();
          if (BR.equals(str))
          {
            Element e = d.createElement("br");
            outerList.add(e);
          }
          else if (WBR.equals(str))
          {
            Element e = d.createElement("wbr");
            outerList.add(e);
          }
          else
          {
            Text textn = d.createTextNode(str);
            outerList.add(textn);
          }
        }
      }
    }

    // Unformatted output is the bare node list, with no wrapping element.
    if (!isBold && !isError && !isItalics && !isBig && tooltip == null && color == null)
      // No formatting and no tooltip, just return the list.
      return outerList;

    // Collect all child nodes to be returned as a NodeList.

    GNodeList nl = null;

    // Each active option wraps the current list in one new element and makes that element the
    // list. The wrapping order is span, font, i, b, big, then p. For example, bold plus italics
    // plus a tooltip gives <b><i><span title=...>text</span></i></b>.
    if (tooltip != null)
    {
      Element e = d.createElement("span");
      e.setAttribute("title", this.tooltip);
      appendChildren(e, outerList);

      nl = new GNodeList(d);
      nl.add(e);
      outerList = nl;
    }

    if (color != null)
    {
      Element e = d.createElement("font");
      e.setAttribute("color", this.color);
      appendChildren(e, outerList);

      nl = new GNodeList(d);
      nl.add(e);
      outerList = nl;
    }

    if (isItalics)
    {
      Element i = d.createElement("i");
      appendChildren(i, outerList);

      nl = new GNodeList(d);
      nl.add(i);
      outerList = nl;
    }

    if (isBold)
    {
      Element b = d.createElement("b");
      appendChildren(b, outerList);

      nl = new GNodeList(d);
      nl.add(b);
      outerList = nl;
    }

    if (isBig)
    {
      Element b = d.createElement("big");
      appendChildren(b, outerList);

      nl = new GNodeList(d);
      nl.add(b);
      outerList = nl;
    }

    // The error paragraph is outermost. With bold also set, the text gets both the b element and
    // the errorTextBold class.
    if (isError)
    {
      Element e = d.createElement("p");
      if (isBold)
        e.setAttribute("class", "errorTextBold");
      else
        e.setAttribute("class", "errorText");
      appendChildren(e, outerList);

      nl = new GNodeList(d);
      nl.add(e);
    }

    return nl;
  }

  //----------------------------------------------------------------------
  public Comparable getCellValue()
  {
    return cellValue;
  }

  //----------------------------------------------------------------------

  public void setCellValue(Comparable cellValue)
  {
    this.cellValue = cellValue;
  }

  //----------------------------------------------------------------------
  // Return all child gadgets.

  public Gadget[] getChildren()
  {
    if (content == null)
      return null;
    // The array is sized to the whole content list, but only Gadget entries fill it. Each String
    // entry leaves a null slot at the end: with one gadget and two strings, the result has length
    // 3 and its last two slots are null.
    Gadget[] result = new Gadget[content.size()];
    int i = 0;
    Iterator iter = content.iterator();
    while (iter.hasNext())
    {
      Object child = iter.next();
      if (child instanceof Gadget)
        result[i++] = (Gadget) child;
    }
    return result;
  }

} // StringG

//======================================================================
