/*
 * Adds the "viewBuildVersion" menu entry, whose action the helper builds for the about page rather
 * than from a selection.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;

class ViewBuildVersionActionView extends BaseActionView {
    
    public ViewBuildVersionActionView(ActionHelper helper) {
        super(helper, "viewBuildVersion");
        setAction(helper.createPageAction(PageId.ABOUT));
    }
    
}
