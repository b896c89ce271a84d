package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This gadget combines the PanelG and HideableG gadgets into one container with a title.
 * The .css attribute needed is subTitle. If this is not defined, it will display without
 * the subtitle.
 */
public class TrayContainerG
  extends Gadget
{
  private Gadget contents;
  private String label;
  private boolean collapsable;
  private boolean defaultExpanded;
  private Length width;
  private Gadget icon;

  /**
   * @param context
   * @param unqualifiedName
   * @param label - the tray container will have this label at the top
   * @param icon - if not null, this will be put on the right side of the label
   * @param contents - the main component in the tray container
   */
  public TrayContainerG(
    Context context,
    String unqualifiedName,
    String label,
    Gadget icon,
    Gadget contents)
  {
    this (context, unqualifiedName, label, contents, true, true );
    // Set after the chained call, because the six-argument constructor resets icon to null.
    this.icon = icon;
  }

  /**
     * @param context
     * @param unqualifiedName
     * @param label - the tray container will have this label at the top
     * @param contents - the main component in the tray container
     * defaults to collapsable and initially expanded
     */
  public TrayContainerG(
    Context context,
    String unqualifiedName,
    String label,
    Gadget contents)
  {
    this (context, unqualifiedName, label, contents, true, true );
  }

    /**
       * @param context
       * @param unqualifiedName
       * @param label - the tray container will have this label at the top
   * @param icon - if not null, this will be put on the right side of the label
       * @param contents - the main component in the tray container
   * @param collapsable - true, the tray container can be collapsed by clicking the arrows
       *                                 false, the tray container does not display the collapse arrows
           * defaults to initially expanded
       */
    public TrayContainerG(
      Context context,
      String unqualifiedName,
      String label,
      Gadget icon,
      Gadget contents,
      boolean collapsable)
    {
      this (context, unqualifiedName, label, contents, collapsable, true );
      // Set after the chained call, because the six-argument constructor resets icon to null.
      this.icon = icon;
    }

  /**
     * @param context
     * @param unqualifiedName
     * @param label - the tray container will have this label at the top
     * @param contents - the main component in the tray container
         * @param collapsable - true, the tray container can be collapsed by clicking the arrows
     *                                 false, the tray container does not display the collapse arrows
     */
  public TrayContainerG(
    Context context,
    String unqualifiedName,
    String label,
    Gadget contents,
    boolean collapsable)
  {
    this (context, unqualifiedName, label, contents, collapsable, true );
  }
  //----------------------------------------------------------------------
  /**
   * @param context
   * @param unqualifiedName
   * @param label - the tray container will have this label at the top
   * @param contents - the main component in the tray container
   * @param collapsable - true, the tray container can be collapsed by clicking the arrows
   *                                 false, the tray container does not display the collapse arrows
   * @param defaultExpanded - true, the tray container will be initially expanded
   *                                      false, the tray container will be initially contracted
   */
  public TrayContainerG(
    Context context,
    String unqualifiedName,
    String label,
    Gadget contents,
    boolean collapsable,
    boolean defaultExpanded)
  {
    super(context, unqualifiedName);
    this.label = label;
    this.contents = contents;
    this.collapsable = collapsable;
    this.defaultExpanded = defaultExpanded;
    // Width defaults to Length.MAX until setWidth is called.
    this.width = Length.MAX;
    this.icon = null;
  }

  public void setWidth(String width)
  {
    this.width = Length.parse( width );
  }

  public void setWidth(Length width)
  {
    this.width = width;
  }

  //----------------------------------------------------------------------

  public NodeList getNodeList(Document d)
  {
    Element outerDiv = d.createElement("div");
    Style st = Style.make(new StyleElement[] { Dimension.make(width, null) });
    st.apply(outerDiv);

    // render the title of the tray container
    Element caption = d.createElement("h3");
    caption.setAttribute("class", "subTitle");
    outerDiv.appendChild(caption);

    Element captionBottomLine = d.createElement("div");
    captionBottomLine.setAttribute("class", "subTitleBottomEdge");
    outerDiv.appendChild(captionBottomLine);

    // render the panel
    PanelG panel = new PanelG(getContext(), this.getName() + ".panel");
    panel.setContents(this.contents);
    panel.setGrey(true);
    panel.setPadding( Insets.even( 10 ) );

    HideableG hideable = new HideableG(getContext(), this.getName() + ".h", panel);

    // The hide state is set from defaultExpanded on every render.
    hideable.setHideState(
      (this.defaultExpanded == true)
        ? HideableG.HideState.SHOWN
        : HideableG.HideState.HIDDEN);

    // render collapsable icon button that goes with the title
    if (collapsable == true)
    {
      // add the collapse arrows to the title
      Element buttonDiv = d.createElement("div");
      buttonDiv.setAttribute("class", "subTitleIcon");
      HideButtonG button =
        new HideButtonG(
          getContext(),
          this.getName() + ".b",
          hideable,
          IconG.getImagePath(this.getContext(), "icon_tray_expand_d.gif"),
          IconG.getImagePath(this.getContext(), "icon_tray_contract_u.gif"));

      appendChildren(buttonDiv, button.getNodeList(d));

      // The arrows are added to the caption before its text, so they come first in the title.
      caption.appendChild(buttonDiv);
    }

    // render the text of the title
    Text captionText = d.createTextNode(this.label);
    caption.appendChild(captionText);

    // render the icon on the right side of the title
    if (this.icon != null)
    {
      // Only the first node of the icon's rendering is used; any further nodes are dropped.
      caption.appendChild(this.icon.getNodeList(d).item(0));
    }

    // put up the panel with the collapse button
    appendChildren(outerDiv, hideable.getNodeList(d));

    GNodeList result = new GNodeList(d);
    result.add(outerDiv);
    return result;
  }

  public Gadget[] getChildren()
  {
    // Only the caller's contents are reported. The panel, hideable and button built during
    // rendering are not children.
    return new Gadget[] { this.contents };
  }

}
