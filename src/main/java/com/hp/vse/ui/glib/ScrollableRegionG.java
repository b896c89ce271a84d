package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ScrollableRegionG contains a Gadget to bind and provide
 *  a simple scrollable region with an optional border.
 **/

public class ScrollableRegionG extends Gadget {

    /**
     * Used when no width is given. Width strings go into the CSS as they are, so they must carry
     * their own unit.
     */
    private static final String EXTERNAL_WIDTH = "98%";
    private final Gadget contained;
    private final int height;
    private final String width;
    private boolean border = false;
    private boolean isFullWidth = false;
    
    public static final String COLOR_BLACK = "#000";
    public static final String COLOR_LIGHT_GREY = "#CCC";
    private String fgColor = null;
    private String bgColor = null;

    /**
     * ScrollableRegionG constructor, &nbsp; override the default height
     *
     * @param context
     *           the gadget context.
     * @param name
     *           the name of this gadget.
     * @param contained
     *           a child gadget.
     * @param height
     *           the height of the region.
     */
    public ScrollableRegionG(Context context, String name, Gadget contained, int height) {
        // Height is always in pixels; see getNodeList.
        this(context, name, contained, height, EXTERNAL_WIDTH);
    }

    /**
     * ScrollableRegionG constructor, &nbsp; override the default height and width.
     *
     * @param context
     *           the gadget context.
     * @param name
     *           the name of this gadget.
     * @param contained
     *           a child gadget.
     * @param height
     *           the height of the region.
     * @param width
     *           the width of the region.
     */
    public ScrollableRegionG(Context context, String name, Gadget contained, int height, String width) {
        super(context, name);
        this.height = height;
        this.width = width;
        this.contained = contained;
    }

    /** 
     * set a border around the scrollable region
     */
    public void setBorder(boolean border) {
        this.border = border;
    }
    
    /**
     * Sets to 99% width if true, else sets the width passed in the constructor. 
     * False by default.
     *  
     * @param value
     */
    public void setFullWidth(boolean value) {
        // When true, "99%" replaces the constructor width in the style.
        isFullWidth = value;
    }
    
    /**
     * Set a background color for this area
     * See javadocs for constants above that are useful standard colors.
     * @param bg
     */
    public void setBackgroundColor(String bg) {
        // Colour values go into the CSS as given, e.g. COLOR_LIGHT_GREY gives "background: #CCC;
        // ".
        bgColor = bg;
    }
    /**
     * set a foreground color for this area
     * See javadocs for constants above that are useful standard colors.
     * @param fg
     */
    public void setForegroundColor(String fg) {
        fgColor = fg;
    }

    /**
     * Implementation of the Gadget method for retrieving the NodeList.
     *
     * @param factory &nbsp; the Document to use to create the NodeList.
     * @return a NodeList, &nbsp; contains "div".
     */
    public NodeList getNodeList(Document factory) {
        //style for the div
        String style = "overflow: auto; "
        + " width: "+ (isFullWidth ? "99%" : width) + "; height: " + height + "px; "
                + " margin:3px; padding:3px; ";
        if (border) {
            style += "border-color: #999999; border-style: solid; border-width: 1px 1px 1px 1px; ";
        }
        if (fgColor != null) {
            style += "color: "+fgColor+"; ";
        }
        if (bgColor != null) {
            style += "background: "+bgColor+"; ";
        }

        // add div
        Element divTag = factory.createElement("div");
        divTag.setAttribute("id", getName());
        divTag.setAttribute("style", style);
        divTag.setAttribute("align", Alignment.LEFT.toString());

        // contained must be non-null; it is dereferenced here.
        appendChildren(divTag, contained.getNodeList(factory));
        Gadget.GNodeList nodes = new Gadget.GNodeList(factory);
        nodes.add(divTag);
        return nodes;
    }

    /**
     * Implementation of the Gadget method for retrieving the children.
     *
     * @return a list of children, &nbsp; only one in this case.
     */
    public Gadget[] getChildren() {
        return new Gadget[] { contained };
    }

}
