/*
 * Emits a call to the page script selectionClear with no arguments.
 */
package com.hp.vse.ui.notifiers;

/**
 * Empties the client-side selection.
 */
public class ClearSelectionNotifier extends InvokeJSMethodNotifier {
    public ClearSelectionNotifier() {
        super("selectionClear", false);
    }
}
