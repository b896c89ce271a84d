/*
 * Drives the legacy package configuration pages in a browser session against pkg3, pkg2 and pkg1
 * of the reset cluster. Create and modify pages are submitted with OK. On the apply page, Apply or
 * Check starts a command: opLog waits for its finished operation log entry, and waitForCluster
 * waits for the line view to change. The script editor tests open the window that Edit script
 * starts and edit pkg3's control script, putting its original bytes back afterwards. Every test
 * gets a fresh cluster and a new browser session.
 */
package com.hp.sgmgr.packageconfig;

import static com.hp.sgmgr.WebApp.text;
import static com.hp.sgmgr.packageconfig.ConfigPages.button;
import static com.hp.sgmgr.packageconfig.ConfigPages.link;
import static com.hp.sgmgr.packageconfig.ConfigPages.opLog;
import static com.hp.sgmgr.packageconfig.ConfigPages.shows;
import static com.hp.sgmgr.packageconfig.ConfigPages.waitForCluster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminJob;
import com.hp.sgmgr.WebApp;

/**
 * Legacy packages: create, modify, edit the control script, check, apply and delete, through the
 * package configuration pages.
 */
public class LegacyPackageConfigTest {

	/**
	 * pkg3's control script, read and written directly to check the editor's save and to put the
	 * file back.
	 */
	private static final String CNTL = "/usr/local/cmcluster/conf/pkg3/pkg3.cntl";

	/**
	 * A new session per test, so no page state from another test carries over.
	 */
	private Browser browser;

	@Before
	public void newSession() throws Exception {
		WebApp.resetCluster();
		browser = new Browser();
	}

	/** The legacy create page, reached by the link on the first page of the modular wizard. */
	private Browser.Page createPage() throws Exception {
		Browser.Page main = browser.get("/main/");
		Browser.Page first = browser.menu(main, text("Menu.cfg.createUPCCPackage.label"));
		// The legacy page is reached through a link found by its localized title on the first
		// page.
		return browser.act(first, link(first, "Menu.cfg.createLegacyPackage.description"));
	}

	/** The legacy modify page of pkg3, from the menu with pkg3 selected. */
	private Browser.Page modifyPkg3() throws Exception {
		return browser.menu(browser.get("/main/"), text("Menu.cfg.createModifyPackage.label"), "pkg3");
	}

	@Test
	public void createLegacyPackageAndApplyIt() throws Exception {
		Browser.Page edit = createPage();
		Browser.Page apply = browser.act(edit, button(edit, "createModifyPackages.action.ok"), "editPkgName", "cflegacy");
		// The apply page shows the control script path derived from the name: cflegacy gives
		// /usr/local/cmcluster/conf/cflegacy/cflegacy.sh.
		assertTrue(shows(apply, "/usr/local/cmcluster/conf/cflegacy/cflegacy.sh"));
		// Set one second before now, so an operation starting at about the same moment still
		// counts as at or after since.
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "packageConfigApply.action.apply"));
		assertTrue(opLog("APPLY_PACKAGE~cflegacy", since).contains("result=0"));
		waitForCluster("package:cflegacy|style=legacy", true);
		ConfigPages.removeFolder(new File("/usr/local/cmcluster/conf/cflegacy"));
	}

	@Test
	public void aNewPackageNeedsANode() throws Exception {
		Browser.Page edit = createPage();
		Browser.Page same = browser.act(edit, button(edit, "createModifyPackages.action.ok"), "editPkgName", "cflegacy",
				"pkgNodes.rs", "#IGNORE#");
		assertTrue(shows(same, text("createModifyPackages.param.selNodesError")));
		// The hidden page field still names createModifyPackages, showing the form did not move on
		// to the apply page.
		assertEquals("createModifyPackages", same.fields().get("page").get(0));
	}

	@Test
	public void modifyLegacyPackageAndApplyIt() throws Exception {
		Browser.Page edit = modifyPkg3();
		// Ticking the run timeout through its hidden check box field and entering 30 makes the
		// applied package show run_script_timeout=30.
		Browser.Page apply = browser.act(edit, button(edit, "createModifyPackages.action.ok"), "runCheck_hiddenField", "on",
				"runText", "30");
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "packageConfigApply.action.apply"));
		assertTrue(opLog("APPLY_PACKAGE~pkg3", since).contains("result=0"));
		waitForCluster("package:pkg3|run_script_timeout=30", true);
	}

	@Test
	public void checkLegacyPackage() throws Exception {
		Browser.Page edit = modifyPkg3();
		Browser.Page apply = browser.act(edit, button(edit, "createModifyPackages.action.ok"));
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "packageConfigApply.action.check"));
		String log = opLog("CHECK_PACKAGE~pkg3", since);
		// The log must hold both a zero result and the check command run on pkg3's configuration
		// file.
		assertTrue(log, log.contains("result=0") && log.contains("cmcheckconf -v -P ./pkg3/pkg3.config"));
	}

	@Test
	public void aCheckTheClusterRefusesShowsFailedInTheOperationLog() throws Exception {
		Browser.Page edit = modifyPkg3();
		// pkg3 runs on node2: leaving only this machine's node in its node list is refused by the cluster software.
		Browser.Page apply = browser.act(edit, button(edit, "createModifyPackages.action.ok"), "pkgNodes.rs", AdminJob.localNode());
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "packageConfigApply.action.check"));
		String log = opLog("CHECK_PACKAGE~pkg3", since);
		assertTrue(log, log.contains("result=1") && log.contains("running on node node2"));
	}

	@Test
	public void theDependenciesTabRefusesARowWithoutNameAndABadPriority() throws Exception {
		// An empty gadget with formCommand switches the page to the dependencies tab before any
		// field is filled.
		Browser.Page edit = browser.act(modifyPkg3(), "", "formCommand", "pkgConfTabs.sel=dependencies");
		String ok = button(edit, "createModifyPackages.action.ok");
		// The add-on list gets one deps_t row whose first cell, the dependency name, is empty.
		Browser.Page same = browser.act(edit, ok, ConfigPages.row("deps_t", "", "mnpkg", "Up", "Same node"));
		assertTrue(shows(same, text("createModifyPackages.dep.noDependencyNameError")));
		// A priority of 5000 is sent, which the tab rejects with its priority error.
		same = browser.act(same, ok, "priorityCheck_hiddenField", "on", "priorityText", "5000");
		assertTrue(shows(same, text("createModifyPackages.dep.priorityError")));
	}

	@Test
	public void editTheControlScriptAndDistributeIt() throws Exception {
		// The original bytes are kept so the finally block restores the script even when an
		// assertion fails.
		byte[] original = Files.readAllBytes(new File(CNTL).toPath());
		try {
			Browser.Page editor = scriptEditor();
			Browser.Page info = browser.act(editor, "runSelect");
			Browser.Page script = browser.act(info, "fileEditCurrent");
			// The script text is taken from the editor's field, so the file check below compares
			// against exactly what the editor showed.
			String text = script.fields().get("script").get(0);
			assertTrue(text, text.startsWith("#!/bin/sh"));
			// The first save leads to a further page; the second save there writes the file, which
			// must then equal the edited text byte for byte.
			Browser.Page nodes = browser.act(script, button(script, "controlScriptEdit.action.save"), "script",
					text + "# edited through the script editor\n");
			browser.act(nodes, button(nodes, "controlScriptEdit.action.save"));
			assertEquals(text + "# edited through the script editor\n", new String(Files.readAllBytes(new File(CNTL).toPath()), "UTF-8"));
		} finally {
			Files.write(new File(CNTL).toPath(), original);
		}
	}

	@Test
	public void theScriptEditorRefusesADirectory() throws Exception {
		Browser.Page editor = scriptEditor();
		// Pointing runPath at pkg3's folder instead of a file must give the invalid path error
		// naming it.
		Browser.Page info = browser.act(editor, "runSelect", "runPath", "/usr/local/cmcluster/conf/pkg3");
		assertTrue(shows(info, text("controlScriptEdit.error.invalidPath", "/usr/local/cmcluster/conf/pkg3")));
	}

	/** The control script editor window that the Edit script button opens for pkg3. */
	private Browser.Page scriptEditor() throws Exception {
		Browser.Page edit = modifyPkg3();
		Browser.Page same = browser.act(edit, button(edit, "createModifyPackages.action.editScript"));
		// The editor window's path comes from the window.open call, with /sgmgr dropped since get
		// takes paths below the application.
		Matcher m = Pattern.compile("window.open\\('/sgmgr(/main/\\d+)', 'sgmgr_script'").matcher(same.html);
		assertTrue(m.find());
		return browser.get(m.group(1));
	}

	@Test
	public void deleteAHaltedPackage() throws Exception {
		Browser.Page confirm = browser.menu(browser.get("/main/"), text("Menu.cfg.packageDelete.label"), "pkg2");
		// The confirmation page's deleteCommand field holds the command that the OK button runs.
		assertTrue(confirm.fields().get("deleteCommand").contains("cmdeleteconf -f -v -p pkg2"));
		browser.act(confirm, button(confirm, "packageDeleteConfirmation.action.ok"));
		// Waits until pkg2's status line is gone from the line view, which marks the package as
		// deleted.
		waitForCluster("package:pkg2|status=down", false);
	}

	@Test
	public void aRunningPackageIsNotOfferedForDeletion() throws Exception {
		Browser.Page confirm = browser.menu(browser.get("/main/"), text("Menu.cfg.packageDelete.label"), "pkg1");
		assertTrue(shows(confirm, text("packageDeleteConfirmation.error.invalidPkg", "pkg1")));
		// pkg1 is up after the reset, so it must not appear in the delete command the page would
		// run.
		assertTrue(!confirm.fields().get("deleteCommand").get(0).contains("pkg1"));
	}
}
