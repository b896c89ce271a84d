package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.Gadget;

/**
 * The gadget's name as a quoted string, which is also its element's DOM id.
 */
public class GadgetNameNotifier implements Notifier {
    private String name;

    public GadgetNameNotifier(Gadget gadget) {
        this.name = gadget.getName();
    }

    public String emit() {
        return new StringNotifier(name).emit();
    }
}
