/*
 * Drives the package wizard through a scripted Browser session, end to end against a cluster that
 * each test resets first. Most tests take the same route. The create or modify menu opens a page,
 * and Next or named controls step through the core and module pages. Finish reaches the check and
 * apply page, where Apply or Check is judged by the operation log and by waitForCluster on the
 * cluster's state. The private helpers cover the shared opening steps, and tests that create a
 * package remove its folder under the cluster's conf directory.
 */
package com.hp.sgmgr.packageconfig;

import static com.hp.sgmgr.WebApp.text;
import static com.hp.sgmgr.packageconfig.ConfigPages.addonLists;
import static com.hp.sgmgr.packageconfig.ConfigPages.button;
import static com.hp.sgmgr.packageconfig.ConfigPages.opLog;
import static com.hp.sgmgr.packageconfig.ConfigPages.row;
import static com.hp.sgmgr.packageconfig.ConfigPages.shows;
import static com.hp.sgmgr.packageconfig.ConfigPages.waitForCluster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/**
 * Modular packages: the wizard that creates them, module selection and the module pages, the
 * check and apply page, the dependency preview and the external script editor.
 */
public class ModularPackageConfigTest {

	/**
	 * Message keys, not labels: button and text take them to reach the wizard's Next and Finish
	 * buttons and the no-restart choice of a service row.
	 */
	private static final String NEXT = "createModifyUPCCPackages.action.next";
	private static final String FINISH = "createModifyUPCCPackages.action.finish";
	private static final String NO_RESTART = "createModifyUPCCPackages.service.restartNone";

	/**
	 * A fresh session per test, made in newSession after the cluster reset; every helper below
	 * acts through it.
	 */
	private Browser browser;

	@Before
	public void newSession() throws Exception {
		// Reset comes first so every test starts from the same packages, pkg1 among them, whatever
		// an earlier test applied.
		WebApp.resetCluster();
		browser = new Browser();
	}

	/** The module selection page of a new package with that name, the listed modules ticked. */
	private Browser.Page newPackageModules(String name, String... modules) throws Exception {
		Browser.Page first = browser.menu(browser.get("/main/"), text("Menu.cfg.createUPCCPackage.label"));
		// Next submits the name in editPkgName and leads to module selection, where tick marks
		// rows of optModuleTable.rs by module name.
		Browser.Page select = browser.act(first, button(first, NEXT), "editPkgName", name);
		return select.tick("optModuleTable.rs", modules);
	}

	/** The check and apply page of pkg1 after its core module page, with the given changes. */
	private Browser.Page modifyPkg1Core(String... changes) throws Exception {
		// pkg1 is picked from the modify menu; acting on sg/failover opens its core module page,
		// and Finish with the changes leads to check and apply.
		Browser.Page select = browser.menu(browser.get("/main/"), text("Menu.cfg.createModifyPackage.label"), "pkg1");
		Browser.Page core = browser.act(select, "sg/failover");
		return browser.act(core, button(core, FINISH), changes);
	}

	@Test
	public void createModularPackageWithAServiceAndApplyIt() throws Exception {
		Browser.Page select = newPackageModules("cfpkg1", "sg/service");
		// With only sg/service ticked the wizard goes select, core, service; Finish on the service
		// page carries one new service row.
		Browser.Page core = browser.act(select, button(select, NEXT));
		Browser.Page service = browser.act(core, button(core, NEXT));
		Browser.Page apply = browser.act(service, button(service, FINISH),
				row("services_t", "svcA", "/bin/sleep 1000", "Disabled", "0", text(NO_RESTART)));
		assertTrue(shows(apply, "svcA"));
		// One second of slack, so a log entry stamped within the same second as the Apply click
		// still falls after since.
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "createModifyUPCCPackages.action.apply"));
		assertTrue(opLog("APPLY_PACKAGE~cfpkg1", since).contains("result=0"));
		// After a result of 0, the cluster is checked for the package as modular and for svcA with
		// its command.
		waitForCluster("package:cfpkg1|style=modular", true);
		waitForCluster("package:cfpkg1|service:svcA|command=/bin/sleep 1000", true);
		// The applied package leaves its folder behind; removing it keeps the next run from
		// meeting cfpkg1.
		ConfigPages.removeFolder(new File("/usr/local/cmcluster/conf/cfpkg1"));
	}

	@Test
	public void aNewPackageCannotTakeAnExistingName() throws Exception {
		Browser.Page first = browser.menu(browser.get("/main/"), text("Menu.cfg.createUPCCPackage.label"));
		// pkg1 exists after the reset, so Next must refuse the name.
		Browser.Page same = browser.act(first, button(first, NEXT), "editPkgName", "pkg1");
		assertTrue(shows(same, text("Enum.ValidationFailure.REASON.PKG_NAME_ALREADY_EXISTS.label")));
		// The name field still on the page shows the wizard kept the user on its first step.
		assertTrue(same.contains("id=\"editPkgName\""));
	}

	@Test
	public void modifyModularPackageAndApplyIt() throws Exception {
		// Ticking the run check through its hidden field and entering 45 is what sets
		// run_script_timeout, as the cluster check below shows.
		Browser.Page apply = modifyPkg1Core("runCheck_hiddenField", "on", "runText", "45");
		long since = System.currentTimeMillis() - 1000;
		browser.act(apply, button(apply, "createModifyUPCCPackages.action.apply"));
		assertTrue(opLog("APPLY_PACKAGE~pkg1", since).contains("result=0"));
		waitForCluster("package:pkg1|run_script_timeout=45", true);
	}

	@Test
	public void checkModularPackage() throws Exception {
		Browser.Page apply = modifyPkg1Core();
		long since = System.currentTimeMillis() - 1000;
		// With no changes, Check still runs a check of pkg1, and the log must name the cmcheckconf
		// call on ./pkg1/pkg1.conf.
		browser.act(apply, button(apply, "createModifyUPCCPackages.action.check"));
		String log = opLog("CHECK_PACKAGE~pkg1", since);
		assertTrue(log, log.contains("result=0") && log.contains("cmcheckconf -v -P ./pkg1/pkg1.conf"));
	}

	@Test
	public void theCorePageRefusesANonNumericRunTimeout() throws Exception {
		// abc fails the non-negative number check of the run timeout, so Finish stays on the core
		// page with runText still present.
		Browser.Page same = modifyPkg1Core("runCheck_hiddenField", "on", "runText", "abc");
		assertTrue(shows(same, text("createModifyUPCCPackages.general.nonNegativeNumError",
				text("createModifyUPCCPackages.core.runTimeout"))));
		assertTrue(same.fields().containsKey("runText"));
	}

	@Test
	public void walkTheWizardThroughEveryModulePageAndApply() throws Exception {
		// Eleven modules are ticked; the loop below follows whatever pages the wizard offers for
		// them.
		Browser.Page page = newPackageModules("cfall", "sg/dependency", "sg/monitor_subnet", "sg/package_ip", "sg/service",
				"sg/volume_group", "sg/filesystem", "sg/pev", "sg/external_pre", "sg/external", "sg/acp", "sg/weight");
		page = browser.act(page, button(page, NEXT));
		StringBuilder steps = new StringBuilder();
		// Each page with a Next button is a wizard step; the check and apply page has none, which
		// ends the loop.
		while (page.html.contains("value=\"" + text(NEXT) + "\"")) {
			// The first (sg/...) on the page names its module; a page without one adds an empty
			// entry to steps.
			Matcher step = Pattern.compile("\\((sg/[a-z_]+)\\)").matcher(page.html);
			String module = step.find() ? step.group(1) : "";
			steps.append(module).append(' ');
			List<String> lists = addonLists(page);
			// Module pages not named below get no extra fields, so Next submits them as they are.
			String[] entries = new String[0];
			// Only these modules get entries: a dependency on pkg1, a service, PEV_X in the first
			// list plus a script path in the third list of the pev page, and an access rule for
			// any user on any node.
			if (module.equals("sg/dependency"))
				entries = row(lists.get(0), "d_pkg1", "pkg1", "Up", "Same node");
			else if (module.equals("sg/service"))
				entries = row(lists.get(0), "svcB", "/bin/sleep 1000", "Disabled", "0", text(NO_RESTART));
			else if (module.equals("sg/pev"))
				entries = ConfigPages.concat(row(lists.get(0), "PEV_X", "1"), row(lists.get(2), "/usr/local/cmcluster/conf/cfall/ext.sh"));
			else if (module.equals("sg/acp"))
				entries = row(lists.get(0), text("createModifyUPCCPackages.role.anyUser"),
						text("createModifyUPCCPackages.role.anySGNode"), "");
			page = browser.act(page, button(page, NEXT), entries);
		}
		// The core page sg/failover comes first; sg/package_ip, sg/external_pre and sg/external,
		// though ticked, name no page in this walk.
		assertEquals("sg/failover sg/dependency sg/monitor_subnet sg/service sg/volume_group sg/filesystem sg/pev sg/acp sg/weight ",
				steps.toString());
		// The check and apply page shows what the pev page took.
		assertTrue(shows(page, "PEV_X") && shows(page, "/usr/local/cmcluster/conf/cfall/ext.sh"));
		long since = System.currentTimeMillis() - 1000;
		browser.act(page, button(page, "createModifyUPCCPackages.action.apply"));
		assertTrue(opLog("APPLY_PACKAGE~cfall", since).contains("result=0"));
		// The dependency reaches the cluster with the condition pkg1=up, and the service with its
		// command.
		waitForCluster("package:cfall|dependency:d_pkg1|condition=pkg1=up", true);
		waitForCluster("package:cfall|service:svcB|command=/bin/sleep 1000", true);
		ConfigPages.removeFolder(new File("/usr/local/cmcluster/conf/cfall"));
	}

	@Test
	public void modulePagesKeepTheUserOnAnUnfinishedEntry() throws Exception {
		// Three modules; the two Next presses below lead through the core page to the dependency
		// page.
		Browser.Page page = newPackageModules("cfchk", "sg/dependency", "sg/service", "sg/pev");
		page = browser.act(page, button(page, NEXT));
		page = browser.act(page, button(page, NEXT));
		// A row with no dependency name is refused, and the user stays on the page with the error.
		Browser.Page same = browser.act(page, button(page, NEXT), row("deps_t", "", "pkg1", "Up", "Same node"));
		assertTrue(shows(same, text("createModifyUPCCPackages.dep.noDependencyNameError")));
		// The walk goes on from the page before the error, not from the refused one, here to the
		// service page.
		page = browser.act(page, button(page, NEXT));
		// A service name typed but never added to the list brings a reminder naming svcX.
		same = browser.act(page, button(page, NEXT), "srvName", "svcX");
		assertTrue(shows(same, text("createModifyUPCCPackages.service.forgotToAddService", "svcX")));
		page = browser.act(page, button(page, NEXT));
		// X_NAME in the first pev list is refused with the suffix error.
		same = browser.act(page, button(page, NEXT), row(addonLists(page).get(0), "X_NAME", "1"));
		assertTrue(shows(same, text("createModifyUPCCPackages.externalScript.pevSuffixError")));
	}

	@Test
	public void previewTheDependenciesOfAPackage() throws Exception {
		Browser.Page select = browser.menu(browser.get("/main/"), text("Menu.cfg.createModifyPackage.label"), "pkg2");
		Browser.Page deps = browser.act(select, "sg/dependency");
		Browser.Page same = browser.act(deps, button(deps, "createModifyUPCCPackages.action.depPreview"));
		// The preview comes as a window.open call in the returned page; its address below /sgmgr
		// is read out and fetched in the same browser.
		Matcher m = Pattern.compile("window.open\\('/sgmgr(/main/\\d+)', 'sgmgr_pkg_edit_dep_preview'").matcher(same.html);
		assertTrue(m.find());
		Browser.Page preview = browser.get(m.group(1));
		// The preview holds a dynicon image for pkg2; &amp; in the attribute is turned back into &
		// before the fetch.
		m = Pattern.compile("src=\"/sgmgr(/dynicon\\?[^\"]*packageId=pkg2)\"").matcher(preview.html);
		assertTrue(preview.html, m.find());
		// The graph, drawn for this preview, comes as a PNG image in the same session.
		Browser.Page png = browser.get(m.group(1).replace("&amp;", "&"));
		// A PNG starts with one non-text byte and then PNG, so characters 1 to 3 are compared; the
		// length check asks for more than a bare header.
		assertTrue(png.html.length() > 100 && png.html.substring(1, 4).equals("PNG"));
	}

	/** The external script editor of a new package cfext, on the generated default script. */
	private Browser.Page externalScriptEditor(File dir) throws Exception {
		// cfext gets only sg/external, and Finish adds dir/ext.sh as its script before the scripts
		// are opened.
		Browser.Page select = newPackageModules("cfext", "sg/external");
		Browser.Page core = browser.act(select, button(select, NEXT));
		Browser.Page ext = browser.act(core, button(core, NEXT));
		Browser.Page apply = browser.act(ext, button(ext, FINISH), row(addonLists(ext).get(0), dir + "/ext.sh"));
		// From check and apply to the scripts page, then its edit button, which answers with a
		// window.open for the editor.
		Browser.Page scripts = browser.act(apply, button(apply, "createModifyUPCCPackages.scripts.edit", true));
		Browser.Page same = browser.act(scripts, button(scripts, "upccpackageScripts.script.edit"));
		Matcher m = Pattern.compile("window.open\\('/sgmgr(/main/\\d+)', 'sgmgr_upcc_script'").matcher(same.html);
		assertTrue(m.find());
		Browser.Page editor = browser.get(m.group(1));
		// fileGen fills the editor with the generated default script, the page callers start from.
		return browser.act(editor, "fileGen");
	}

	@Test
	public void editAnExternalScriptAndDistributeIt() throws Exception {
		File dir = new File("/usr/local/cmcluster/conf/cfext");
		try {
			Browser.Page script = externalScriptEditor(dir);
			// The editor's script field holds the template, which must start as a shell script.
			String template = script.fields().get("script").get(0);
			assertTrue(template, template.startsWith("#!/bin/sh"));
			// The first save leads to the node screen; the second save there writes ext.sh, read
			// back from disk below.
			Browser.Page nodes = browser.act(script, button(script, "upccScriptEdit.action.save"), "script",
					template + "# edited through the script editor\n");
			browser.act(nodes, button(nodes, "upccScriptEdit.action.save"));
			assertEquals(template + "# edited through the script editor\n",
					new String(Files.readAllBytes(new File(dir, "ext.sh").toPath()), "UTF-8"));
		} finally {
			// In finally, so the folder goes even when an assertion fails.
			ConfigPages.removeFolder(dir);
		}
	}

	@Test
	public void returnFromTheNodeScreenKeepsTheUnsavedEdits() throws Exception {
		File dir = new File("/usr/local/cmcluster/conf/cfext");
		try {
			Browser.Page script = externalScriptEditor(dir);
			String edited = script.fields().get("script").get(0) + "# edited through the script editor\n";
			// Saving leads to the node screen without writing; return must bring back the edited
			// text.
			Browser.Page nodes = browser.act(script, button(script, "upccScriptEdit.action.save"), "script", edited);
			Browser.Page back = browser.act(nodes, button(nodes, "upccScriptEdit.action.return"));
			assertEquals(edited, back.fields().get("script").get(0));
			// The returned editor marks the script as changed, since the edit is still unsaved.
			assertTrue(back.contains("var scriptNotChanged = false;"));
		} finally {
			ConfigPages.removeFolder(dir);
		}
	}

	@Test
	public void fileSystemsAreWrittenInTheirMountOrder() throws Exception {
		File dir = new File("/usr/local/cmcluster/conf/cffs");
		try {
			Browser.Page select = newPackageModules("cffs", "sg/filesystem");
			Browser.Page core = browser.act(select, button(select, NEXT));
			Browser.Page fs = browser.act(core, button(core, NEXT));
			String list = addonLists(fs).get(0);
			String[] rows = { "/dev/vg01/lvol3", "/mnt/a", "/dev/vg01/lvol2", "/mnt/a/b", "/dev/vg01/lvol1", "/mnt/a/b/c" };
			// 18 hidden inputs: 3 rows of 6 cells each, as the loop below fills them.
			List<String> fields = new ArrayList<String>(Arrays.asList(list + ".numHiddenDataInputs", "18"));
			for (int r = 0; r < 3; r++) {
				// Each row has a device, ext3, a mount point and three empty quoted cells; row r
				// takes rows[2r] and rows[2r+1], so r=1 gives lvol2 on /mnt/a/b.
				String[] cells = { rows[2 * r], "ext3", rows[2 * r + 1], "\"\"", "\"\"", "\"\"" };
				for (int c = 0; c < cells.length; c++)
					fields.addAll(Arrays.asList(list + ".row_" + (r + 1) + "_col_" + c, cells[c]));
			}
			Browser.Page apply = browser.act(fs, button(fs, FINISH), fields.toArray(new String[0]));
			long since = System.currentTimeMillis() - 1000;
			browser.act(apply, button(apply, "createModifyUPCCPackages.action.apply"));
			assertTrue(opLog("APPLY_PACKAGE~cffs", since).contains("result=0"));
			// Each fs_name line of the written cffs.conf yields its device, in file order.
			Matcher m = Pattern.compile("(?m)^fs_name\\s+(\\S+)").matcher(
					new String(Files.readAllBytes(new File(dir, "cffs.conf").toPath()), "UTF-8"));
			List<String> names = new ArrayList<String>();
			while (m.find())
				names.add(m.group(1));
			// The order follows the mount points /mnt/a, /mnt/a/b, /mnt/a/b/c, not the device
			// names, which would sort lvol1 first.
			assertEquals("[/dev/vg01/lvol3, /dev/vg01/lvol2, /dev/vg01/lvol1]", names.toString());
		} finally {
			ConfigPages.removeFolder(dir);
		}
	}
}
