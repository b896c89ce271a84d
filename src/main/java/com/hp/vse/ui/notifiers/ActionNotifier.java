/*
 * Generates JavaScript that copies the runtime value of the actionId variable into the element
 * with id actionField, then submits the page form.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.PageG;

public class ActionNotifier implements Notifier {
    public String emit() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("document.getElementById('");
        buffer.append("actionField");
        buffer.append("').value=");
        buffer.append(new VariableNotifier("actionId").emit());
        buffer.append(";");

        // The field is assigned before the submit command so the form carries the chosen action.
        buffer.append(PageG.getFormSubmitCommand());
        buffer.append(";");

        return buffer.toString();
    }
}
