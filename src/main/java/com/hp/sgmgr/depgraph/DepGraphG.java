/*
 * Declares a gadget that passes DepGraphSource.class, with its name, tooltip, size and parameters,
 * to the superclass constructor.
 */
package com.hp.sgmgr.depgraph;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconG;

public class DepGraphG extends DynamicIconG {	
	public DepGraphG(Context context, String name, String tooltip, int width, int height, String parameters) { 
		super (context, name, tooltip, DepGraphSource.class, width, height, parameters);
	}
}
