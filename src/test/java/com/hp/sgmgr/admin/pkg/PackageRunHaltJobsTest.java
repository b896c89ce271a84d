/*
 * Drives the package run, halt, move and restart-count reset pages through a browser session.
 * Through the AdminJob helpers, each test checks the command a job issues and the cluster lines
 * expected after it. Every test starts from a reset cluster, and the local node name is read after
 * that reset so node-targeted jobs and expected lines can use it. The last two tests stay on the
 * pages and check the errors shown for a package in maintenance or not up. They also check the
 * errors when OK is pressed with no node, two nodes, a disabled target node or no service.
 */
package com.hp.sgmgr.admin.pkg;

import static com.hp.sgmgr.admin.AdminJob.assertDone;
import static com.hp.sgmgr.admin.AdminJob.cluster;
import static com.hp.sgmgr.admin.AdminJob.job;
import static com.hp.sgmgr.admin.AdminJob.text;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;
import com.hp.sgmgr.admin.AdminJob;

/**
 * PA1-PA5 run, halt and move packages and PA14 reset a service's restart count, from the main page
 * menu, and the choices those pages refuse.
 */
public class PackageRunHaltJobsTest {

	/**
	 * Name of this machine's node, read again before each test; node2 is the other node the tests
	 * name directly.
	 */
	private String local;

	@Before
	public void reset() throws Exception {
		// The reset comes first so each test sees the same packages and states, whatever earlier
		// tests ran or halted.
		WebApp.resetCluster();
		local = AdminJob.localNode();
	}

	@Test
	public void runPackageStartsItAndEnablesAutoRun() throws Exception {
		assertDone(job("Run Package", "pkg2"), "cmrunpkg -v -a pkg2", "package:pkg2|status=up", "package:pkg2|autorun=enabled");
	}

	@Test
	public void runPackageOnNodeStartsItThere() throws Exception {
		assertDone(job("Run Package on Node", "pkg2", "nodesTable.rs", local), "cmrunpkg -v -n " + local + " pkg2",
				"package:pkg2|node:" + local + "|status=up");
	}

	@Test
	public void haltPackageHaltsIt() throws Exception {
		assertDone(job("Halt Package", "pkg1"), "cmhaltpkg -v pkg1", "package:pkg1|status=down");
	}

	@Test
	public void haltPackageOnNodeHaltsItThereOnly() throws Exception {
		// mnpkg must still be up on the local node afterwards, which shows the halt touched node2
		// alone.
		assertDone(job("Halt Package on Node", "mnpkg", "nodesTable.rs", "node2"), "cmhaltpkg -v -n node2 mnpkg",
				"package:mnpkg|node:node2|status=down", "package:mnpkg|node:" + local + "|status=up");
	}

	@Test
	public void movePackageHaltsItRunsItOnTheTargetAndReenablesAutoRun() throws Exception {
		assertDone(job("Move Package", "pkg1", "nodesTable.rs", "node2"), "cmrunpkg -v -n node2 pkg1",
				"package:pkg1|node:node2|status=up", "package:pkg1|autorun=enabled");
	}

	@Test
	public void resetServiceRestartCountClearsIt() throws Exception {
		assertDone(job("Reset Service Restart Count", "pkg1", "srvTable.rs", "svc1"), "cmmodpkg -v -R -s svc1 pkg1",
				"package:pkg1|service:svc1|node:" + local + "|restart_count=0");
	}

	@Test
	public void packagesThePageMayNotHandleAreLeftOut() throws Exception {
		// Putting pkg2 into maintenance mode makes the Run Package page list it under an error
		// instead of offering it, so the page also shows its no-package message.
		WebApp.cm("cmmodpkg", "-m", "on", "pkg2");
		Browser b = new Browser();
		Browser.Page run = b.menu(b.get("/main/"), "Run Package", "pkg2");
		assertTrue(text(run).contains(WebApp.text("packageRun.error.pkgInMaintenance", "pkg2")));
		assertTrue(text(run).contains(WebApp.text("packageRun.error.noPkg")));

		// pkg2 is down after the reset, so the reset page refuses it as not up.
		Browser.Page reset = b.menu(b.get("/main/"), "Reset Service Restart Count", "pkg2");
		assertTrue(text(reset).contains(WebApp.text("packageResetSrv.error.pkgNotUp", "pkg2")));
	}

	@Test
	public void okWithAMissingOrWrongChoiceIsRefused() throws Exception {
		Browser b = new Browser();
		Browser.Page runNode = b.menu(b.get("/main/"), "Run Package on Node", "pkg2");
		// Pressing OK with no node selected must keep the page with its select-node error.
		Browser.Page noNode = b.act(runNode, AdminJob.button(runNode, "ok"));
		assertTrue(text(noNode).contains(WebApp.text("packageRunNode.error.selNode")));
		// Two values for the one node field are sent, which the page rejects as too many nodes.
		Browser.Page twoNodes = b.act(runNode, AdminJob.button(runNode, "ok"), "nodesTable.rs", local, "nodesTable.rs", "node2");
		assertTrue(text(twoNodes).contains(WebApp.text("Enum.ValidationFailure.REASON.TOO_MANY_NODES_SPECIFIED.label")));

		// Disabling pkg1 on node2 first makes node2 a refused move target.
		WebApp.cm("cmmodpkg", "-d", "-n", "node2", "pkg1");
		b = new Browser();
		Browser.Page move = b.menu(b.get("/main/"), "Move Package", "pkg1");
		move = b.act(move, AdminJob.button(move, "ok"), "nodesTable.rs", "node2");
		assertTrue(text(move).contains(WebApp.text("Enum.ValidationFailure.REASON.PACKAGE_NOT_ENABLED_ON_NODE.label")));

		Browser.Page reset = b.menu(b.get("/main/"), "Reset Service Restart Count", "pkg1");
		reset = b.act(reset, AdminJob.button(reset, "ok"));
		assertTrue(text(reset).contains(WebApp.text("packageResetSrv.error.selSrv")));
		// None of the refused choices may change the cluster: pkg2 stays down and pkg1 stays down
		// on node2.
		assertTrue(cluster().containsAll(Arrays.asList("package:pkg2|status=down", "package:pkg1|node:node2|status=down")));
	}
}
