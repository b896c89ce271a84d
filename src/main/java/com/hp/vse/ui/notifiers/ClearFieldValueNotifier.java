package com.hp.vse.ui.notifiers;

/**
 * Sets a form field to the empty string.
 */
public class ClearFieldValueNotifier extends SetFieldValueNotifier {
    public ClearFieldValueNotifier(String name) {
        super(name, "");
    }
}
