/*
 * Controller asked for a page on every refresh while a command runs; it shows a self-refreshing
 * status page until it redirects to the success or failure page. Each call reads the command
 * status, then decides whether to redirect from the state left by the previous call, and only then
 * records the new status. So a redirect happens one refresh after the status change is seen. With
 * showOpLog set, the first call always shows the page so the operation log window is opened once.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.Command.CommandStatus;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

public class OpLogRedirectController extends ControllerBase {
	
    private PageHandle successPage;
    private PageHandle failurePage;

    private Command cmd;
    private boolean wait;
    private boolean showOpLog;

    /**
     * Set after the first page is built when showOpLog is on; until then checkRedirect never
     * redirects.
     */
    private boolean oplogShown;
    /**
     * Status seen by the previous createPage call; null before the first call.
     */
    private CommandStatus lastStatus;

	public OpLogRedirectController(Command cmd,
	                               boolean wait,
	                               PageHandle successPage,
	                               PageHandle failurePage,
	                               boolean showOpLog) {
        this.cmd = cmd;
        this.wait = wait;
        this.successPage = successPage;
        this.failurePage = failurePage;
        this.showOpLog = showOpLog;

        oplogShown = false;
        lastStatus = null;
	}

    @Override
    public PageG createPage(Context context, Session session) {

        // The status is read before checkRedirect, and this value is both shown on the page and
        // stored as lastStatus.
        CommandStatus status = cmd.getStatus();
        if (checkRedirect(context, session)) {
            return null;
        }

        // A running command is polled every 5 seconds; any other status refreshes after 1 second
        // so that the redirect follows quickly.
        int timeout = (status == CommandStatus.RUNNING) ? 5 : 1;
        // Tells the page whether to announce a redirect: always when not waiting, otherwise only
        // once the command has stopped running.
        boolean willRedirect = (!wait || (status != CommandStatus.RUNNING));
        try {
            return new OpLogRedirectPageG(context, session, showOpLog, timeout, cmd, status, willRedirect);
        }
        finally {
            // These updates run after the page is built, so checkRedirect on the next call sees
            // this call's status.
            if (showOpLog) {
                oplogShown = true;
            }
            
            lastStatus = status;
        }
    }

    /**
     * Trace with wait set: RUNNING, then COMPLETED gives no redirect on either call; the call
     * after that sees lastStatus COMPLETED and goes to the success page. A FAILED status leads to
     * the failure page in the same way. Without wait, the first call where the log need not be
     * shown redirects to success.
     */
    private boolean checkRedirect(Context context, Session session) {
        
        if (showOpLog && !oplogShown) {
            return false;
        }

        if (wait && lastStatus != CommandStatus.COMPLETED) {
            if (lastStatus == CommandStatus.FAILED) {
                context.redirect(failurePage);
                return true;
            }
            else {
                return false;
            }
        }
        else {
            // Re-initializing the model, switching from preview to real.
            session.getModuleRepository().getDatamodel().getAdminSandbox().
                getCustomData().put("isPreview", Boolean.FALSE);
            // Before the success redirect, the admin sandbox is marked as not a preview and the
            // whole data model is invalidated.
            session.getModuleRepository().getDatamodel().invalidateAll();            
            
            context.redirect(successPage);
            return true;
        }
    }

}
