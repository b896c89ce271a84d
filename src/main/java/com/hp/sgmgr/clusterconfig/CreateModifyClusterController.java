package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;

import java.io.IOException;

/**
 * Controller for the Create/Modify cluster wizard.
 */
public class CreateModifyClusterController extends ControllerBase {
	/**
	 * Created on the first goToApplyPage call and reused after that.
	 */
	private PageHandle applyPage;

	/**
	 * @see ControllerBase#createPage(Context, Session)
	 */
	@Override
	public PageG createPage(Context context, Session sgmgrSession)
		throws IOException {
		// check for the user to be admin
		if (!sgmgrSession.getUserCredentials().isUserAdmin()) {
			// Non-admins are refused before any page object is built.
			throw new PrivilegeException(
				"No permission to execute cluster configuration.");
		}

		return new CreateModifyClusterPageG(context, sgmgrSession, this);
	}

	/**
	 * Redirects to the apply page.
	 * @param context The page context
	 * @param session The SGManager session
	 */
	public void goToApplyPage(Context context, Session session) {
		// create the page handle for the apply window
		if (applyPage == null)
			applyPage = session.createPageHandle(
				PageId.CLUSTER_EDIT_APPLY,
				context.getPageHandle());
		// redirect to the apply page
		context.redirect(applyPage);
	}

}
