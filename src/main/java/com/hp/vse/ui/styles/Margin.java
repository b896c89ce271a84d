/*
 * Margin style element that turns its insets into margin rules; ZERO wraps Insets.NONE.
 */
package com.hp.vse.ui.styles;

public class Margin extends StyleElement {
    private Insets insets;

    public static final Margin ZERO = new Margin(Insets.NONE);


    private Margin(Insets insets) {
        super("margin");
        assert insets != null;
        this.insets = insets;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // there are no default settings for this element, don't even try
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // defaults must be a Margin or null; null goes where Border passes "width", and the
        // default margin's insets go along when present.
        Margin p = (Margin)defaults;
        return this.insets.toStyleString("margin", null, p != null ? p.insets : null);
    }

    public static Margin make(Insets insets) {
        return new Margin(insets);
    }
}
