/*
 * Drives the cluster run and halt pages through Browser as a user would. It then checks both the
 * operation log text and the cluster state read back through cmviewcl. Each test starts from a
 * reset cluster, so the tests don't depend on each other's order.
 */
package com.hp.sgmgr.admin.cluster;

import static com.hp.sgmgr.admin.AdminJob.cluster;
import static com.hp.sgmgr.admin.AdminJob.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;
import com.hp.sgmgr.admin.AdminJob;

/** CA1 run and CA2 halt the cluster, from the main page menu. */
public class ClusterAdminJobsTest {

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void runClusterStartsAllNodesAndTheAutoRunPackages() throws Exception {
		// Halts the cluster directly, outside the web application, so the run job starts from a
		// cluster that is down.
		WebApp.cm("cmhaltcl", "-f");
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Run Cluster", "pkg1");
		// The page carries the command it will run in a form field named command, with exactly one
		// value.
		assertEquals(Arrays.asList("cmruncl -v -f"), page.fields().get("command"));

		AdminJob.Run run = AdminJob.ok(b, page);
		assertTrue(run.log, run.log.contains("cmruncl -v -f") && run.log.contains("Completed"));
		assertTrue(cluster().containsAll(Arrays.asList("status=up", "node:node2|status=up", "package:pkg1|status=up")));
	}

	@Test
	public void runClusterWithoutTheLocalNodeIsRefusedAndTheSelectionRestored() throws Exception {
		WebApp.cm("cmhaltcl", "-f");
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Run Cluster", "pkg1");
		// Posts with only node2 ticked in the nodes table, leaving out the local node. The page
		// must refuse this with the noLocalNodeErr text and tick both rows again.
		page = b.act(page, "runcl_nodes_table", "runcl_nodes_table.rs", "node2");
		assertTrue(text(page).contains(WebApp.text("clusterRun.nodesSubset.noLocalNodeErr", AdminJob.localNode())));
		assertTrue(page.fields().get("runcl_nodes_table.rs").containsAll(Arrays.asList("node2", AdminJob.localNode())));
	}

	@Test
	public void haltClusterShowsTheRunningPackagesAndHaltsEverything() throws Exception {
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Halt Cluster", "pkg1");
		assertTrue(text(page).contains(WebApp.text("clusterHalt.prompt.haltCluster", "cluster1")));
		// Only running packages are listed: pkg1 and mnpkg appear, and pkg2, which is halted after
		// reset, does not.
		assertTrue(page.contains(">pkg1<") && page.contains(">mnpkg<") && !page.contains(">pkg2<"));

		AdminJob.Run run = AdminJob.ok(b, page);
		assertTrue(run.log, run.log.contains("cmhaltcl -v -f") && run.log.contains("Completed"));
		assertTrue(cluster().containsAll(Arrays.asList("status=down", "node:node2|status=down", "package:pkg1|status=down")));
		// After the job, the redirect lands on a page that still lists pkg1.
		assertTrue(run.next.contains("value=\"pkg1\""));
	}

	@Test
	public void cancelOnHaltClusterReturnsToTheMainPageAndHaltsNothing() throws Exception {
		Browser b = new Browser();
		Browser.Page page = b.menu(b.get("/main/"), "Halt Cluster", "pkg1");
		Browser.Page main = b.act(page, AdminJob.button(page, WebApp.text("clusterHalt.button.cancel")));
		assertTrue(main.contains("value=\"pkg1\"") && main.menuItem("Halt Cluster") != null);
		// No line of the cluster state reads exactly status=down.
		assertFalse(cluster().contains("status=down"));
	}
}
