/*
 * Adapts the glib page-creation call to this application's Session and turns the domain exceptions
 * a subclass throws into a redirect to the error page. Subclasses implement the overload that
 * takes a Session. The final overload casts the session and delegates to it; when it catches one
 * of these exceptions, it redirects and returns null instead of a page.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.NoCCClusterException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.io.IOException;

/**
 * Controller that traps exceptions.
 *
 */
public abstract class ControllerBase extends GlibController {

  public final PageG createPage(Context context, GlibSession s)
      throws IOException {
    // The session must be this application's Session type, since any other type fails the cast.
    Session session = (Session)s;

    try {
      return createPage(context, session);
    } catch (PrivilegeException ex) {
      redirectToErrorPage(context, session, GenericError.NO_PERMISSIONS);
    } catch (NoClusterException ex) {
      redirectToErrorPage(context, session, GenericError.NO_CLUSTER);
    } catch (NoCCClusterException ex) {
      redirectToErrorPage(context, session, GenericError.NO_CC_CLUSTER);
    } catch (SGErrorException ex) {
      // Only the general error case prints a stack trace; the other three cases only redirect.
      ex.printStackTrace();
      redirectToErrorPage(context, session, GenericError.SG_ERROR);
    }
    // Reached only after a redirect has been issued, so callers get null instead of a page.
    return null;
  }

  public void redirectToErrorPage(Context context, Session session, GenericError err)
      throws IOException {
    // The error kind travels in the page handle, which is how the error page learns which message
    // and buttons to show.
    PageHandle ph = session.createPageHandle(PageId.ERROR, err);
    context.redirect(ph);
  }

  public abstract PageG createPage(Context context, Session session)
      throws IOException, PrivilegeException;

}
