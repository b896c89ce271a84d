/*
 * Builds the error page for a GenericError: a one-column body with a spacer row followed by the
 * message in bold, plus buttons chosen by the kind of error. A missing continental cluster gets a
 * link appended to the message. A missing cluster gets refresh and create-cluster buttons, and
 * every other error gets the main-page and operation-log buttons.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;

public class GenericErrorPageG extends LayoutPageG {

  public GenericErrorPageG(Context ctx, Session s, GenericError ge) {
    super(ctx, s, PageId.ERROR);
    setPageTitle("");

    LayoutG bodyLayout = new LayoutG(ctx, "bodyLayout", 1);
    // Row counter: the spacer takes row 0 and the message takes row 1.
    int row = 0;

    // Spacer
    bodyLayout.setCell(row++, 0, new SpacerG(ctx, helper.autoName(), 30, 30));

    // Content
    StringG msg = helper.createString(ge);
    if (ge == GenericError.NO_CC_CLUSTER) {
      String url = "http://docs.example";
      GoToAction action =
      new GoToAction(url);

      StringG urlG = helper.createString(url);

      // The same fixed URL string serves as both the link text and the GoToAction target.
      ActionView av = new ActionView(url, "", action);
      LinkG urlLink = helper.createLink(av, urlG);
      msg.append(urlLink);
    }
    msg.setBold(true);
    bodyLayout.setCell(row++, 0, msg);

    setPageContents(bodyLayout);

    // Buttons specific for NO_CLUSTER
    if (ge == GenericError.NO_CLUSTER) {
      ButtonG refreshButton =
          new ButtonG(ctx, helper.autoName(),
          helper.getResourceString("ToolPage", "refreshButton", "label"),
          new RefreshAndRedirectAction());
      addPageButton(refreshButton);


      ButtonG createClusterButton = new ButtonG(ctx, "createClusterButton", 
          helper.getResourceString("createClusterButton", "label"), new LocalGoToAction(s.createPageHandle(PageId.CLUSTER_EDIT)));
      addPageButton(createClusterButton);
      
    } else {
      // Generic buttons
      addMainPageButton();

      ButtonG opLogButton =
          new ButtonG(ctx, "opLogButton",
          helper.getResourceString("Menu", "oplog", "label"),
          helper.createOperationLogWindow());
      addPageButton(opLogButton);
    }
  }

  private class RefreshAndRedirectAction extends BaseAction {
    public void perform(Context context) {
      // The datamodel is invalidated before the redirect, so the main page is built afterwards
      // rather than from state held before the invalidation.
      session.getModuleRepository().getDatamodel().invalidate();
      context.redirect(session.getMainPage());
    }

  }

}
