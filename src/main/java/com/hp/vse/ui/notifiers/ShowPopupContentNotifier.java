package com.hp.vse.ui.notifiers;

/**
 * Shows a popup div next to the span it belongs to (page script showPopupContent).
 */
public class ShowPopupContentNotifier extends InvokeJSMethodNotifier {
    public ShowPopupContentNotifier(String anchorSpanId, String popupDivId) {
        super("showPopupContent", false, new StringNotifier(anchorSpanId), new StringNotifier(popupDivId));
    }
}
