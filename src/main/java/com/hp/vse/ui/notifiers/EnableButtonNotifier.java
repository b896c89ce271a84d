package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Enables a button and restyles it (page script enableButton).
 */
public class EnableButtonNotifier extends InvokeJSMethodNotifier {
    public EnableButtonNotifier(ButtonG button) {
        super("enableButton", false, new StringNotifier(button.getName()));
    }
}
