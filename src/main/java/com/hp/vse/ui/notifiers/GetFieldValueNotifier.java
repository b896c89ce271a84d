package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * The value of a form field as a string, from the page script's getValue(name); "" when nothing
 * is entered or selected.
 */
public class GetFieldValueNotifier implements Notifier {
    private Notifier name;

    public GetFieldValueNotifier(Notifier name) {
        this.name = name;
    }

    public GetFieldValueNotifier(String name) {
        this(new StringNotifier(name));
    }

    public GetFieldValueNotifier(Gadget field) {
        this(field.getName());
    }

    public String emit() {
        return "getValue(" + name.emit() + ")";
    }
}
