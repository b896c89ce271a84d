package com.hp.vse.ui.notifiers;

/**
 * Opens the url in the named browser window, with the given window.open features.
 */
public class CreateWindowNotifier implements Notifier {
    private String url;
    private String windowName;
    private String features;

    public CreateWindowNotifier(String url, String windowName, String features) {
        this.url = url;
        this.windowName = windowName;
        this.features = features;
    }

    public String emit() {
        return "window.open(" + new StringNotifier(url).emit() + ", " + new StringNotifier(windowName).emit()
                + ", " + new StringNotifier(features).emit() + ");";
    }
}
