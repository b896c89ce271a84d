package com.hp.sgmgr.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

public class MainPageTest {

	@BeforeClass
	public static void reset() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void mainPageShowsTheClusterItsNodesAndPackages() throws Exception {
		Browser.Page main = new Browser().get("/main/");
		// The address must end up as /sgmgr/main/ followed by digits, e.g. .../sgmgr/main/42; on
		// failure the URL is the message.
		assertTrue(main.url, main.url.matches(".*/sgmgr/main/\\d+.*"));
		assertTrue(main.contains("cluster1"));
		assertTrue(main.contains("value=\"node2\""));
		for (String pkg : new String[] { "pkg1", "pkg2", "pkg3", "mnpkg" })
			assertTrue(pkg, main.contains("value=\"" + pkg + "\""));
		assertTrue(main.contains("src=\"/sgmgr/js/glib.js\""));
		assertFalse(main.contains("TODO:"));
	}
}
