package com.hp.vse.ui.notifiers;

/**
 * Hides the element with the given DOM id. The inline display style overrides the hiding CSS
 * classes (vcm-hide, popup-content).
 */
public class HideNotifier implements Notifier {
    private String elementId;

    public HideNotifier(String elementId) {
        this.elementId = elementId;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "').style.display='none';";
    }
}
