/*
 * Wraps a CSS colour string that toString() returns unchanged, ready to concatenate into style
 * text.
 */
package com.hp.vse.ui.styles;

/**
 * A CSS colour; toString() gives the CSS value.
 */
public class Color {
    public static final Color GRAY = new Color("#999999");
    public static final Color GREEN = new Color("#33cc33");
    public static final Color YELLOW = new Color("#ffcc00");
    public static final Color GRAPE = new Color("#9966cc");
    public static final Color SKY = new Color("#66ccff");

    private String value;

    /**
     * Package-private, so only classes in this package, such as Style, can add colours.
     */
    Color(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
