package com.hp.vse.ui.notifiers;

/**
 * Disables the menu entry with the given id, giving the reason (page script disableMenuItem).
 */
public class DisableMenuItemNotifier implements Notifier {
    private String menuEntryId;
    private String reason;

    public DisableMenuItemNotifier(String menuEntryId, String reason) {
        this.menuEntryId = menuEntryId;
        this.reason = reason;
    }

    public String emit() {
        return "disableMenuItem('" + menuEntryId + "', " + new StringNotifier(reason).emit() + ");";
    }
}
