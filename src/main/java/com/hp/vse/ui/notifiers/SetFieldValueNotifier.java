package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * Sets the value of a form field through the page script's setValue(name, value), which handles
 * text, hidden, select, radio-group and checkbox inputs. String arguments are quoted; notifier
 * arguments are JavaScript expressions.
 */
public class SetFieldValueNotifier implements Notifier {
    private Notifier name;
    private Notifier value;

    public SetFieldValueNotifier(Notifier name, Notifier value) {
        this.name = name;
        this.value = value;
    }

    public SetFieldValueNotifier(String name, String value) {
        this(new StringNotifier(name), new StringNotifier(value));
    }

    public SetFieldValueNotifier(String name, Notifier value) {
        this(new StringNotifier(name), value);
    }

    public SetFieldValueNotifier(Notifier name, String value) {
        this(name, new StringNotifier(value));
    }

    public SetFieldValueNotifier(Gadget field, String value) {
        this(field.getName(), value);
    }

    public SetFieldValueNotifier(Gadget field, Notifier value) {
        this(field.getName(), value);
    }

    public String emit() {
        return "setValue(" + name.emit() + ", " + value.emit() + ");";
    }
}
