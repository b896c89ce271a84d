package com.hp.vse.ui.notifiers;

/**
 * Empties the client-side selection.
 */
public class ClearSelectionNotifier implements Notifier {
    public String emit() {
        return "selectionClear();";
    }
}
