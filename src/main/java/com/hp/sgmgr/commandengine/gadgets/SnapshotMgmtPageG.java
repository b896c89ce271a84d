package com.hp.sgmgr.commandengine.gadgets;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.TextEditG;

import java.text.MessageFormat;

/**
 * Development page: saves the current cluster data of the live data source into a snapshot file,
 * or switches the session to a snapshot file. It shows the data source and the development server
 * in use. The page needs no cluster.
 */
public class SnapshotMgmtPageG extends BasePageG {

	protected static final String FILE_LABEL = "snapshotFile";

	private CommandEngineIF cmdEngine;

	public SnapshotMgmtPageG(Context context, Session sgmgrSession) {
		super(context, sgmgrSession, PageId.SNAPSHOT_MGMT, true);
		setPageTitle(helper.getResourceString("title", "label"));
		cmdEngine = modules.getCommandEngine();

		// A null server means commands run on the local host.
		String server = cmdEngine.getDevelopmentServer();
		LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
		int row = 0;
		// The labels are read from the keys snapshotMgmt.status.labels.0 and .1, in this order.
		bodyLayout.setCell(row++, 0, helper.createPropertyList("status", new Gadget[] {
				helper.createString(cmdEngine.getDataSource().getClass().getSimpleName()),
				helper.createString(server != null ? server : helper.getResourceString("server", "local")) }));
		bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 20, 20));
		// The field keeps the posted file name when the page is built again.
		bodyLayout.setCell(row++, 0, new TextEditG(context, FILE_LABEL,
				helper.getResourceString("file", "label"), 60, 1024));
		setPageContents(bodyLayout);

		addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("button", "save"),
				new SaveAction()));
		addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("button", "load"),
				new LoadAction()));
		addMainPageButton(helper.getResourceString("button", "close"));
	}

	/**
	 * The file name as posted, or null with an error added when it is empty.
	 */
	private String getFileName(Context context) {
		String file = Gadget.get(context, FILE_LABEL);
		if (file == null || file.trim().length() == 0) {
			context.addError(helper.getResourceString("error", "noFile"));
			return null;
		}
		return file.trim();
	}

	/**
	 * Writes the snapshot to the named file and stays on this page.
	 */
	private class SaveAction extends BaseAction {
		public void perform(Context context) {
			String file = getFileName(context);
			if (file == null) {
				return;
			}
			try {
				cmdEngine.saveDataSource(file, null);
			} catch (CommandEngineException ex) {
				context.addError(MessageFormat.format(helper.getResourceString("error", "save"),
						new Object[] { ex.getMessage() }));
			}
		}
	}

	/**
	 * Switches to the named snapshot file and goes to the main page, which then reads the data
	 * model again from the snapshot.
	 */
	private class LoadAction extends BaseAction {
		public void perform(Context context) {
			String file = getFileName(context);
			if (file == null) {
				return;
			}
			try {
				cmdEngine.loadDataSource(file);
			} catch (CommandEngineException ex) {
				context.addError(MessageFormat.format(helper.getResourceString("error", "load"),
						new Object[] { ex.getMessage() }));
				return;
			}
			modules.getDatamodel().invalidateAll();
			context.redirect(session.getMainPage());
		}
	}

}
