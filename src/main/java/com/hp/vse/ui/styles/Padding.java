package com.hp.vse.ui.styles;

public class Padding extends StyleElement {
    private Insets insets;

    private Padding(Insets insets) {
        super("padding");
        // Insets are required; pass Insets.NONE when there is no padding.
        assert insets != null;
        this.insets = insets;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // there are no default settings for this element, don't even try
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        // defaults must be a Padding or null; any other StyleElement throws ClassCastException.
        Padding p = (Padding)defaults;
        return this.insets.toStyleString("padding", null, p != null ? p.insets : null);
    }

    public static Padding make(Insets insets) {
        return new Padding(insets);
    }
}
