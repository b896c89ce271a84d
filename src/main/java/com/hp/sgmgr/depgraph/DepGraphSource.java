/*
 * Serves the graph image for DepGraphHelper. It takes the factory that was stored in the session
 * and returns its PNG bytes.
 */
package com.hp.sgmgr.depgraph;

import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.GlibSession;

import java.util.Map;

public class DepGraphSource implements DynamicIconSource
{
   public static final String SELECTED_PKG_ID = "packageId";

   public byte[] create(GlibSession session, int width, int height, Map parameterMap)
   {
      String pkgId = (String) session.getAttribute(SELECTED_PKG_ID);
      // Each attribute is removed as soon as it is read, so one stored factory serves one image
      // request.
      session.removeAttribute(SELECTED_PKG_ID);
      DepGraphDataFactory factory = null;
      // With no package id stored, the cluster factory key is used.
      if (pkgId == null)
      {
         factory = (DepGraphDataFactory) session.getAttribute(DepGraphDataFactory.LOCAL_CLUSTER_REF_KEY);
         session.removeAttribute(DepGraphDataFactory.LOCAL_CLUSTER_REF_KEY);
      }
      else
      {
         factory = (DepGraphDataFactory) session.getAttribute(pkgId);
         session.removeAttribute(pkgId);
      }
      if (factory != null)
      {
         byte [] result = factory.getPNGByteArray();
         return result;
      }
      // Returns an empty image when no factory is stored, for example when a request repeats after
      // the attribute was removed.
      return new byte[0];
   }
}
