package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

/**
 * What a button, link or menu item shows and does: a label, an optional description, and an
 * action and/or a client notifier run on click. A view can be disabled with a reason.
 */
public class ActionView {
    private String label;
    private String description;
    private Action action;
    private Notifier notifier;
    private boolean enabled = true;
    private String disabledReason;

    public ActionView() {
    }

    public ActionView(String label) {
        this.label = label;
    }

    public ActionView(String label, String description) {
        this(label);
        this.description = description;
    }

    public ActionView(String label, String description, Action action) {
        this(label, description);
        this.action = action;
    }

    public ActionView(String label, String description, Notifier notifier) {
        this(label, description);
        this.notifier = notifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The label as shown on a button.
     */
    public String getLabelEllipsis() {
        return label;
    }

    /**
     * Null means there is no status-bar text.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setNotifier(Notifier notifier) {
        this.notifier = notifier;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public void setDisabledReason(String disabledReason) {
        this.disabledReason = disabledReason;
    }

    /**
     * Builds the onclick script for gadget g: it declares actionId as the gadget's name, then runs
     * the notifier if one is set. A set notifier replaces the submit, so it submits itself (through
     * an ActionNotifier) when the action is to be performed, and a cancelled confirmation posts
     * nothing. With only an action the form is submitted at once. With neither, null is returned.
     */
    public Notifier createOnClickNotifier(Gadget g) {
        if (notifier == null) {
            return action != null ? action.createNotifier(g, null) : null;
        }
        return new CompoundNotifier(new SimpleNotifier("var actionId='" + g.getName() + "';"), notifier);
    }
}
