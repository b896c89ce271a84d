package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.ButtonG;

/**
 * Enables a button and restyles it (page script enableButton).
 */
public class EnableButtonNotifier implements Notifier {
    private String name;

    public EnableButtonNotifier(ButtonG button) {
        this.name = button.getName();
    }

    public String emit() {
        return "enableButton('" + name + "');";
    }
}
