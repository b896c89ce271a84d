/*
 * Runs each package change job through AdminJob.job, which selects the package row on the main
 * page, chooses the menu entry and presses OK. assertDone then checks the logged command and the
 * cluster state lines. WebApp.cm commands run directly first put a package into the state a page
 * expects; after reset pkg1 is up and pkg2 is halted.
 */
package com.hp.sgmgr.admin.pkg;

import static com.hp.sgmgr.admin.AdminJob.assertDone;
import static com.hp.sgmgr.admin.AdminJob.job;
import static com.hp.sgmgr.admin.AdminJob.text;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;
import com.hp.sgmgr.admin.AdminJob;

/**
 * PA6-PA13 change packages from the main page menu: auto-run, node switching, maintenance mode and
 * the partial run and halt of a package in maintenance; and the packages those pages refuse.
 */
public class PackageChangeJobsTest {

	/**
	 * The local node's name, read again after each reset because it depends on the machine running
	 * the tests.
	 */
	private String local;

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
		local = AdminJob.localNode();
	}

	@Test
	public void enableAutoRunStartsTheHaltedPackage() throws Exception {
		assertDone(job("Enable Package Auto Run", "pkg2"), "cmmodpkg -v -e pkg2", "package:pkg2|autorun=enabled",
				"package:pkg2|status=up");
	}

	@Test
	public void disableAutoRun() throws Exception {
		assertDone(job("Disable Package Auto Run", "pkg1"), "cmmodpkg -v -d pkg1", "package:pkg1|autorun=disabled",
				"package:pkg1|status=up");
	}

	@Test
	public void enableNodeSwitching() throws Exception {
		// Switching for node2 is disabled directly first, so the enable job has something to
		// change.
		WebApp.cm("cmmodpkg", "-d", "-n", "node2", "pkg1");
		// nodesTable.rs ticks node2 in the page's nodes table, and it appears in the command as -n
		// node2.
		assertDone(job("Enable Node Switching", "pkg1", "nodesTable.rs", "node2"), "cmmodpkg -e -n node2 -v pkg1",
				"package:pkg1|node:node2|switching=enabled");
	}

	@Test
	public void disableNodeSwitching() throws Exception {
		// Only node2 is switched off; the local node's switching must stay enabled.
		assertDone(job("Disable Node Switching", "pkg1", "nodesTable.rs", "node2"), "cmmodpkg -d -n node2 -v pkg1",
				"package:pkg1|node:node2|switching=disabled", "package:pkg1|node:" + local + "|switching=enabled");
	}

	@Test
	public void enableMaintenance() throws Exception {
		assertDone(job("Enable Package Maintenance", "pkg2"), "cmmodpkg -v -m on pkg2", "package:pkg2|state=maintenance");
	}

	@Test
	public void disableMaintenance() throws Exception {
		// Puts pkg2 in maintenance first, so the disable job has something to turn off.
		WebApp.cm("cmmodpkg", "-m", "on", "pkg2");
		assertDone(job("Disable Package Maintenance", "pkg2"), "cmmodpkg -v -m off pkg2", "package:pkg2|state=halted");
	}

	@Test
	public void runPackageInMaintenanceOnANode() throws Exception {
		WebApp.cm("cmmodpkg", "-m", "on", "pkg2");
		assertDone(job("Run Package in Maintenance", "pkg2", "nodesTable.rs", local), "cmrunpkg -v -n " + local + " pkg2",
				"package:pkg2|node:" + local + "|status=up", "package:pkg2|state=maintenance");
	}

	@Test
	public void partialHaltOfAPackageInMaintenance() throws Exception {
		WebApp.cm("cmmodpkg", "-m", "on", "pkg2");
		// pkg2 is put in maintenance and started on the local node, so the halt job stops a
		// running package.
		WebApp.cm("cmrunpkg", "-n", local, "pkg2");
		// With partialHaltCheck_hiddenField set to on, the command carries -s, and pkg2 goes down
		// but stays in maintenance.
		assertDone(job("Halt Package in Maintenance", "pkg2", "partialHaltCheck_hiddenField", "on"), "cmhaltpkg -v -s pkg2",
				"package:pkg2|status=down", "package:pkg2|state=maintenance");
	}

	@Test
	public void packagesInTheWrongStateAreLeftOut() throws Exception {
		// Each page opened for a package in the wrong state shows its error text. One browser
		// serves all three pages because no job runs.
		Browser b = new Browser();
		Browser.Page disableAutoRun = b.menu(b.get("/main/"), "Disable Package Auto Run", "pkg2");
		assertTrue(text(disableAutoRun).contains(WebApp.text("packageDisableAutoRun.error.invalidPkg", "pkg2")));
		Browser.Page maintenance = b.menu(b.get("/main/"), "Enable Package Maintenance", "pkg1");
		assertTrue(text(maintenance).contains(WebApp.text("packageEnableMaintenance.error.invalidPkg", "pkg1")));
		Browser.Page haltMaintenance = b.menu(b.get("/main/"), "Halt Package in Maintenance", "pkg1");
		assertTrue(text(haltMaintenance).contains(WebApp.text("packageHaltMaintenance.error.pkgNotInMaintenance", "pkg1")));

		WebApp.cm("cmmodpkg", "-m", "on", "pkg2");
		// Once pkg2 is in maintenance, the enable auto run page refuses it as well; this is
		// checked in a fresh session.
		b = new Browser();
		Browser.Page autoRun = b.menu(b.get("/main/"), "Enable Package Auto Run", "pkg2");
		assertTrue(text(autoRun).contains(WebApp.text("packageEnableAutoRun.error.pkgInMaintenance", "pkg2")));
	}
}
