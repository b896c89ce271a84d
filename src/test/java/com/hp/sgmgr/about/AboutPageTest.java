package com.hp.sgmgr.about;

import static org.junit.Assert.assertTrue;

import java.util.ResourceBundle;

import org.junit.Test;

import com.hp.sgmgr.Browser;

public class AboutPageTest {

	static String text(String key) {
		return ResourceBundle.getBundle("com.hp.sgmgr.resources.localize").getString(key);
	}

	@Test
	public void buildVersionShowsTheVersionAndTheRuntime() throws Exception {
		Browser b = new Browser();
		Browser.Page about = b.menu(b.get("/main/"), text("Menu.viewBuildVersion.label"));
		assertTrue(about.contains("B.02.00"));
		assertTrue(about.contains(System.getProperty("java.version")));
		assertTrue(about.contains("name=\"mainPageButton\""));
	}
}
