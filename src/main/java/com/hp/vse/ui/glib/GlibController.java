/*
 * Builds the page that the servlet records as the handle's last page and emits after update and
 * action handling.
 */
package com.hp.vse.ui.glib;

import java.io.IOException;

/**
 * Subclasses need an accessible no-argument constructor, since the servlet creates and caches one
 * per HTTP session by class name.
 */
public abstract class GlibController {
   public abstract PageG createPage(Context ctx, GlibSession cache) throws IOException;
}
