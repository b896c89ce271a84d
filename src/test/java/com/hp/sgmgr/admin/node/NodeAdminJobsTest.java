/*
 * Runs and halts node2 from the main page menu and reads the result back from the cluster state. A
 * reset before each test leaves node2 up.
 */
package com.hp.sgmgr.admin.node;

import static com.hp.sgmgr.admin.AdminJob.cluster;
import static com.hp.sgmgr.admin.AdminJob.text;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;
import com.hp.sgmgr.admin.AdminJob;

/** CA3 run and CA4 halt nodes, from the main page menu. */
public class NodeAdminJobsTest {

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void haltNodeHaltsItAndItsPackagesFailOver() throws Exception {
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Halt Node", "node2");
		AdminJob.Run run = AdminJob.ok(b, page);
		assertTrue(run.log, run.log.contains("cmhaltnode -f -v node2") && run.log.contains("Completed"));
		// Halting node2 moves pkg3 to the local node. That node's name is looked up because it
		// depends on the machine.
		assertTrue(cluster().containsAll(Arrays.asList("node:node2|status=down", "package:pkg3|node:" + AdminJob.localNode() + "|status=up")));
	}

	@Test
	public void runNodeStartsIt() throws Exception {
		// node2 is up after reset, so it is halted first to give the run job something to start.
		WebApp.cm("cmhaltnode", "-f", "node2");
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Run Node", "node2");
		AdminJob.Run run = AdminJob.ok(b, page);
		assertTrue(run.log, run.log.contains("cmrunnode -v node2") && run.log.contains("Completed"));
		// mnpkg comes up on node2 together with the node.
		assertTrue(cluster().containsAll(Arrays.asList("node:node2|status=up", "package:mnpkg|node:node2|status=up")));
	}

	@Test
	public void aNodeAlreadyInTheWantedStateIsRefused() throws Exception {
		Browser b = new Browser();
		Browser.Page run = b.menu(b.get("/main/"), "Run Node", "node2");
		assertTrue(text(run).contains(WebApp.text("nodeRun.node.illegalState", "node2")));

		WebApp.cm("cmhaltnode", "-f", "node2");
		// A new Browser is a new session for the second menu.
		b = new Browser();
		Browser.Page halt = b.menu(b.get("/main/"), "Halt Node", "node2");
		assertTrue(text(halt).contains(WebApp.text("nodeHalt.node.illegalState", "node2")));
	}
}
