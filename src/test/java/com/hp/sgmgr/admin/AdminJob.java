package com.hp.sgmgr.admin;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/**
 * What the admin job tests share: pressing a page's OK button and following the operation-log
 * redirect page to its end, a package job from the main page menu, and the stand-in cluster's state.
 */
public final class AdminJob {

	private AdminJob() {
	}

	/** The end of a job: the page the redirect page went to and the operation log entry's text. */
	public static final class Run {
		public final Browser.Page next;
		public final String log;

		Run(Browser.Page next, String log) {
			this.next = next;
			this.log = log;
		}
	}

	/**
	 * Presses the page's OK button (the confirm dialog is client-side, so this posts straight to
	 * the action) with the given name/value pairs over the form's values, then re-requests the
	 * operation-log redirect page, as its timer does, until it redirects (up to 30 s), and reads
	 * the entry shown in the operation log window.
	 */
	public static Run ok(Browser browser, Browser.Page page, String... nameValues) throws Exception {
		Browser.Page wait = browser.act(page, button(page, "ok"), nameValues);
		Matcher m = Pattern.compile("window\\.open\\('/sgmgr(/main/\\d+)', 'sgmgr_operation_log'").matcher(wait.html);
		if (!m.find())
			throw new AssertionError("no operation log after OK: " + text(wait));
		Browser.Page next = wait;
		for (int i = 0; i < 30 && next.url.equals(wait.url); i++) {
			Thread.sleep(1000);
			next = browser.get(wait.url.substring(WebApp.base().length()));
		}
		if (next.url.equals(wait.url))
			throw new AssertionError("the operation log redirect page stays: " + text(next));
		Matcher log = Pattern.compile("<span class=\"fixedWidthString\">(.*?)</span>", Pattern.DOTALL)
				.matcher(browser.get(m.group(1)).html);
		return new Run(next, log.find() ? unescape(log.group(1).replace("<br>", "\n")) : "");
	}

	/** The gadget name of the page's button whose caption is label (ignoring case). */
	public static String button(Browser.Page page, String label) {
		Matcher m = Pattern.compile("<input[^>]*\\sname=\"([^\"]*)\"[^>]*type=\"button\" value=\"([^\"]*)\">").matcher(page.html);
		while (m.find())
			if (m.group(2).equalsIgnoreCase(label))
				return m.group(1);
		throw new AssertionError("no button " + label + " on " + page.url);
	}

	/** The page's text as the user reads it: no tags or scripts, entities decoded, blanks collapsed. */
	public static String text(Browser.Page page) {
		String t = page.html.replaceAll("(?s)<script.*?</script>", " ").replaceAll("<[^>]*>", " ");
		return unescape(t).replaceAll("\\s+", " ");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** Chooses the menu entry with the package's row selected on the main page and presses OK. */
	public static Run job(String menu, String pkg, String... nameValues) throws Exception {
		Browser b = new Browser();
		return ok(b, b.menu(b.get("/main/"), menu, pkg), nameValues);
	}

	/** The job's log shows the command completed and the stand-in cluster holds the state lines. */
	public static void assertDone(Run run, String command, String... state) throws Exception {
		assertTrue(run.log, run.log.contains(command) && run.log.contains("Completed"));
		assertTrue(cluster().containsAll(Arrays.asList(state)));
	}

	/** The stand-in cluster's state, one "-f line" line per element. */
	public static List<String> cluster() throws Exception {
		return Arrays.asList(WebApp.cm("cmviewcl", "-v", "-f", "line").split("\n"));
	}

	/** The name of this machine's node in the stand-in cluster (node id 1). */
	public static String localNode() throws Exception {
		for (String line : cluster())
			if (line.matches("node:[^|]*\\|id=1"))
				return line.substring(5, line.indexOf('|'));
		throw new AssertionError("no node with id 1");
	}
}
