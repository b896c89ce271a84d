package com.hp.vse.ui.notifiers;

/**
 * Enables the input element with the given DOM id.
 */
public class EnableInputNotifier implements Notifier {
    private String elementId;

    public EnableInputNotifier(String elementId) {
        this.elementId = elementId;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "').disabled=false;";
    }
}
