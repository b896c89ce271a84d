package com.hp.sgmgr.utils.gadgets;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/** The error page a user meets when there is no cluster, and its way back. */
public class ErrorPageTest {

	@BeforeClass
	public static void noCluster() throws Exception {
		WebApp.resetCluster();
		WebApp.cm("cmhaltcl", "-f");
		WebApp.cm("cmdeleteconf", "-f", "-c", "cluster1");
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		WebApp.resetCluster();
	}

	static String refreshButton(Browser.Page page) {
		Matcher m = Pattern.compile("name=\"([^\"]*)\"[^>]*type=\"button\" value=\"" + WebApp.text("ToolPage.refreshButton.label") + "\"")
				.matcher(page.html);
		assertTrue("no refresh button on " + page.url, m.find());
		return m.group(1);
	}

	@Test
	public void noClusterOffersCreateAndRefreshFindsTheNewCluster() throws Exception {
		Browser b = new Browser();
		Browser.Page error = b.get("/main/");
		assertTrue(error.contains(WebApp.text("Enum.GenericError.noCluster.label")));
		assertTrue(b.act(error, "createClusterButton").contains("value=\"node3\""));
		WebApp.resetCluster();
		// The session's cluster data are read again in the background every 10 seconds, and
		// Refresh takes the latest; so the user may need to refresh again.
		Browser.Page page = b.get("/main/");
		for (int i = 0; i < 15 && !page.contains("value=\"pkg1\""); i++, Thread.sleep(2000))
			page = b.act(page, refreshButton(page));
		assertTrue(page.contains("value=\"pkg1\"") && page.contains("value=\"node2\""));
	}
}
