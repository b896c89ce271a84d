/*
 * Callback told which gadget's value changed, and in which context; it may throw.
 */
package com.hp.vse.ui.glib;

public interface ValueChangeListener {
    
    void valueChanged(Gadget source, Context context)
        throws Exception;

}
