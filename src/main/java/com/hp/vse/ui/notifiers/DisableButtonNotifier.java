package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Disables a button and restyles it (page script disableButton).
 */
public class DisableButtonNotifier extends InvokeJSMethodNotifier {
    public DisableButtonNotifier(ButtonG button) {
        super("disableButton", false, new StringNotifier(button.getName()));
    }
}
