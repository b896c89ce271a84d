/*
 * Adds a menu entry that opens the package script edit page in a separate browser window for one
 * selected package. The constructor builds the inner action and passes its selection types and
 * both flags to setCustomAction, so the view and the action agree on what may be selected.
 */
package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.Collection;

class ControlScriptEditActionView extends BaseSelectionActionView {

    public ControlScriptEditActionView(ActionHelper helper, Session session) {
        super(helper, "cfg.controlScriptEdit");
        ControlScriptEditWithSelectionAction action =
                new ControlScriptEditWithSelectionAction(session);

        setCustomAction(action, action.getSelTypes(),
                action.isMultipleSelection(), action.isDisparateSelection());

    }

    /**
     * On perform, the first selected object's id becomes the target of a PACKAGE_SCRIPT_EDIT page
     * handle. The session registers that handle to get a URL, and a window-creation notifier
     * queued on page load opens it.
     */
    private class ControlScriptEditWithSelectionAction extends BaseAction
        implements ImplicitSelectionAction {

        private Session session;

        private final SelTypes SELECTION_TYPES = SEL_F_MN_PACKAGES_LEGACY;

        ControlScriptEditWithSelectionAction(Session session) {
            this.session = session;
        }

        @Override
        public void perform(Context context) {

            Collection selection = context.getSelectionFor(this);
            // Index 0 assumes the selection holds at least one object; isMultipleSelection returns
            // false, so exactly one is expected.
            SelectedObject [] selectedArray = (SelectedObject [])
                    selection.toArray(new SelectedObject[selection.size()]);
            PageHandle ph = session.createPageHandle(
                    PageId.PACKAGE_SCRIPT_EDIT, selectedArray[0].getId());

            String url = session.registerPageHandle(ph);

            context.getPageLoadNotifier().addNotifier(new CreateWindowNotifier(
                    url, "sgmgr_script",
                    "toolbar=yes, location=no, width=800, height=800, resizable=yes, scrollbars=yes"));

        }

        public String[] getSelectionTypes() {
            return SELECTION_TYPES.getStringTypes();
        }

        public SelTypes getSelTypes() {
            return SELECTION_TYPES;
        }
        public boolean isMultipleSelection() {
            return false;
        }

        public boolean isDisparateSelection() {
            return false;
        }
    }

}
