package com.hp.vse.ui.conditions;

/**
 * Asks the user to confirm; true when OK is pressed. Backslashes in the message pass through, so
 * a literal \n in it breaks the line in the dialog.
 */
public class Confirmation implements Condition {
    private String message;

    public Confirmation(String message) {
        this.message = message;
    }

    public String emit() {
        String text = message.replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
        return "confirm('" + text + "')";
    }
}
