/*
 * Status page built by OpLogRedirectController on each poll: it refreshes itself after the given
 * number of seconds, opens the operation log window when asked, and shows a message for the
 * command status plus a redirect notice when a redirect will follow.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.Command.CommandStatus;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

public class OpLogRedirectPageG extends BasePageG {
    public OpLogRedirectPageG(Context context, Session session,
                              boolean showOpLog, int timeout,
                              Command cmd, CommandStatus status,
                              boolean willRedirect) {
        // The trailing true is passed to BasePageG unchanged.
        super(context, session, PageId.OPERATION_LOG_REDIRECT, true);

    	setPageTitle(helper.getResourceString("title", "label"));
        setPageRefresh(true);
        // The timeout chosen by the controller sets how soon the next poll happens.
        setPageRefreshSeconds(timeout);
    
        if (showOpLog) {
            // The log window is opened through the page-load notifier, keyed by the command's ID.
            context.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow(cmd.getID()));
        }

        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.addTableAttr("cellspacing", "10");
        layout.setCell(0, 0, helper.createString(helper.getResourceString("main", getMessageKey(status))));

        // The redirect notice goes in a second row below the status message.
        if (willRedirect) {
    		layout.setCell(1, 0, helper.createString(helper.getResourceString("main", "redir")));
        }
        
        setPageContents(layout);
    }
    
    /**
     * COMPLETED and FAILED get their own keys; any other status, null included, gets "running".
     */
    private String getMessageKey(CommandStatus status) {
        if (status == CommandStatus.COMPLETED) {
            return "success";
        }
        else if (status == CommandStatus.FAILED) {
            return "failure";
        }
        else {
            return "running";
        }
    }
}
