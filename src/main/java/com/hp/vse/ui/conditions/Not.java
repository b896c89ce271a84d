/*
 * Negates a condition, wrapping its expression in parentheses so the ! applies to all of it.
 */
package com.hp.vse.ui.conditions;

public class Not implements Condition {
    private Condition condition;

    public Not(Condition condition) {
        this.condition = condition;
    }

    public String emit() {
        return "!(" + condition.emit() + ")";
    }
}
