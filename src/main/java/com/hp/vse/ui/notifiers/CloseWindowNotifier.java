/*
 * Emits a statement that closes the browser window running the script.
 */
package com.hp.vse.ui.notifiers;

public class CloseWindowNotifier implements Notifier {
    public String emit() {
        return "window.close();";
    }
}
