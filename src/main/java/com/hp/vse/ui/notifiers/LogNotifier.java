package com.hp.vse.ui.notifiers;

/**
 * Writes a message to the client-side log (page script glibLog).
 */
public class LogNotifier extends InvokeJSMethodNotifier {
    public LogNotifier(String message) {
        super("glibLog", false, new StringNotifier(message));
    }
}
