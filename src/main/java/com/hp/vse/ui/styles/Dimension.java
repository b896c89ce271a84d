/*
 * Holds an optional width and height for a style. applyDefaults fills a null side from another
 * Dimension, and toStyleString writes only the sides that are set and differ from the given
 * defaults.
 */
package com.hp.vse.ui.styles;

/**
 * Width and height of a box; either may be null, leaving it unset.
 */
public class Dimension extends StyleElement {
    private Length width;
    private Length height;

    private Dimension(Length width, Length height) {
        super("dimension");
        this.width = width;
        this.height = height;
    }

    public static Dimension make(Length width, Length height) {
        return new Dimension(width, height);
    }

    public static Dimension width(Length width) {
        return new Dimension(width, null);
    }

    public static Dimension height(Length height) {
        return new Dimension(null, height);
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // defaults must be a Dimension or null.
        Dimension d = (Dimension) defaults;
        if (d == null) {
            return this;
        }
        // Each side keeps its own value and takes d's only when null, e.g. width(50%) over
        // make(600px, auto) gives 50% by auto.
        return new Dimension(width != null ? width : d.width, height != null ? height : d.height);
    }

    public String toStyleString(StyleElement defaults) {
        Dimension d = (Dimension) defaults;
        String result = "";
        // A side equal to the defaults' one is skipped because it need not be repeated; with null
        // defaults every set side is written.
        if (width != null && (d == null || !width.equals(d.width))) {
            result += "width:" + width + ";";
        }
        if (height != null && (d == null || !height.equals(d.height))) {
            result += "height:" + height + ";";
        }
        return result;
    }
}
