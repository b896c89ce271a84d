package com.hp.vse.ui.notifiers;

/**
 * Writes a message to the client-side log (page script glibLog).
 */
public class LogNotifier implements Notifier {
    private String message;

    public LogNotifier(String message) {
        this.message = message;
    }

    public String emit() {
        return "glibLog(" + new StringNotifier(message).emit() + ");";
    }
}
