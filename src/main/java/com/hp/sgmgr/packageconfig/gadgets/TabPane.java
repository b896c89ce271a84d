package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

/**
 * Base for a grid-laid tab. Subclasses fill it in populateTab, and may override save, which by
 * default reports success.
 */
public abstract class TabPane extends LayoutG {
    public TabPane(Context context, String name, int nCols)  {
        super(context, name, nCols);
    }
    
    // Fills the tab with its contents
    abstract void populateTab(Context context);
    
    // Saves changed data; returns true on success
    public boolean save(Context context) { return true; }
};
