package com.hp.vse.ui.notifiers;

/**
 * Emits the name of a JavaScript variable.
 */
public class VariableNotifier extends SimpleNotifier {
    public VariableNotifier(String name) {
        super(name);
    }
}
