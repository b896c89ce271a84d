package com.hp.vse.ui.notifiers;

/**
 * The element with the given DOM id, as an expression.
 */
public class GetElementByIdNotifier implements Notifier {
    private String elementId;

    public GetElementByIdNotifier(String elementId) {
        this.elementId = elementId;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "')";
    }
}
