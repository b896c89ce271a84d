package com.hp.vse.ui.styles;

public class Background extends StyleElement {
    private Color color;

    private Background(Color color) {
        super("background");
        this.color = color;
    }

    public static Background bgColor(Color color) {
        return new Background(color);
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // there are no default settings for this element, don't even try
        return this;
    }

    /**
     * Defaults are ignored, and the colour is always written, so color must be non-null when this
     * is rendered.
     */
    public String toStyleString(StyleElement defaults) {
        return "background-color:" + color.toString() + ";";
    }
}
