/*
 * Tests the troubleshooting menu views by driving the web app through a Browser and matching the
 * returned HTML with regular expressions. Each test starts from WebApp.resetCluster, changes the
 * cluster through WebApp.cm commands or WebApp.state, and then opens a menu item from the main
 * page. It checks the result with one of two helpers: rows, which reads the selectable row values,
 * or window, which reads the address a page opens in a named window.
 */
package com.hp.sgmgr.troubleshooting;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminJob;
import com.hp.sgmgr.WebApp;

/** Troubleshooting views: the status pages, the cluster and package logs, the continental cluster status. */
public class StatusJobsTest {

	/**
	 * Tests halt nodes or the whole cluster, or edit state, so each one begins from the state
	 * resetCluster sets up rather than from the previous test's leftovers.
	 */
	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		WebApp.resetCluster();
	}

	static List<String> rows(Browser.Page page) {
		List<String> rows = new ArrayList<String>();
		// Takes the value attribute of each tag marked rowselector="yes", in page order; [^>]*
		// keeps rowselector and value in the same tag, and rowselector must come first. For
		// example, <input rowselector="yes" value="node2"> yields "node2". A page with no such
		// tags gives an empty list.
		Matcher m = Pattern.compile("rowselector=\"yes\"[^>]*value=\"([^\"]*)\"").matcher(page.html);
		while (m.find())
			rows.add(m.group(1));
		return rows;
	}

	/** The address the page opens in the window of that name. */
	public static String window(Browser.Page page, String name) {
		// Name goes into the pattern as is, so it must hold no regex metacharacters; only the
		// first window.open call for that name counts, and the assertion fails the test if there
		// is none.
		Matcher m = Pattern.compile("window.open\\('([^']*)', '" + name + "'").matcher(page.html);
		assertTrue("no window " + name, m.find());
		return m.group(1);
	}

	/** Consolidated logging configured on this node, with its clog package up. */
	static void configureClog() throws Exception {
		// Turns on consolidated logging by rewriting CLOG_CONFIGURED=0 to 1; if the file already
		// reads 1, replace changes nothing and the file is rewritten unchanged.
		File clog = new File("/etc/sysconfig/syslog-ng");
		String settings = new String(Files.readAllBytes(clog.toPath()), "UTF-8");
		Files.write(clog.toPath(), settings.replace("CLOG_CONFIGURED=0", "CLOG_CONFIGURED=1").getBytes("UTF-8"));
		File conf = File.createTempFile("clog", ".conf");
		try {
			WebApp.cm("cmmakepkg", "-m", "sg/failover", conf.getPath());
			String pkg = new String(Files.readAllBytes(conf.toPath()), "UTF-8");
			// (?m) lets ^ and $ match at each line, and replaceFirst renames only the first
			// package_name line of the generated failover template to clog.
			Files.write(conf.toPath(), pkg.replaceFirst("(?m)^package_name.*$", "package_name clog").getBytes("UTF-8"));
			WebApp.cm("cmapplyconf", "-f", "-P", conf.getPath());
		} finally {
			// Runs even when cmapplyconf throws, so the temporary config never outlives the call;
			// cmrunpkg needs only the applied package, not the file.
			conf.delete();
		}
		WebApp.cm("cmrunpkg", "clog");
	}

	@Test
	public void clusterStatusListsTheNodesAndPackagesWithProblems() throws Exception {
		WebApp.cm("cmhaltnode", "-f", "node2");
		Browser b = new Browser();
		Browser.Page status = b.menu(b.get("/main/"), text("Menu.troubleshooting.clusterStatus.label"));
		List<String> rows = rows(status);
		// Halting node2 must put node2 and pkg2 among the problem rows, while the local node,
		// still up, must not appear.
		assertTrue(rows.toString(), rows.contains("node2") && !rows.contains(AdminJob.localNode()) && rows.contains("pkg2"));
	}

	@Test
	public void nodeStatusShowsOnlySelectedNodesWithProblems() throws Exception {
		WebApp.cm("cmhaltnode", "-f", "node2");
		Browser b = new Browser();
		// Both nodes are selected, but only the halted one has problems, so the list is exactly
		// [node2].
		Browser.Page status = b.menu(b.get("/main/"), text("Menu.troubleshooting.nodeStatus.label"), AdminJob.localNode(), "node2");
		assertEquals("[node2]", rows(status).toString());
	}

	@Test
	public void packageStatusShowsTheSelectedPackages() throws Exception {
		Browser b = new Browser();
		Browser.Page status = b.menu(b.get("/main/"), text("Menu.troubleshooting.packageStatus.label"), "pkg1", "pkg2");
		assertEquals("[pkg1, pkg2]", rows(status).toString());
	}

	@Test
	public void logsAreOffWithoutConsolidatedLogging() throws Exception {
		Browser.Page main = new Browser().get("/main/");
		// Without consolidated logging, each log menu item must be disabled by a disableMenuItem
		// call that names the item's id and the non-configured reason text.
		for (String log : new String[] { text("Menu.troubleshooting.clusterLog.label"), text("Menu.troubleshooting.packageLog.label") })
			assertTrue(log, main.contains("disableMenuItem('" + main.menuItem(log) + "', '" + text("Enum.DisabledReason.nonConfiguredDSAU.label") + "')"));
	}

	@Test
	public void clusterLogAndPackageLogOpenTheLogViewer() throws Exception {
		// Must come first: without it both log items are disabled, as the previous test shows.
		configureClog();
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		String clusterLog = window(b.act(main, main.menuItem(text("Menu.troubleshooting.clusterLog.label"))), "dsau_cluster_log");
		// Any host is accepted; the rest of the address must match exactly, apart from the
		// unescaped dots, which match any character.
		assertTrue(clusterLog, clusterLog.matches("https://[^/]+/cgi-bin/clog/clog.cgi/\\?logfile=syslog.log&type=syslog"));
		Browser.Page status = b.menu(b.get("/main/"), text("Menu.troubleshooting.packageStatus.label"), "pkg3");
		// The package log link is found by the tooltip text in its title attribute; its id, which
		// must come before the title, is the action to trigger.
		Matcher link = Pattern.compile("id=\"([^\"]*)\"[^>]*title=\"" + text("PackageStatus.packageLogLink.ttip") + "\"").matcher(status.html);
		assertTrue(link.find());
		String pkgLog = window(b.act(status, link.group(1)), "dsau_pkg_log");
		assertTrue(pkgLog, pkgLog.endsWith("/cgi-bin/clog/clog.cgi/?logfile=pkg3.cntl.log&type=package"));
		// pkg1 has the default script log path; pkg2, without modules, has none.
		WebApp.state("st['cluster']['packages']['pkg2']['modules'] = []");
		// Both packages must open the log named after the package with .log, whether or not the
		// package has modules.
		for (String modular : new String[] { "pkg1", "pkg2" }) {
			String modularLog = window(b.menu(b.get("/main/"), text("Menu.troubleshooting.packageLog.label"), modular), "dsau_pkg_log");
			assertTrue(modularLog, modularLog.endsWith("/cgi-bin/clog/clog.cgi/?logfile=" + modular + ".log&type=package"));
		}
	}

	@Test
	public void continentalClusterStatusListsItsProblems() throws Exception {
		// Halting the whole cluster leaves the primary cluster down and the recovery group's
		// packages stopped, which the status page must report.
		WebApp.cm("cmhaltcl", "-f");
		Browser b = new Browser();
		Browser.Page status = b.menu(b.get("/main/"), text("Menu.troubleshooting.ConClusterStatus.label"));
		assertTrue(status.contains(text("CCBasePage.titleWithClusterName.label", "ccluster1")));
		// (?s) lets .* span line breaks; the cluster name must precede its message, and rg1, pkg1
		// and pkg1_rec must appear in that order.
		assertTrue(status.html.matches("(?s).*>cluster1<.*" + text("ConClusterStatus.primaryCluster.primaryClusterIsNotUP") + ".*"));
		assertTrue(status.html.matches("(?s).*>rg1<.*>pkg1<.*>pkg1_rec<.*" + text("ConClusterStatus.recoveryGrp.pkgsIsNotRunning") + ".*"));
	}

	@Test
	public void continentalClusterStatusWithoutOneShowsTheError() throws Exception {
		// With no continental cluster in the state, the menu item must lead to the error page
		// instead.
		WebApp.state("st['continental'] = None");
		Browser b = new Browser();
		Browser.Page error = b.menu(b.get("/main/"), text("Menu.troubleshooting.ConClusterStatus.label"));
		assertTrue(error.contains(text("Enum.GenericError.noCCCluster.label")));
		assertTrue(error.contains("name=\"mainPageButton\"") && error.contains("name=\"opLogButton\""));
	}
}
