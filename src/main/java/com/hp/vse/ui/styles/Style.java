package com.hp.vse.ui.styles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A list of style elements, written as the value of an element's style attribute.
 */
public class Style {
    private static final Color WHITE = new Color("#ffffff");
    private static final Color LIGHT_GREY = new Color("#e6e6e6");

    /**
     * The look every panel starts with: white, with solid borders (Border only sets their widths).
     */
    public static final Style PANEL = make(new StyleElement[] {
            new Declaration("border-style", "solid"),
            new Declaration("border-color", WHITE.toString()),
            Background.bgColor(WHITE)
    });

    /**
     * A grey panel: grey background, and grey borders, so a border widens the grey frame.
     */
    public static final Style GREY = make(new StyleElement[] {
            new Declaration("border-color", LIGHT_GREY.toString()),
            Background.bgColor(LIGHT_GREY)
    });

    private List<StyleElement> elements;

    private Style(List<StyleElement> elements) {
        this.elements = elements;
    }

    public static Style make(StyleElement[] elements) {
        return new Style(new ArrayList<StyleElement>(Arrays.asList(elements)));
    }

    /**
     * Merges this style with a list of styles. This style's elements come first; a later style in
     * the list overrides an earlier one. An element that is already present takes its open
     * settings from the lower-ranking element of the same name (applyDefaults), and an element
     * not yet present is added.
     */
    public Style combine(List styles) {
        List<StyleElement> result = new ArrayList<StyleElement>(elements);
        for (int i = styles.size() - 1; i >= 0; i--) {
            Style style = (Style) styles.get(i);
            for (StyleElement element : style.elements) {
                int index = indexOf(result, element.getName());
                if (index >= 0) {
                    result.set(index, result.get(index).applyDefaults(element));
                } else {
                    result.add(element);
                }
            }
        }
        return new Style(result);
    }

    private static int indexOf(List<StyleElement> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The CSS text, e.g. "width:100%;padding:10px 10px 10px 10px;".
     */
    public String getStyleValue() {
        StringBuffer buffer = new StringBuffer();
        for (StyleElement element : elements) {
            buffer.append(element.toStyleString(null));
        }
        return buffer.toString();
    }

    /**
     * Sets the element's style attribute, replacing any earlier one.
     */
    public void apply(Element element) {
        element.setAttribute("style", getStyleValue());
    }

    /**
     * A single CSS declaration with no defaults.
     */
    private static class Declaration extends StyleElement {
        private String value;

        Declaration(String property, String value) {
            super(property);
            this.value = value;
        }

        public StyleElement applyDefaults(StyleElement defaults) {
            return this;
        }

        public String toStyleString(StyleElement defaults) {
            return getName() + ":" + value + ";";
        }
    }
}
