package com.hp.vse.ui.glib;

import java.util.Iterator;

/**
 * GlibSession stores per client/browser state: a map of attributes and the
 * PageHandle instances (a handle for a page session, such as a tab, etc).
 */
public interface GlibSession {
   /**
    * Attributes last only as long as this session object. GlibServlet replaces the session when
    * the request token changes, dropping attributes and page handles together.
    */
   public Object getAttribute(String name);
   public Iterator getAttributeNames();
   public void removeAttribute(String name);
   public void setAttribute(String name, Object object);
   
   /**
    * Creates a new PageHandle.
    */
   public PageHandle createPageHandle(GlibController controller);
   
   /**
    * Registers the PageHandle, meaning that it is moved to the head of the 
    * page instances list.  This implies that the instance wins the game as
    * being the most recently used.
    *
    * @param ph The PageHandle to register.  This method will add an ID to it
    * if the id < 0.
    *
    * @return The URL to route the page instance to when the next action occurs.
    */
   public String registerPageHandle(PageHandle ph);
}
