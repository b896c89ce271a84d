package com.hp.vse.ui.notifiers;

/**
 * Shows a popup div next to the span it belongs to (page script showPopupContent).
 */
public class ShowPopupContentNotifier implements Notifier {
    private String anchorSpanId;
    private String popupDivId;

    public ShowPopupContentNotifier(String anchorSpanId, String popupDivId) {
        this.anchorSpanId = anchorSpanId;
        this.popupDivId = popupDivId;
    }

    public String emit() {
        return "showPopupContent('" + anchorSpanId + "', '" + popupDivId + "');";
    }
}
