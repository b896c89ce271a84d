/*
 * Opens the Configure Log Consolidation page from the menu, submits settings through
 * apply_dsau_config and judges the result by the settings file on disk and by the page that comes
 * back. A good submission is awaited by polling the file. Refused submissions must leave
 * CLOG_CONFIGURED=1 out of the file.
 */
package com.hp.sgmgr.troubleshooting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.Browser.Page;
import com.hp.sgmgr.WebApp;

/** Configuring consolidated logging (CF7) from the menu, and the checks of its page. */
public class ConfigureDSAUTest {

	private static final File CLOG_FILE = new File("/etc/sysconfig/syslog-ng");

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void okWritesTheLocalConsolidatorSettings() throws Exception {
		Browser b = new Browser();
		Page page = b.menu(b.get("/main/"), "Configure Log Consolidation");
		b.act(page, "apply_dsau_config", "dsau_vg", "vgclog", "dsau_lv", "lvol1", "dsau_fs", "/var/log/clog",
				"dsau_fsType", "ext3", "dsau_ipAddress", "127.0.1.50", "dsau_subnetAddress", "127.0.1.0", "dsau_tcpPort", "1776");
		String clog = "";
		// Up to 40 reads, each followed by a half-second sleep, so about 20 seconds before giving
		// up; the empty start makes the first read happen.
		for (int i = 0; i < 40 && !clog.contains("CLOG_CONFIGURED=1"); i++, Thread.sleep(500))
			clog = new String(Files.readAllBytes(CLOG_FILE.toPath()), "UTF-8");
		assertTrue(clog, clog.contains("CLOG_CONFIGURED=1"));
		assertTrue(clog, clog.contains("CLOG_PKG_FS=/var/log/clog") && clog.contains("CLOG_PKG_IP=127.0.1.50"));
		// Reopening the page shows the saved volume group as its value.
		Page again = b.menu(b.get("/main/"), "Configure Log Consolidation");
		assertTrue(again.contains("value=\"vgclog\""));
	}

	@Test
	public void aNonNumericTcpPortIsRefused() throws Exception {
		Page again = okWith("dsau_tcpPort", "abc");
		assertTrue(again.contains("TCP port must be a numeric value."));
		assertFalse(clogConfigured());
	}

	@Test
	public void blankRequiredSettingsAreRefused() throws Exception {
		// Only the port is given, so the blank file system setting is the one reported.
		Page again = okWith("dsau_tcpPort", "1776");
		assertTrue(again.html, again.contains("CLog setting CLOG_PKG_FS is not set"));
		assertFalse(clogConfigured());
	}

	private static Page okWith(String... nameValues) throws Exception {
		// A new Browser for each call, so the page comes from a fresh session.
		Browser b = new Browser();
		Page page = b.menu(b.get("/main/"), "Configure Log Consolidation");
		return b.act(page, "apply_dsau_config", nameValues);
	}

	private static boolean clogConfigured() throws Exception {
		return new String(Files.readAllBytes(CLOG_FILE.toPath()), "UTF-8").contains("CLOG_CONFIGURED=1");
	}
}
