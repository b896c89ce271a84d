package com.hp.vse.ui.styles;

/**
 * The CSS white-space property.
 */
public class WhiteSpace extends StyleElement {
    public static final WhiteSpace NOWRAP = new WhiteSpace("nowrap");

    private String value;

    private WhiteSpace(String value) {
        super("white-space");
        this.value = value;
    }

    public StyleElement applyDefaults(StyleElement defaults) {
        // there are no default settings for this element, don't even try
        return this;
    }

    public String toStyleString(StyleElement defaults) {
        return "white-space:" + value + ";";
    }
}
