package com.hp.vse.ui.notifiers;

/**
 * A piece of client-side JavaScript: a statement, or an expression when used as a value.
 */
public interface Notifier {
    String emit();
}
