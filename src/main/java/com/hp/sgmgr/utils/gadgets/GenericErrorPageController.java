/*
 * A controller bound at construction to one GenericError. Each createPage call builds a fresh
 * error page for that error.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class GenericErrorPageController extends ControllerBase {

  private GenericError ge;

  public GenericErrorPageController(GenericError ge) {
    this.ge = ge;
  }

  public PageG createPage(Context context, Session sgmgrSession)
      throws IOException {
    return new GenericErrorPageG(context, sgmgrSession, ge);
  }

}
