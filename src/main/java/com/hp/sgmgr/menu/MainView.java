/*
 * Adds the entry that navigates to the session's main page, disabled with the same-page reason
 * when the current page is already the cluster view.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.LocalGoToAction;

class MainView extends BaseActionView {
    public MainView(ActionHelper helper) {
        super(helper, "viewMainTableSummary");
        setAction(new LocalGoToAction(helper.getSession().getMainPage()));
        // Avoids offering navigation to the page already shown.
        if (helper.getPageId() == PageId.CLUSTER_VIEW) {
            setEnabled(false);
            setDisabledReason(helper.getLabel(DisabledReason.SAME_PAGE));
        }
    }
}
