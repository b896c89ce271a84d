/*
 * GlibController whose createPage returns a new PageG with both strings "x".
 */
package com.hp.vse.ui.glib;

class SelectionController extends GlibController {

    public PageG createPage(Context context, GlibSession glibSession) {
        return new PageG(context, "x", "x");
    }

}
