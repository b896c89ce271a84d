/*
 * Opens the build-version page from the main menu and checks that it shows the version, the
 * running Java version and a mainPageButton field.
 */
package com.hp.sgmgr.about;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hp.sgmgr.Browser;

public class AboutPageTest {

	@Test
	public void buildVersionShowsTheVersionAndTheRuntime() throws Exception {
		Browser b = new Browser();
		Browser.Page about = b.menu(b.get("/main/"), text("Menu.viewBuildVersion.label"));
		assertTrue(about.contains("B.02.00"));
		assertTrue(about.contains(System.getProperty("java.version")));
		assertTrue(about.contains("name=\"mainPageButton\""));
	}
}
