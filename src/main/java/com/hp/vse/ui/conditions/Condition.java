package com.hp.vse.ui.conditions;

/**
 * A test made in the browser.
 */
public interface Condition {
    /**
     * Returns a JavaScript boolean expression.
     */
    String emit();
}
