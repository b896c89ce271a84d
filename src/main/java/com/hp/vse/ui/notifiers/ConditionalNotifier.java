/*
 * Wraps the notifiers held by the inherited list in a JavaScript if block guarded by a condition,
 * with a separate list feeding an optional else block. The constructors chain, so each one adds
 * its then and else notifiers in order.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

public class ConditionalNotifier extends CompoundNotifier {
    /**
     * Kept apart from the inherited list so else statements never land in the then branch.
     */
    private final CompoundNotifier elseNotifier = new CompoundNotifier();
    private final Condition condition;

    public ConditionalNotifier(Condition condition) {
        super();
        assert condition != null;
        this.condition = condition;
    }

    public ConditionalNotifier(Condition condition, Notifier notifier) {
        this(condition);
        addNotifier(notifier);
    }

    public ConditionalNotifier(Condition condition, Notifier notifier, Notifier elseNotifier) {
        this(condition, notifier);
        addElseNotifier(elseNotifier);
    }

    public void addElseNotifier(Notifier notifier) {
        elseNotifier.addNotifier(notifier);
    }

    public String emit() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("if ( ");
        buffer.append(condition.emit());
        buffer.append(" ) {\n");

        // The inherited emit ends each then statement with a newline before the closing brace.
        buffer.append(super.emit());
        buffer.append("}");

        String elseString = elseNotifier.emit();
        // An else list that emits nothing gives if ( c ) {...}; with no else clause; any else
        // output, even a lone newline, adds the else block.
        if (elseString.length() > 0) {
            buffer.append("\nelse {\n");
            buffer.append(elseNotifier.emit());
            buffer.append("}");
        }
        else {
            buffer.append(";");
        }
        
        return buffer.toString();
    }
}
