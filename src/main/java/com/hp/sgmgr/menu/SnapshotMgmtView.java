/*
 * Adds the "snapshotMgmt" menu entry, whose action is a local go-to built from a page handle that
 * the helper's session creates for the snapshot management page.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class SnapshotMgmtView extends BaseActionView {
    
    public SnapshotMgmtView(ActionHelper helper) {
        super(helper, "snapshotMgmt");
        setAction(new LocalGoToAction(
                helper.getSession().createPageHandle(
                        PageId.SNAPSHOT_MGMT)));
    }
    
}
