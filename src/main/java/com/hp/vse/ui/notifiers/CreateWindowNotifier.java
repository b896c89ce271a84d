package com.hp.vse.ui.notifiers;

/**
 * Opens the url in the named browser window, with the given window.open features.
 */
public class CreateWindowNotifier extends InvokeJSMethodNotifier {
    public CreateWindowNotifier(String url, String windowName, String features) {
        super("window.open", false, new StringNotifier(url), new StringNotifier(windowName),
                new StringNotifier(features));
    }
}
