/*
 * Emits a parenthesized JavaScript ternary that picks between two notifiers' output using a
 * condition's emitted test. The string is rebuilt on every emit, so a false branch replaced
 * through setFalseNotifier shows up in later output.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

public class ConditionalExprNotifier implements Notifier {
    private Condition condition;
    private Notifier trueNotifier, falseNotifier;

    public ConditionalExprNotifier(Condition condition, Notifier trueNotifier, Notifier falseNotifier ) {
        this.condition = condition;
        this.trueNotifier = trueNotifier;
        this.falseNotifier = falseNotifier;

    }

    public void setFalseNotifier(Notifier falseNotifier) {
        this.falseNotifier = falseNotifier;
    }

    public Notifier getFalseNotifier() {
        return falseNotifier;
    }

    
    /**
     * With condition x, true branch a() and false branch b(), this returns (x?a():b()).
     */
    public String emit() {
        return "(" +
                condition.emit() +
                "?" +
                trueNotifier.emit() +
                ":" +
                falseNotifier.emit() +
                ")";
    }
}
