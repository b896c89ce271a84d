/*
 * Renders a Priority field as its string, and shows the empty gadget for Priority.UNSPECIFIED when
 * the value is null.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class PriorityRenderer extends FieldRenderer {

	PriorityRenderer() {
		super(Priority.class);
	}

	public Gadget createGadget(PageHelper h, Field f, Object value) {

		if (value == null) {
			return createEmptyGadget(h, Priority.UNSPECIFIED);
		}
		return h.createString((Priority) value);
	}
}
