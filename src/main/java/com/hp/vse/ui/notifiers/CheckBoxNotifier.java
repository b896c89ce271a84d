/*
 * Sets a checkbox's field value to "on" when checked, or to an empty string when unchecked.
 */
package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.glib.CheckBoxG;

public class CheckBoxNotifier extends SetFieldValueNotifier {
    public CheckBoxNotifier(CheckBoxG cb, boolean state) {
        super(cb, state ? "on" : "");
    }
}
