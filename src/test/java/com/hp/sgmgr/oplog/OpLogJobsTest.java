package com.hp.sgmgr.oplog;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/** Following an operation to its end, and the operation log window. */
public class OpLogJobsTest {

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		WebApp.resetCluster();
	}

	/** The path below the application of the window of that name the page opens. */
	static String window(Browser.Page page, String name) {
		Matcher m = Pattern.compile("window.open\\('/sgmgr([^']*)', '" + name + "'").matcher(page.html);
		assertTrue("no window " + name + " on " + page.url, m.find());
		return m.group(1);
	}

	/** The command id of the operation log row that is selected. */
	static String selected(Browser.Page log) {
		Matcher m = Pattern.compile("<input checked=\"true\"[^>]*name=\"summaryTable.rs\"[^>]*value=\"([^\"]*)\"").matcher(log.html);
		assertTrue("no selected row", m.find());
		return m.group(1);
	}

	/**
	 * Runs the package admin job of that menu entry on pkg2 and follows the redirect page, as its
	 * page refresh does, to its end; returns the command id the operation log window shows.
	 */
	static String runOnPkg2(Browser b, String menu, String adminPage) throws Exception {
		Browser.Page admin = b.menu(b.get("/main/"), menu, "pkg2");
		Matcher ok = Pattern.compile("name=\"([^\"]*)\" onclick=\"[^\"]*\" type=\"button\" value=\"" + text(adminPage + ".action.ok") + "\"").matcher(admin.html);
		assertTrue(ok.find());
		Browser.Page page = b.act(admin, ok.group(1));
		String log = window(page, "sgmgr_operation_log");
		String path = page.url.substring(WebApp.base().length());
		for (int i = 0; i < 40 && page.url.endsWith(path); i++, Thread.sleep(500))
			page = b.get(path);
		assertTrue("still on the redirect page", !page.url.endsWith(path) && page.contains("value=\"pkg2\""));
		return selected(b.get(log));
	}

	/** The operation log window, opened from the menu. */
	static Browser.Page openLog(Browser b) throws Exception {
		Browser.Page main = b.get("/main/");
		return b.get(window(b.act(main, main.menuItem(text("Menu.oplog.label"))), "sgmgr_operation_log"));
	}

	@Test
	public void anOperationIsFollowedToItsEndAndLogged() throws Exception {
		Browser b = new Browser();
		String id = runOnPkg2(b, text("Menu.admin.package.enableAutoRun.label"), "packageEnableAutoRun");
		assertTrue(WebApp.cm("cmviewcl", "-v", "-f", "line", "-p", "pkg2").contains("autorun=enabled"));
		Browser.Page log = openLog(b);
		assertTrue(log.contains("value=\"" + id + "\"") && log.contains("cmmodpkg -v -e pkg2"));
	}

	@Test
	public void choosingARowShowsThatOperationsOutput() throws Exception {
		Browser b = new Browser();
		String enable = runOnPkg2(b, text("Menu.admin.package.enableAutoRun.label"), "packageEnableAutoRun");
		String disable = runOnPkg2(b, text("Menu.admin.package.disableAutoRun.label"), "packageDisableAutoRun");
		Browser.Page log = openLog(b);
		assertTrue(selected(log).equals(disable) && log.contains("cmmodpkg -v -d pkg2"));
		Browser.Page older = b.act(log, null, "summaryTable.rs", enable);
		assertTrue(selected(older).equals(enable) && older.contains("cmmodpkg -v -e pkg2"));
	}
}
