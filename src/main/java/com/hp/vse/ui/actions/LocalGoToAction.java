package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageHandle;

/**
 * Redirects the browser to another page of this application.
 */
public class LocalGoToAction extends Action {
    private PageHandle pageHandle;

    public LocalGoToAction(PageHandle pageHandle) {
        this.pageHandle = pageHandle;
    }

    public void perform(Context context) {
        context.redirect(pageHandle);
    }
}
