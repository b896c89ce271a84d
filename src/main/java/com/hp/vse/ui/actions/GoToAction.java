package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;

/**
 * Redirects the browser to an absolute URL.
 */
public class GoToAction extends Action {
    private String url;

    public GoToAction(String url) {
        this.url = url;
    }

    public void perform(Context context) {
        context.redirect(url);
    }
}
