package com.hp.vse.ui.notifiers;

/**
 * Emits the text as a single-quoted JavaScript string literal.
 */
public class StringNotifier implements Notifier {
    private String s;

    public StringNotifier(String s) {
        this.s = s;
    }

    public String emit() {
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n") + "'";
    }
}
