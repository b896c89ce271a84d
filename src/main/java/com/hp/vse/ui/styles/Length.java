package com.hp.vse.ui.styles;

/**
 * A CSS length; toString() gives the CSS value, e.g. "600px", "50%" or "auto".
 */
public class Length {
    public static final Length AUTO = new Length("auto");
    public static final Length MAX = new Length("100%");

    private String value;

    private Length(String value) {
        this.value = value;
    }

    public static Length pixels(int n) {
        return new Length(n + "px");
    }

    public static Length percent(int n) {
        return new Length(n + "%");
    }

    /**
     * Reads a CSS length such as "600px", "50%" or "auto"; a bare number is taken as pixels.
     */
    public static Length parse(String s) {
        String value = s.trim();
        if (value.equals(AUTO.value)) {
            return AUTO;
        }
        if (value.equals(MAX.value)) {
            return MAX;
        }
        if (value.matches("\\d+")) {
            return pixels(Integer.parseInt(value));
        }
        return new Length(value);
    }

    public boolean equals(Object o) {
        return o instanceof Length && ((Length) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}
