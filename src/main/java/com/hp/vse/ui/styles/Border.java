/*
 * Border style element with insets for the widths and an optional color; ZERO uses Insets.NONE and
 * no color.
 */
package com.hp.vse.ui.styles;

public class Border extends StyleElement {
    private Insets insets;
    private Color color;

    public static final Border ZERO = new Border(Insets.NONE, null);

    private Border(Insets insets, Color color) {
        super("border");
        assert insets != null;
        this.insets = insets;
        this.color = color;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // there are no default settings for this element, don't even try
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // defaults must be a Border or null; any other StyleElement subclass throws a
        // ClassCastException.
        Border b = (Border)defaults;

        // Width rules come from Insets, which is given the default border's insets, or null when
        // there are no defaults; border-color is added only when a color is set.
        String result = this.insets.toStyleString("border", "width", b != null ? b.insets : null);
        if (this.color != null) {
            result += "border-color:" + color.toString() + ";";
        }
        return result;
    }

    public static Border make(Insets insets) {
        return new Border(insets, null);
    }

    public static Border make(Insets insets, Color color) {
        return new Border(insets, color);
    }
}
