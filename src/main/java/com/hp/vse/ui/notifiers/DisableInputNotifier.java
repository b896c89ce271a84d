package com.hp.vse.ui.notifiers;

/**
 * Disables the input element with the given DOM id.
 */
public class DisableInputNotifier implements Notifier {
    private String elementId;

    public DisableInputNotifier(String elementId) {
        this.elementId = elementId;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "').disabled=true;";
    }
}
