package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.PageG;

/**
 * Submits the page form without an action.
 */
public class SubmitFormNotifier implements Notifier {
    public String emit() {
        return PageG.getFormSubmitCommand() + ";";
    }
}
