package com.hp.vse.ui.notifiers;

/**
 * Emits the given JavaScript text as it is.
 */
public class SimpleNotifier implements Notifier {
    private String js;

    public SimpleNotifier(String js) {
        this.js = js;
    }

    public String emit() {
        return js;
    }
}
