/*
 * Builds a JavaScript expression that is true only when both conditions are, each side inside one
 * pair of parentheses.
 */
package com.hp.vse.ui.conditions;

public class And implements Condition {
    private Condition left, right;

    public And(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    public String emit() {
        return "(" + left.emit() + " && " + right.emit() + ")";
    }
}
