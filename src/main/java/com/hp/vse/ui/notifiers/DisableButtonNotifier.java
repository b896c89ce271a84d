package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Disables a button and restyles it (page script disableButton).
 */
public class DisableButtonNotifier implements Notifier {
    private String name;

    public DisableButtonNotifier(ButtonG button) {
        this.name = button.getName();
    }

    public String emit() {
        return "disableButton('" + name + "');";
    }
}
