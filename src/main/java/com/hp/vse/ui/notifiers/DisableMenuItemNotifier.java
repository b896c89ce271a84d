package com.hp.vse.ui.notifiers;

/**
 * Disables the menu entry with the given id, giving the reason (page script disableMenuItem).
 */
public class DisableMenuItemNotifier extends InvokeJSMethodNotifier {
    public DisableMenuItemNotifier(String menuEntryId, String reason) {
        super("disableMenuItem", false, new StringNotifier(menuEntryId), new StringNotifier(reason));
    }
}
