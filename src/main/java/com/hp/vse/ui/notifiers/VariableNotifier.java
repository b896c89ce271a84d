package com.hp.vse.ui.notifiers;

/**
 * Emits the name of a JavaScript variable.
 */
public class VariableNotifier implements Notifier {
    private String name;

    public VariableNotifier(String name) {
        this.name = name;
    }

    public String emit() {
        return name;
    }
}
