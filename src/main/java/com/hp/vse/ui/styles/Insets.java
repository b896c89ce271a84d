package com.hp.vse.ui.styles;

/**
 * Widths of the four sides of a box, in pixels, in CSS order: top, right, bottom, left.
 */
public class Insets {
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    private int top, right, bottom, left;

    private Insets(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public static Insets insets(int top, int right, int bottom, int left) {
        return new Insets(top, right, bottom, left);
    }

    public static Insets even(int n) {
        return new Insets(n, n, n, n);
    }

    /**
     * Gives "prefix-suffix:Tpx Rpx Bpx Lpx;" ("prefix:..." when suffix is null), e.g.
     * "border-width:5px 0px 5px 10px;". Nothing is written when the insets equal defaults.
     */
    public String toStyleString(String prefix, String suffix, Insets defaults) {
        if (equals(defaults)) {
            return "";
        }
        String property = suffix != null ? prefix + "-" + suffix : prefix;
        return property + ":" + top + "px " + right + "px " + bottom + "px " + left + "px;";
    }

    public boolean equals(Object o) {
        if (!(o instanceof Insets)) {
            return false;
        }
        Insets i = (Insets) o;
        return i.top == top && i.right == right && i.bottom == bottom && i.left == left;
    }

    public int hashCode() {
        return ((top * 31 + right) * 31 + bottom) * 31 + left;
    }
}
