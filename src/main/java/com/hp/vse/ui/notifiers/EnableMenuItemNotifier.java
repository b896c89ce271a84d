package com.hp.vse.ui.notifiers;

/**
 * Enables the menu entry with the given id (page script enableMenuItem).
 */
public class EnableMenuItemNotifier extends InvokeJSMethodNotifier {
    public EnableMenuItemNotifier(String menuEntryId) {
        super("enableMenuItem", false, new StringNotifier(menuEntryId));
    }
}
