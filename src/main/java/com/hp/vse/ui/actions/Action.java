package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

/**
 * Server-side work bound to a gadget. The servlet calls perform on the action of the gadget whose
 * name was posted in the action field.
 */
public abstract class Action {

    public abstract void perform(Context c) throws Exception;

    /**
     * Builds the client script that fires this action from gadget g. The script declares the
     * actionId variable with the gadget's name. A custom notifier then runs in place of the plain
     * submit, so it must submit itself (usually through an ActionNotifier) when it wants the action
     * performed; without one the form is submitted at once.
     */
    public Notifier createNotifier(Gadget g, Notifier custom) {
        CompoundNotifier result = new CompoundNotifier(
                new SimpleNotifier("var actionId='" + g.getName() + "';"));
        result.addNotifier(custom != null ? custom : new ActionNotifier());
        return result;
    }
}
