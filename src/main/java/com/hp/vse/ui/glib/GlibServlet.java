package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Document;

/**
 * GlibServlet is the base-class for the Servlet associated with a set of Pages
 * (the entire application, a Tab, etc).  It isn't much more than a container for
 * an xml transformer and the request processing loop.
 * <p>
 * Both GET and POST requests are handled the same way: the page handle is
 * looked up from the request path, the previous page is updated from the
 * request parameters, its action is invoked, and a new page is created and
 * written out as XML.
 * 
 * @hide internal
 * 
 */
public abstract class GlibServlet extends HttpServlet implements SingleThreadModel {

   public static final String SESSION_ATTRIBUTE = "VsSession";
   public static final String TOKEN_ATTRIBUTE = "Token";

   private ServletConfig config;
   private XMLTransform transform;

   // it's up to the page implementor to decide which pages
   // to use and how to store objects in its session.
   public void init(ServletConfig config) {
      try {
         super.init(config);
      } catch (ServletException ex) {
         throw new RuntimeException(ex);
      }
      this.config = config;
      this.transform = new XMLTransform();
   }
   
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
       processRequest(request, response);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
       processRequest(request, response);
    }

   /**
    * Handles every request, catching any exceptions so that they are all
    * handled in a consistent way.
    */
   protected void processRequest(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {
      // The character encoding must be set before logRequest reads any parameter; otherwise
      // parameters are decoded with the container default.
      try {

         // Set encoding and headers uniformly for all responses.
         request.setCharacterEncoding("utf-8");
         response.setHeader("content-type", "text/html; charset=utf-8");
         response.setHeader("cache-control", "no-store");
         
         // Logged before processing, so the exception page's trace messages include the failing
         // request.
         logRequest(request);

         // Now invoke the typical processRequest
         doProcessRequest(request, response);

      } catch (IOException ioex) {
         // Allow this case to fall through since it is probably the client
         // resetting an existing connection
         throw ioex;
      } catch (Exception ex) {
         // Everything else is an error
         displayExceptionPage(request, response, ex);
      } catch (AssertionError aerr) {
         // Catch assertion errors explicitly as well.
         displayExceptionPage(request, response, aerr);
      }
   }
      /**
    * Extracts the page ID from the request.
    * 
    * @param request the request to extract the page ID from.
    * 
    * @return the page ID as an int.  If the page ID cannot be extracted from
    * the request, then -1 is returned.
    */
   private int getPageId(HttpServletRequest request) {

      // "/12" splits into "", "12" and gives 12; "/12/" also gives 12 because split drops trailing
      // empties. "/", "12", "/a/12" and "/x" give -1, for which no page handle is found.
      String pathInfo = request.getPathInfo();
      if (pathInfo == null) {
         return -1;
      }
      
      String[] pathComponents = pathInfo.split("/");
      if (pathComponents.length != 2 || pathComponents[0].length() != 0) {
         return -1;
      }
      
      try {
         return Integer.parseInt(pathComponents[1]);
      } catch (NumberFormatException ex) {
         return -1;
      }
   }
   
   /**
    * Returns a token that will be used to identify sessions. This method
    * is called for ALL requests that hit this servlet. A null-value is NOT
    * allowed.
    * 
    * @param request
    * @return a non-null token
    */
   protected abstract Object getSessionToken(HttpServletRequest request);
   
   /**
    * A page handle has not been created for the request. Create a default
    * one. Also, this may be called by a client who is not logged in or 
    * by a client who has lost the session. 
    * @param session the current session
    * @return the default page handle
    */
   protected abstract PageHandle createDefaultPage(GlibSession session);

   /**
    * Produces lines like "GET /app/main/3;a=[1];b=[x, y];". Parameters are sorted by name, so
    * equal requests log identical lines.
    */
   private void logRequest(HttpServletRequest request)
   {
      StringBuffer sb = new StringBuffer();
      sb.append(request.getMethod());
      sb.append(" ");
      sb.append(request.getRequestURI());
      sb.append(";");
      logRequestParameters(request, sb);
      getTraceLog(request).log(sb.toString());
   }

   private void logRequestParameters(HttpServletRequest request, StringBuffer sb)
   {
      List paramNames = new ArrayList();
      Enumeration e = request.getParameterNames();
      while (e.hasMoreElements()) {
         String paramName = (String) e.nextElement();
         paramNames.add(paramName);
      }
      Collections.sort(paramNames);
      Iterator i = paramNames.iterator();
      while (i.hasNext()) {
         String paramName = (String) i.next();
         logRequestParameter(request, sb, paramName);
      }
   }

   private void logRequestParameter(HttpServletRequest request, StringBuffer sb, String paramName)
   {
      String[] values = request.getParameterValues(paramName);
      sb.append(paramName);
      sb.append("=");
      if (values == null) {
         sb.append("null");
      } else {
         sb.append(Arrays.asList(values).toString());
      }
      sb.append(";");
   }
   
   /** 
    * This method is called when an exception is trapped. Sub-classes may
    * override this method to handle exceptions differently.
    */
   protected void displayExceptionPage(HttpServletRequest request,
                                       HttpServletResponse response,
                                       Throwable ex)
      throws IOException
   {
      ex.printStackTrace();
      Document doc = transform.newDocument();
      new ExceptionPage(doc, request, getProductInfo(), ex, getTraceLog(request).getMessages());
      transform.write(response.getWriter(), doc);
   }

   /**
    * Override to add product-specific information to exception page.
    */
   protected ProductInfo getProductInfo() {
      return new ProductInfo();
   }

   /**
    * Returns the trace log for this session.
    */
   private TraceLog getTraceLog(HttpServletRequest request)
   {
      String TRACE_LOG_ATTRIBUTE = "traceLog";
      // getSession() creates an HTTP session if none exists, so this also works on the exception
      // path. There is one log per HTTP session.
      TraceLog log = (TraceLog)request.getSession().getAttribute(TRACE_LOG_ATTRIBUTE);
      if (log == null) {
         log = new TraceLog();
         request.getSession().setAttribute(TRACE_LOG_ATTRIBUTE, log);
      }
      return log;
   }
   
   /**
    * Subclass must implement this method, returning the context path of the
    * servlet that they implement.
    * @return the servlet path
    */
   protected abstract String getServletPath();
   
   /**
    * Returns the authenticated session for the current request.
    * If the http session already holds a token equal to the request's token,
    * the stored session is returned; otherwise a new session is created and
    * stored together with the request's token.
    *  
    * @return the session for the client.
    * @hide External clients should not need this method.
    */
   protected GlibSessionImpl getAuthenticatedSession(HttpServletRequest request) {

      HttpSession httpSession = request.getSession();

      Object sessionToken = httpSession.getAttribute(TOKEN_ATTRIBUTE);
      Object requestToken = getSessionToken(request);

      // Fast track case for most requests
      if (sessionToken != null && requestToken.equals(sessionToken)) {
         GlibSessionImpl session = (GlibSessionImpl) httpSession.getAttribute(SESSION_ATTRIBUTE);
         return session;
      }

      // Otherwise, just re-assign a new session.
      GlibSessionImpl session = createSession(request);
      httpSession.setAttribute(SESSION_ATTRIBUTE, session);
      httpSession.setAttribute(TOKEN_ATTRIBUTE, requestToken);
      return session;
   }

   /**
    * Creates a session from the given request. Sub-classes can implement this
    * method do get their custom subclass of GlibSessionImpl. Called if there is
    * no session yet.
    */
   protected GlibSessionImpl createSession(HttpServletRequest request) {
      return new GlibSessionImpl(request);
   }

   /**
    * Return a controller for the given servlet session and controller class.
    * The controller will be instantiated with a default constructor, if it
    * doesn't already exist.
    */
   public GlibController getController(HttpSession httpSession, Class controllerClass)
   {
      String className = controllerClass.getName();
      GlibController controller = (GlibController) httpSession.getAttribute(className);
      if (controller == null) {
         try {
            // Reflection failures are rethrown unchecked, so they reach the exception page.
            controller = (GlibController) controllerClass.newInstance();
         } catch (InstantiationException except) {
            throw new RuntimeException(except);
         } catch (IllegalAccessException except) {
            throw new RuntimeException(except);
         }
         // Cached under the class name: one controller per class per HTTP session.
         httpSession.setAttribute(className, controller);
      }
      return controller;
   }
   
   /**
    * Acts as a trace log for the last 10 events.
    */
   protected class TraceLog
   {
      /**
       * Oldest message first. getMessages hands out this same list.
       */
      private List messages = Collections.synchronizedList(new LinkedList());
      private static final int MAX_SIZE = 10;
      
      private TraceLog() {}
      
      public void log(String message)
      {
         try {
            // Trimmed before adding, so at most MAX_SIZE messages remain, with the oldest dropped
            // first.
            while (messages.size() >= MAX_SIZE) {
               messages.remove(0);
            }
            messages.add(message);
         } catch (Exception e) {
            // We want to make sure we don't allow this method to create any
            // exceptions.
            System.out.println("Non fatal exception caught: " + e);
         }
      }
      
      public List getMessages() { return messages; }
   }

   /**
    * This is the main processing loop. The page handle construction code and
    * page update/action application is as follows:
    *  
    * <pre>
    *   A. Get the session object
    *   B. Get the page id from the path.
    *   C. Get cached page handle.
    *      a. If it doesn't exist, then create a default one and redirect
    *         to it.
    *   D. Create a context with the selection.
    *   E. If there is a page currently cached
    *      a. Update the page with the context 
    *         [RedirectException thrown if page update results in a redirection]
    *      b. Invoke the action with the context.
    *         [RedirectException thrown if action invocation results in a 
    *         redirection]
    *  F. Create a new page with the context.
    *     [RedirectException thrown if page construction results in a 
    *     redirection]
    *  G. Set the page as the last page in the page handle
    *  H. Emit the last page into the response stream
    * </pre>
    * 
    * A RedirectException is answered by sending a redirect to its URL.
    *
    * @throws IOException
    */
   public final synchronized void doProcessRequest(HttpServletRequest request, HttpServletResponse response) throws IOException
   {
      // synchronized together with SingleThreadModel: this instance handles one request at a time.
      try {
         
         // A.
         GlibSessionImpl session = getAuthenticatedSession(request);

         // B.
         int pageId = getPageId(request);
         
         // C.
         PageHandle ph = session.getPageHandle(pageId);
         if (ph == null) {
            ph = createDefaultPage(session);
            // Force the page handle into the sessions list of known and cached
            // page handles by redirecting to it.
            ContextImpl context2 = new ContextImpl(session, ph, request);
            // If checkRedirected throws, the remaining steps are skipped and the client is sent to
            // the new handle's URL instead.
            context2.redirect(ph);
            checkRedirected(context2);
         }

         // E.
         PageG page1 = ph.getLastPage();

         // D.
         ContextImpl context2 = new ContextImpl(session, ph, request);

         // D2.
         String selectionString = SelectionG.getValue(context2);
         context2.setSelection(selectionString);
         
         // D3.
         String encodedImplicitSelection = context2.getParameter("implicitSelectionField");
         context2.setImplicitSelection(encodedImplicitSelection);

         // E.
         if (page1 != null) {
            // E.a.
            updatePage(page1, context2);
            // Each phase is followed by a check, so a redirect from any phase skips all later
            // ones. For example, a redirect during update skips the action and page creation.
            checkRedirected(context2);
            
            // E.b.
            invokeAction(page1, context2, session);
            checkRedirected(context2);
         }

         // F.
         PageG page = ph.getController().createPage(context2, session);
         checkRedirected(context2);

         // G.
         assert(page != null);
         // Stored before emit, so even if emitting requests a redirect, the next request updates
         // this page.
         ph.setLastPage(page);
         
         // H.
         Document doc = transform.newDocument();
         page.emit(doc);
         
         // Checked after emit and before writing, so a redirect requested while emitting discards
         // the document.
         checkRedirected(context2);

         transform.write(response.getWriter(), doc);
      } catch (RedirectException ex) {
         // encodeRedirectURL may add the session id for clients without cookies.
         String url = response.encodeRedirectURL(ex.getUrl());
         response.sendRedirect(url);
      }
   }

   /**
    * If a redirection has occurred, then throw a RedirectException so that
    * doProcessRequest performs the redirection.
    * 
    * @param context the context to check.
    * @throws IOException 
    * @throws RedirectException 
    ***/      
   private void checkRedirected(ContextImpl context) throws IOException, RedirectException {
      if (context.getRedirectUrl() != null) {
         throw new RedirectException(context.getRedirectUrl());
      }
   }
   
      
   /**
    * Updates a page with the given context. This method recursively guides
    * each Gadget through the page to call their onUpdate method. At this
    * point in time, the Gadget can use their value
    * @param page the page to update
    * @param newContext the keeper of the new info
    */
   private void updatePage(PageG page, Context newContext) {
      updateGadget(page, page, newContext);
   }

   /**
    * Private helper which recursively visits gadget children, calling update.
    * @param page used to handle exceptions from gadget's onUpdate calls
    * @param g the gadget to start with
    * @param newContext the context to pass around
    * @return false if processing should stop prematurely (e.g. the handling
    * of an exception results in a redirect)
    */
   private static boolean updateGadget(PageG page, Gadget g, Context newContext) {
      // Call update for this gadget
      try {
         g.onUpdate(newContext);
      } catch (Exception ex) {
         // The page's handler decides. Returning false stops the whole traversal, including
         // remaining siblings.
         if (!page.onUpdateException(ex, newContext)) {
            return false;
         }
      }
      // No additional processing if there are no children
      Gadget[] children = g.getChildren();
      if (children == null) {
         return true;
      }
      // Recurse
      for (Gadget child : children) {
         if (child != null) {
            if (!updateGadget(page, child, newContext)) {
               return false;
            }
         }
      }
      return true;
   }

   private void invokeAction(PageG page, ContextImpl context, GlibSessionImpl session) {
      // The stored action selection is restored before the action is looked up and performed.
      context.restoreActionSelection(session);
      String actionId = context.getAction();
      if (actionId != null) {
         // Try to invoke the action.  If this results in an exception,
         // then handle it with the page's exception handler.
         boolean found = false;
         try {
            found = invokeAction(page, actionId, context, session);
         } catch (Exception ex) {
            // An exception counts as found, so it goes to the page's handler instead of producing
            // "action not found". The handler's return value is ignored here.
            found = true;
            page.onUpdateException(ex, context);
         }
         if (!found) {
            // A non-null action id that matches no gadget of the last page is an error; a null id
            // means no action.
            throw new RuntimeException("action not found:" + actionId);
         }
      }
   }

   /**
    * Private helper method that search a Gadget's descendents for ID'd gadget
    * and will call its action. Mildly expensive, but we only want to call this
    * once per page load.
    * @param g the gadget to search from
    * @param actionId the gadget (well, its action) to look for and invoke
    * @param context context to pass to action
    * @return true if the gadget was found (false otherwise)
    */
   private boolean invokeAction(Gadget g, String actionId, Context context,
            GlibSession session) throws Exception {
      // Depth-first, first match wins. A matching gadget without an action still counts as found,
      // and its descendants are not searched.
      if (g.getName().equals(actionId)) {
         Action action = g.getAction();
         if (action != null) {
            action.perform(context);
         }
         return true;
      }

      // No additional processing if there are no children
      Gadget[] children = g.getChildren();
      if (children == null) {
         return false;
      }
      for (Gadget child : children) {
         if (child != null) {
            if (invokeAction(child, actionId, context, session)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Private internal class used to thread the redirect url to the actual
    * redirection code in doProcessRequest.
    */
   private static class RedirectException extends Exception {
      private String url;
      
      public RedirectException(String url) {
         this.url = url;
      }
      
      public String getUrl() {
         return url;
      }
   }
}
