package com.hp.vse.ui.conditions;

/**
 * True when the menu entry has not been disabled on the client (see EnableMenuItemNotifier and
 * DisableMenuItemNotifier).
 */
public class MenuItemEnabled implements Condition {
    private String menuEntryId;

    public MenuItemEnabled(String menuEntryId) {
        this.menuEntryId = menuEntryId;
    }

    public String emit() {
        return "isMenuItemEnabled('" + menuEntryId + "')";
    }
}
