/*
 * Emits a statement that focuses the element whose DOM id is the input's gadget name.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.FormElementG;

/**
 * Moves the keyboard focus to the input.
 */
public class FocusInputNotifier implements Notifier {
    private String name;

    public FocusInputNotifier(FormElementG input) {
        // Stored when built, so emit needs no reference to the gadget.
        this.name = input.getName();
    }

    public String emit() {
        return "document.getElementById('" + name + "').focus();";
    }
}
