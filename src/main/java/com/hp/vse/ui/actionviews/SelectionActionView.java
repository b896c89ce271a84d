package com.hp.vse.ui.actionviews;

import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

/**
 * An action view that works on the selection. It names the container types it applies to, and
 * is enabled on the client only while the selection fits its enabled condition.
 */
public abstract class SelectionActionView extends ActionView {
    private String[] containerTypes = new String[0];
    private String[] enabledTypes = new String[0];
    private boolean multiple;
    private boolean disparate;

    protected SelectionActionView() {
    }

    public String[] getContainerTypes() {
        return containerTypes;
    }

    public void setContainerTypes(String[] containerTypes) {
        this.containerTypes = containerTypes;
    }

    /**
     * The view is enabled while every selected object is of one of the types, with more than one
     * object only if multiple, and of mixed types only if disparate.
     */
    public void setEnabledCondition(String[] types, boolean multiple, boolean disparate) {
        this.enabledTypes = types;
        this.multiple = multiple;
        this.disparate = disparate;
    }

    /**
     * Whether the view can use the page's implicit selection; none by default.
     */
    public boolean isImplicitSelectionSupported() {
        return false;
    }

    /**
     * Returns a new notifier that tests the client selection against the enabled condition. The
     * caller adds what to run when it holds and, as else notifiers, when it does not.
     */
    public ConditionalNotifier getSelectionNotifier() {
        final String[] types = enabledTypes;
        final boolean multi = multiple;
        final boolean mixed = disparate;
        Condition selectionFits = new Condition() {
            public String emit() {
                StringBuffer buffer = new StringBuffer("selectionMatches([");
                for (int i = 0; i < types.length; i++) {
                    if (i > 0) {
                        buffer.append(",");
                    }
                    buffer.append(new StringNotifier(types[i]).emit());
                }
                buffer.append("], ").append(multi).append(", ").append(mixed).append(")");
                return buffer.toString();
            }
        };
        return new ConditionalNotifier(selectionFits);
    }
}
