package com.hp.sgmgr.systemtools;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/**
 * The system tools (storage, nPartitions, virtual machines) are left off the menu of a Linux
 * cluster whose nodes are no HP virtual machine hosts or guests, as this one's.
 */
public class SystemToolsMenuTest {

	@BeforeClass
	public static void reset() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void linuxClusterWithoutVirtualMachinesHasNoSystemTools() throws Exception {
		Browser.Page main = new Browser().get("/main/");
		for (String key : new String[] { "Menu.top.systemTools.label", "Menu.systemtools.DisplayStorage.label",
				"Menu.systemtools.DisplayNPar.label", "Menu.systemtools.DisplayVMMgr.label" })
			assertFalse(key, main.contains(">" + WebApp.text(key) + "<"));
	}
}
