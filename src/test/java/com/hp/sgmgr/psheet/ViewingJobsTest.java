/*
 * Checks the property pages through Browser sessions, on a cluster that each test resets first.
 * Tests reach tabs and views by posting formCommand values and open pages from the menu or from
 * controls found in the HTML. Some change the cluster behind the page through WebApp.state or
 * cluster commands to see what a refresh shows. The static helpers pick values out of the returned
 * HTML with regular expressions and fail the test when the markup they need is missing.
 */
package com.hp.sgmgr.psheet;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/** Viewing jobs of the property pages: tabs, filter, refresh, node and package pages, dependency graph. */
public class ViewingJobsTest {

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	/** The values of the package rows on the page, in order. */
	static List<String> packageRows(Browser.Page page) {
		// Collects the value of every row selector in the summary packages table, in page order;
		// on the reset cluster the full list has 4.
		List<String> rows = new ArrayList<String>();
		Matcher m = Pattern.compile("name=\"comp.summaryPackagesTable.table.rs\" rowselector=\"yes\"[^>]*value=\"([^\"]*)\"")
				.matcher(page.html);
		while (m.find())
			rows.add(m.group(1));
		return rows;
	}

	/** The table row that holds the row selector of value. */
	static String row(Browser.Page page, String value) {
		// The lookaheads keep the match inside one tr and DOTALL lets it span lines, so the result
		// is the one row holding the value; Pattern.quote keeps dots in the value literal.
		Matcher m = Pattern.compile("<tr[^>]*>(?:(?!</tr>).)*value=\"" + Pattern.quote(value) + "\"(?:(?!</tr>).)*</tr>",
				Pattern.DOTALL).matcher(page.html);
		assertTrue("no row " + value, m.find());
		return m.group();
	}

	/** The dependency graph image's address below the application. */
	static String graphImage(Browser.Page page) {
		// Only a dynicon source with DepGraphSource counts; the part after /sgmgr is returned with
		// &amp; undone so Browser can fetch it.
		Matcher m = Pattern.compile("src=\"/sgmgr(/dynicon\\?[^\"]*DepGraphSource[^\"]*)\"").matcher(page.html);
		assertTrue("no graph image on " + page.url, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void dependenciesTabShowsTheGraphAndTheTable() throws Exception {
		Browser b = new Browser();
		// Posting formCommand without a button selects the dependencies tab, whose first view
		// holds the graph image.
		Browser.Page deps = b.act(b.get("/main/"), null, "formCommand", "comp.tabs.sel=dependencies");
		graphImage(deps);
		// In the table view pkg1_dep is listed and no graph image is left.
		Browser.Page table = b.act(deps, null, "formCommand", "dependencies.viewSelect.selected=table");
		assertTrue(table.contains("pkg1_dep"));
		assertFalse(table.contains("dynicon"));
	}

	@Test
	public void dependencyTablesShowADependeeThatIsMissingOnANode() throws Exception {
		// pkg1 loses node2 in the cluster state, yet both tables below still list its dependency.
		WebApp.state("st['cluster']['packages']['pkg1']['nodes'].remove('node2')");
		Browser b = new Browser();
		Browser.Page deps = b.act(b.get("/main/"), null, "formCommand", "comp.tabs.sel=dependencies");
		assertTrue(b.act(deps, null, "formCommand", "dependencies.viewSelect.selected=table").contains("pkg1_dep"));
		// A second browser reaches the same tab from pkg2's property page.
		Browser p = new Browser();
		Browser.Page pkg2 = p.menu(p.get("/main/"), text("Menu.packageProperties.label"), "pkg2");
		assertTrue(p.act(pkg2, null, "formCommand", "comp.tabs.sel=dependencies").contains("pkg1_dep"));
	}

	@Test
	public void graphImageIsAPngServedOnce() throws Exception {
		Browser b = new Browser();
		String src = graphImage(b.act(b.get("/main/"), null, "formCommand", "comp.tabs.sel=dependencies"));
		Browser.Page png = b.get(src);
		// The body starts with a byte read as U+FFFD, then PNG, and holds an IHDR chunk.
		assertTrue(png.html.startsWith("\uFFFDPNG") && png.contains("IHDR"));
		// A second fetch of the same address gives an empty body, so the image is handed out once.
		assertEquals("", b.get(src).html);
	}

	@Test
	public void packageFilterByNameAndStatus() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		// Choosing the link column shows the name filter; filterButton finds its >> button.
		Browser.Page byName = b.act(main, "PKGS_TABLE_COLUMN_SELECT", "PKGS_TABLE_COLUMN_SELECT", "link");
		String go = filterButton(byName);
		// Both name filters start from byName: an empty name lists all 4 packages, g1 only pkg1.
		assertEquals(4, packageRows(b.act(byName, go, "PKGS_TABLE_FILTER2_PNAME", "")).size());
		Browser.Page pkg1 = b.act(byName, go, "PKGS_TABLE_FILTER2_PNAME", "g1");
		assertEquals("[pkg1]", packageRows(pkg1).toString());
		// Switching to the status column and filtering on down leaves only pkg2.
		Browser.Page byStatus = b.act(pkg1, "PKGS_TABLE_COLUMN_SELECT", "PKGS_TABLE_COLUMN_SELECT", "status");
		assertEquals("[pkg2]", packageRows(b.act(byStatus, filterButton(byStatus), "PKGS_TABLE_FILTER2_STATUS", "down")).toString());
	}

	/** The name of the ">>" button of the filter bar. */
	static String filterButton(Browser.Page page) {
		// The button's name is returned because act needs it to press the filter.
		Matcher m = Pattern.compile("name=\"([^\"]*)\" onclick=\"[^\"]*\" type=\"button\" value=\">>\"").matcher(page.html);
		assertTrue("no filter button", m.find());
		return m.group(1);
	}

	@Test
	public void refreshReadsTheClusterAgainAndAutoRefreshCanBeTurnedOff() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		// A fresh main page carries the refresh timer with 120000.
		assertTrue(main.contains("doPageRefresh(true)', 120000"));
		WebApp.cm("cmhaltpkg", "pkg1");
		// Halting pkg1 doesn't change a plain reload: the page shows it running until the Refresh
		// button reads the cluster again.
		assertTrue(row(b.get("/main/"), "pkg1").contains("state_running"));
		Browser.Page fresh = b.act(main, "pageRefreshButton");
		assertTrue(row(fresh, "pkg1").contains("state_halted"));
		// Posting reset in the hidden field turns auto refresh off; the timer is gone from this
		// page and from later loads in the session.
		Browser.Page off = b.act(fresh, "autoRefreshOn", "autoRefreshOn_hiddenField", "reset");
		assertFalse(off.contains("doPageRefresh(true)', 120000"));
		assertFalse(b.get("/main/").contains("doPageRefresh(true)', 120000"));
	}

	@Test
	public void aPackageThatIsGoneRefreshesItsPageInFiveMinutes() throws Exception {
		Browser b = new Browser();
		Browser.Page pkg2 = b.menu(b.get("/main/"), text("Menu.packageProperties.label"), "pkg2");
		// pkg2 is deleted while its page is open; Refresh then reports it missing and sets the
		// timer to 300000, five minutes as the test's name puts it.
		WebApp.cm("cmdeleteconf", "-p", "pkg2");
		Browser.Page gone = b.act(pkg2, "pageRefreshButton");
		assertTrue(gone.contains(text("PackageProperties.error.pkgNotFoundMessage", "pkg2")));
		assertTrue(gone.contains("doPageRefresh(true)', 300000)"));
	}

	@Test
	public void nodePropertiesFromTheMenu() throws Exception {
		Browser b = new Browser();
		Browser.Page node = b.menu(b.get("/main/"), text("Menu.nodeProperties.label"), "node2");
		// The node page links to its network tab and, unlike the main page, has no pkg1 row
		// selector.
		assertTrue(node.contains("comp.tabs.sel=network"));
		assertTrue(node.contains("node2"));
		assertFalse(node.contains("value=\"pkg1\""));
	}

	@Test
	public void continentalClusterPropertiesFollowTheStandIn() throws Exception {
		Browser b = new Browser();
		Browser.Page cc = b.menu(b.get("/main/"), text("Menu.continentalClusterProperties.label"));
		// The title names ccluster1, and both cluster1 and rcluster1 are listed.
		assertTrue(cc.contains(text("CCBasePage.titleWithClusterName.label", "ccluster1")));
		assertTrue(cc.contains(">cluster1<") && cc.contains(">rcluster1<"));
		// Row 0 of the recovery group table must show rg1, pkg1 Up and pkg1_rec Down, in that
		// order.
		Pattern group = Pattern.compile("recoveryGroupTable.table.row0\">(.*?)</tr>");
		Matcher rg = group.matcher(cc.html);
		assertTrue(rg.find() && rg.group(1).matches(".*>rg1<.*>pkg1<.*title=\"Up\".*>pkg1_rec<.*title=\"Down\".*"));
		// After pkg1 halts, a refresh shows it Down in the same row.
		WebApp.cm("cmhaltpkg", "pkg1");
		rg = group.matcher(b.act(cc, "pageRefreshButton").html);
		assertTrue(rg.find() && rg.group(1).matches(".*>pkg1<.*title=\"Down\".*>pkg1_rec<.*"));
	}

	@Test
	public void modularAndLegacyPackageProperties() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		Browser.Page modular = b.menu(main, text("Menu.packageProperties.label"), "pkg1");
		// pkg1's page lists its modules by id, sg/service among them, with the service command.
		assertTrue(modular.contains("id=\"sg/service\""));
		assertTrue(modular.contains("/bin/sleep 1000"));
		Browser.Page legacy = b.menu(b.get("/main/"), text("Menu.packageProperties.label"), "pkg3");
		// pkg3 shows its control script path and a services tab.
		assertTrue(legacy.contains("/usr/local/cmcluster/conf/pkg3/pkg3.cntl"));
		assertTrue(legacy.contains("comp.tabs.sel=services"));
	}

	@Test
	public void dependencyGraphPageTurnsAndGoesBack() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		// The graph control in pkg2's row is found by its title text and pressed by its id.
		Matcher m = Pattern.compile("id=\"([^\"]*)\"[^>]*title=\"" + text("Menu.depGraph.description") + "\"").matcher(row(main, "pkg2"));
		assertTrue(m.find());
		Browser.Page graph = b.act(main, m.group(1));
		String src = graphImage(graph);
		assertTrue(src.endsWith("packageId=pkg2"));
		assertTrue(b.get(src).contains("IHDR"));
		// Top-to-bottom orientation gives an image taller than wide, read from the width and
		// height in its address.
		Browser.Page turned = b.act(graph, "graphOrientationSelect", "graphOrientationSelect", "topBottomOrientation");
		Matcher size = Pattern.compile("width=(\\d+)&height=(\\d+)").matcher(graphImage(turned));
		assertTrue(size.find());
		assertTrue(Integer.parseInt(size.group(2)) > Integer.parseInt(size.group(1)));
		// Back returns to the main page with all 4 packages.
		Browser.Page back = b.act(turned, "backPageButton");
		assertEquals(4, packageRows(back).size());
	}
}
