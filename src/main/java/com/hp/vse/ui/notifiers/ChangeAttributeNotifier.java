package com.hp.vse.ui.notifiers;

/**
 * Sets a property of the element with the given DOM id. The value is quoted as a string unless
 * quote is false, in which case it is a JavaScript expression (e.g. "!this.checked").
 */
public class ChangeAttributeNotifier implements Notifier {
    private String elementId;
    private String attribute;
    private String value;
    private boolean quote;

    public ChangeAttributeNotifier(String elementId, String attribute, String value) {
        this(elementId, attribute, value, true);
    }

    public ChangeAttributeNotifier(String elementId, String attribute, String value, boolean quote) {
        this.elementId = elementId;
        this.attribute = attribute;
        this.value = value;
        this.quote = quote;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "')." + attribute + "="
                + (quote ? new StringNotifier(value).emit() : value) + ";";
    }
}
