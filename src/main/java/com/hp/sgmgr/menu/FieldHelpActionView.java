/*
 * Adds a plain, selection-independent entry that opens the FIELD_HELP_TEST page through the
 * helper.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

class FieldHelpActionView extends BaseActionView {
    
    public FieldHelpActionView(ActionHelper helper) {
        super(helper, "FieldHelpActionView");
        setAction(helper.createPageAction(PageId.FIELD_HELP_TEST));
    }
}
