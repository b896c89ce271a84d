/*
 * Checks the System Tools menu on a Linux cluster, where storage and nPartitions entries never
 * show and Virtual Machines depends on the hosts' virtual data in the cluster state. Each test
 * resets the cluster, may rewrite host data through WebApp.state, then opens the main page in a
 * new Browser and reads the address the menu hands to the vmmgr window.
 */
package com.hp.sgmgr.systemtools;

import static com.hp.sgmgr.WebApp.text;
import static com.hp.sgmgr.troubleshooting.StatusJobsTest.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;
import com.hp.sgmgr.admin.AdminJob;

/**
 * The system tools of a Linux cluster: Virtual Machines (node2 of the stand-in is an HP virtual
 * machine host); storage and nPartitions are never on a Linux cluster's menu.
 */
public class SystemToolsMenuTest {

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		// Reset once more after the class, so the edited host data doesn't reach tests that run
		// later.
		WebApp.resetCluster();
	}

	@Test
	public void virtualMachinesOpensTheHostViewOfTheSelectedNode() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		assertFalse(main.contains(">" + text("Menu.systemtools.DisplayStorage.label") + "<"));
		assertFalse(main.contains(">" + text("Menu.systemtools.DisplayNPar.label") + "<"));
		String url = window(b.menu(main, text("Menu.systemtools.DisplayVMMgr.label"), "node2"), "vmmgr");
		assertTrue(url, url.matches("https://node2:\\d+/vmmgr/hpvm/view\\?vmhost=node2"));
	}

	@Test
	public void onAGuestVirtualMachinesOpensTheGuestOnItsHost() throws Exception {
		// The local node becomes a guest named guest1 on node2, so the tool opens that guest's
		// property view on node2.
		WebApp.state("st['hosts']['" + AdminJob.localNode() + "']['virtual'] = {'host_type': 'HPVM guest', "
				+ "'virtual_node_type': 'hpvm', 'vmhost_name': 'node2', 'vmguest_name': 'guest1'}");
		Browser b = new Browser();
		String url = window(b.menu(b.get("/main/"), text("Menu.systemtools.DisplayVMMgr.label"), "node2"), "vmmgr");
		assertTrue(url, url.matches("https://node2:\\d+/vmmgr/hpvm/propertyview\\?vmhost=node2&vm=guest1&.*"));
	}

	@Test
	public void linuxClusterWithoutVirtualMachinesHasNoSystemTools() throws Exception {
		// Every host's virtual data is emptied, so no entry is left, not even the top System Tools
		// label.
		WebApp.state("[h.update(virtual={}) for h in st['hosts'].values()]");
		Browser.Page main = new Browser().get("/main/");
		for (String key : new String[] { "Menu.top.systemTools.label", "Menu.systemtools.DisplayStorage.label",
				"Menu.systemtools.DisplayNPar.label", "Menu.systemtools.DisplayVMMgr.label" })
			assertFalse(key, main.contains(">" + WebApp.text(key) + "<"));
	}
}
