/*
 * Adds the "oplog" menu entry; performing its action creates an operation log window through the
 * helper and adds it to the context's page-load notifier.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;

class OpLogActionView extends BaseActionView {
	
	public OpLogActionView(final ActionHelper helper) {
		super(helper, "oplog");
		setAction(new Action() {
			
			public void perform(Context ctx) {
				ctx.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow());
			}
			
		});
	}
	
}
