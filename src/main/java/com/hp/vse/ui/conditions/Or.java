/*
 * Joins two conditions with JavaScript ||, so the right one runs only when the left is false.
 */
package com.hp.vse.ui.conditions;

public class Or implements Condition {
    private Condition left, right;

    public Or(Condition left, Condition right) {
        this.left = left;
        this.right = right;
    }

    public String emit() {
        return "(" + left.emit() + " || " + right.emit() + ")";
    }
}
