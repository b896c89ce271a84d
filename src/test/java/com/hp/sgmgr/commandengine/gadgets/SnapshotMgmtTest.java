/*
 * Checks the snapshot management page, which appears only while the sgmgr.development system
 * property is true. Its menu entries must vanish once the property is cleared. A snapshot saved to
 * a zip and loaded back must be what the main page shows, even after the cluster changes. Each
 * test sets the property after resetting the cluster. Afterwards the property is cleared and the
 * cluster reset again, so pkg1's halt does not carry into other classes.
 */
package com.hp.sgmgr.commandengine.gadgets;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/** Snapshot management, a page of development builds only. */
public class SnapshotMgmtTest {

	@Before
	public void developmentBuild() throws Exception {
		WebApp.resetCluster();
		System.setProperty("sgmgr.development", "true");
	}

	@After
	public void releaseBuild() throws Exception {
		System.clearProperty("sgmgr.development");
		WebApp.resetCluster();
	}

	/** The name of the page button labelled with the text of key. */
	static String button(Browser.Page page, String key) {
		// Unlike ClusterConfigJobsTest.button, this pattern needs an onclick attribute between
		// name and type, and the label text goes into the pattern unquoted.
		Matcher m = Pattern.compile("name=\"([^\"]*)\" onclick=\"[^\"]*\" type=\"button\" value=\"" + text(key) + "\"")
				.matcher(page.html);
		assertTrue("no button " + key, m.find());
		return m.group(1);
	}

	@Test
	public void developmentEntriesOnlyInADevelopmentBuild() throws Exception {
		Browser.Page dev = new Browser().get("/main/");
		dev.menuItem(text("Menu.snapshotMgmt.label"));
		dev.menuItem(text("Menu.FieldHelpActionView.label"));
		// Clearing the property is enough for a new session's main page to drop both entries.
		System.clearProperty("sgmgr.development");
		Browser.Page release = new Browser().get("/main/");
		assertFalse(release.contains(">" + text("Menu.snapshotMgmt.label") + "<"));
		assertFalse(release.contains(">" + text("Menu.FieldHelpActionView.label") + "<"));
	}

	@Test
	public void aSavedSnapshotIsLoadedAndReadInsteadOfTheCluster() throws Exception {
		File zip = File.createTempFile("snapshot", ".zip");
		// Only the unique path is kept; the empty temp file is deleted so the save creates it.
		zip.delete();
		try {
			Browser b = new Browser();
			Browser.Page page = b.menu(b.get("/main/"), text("Menu.snapshotMgmt.label"));
			// Save with no file name given must be refused with the no-file error.
			assertTrue(b.act(page, button(page, "snapshotMgmt.button.save")).contains(text("snapshotMgmt.error.noFile")));
			page = b.act(page, button(page, "snapshotMgmt.button.save"), "snapshotFile", zip.getPath());
			// Opening the file as a ZipFile fails unless the save wrote a readable zip.
			new ZipFile(zip).close();
			Browser.Page main = b.act(page, button(page, "snapshotMgmt.button.load"), "snapshotFile", zip.getPath());
			// pkg1 is halted after the load, so if its row still shows it running, the page read
			// the snapshot and not the cluster.
			WebApp.cm("cmhaltpkg", "pkg1");
			Browser.Page refreshed = b.act(main, "pageRefreshButton");
			// Matches pkg1's table row from its value attribute to the next </tr>; the negative
			// lookahead keeps the match from running into later rows.
			Matcher pkg1 = Pattern.compile("value=\"pkg1\">(?:(?!</tr>).)*</tr>", Pattern.DOTALL).matcher(refreshed.html);
			assertTrue(pkg1.find() && pkg1.group().contains("state_running"));
		} finally {
			zip.delete();
		}
	}
}
