/*
 * Base for icons whose image URL points at DynamicIconServlet. That servlet looks up the source
 * class name in DynamicIconSource.REGISTRY and returns the image bytes as PNG.
 */
package com.hp.vse.ui.glib;

/**
 * Displays an icon that is generated dynamically by the
 * DynamicIconServlet from a DynamicIconSource.
 */

public abstract class DynamicIconG extends IconG {

    protected DynamicIconG(Context context, String name, 
                           String tooltip, Class sourceClass, 
                           int width, int height, String parameters) {
        // For example, context path "/app", name "cpu", source class a.Src, width 16, height 16
        // and no parameters give "/app/dynicon?name=cpu&source=a.Src&width=16&height=16".
        super(context, 
              name,
              context.getContextPath() + DynamicIconServlet.PATH + 
              "?" +
              DynamicIconServlet.NAME + 
              "=" + 
              name + 
              "&" +
              DynamicIconServlet.SOURCE + 
              "=" + 
              sourceClass.getName() +
              "&" +
              DynamicIconServlet.WIDTH + 
              "=" + 
              width +
              "&" +
              DynamicIconServlet.HEIGHT + 
              "=" + 
              height + 
              (parameters != null ? 
               "&" + 
               parameters : 
               ""),
              height,
              width,
              tooltip);

        // check that the source class implements DynamicIconSource
        assert DynamicIconSource.class.isAssignableFrom(sourceClass);
    }
}
