package com.hp.sgmgr.packageconfig;

import static com.hp.sgmgr.Browser.Page.attr;
import static com.hp.sgmgr.Browser.Page.unescape;
import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.WebApp;

/**
 * What the package configuration tests do on the pages as a user would: find a button by its
 * localized label, tick table rows, fill an add-on list, and wait for the operation log entry or
 * the stand-in cluster's state that a check or apply leaves.
 */
final class ConfigPages {

	private ConfigPages() {
	}

	/** True when the page shows the text. */
	static boolean shows(Browser.Page page, String text) {
		return unescape(page.html).contains(text);
	}

	/** The gadget name of the page's first (or, with last, last) button labelled with the key's text. */
	static String button(Browser.Page page, String key, boolean last) {
		String name = null;
		Matcher m = Pattern.compile("<input([^>]*)>", Pattern.DOTALL).matcher(page.html);
		while (m.find()) {
			String a = m.group(1);
			if ("button".equals(attr(a, "type")) && text(key).equals(attr(a, "value"))) {
				name = attr(a, "name");
				if (!last)
					break;
			}
		}
		if (name == null)
			throw new AssertionError("no button " + text(key) + " on " + page.url);
		return name;
	}

	static String button(Browser.Page page, String key) {
		return button(page, key, false);
	}

	/** The gadget name of the link whose title is the key's text. */
	static String link(Browser.Page page, String key) {
		Matcher m = Pattern.compile("<a [^>]*id=\"([^\"]*)\"[^>]*title=\"" + Pattern.quote(text(key)) + "\"").matcher(page.html);
		if (!m.find())
			throw new AssertionError("no link " + text(key) + " on " + page.url);
		return m.group(1);
	}

	/** The names of the page's add-on lists (the tables rows are added to), in page order. */
	static List<String> addonLists(Browser.Page page) {
		List<String> names = new ArrayList<String>();
		Matcher m = Pattern.compile("name=\"([^\"]*)\\.numColumns\"").matcher(page.html);
		while (m.find())
			names.add(m.group(1));
		return names;
	}

	/** The form fields of an add-on list holding one row of the given cells. */
	static String[] row(String list, String... cells) {
		String[] f = new String[2 + 2 * cells.length];
		f[0] = list + ".numHiddenDataInputs";
		f[1] = String.valueOf(cells.length);
		for (int i = 0; i < cells.length; i++) {
			f[2 + 2 * i] = list + ".row_1_col_" + i;
			f[3 + 2 * i] = cells[i];
		}
		return f;
	}

	static String[] concat(String[] a, String... b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * The finished operation log entry (metadata, then the command's output) whose description is
	 * the given one and which started at or after since; waits up to 20 s for it.
	 */
	static String opLog(String description, long since) throws Exception {
		for (int i = 0; i < 40; i++) {
			File[] dirs = new File("/var/opt/sgmgr/hpsmh/log").listFiles();
			for (File d : dirs == null ? new File[0] : dirs) {
				String id = d.getName().split("-")[0];
				File meta = new File(d, "metadata.log");
				if (!id.matches("\\d+") || Long.parseLong(id) < since || !meta.isFile())
					continue;
				String m = new String(Files.readAllBytes(meta.toPath()), "UTF-8");
				if (m.contains("description=" + description + "\n") && m.contains("result=")) {
					File mix = new File(d, "stdmix.log");
					return m + (mix.isFile() ? new String(Files.readAllBytes(mix.toPath()), "UTF-8") : "");
				}
			}
			Thread.sleep(500);
		}
		fail("no finished operation " + description);
		return null;
	}

	/** Waits up to 20 s until the stand-in cluster's line view holds (or, with false, lacks) the line. */
	static void waitForCluster(String line, boolean present) throws Exception {
		String view = "";
		for (int i = 0; i < 40; i++) {
			view = WebApp.cm("cmviewcl", "-v", "-f", "line");
			if (("\n" + view + "\n").contains("\n" + line + "\n") == present)
				return;
			Thread.sleep(500);
		}
		fail((present ? "no " : "still ") + line + " in\n" + view);
	}

	/** Removes a package folder the test's package left in the configuration folder. */
	static void removeFolder(File dir) {
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files)
			f.delete();
		dir.delete();
	}
}
