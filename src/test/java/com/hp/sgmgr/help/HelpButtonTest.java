/*
 * Follows the "?" button of the main page and of the cluster wizard's parameters tab to the help
 * section each opens. It checks that each section names its own page's topic and not the other's.
 */
package com.hp.sgmgr.help;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.clusterconfig.ClusterConfigJobsTest;

/** A page's "?" button opens the help section of that page's own topic. */
public class HelpButtonTest {

	/** The heading and text of the help section that the page's "?" button opens. */
	static String helpSection(Browser b, Browser.Page page) throws Exception {
		// Captures the help page path, without /sgmgr since get takes paths below the application,
		// and the section anchor from the showHelp call.
		Matcher m = Pattern.compile("id=\"banner_helpbutton\"[^>]*onclick=\"showHelp\\('/sgmgr(/help/[^'#]*)#([^']*)'\\)")
				.matcher(page.html);
		assertTrue("no help button on " + page.url, m.find());
		// A section runs from the h2 with that id up to its back-to-top link.
		Matcher s = Pattern.compile("<h2 id=\"" + Pattern.quote(m.group(2)) + "\">(.*?)<a href=\"#top\">", Pattern.DOTALL)
				.matcher(b.get(m.group(1)).html);
		assertTrue("no help section " + m.group(2), s.find());
		return s.group(1);
	}

	@Test
	public void mainPageAndClusterWizardOpenTheirOwnSections() throws Exception {
		Browser b = new Browser();
		Browser.Page main = b.get("/main/");
		String mainHelp = helpSection(b, main);
		Browser.Page nodes = b.menu(main, text("Menu.cfg.createModifyCluster.label"));
		String paramsHelp = helpSection(b, b.act(nodes, ClusterConfigJobsTest.button(nodes, "Next")));
		assertTrue(mainHelp.contains(text("Menu.viewMainTableSummary.label")));
		assertTrue(paramsHelp.contains(text("createModifyCluster.parametersTab.title")) && paramsHelp.contains("Member timeout"));
		// The parameters section must differ from the main page's section, ruling out a button
		// that always opens the same one.
		assertFalse(paramsHelp.contains(text("Menu.viewMainTableSummary.label")));
	}
}
