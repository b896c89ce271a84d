/*
 * Turns on the development property and opens the field help test page from the menu. It checks
 * that the page lists fields such as Node.name with their help text and offers the main page
 * button; the property is cleared after the test so later tests see a release build.
 */
package com.hp.sgmgr.help;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.hp.sgmgr.Browser;

/** The field help test page, a page of development builds only. */
public class FieldHelpTestPageTest {

	@After
	public void releaseBuild() {
		System.clearProperty("sgmgr.development");
	}

	@Test
	public void listsEveryFieldWithItsTitleAndHelp() throws Exception {
		System.setProperty("sgmgr.development", "true");
		Browser b = new Browser();
		Browser.Page fields = b.menu(b.get("/main/"), text("Menu.FieldHelpActionView.label"));
		assertTrue(fields.contains("<td class=\"sorted\">Node.name</td>"));
		assertTrue(fields.contains("helpSectionBody"));
		assertTrue(fields.contains("name=\"mainPageButton\""));
	}
}
