/*
 * Controller that answers with a short page which, on load, opens the given URL in a new browser
 * window of fixed size and then goes to nextPage, or to the session's main page when nextPage is
 * null.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

public class NewWindowController extends ControllerBase {
	
	private String url;
	private String windowName;
	private PageHandle nextPage;

	public NewWindowController(String url, String windowName, PageHandle nextPage) {
		this.url = url;
		this.windowName = windowName;
		this.nextPage = nextPage;
		
	}

    @Override
    public PageG createPage(Context context, Session sgmgrSession) {
        // This page has no content of its own; everything it does happens in its load action and
        // on-load event.
        PageG page = new PageG(context, "redirect_page", "Redirect");
        
        // The new window is 800 by 600, resizable, with a toolbar and no location bar.
        CreateWindowNotifier windowNotifier = 
            new CreateWindowNotifier(url,
                                     windowName,
                                     "toolbar=yes, location=no, width=800, " +
                                     			"resizable=yes, " +
                                     			"height=600");
        // A null nextPage means the session's main page is used.
        PageHandle ph = (nextPage == null) ? sgmgrSession.getMainPage(): nextPage;
        // The window notifier and an action notifier are emitted together as the on-load event,
        // next to the load action that goes to ph.
        CompoundNotifier applyCompoundNotifier = new CompoundNotifier(
                windowNotifier, new ActionNotifier()      
        );
        page.setLoadAction(new LocalGoToAction(ph));
        page.setOnLoadEvent(applyCompoundNotifier.emit());
        
        return page;
    }
}
