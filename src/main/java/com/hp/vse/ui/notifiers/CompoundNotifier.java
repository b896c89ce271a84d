/*
 * Keeps notifiers in insertion order and emits their scripts one after another, each followed by a
 * newline; with no notifiers, emit returns an empty string.
 */
package com.hp.vse.ui.notifiers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompoundNotifier implements Notifier {
    private List<Notifier> notifierList = new ArrayList<Notifier>();

    public CompoundNotifier(Notifier... notifiers) {
        for (Notifier n : notifiers) {
            addNotifier(n);
        }
    }

    public void addNotifier(Notifier notifier) {
        // Null is rejected only when assertions are enabled; otherwise a null entry throws a
        // NullPointerException when emit reaches it.
        assert notifier != null;
        notifierList.add(notifier);
    }

    public boolean isEmpty() {
        return notifierList.isEmpty();
    }

    public String emit() {
        StringBuffer buffer = new StringBuffer();

        for (Iterator iterator = notifierList.iterator(); iterator.hasNext();) {
            Notifier action = (Notifier) iterator.next();

            buffer.append(action.emit());
            buffer.append("\n");
        }

        return buffer.toString();
    }
}
