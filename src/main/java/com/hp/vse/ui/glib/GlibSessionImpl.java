package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * GlibSessionImpl is the concrete implementation of GlibSession. 
 * 
 * @hide internal
 * 
 */
public class GlibSessionImpl implements GlibSession {

   /**
    * Index 0 is the most recently used. registerPageHandle caps the list at 10.
    */
   private List<PageHandle> pageInstances; // most recently used first
   private Map<String, Object> attributes;
   private int nextVersion = 0;
   private String servletPath;
   
   /**
    * Creates a new instance of this session.  If a null request is passed,
    * then a blank string is used as the servlet path.
    * 
    * @param request The request that is accessing the session.  This is used
    * to obtain the servlet path.
    */
   public GlibSessionImpl(HttpServletRequest request) {
      super();
      
      pageInstances = new ArrayList<PageHandle>();
      attributes = new HashMap<String, Object>();
      // With context path "/app" and servlet path "/main", this is "/app/main", and page URLs look
      // like "/app/main/7".
      servletPath = request == null ? "" : request.getContextPath() + request.getServletPath();
   }
   
   public void clearAttributes() {
      attributes.clear();
   }
   
   public Object getAttribute(String name) {
      return attributes.get(name);
   }

   public Iterator getAttributeNames() {
      return attributes.keySet().iterator();
   }

   public void removeAttribute(String name) {
      attributes.remove(name);
   }

   public void setAttribute(String name, Object object) {
      attributes.put(name, object);
   }
   
   /**
    * The current selection is stored in the servlet session for the
    * duration of the Context and up until the next action.
    */
   private Collection actionSelection = null;
   public Collection getActionSelection() {
      return actionSelection;
   }
   public void setActionSelection(Collection sel) {
      actionSelection = sel;
   }

   /**
    * Finding a handle also moves it to the front, protecting it from eviction. Returning right
    * after changing the list keeps the iterator from being used again.
    */
   PageHandle getPageHandle(int pageId) {
      // A found PageHandle is moved to the top of the list.
      Iterator<PageHandle> it = pageInstances.iterator();
      while(it.hasNext()) {
         PageHandle ph = it.next();
         if (ph.getId() == pageId) {
            pageInstances.remove(ph);
            pageInstances.add(0, ph);
            return ph;
         }
      }
      // unknown page id?
      return null;
   }

   public PageHandle createPageHandle(GlibController controller) {
      // Create an empty PageHandle and return it
      PageHandle ph = new PageHandle(controller);
      return ph;
   }

   public String registerPageHandle(PageHandle ph) {
      // move handler to front 
      pageInstances.remove(ph);
      
      // Assign a new ID if the page instance doesn't already have one.
      if (ph.getId() < 0) {
         // Ids run from 0 to 99,999 and then restart at 0. A handle that already has an id,
         // including 0, keeps it.
         ph.setId(nextVersion);
         nextVersion = (nextVersion + 1) % 100000;
      }
      // Keep at most 10 page handles, dropping the least recently used.
      if (pageInstances.size() >= 10) {
         pageInstances.remove(pageInstances.size() - 1);
      }
      pageInstances.add(0,ph);

      // Form the URL 
      return servletPath + "/" + ph.getId();
      
   }
}
