package com.hp.vse.ui.notifiers;

/**
 * Shows the element with the given DOM id. The inline display style overrides the hiding CSS
 * classes (vcm-hide, popup-content).
 */
public class ShowNotifier implements Notifier {
    private String elementId;

    public ShowNotifier(String elementId) {
        this.elementId = elementId;
    }

    public String emit() {
        return "document.getElementById('" + elementId + "').style.display='block';";
    }
}
