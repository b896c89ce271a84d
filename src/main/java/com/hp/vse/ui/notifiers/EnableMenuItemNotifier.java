package com.hp.vse.ui.notifiers;

/**
 * Enables the menu entry with the given id (page script enableMenuItem).
 */
public class EnableMenuItemNotifier implements Notifier {
    private String menuEntryId;

    public EnableMenuItemNotifier(String menuEntryId) {
        this.menuEntryId = menuEntryId;
    }

    public String emit() {
        return "enableMenuItem('" + menuEntryId + "');";
    }
}
