package com.hp.vse.ui.conditions;

import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

/**
 * Compares two JavaScript values with ==; a String operand is compared as a quoted literal.
 */
public class Equals implements Condition {
    private Notifier left, right;

    public Equals(Notifier left, Notifier right) {
        this.left = left;
        this.right = right;
    }

    public Equals(Notifier left, String right) {
        this(left, new StringNotifier(right));
    }

    public String emit() {
        return "(" + left.emit() + " == " + right.emit() + ")";
    }
}
