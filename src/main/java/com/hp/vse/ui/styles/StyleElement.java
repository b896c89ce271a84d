package com.hp.vse.ui.styles;

/**
 * One CSS property group (border, margin, padding, ...) of a Style. Elements with the same name
 * describe the same property group.
 */
public abstract class StyleElement {
    private String name;

    protected StyleElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this element with the settings it leaves open taken from defaults, an element of
     * the same name.
     */
    public abstract StyleElement applyDefaults(StyleElement defaults);

    /**
     * Returns the CSS declarations, each ending with ";". Defaults is null or an element of the
     * same name whose settings need not be repeated.
     */
    public abstract String toStyleString(StyleElement defaults);
}
