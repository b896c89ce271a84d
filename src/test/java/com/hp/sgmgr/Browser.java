package com.hp.sgmgr;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user's browser for the tests: keeps the session cookie, follows redirects, and submits a page's
 * mainForm the way the page's scripts do (actionField names the gadget whose action runs,
 * selectionField carries the selected objects). A new Browser is a new session.
 */
public class Browser {

	private final CookieManager cookies = new CookieManager();

	/** One page as the servlet sent it. */
	public static class Page {
		public final String url;
		public final String html;

		Page(String url, String html) {
			this.url = url;
			this.html = html;
		}

		public boolean contains(String text) {
			return html.contains(text);
		}

		/** The page as it is after the user ticked the check boxes of the named table rows. */
		public Page tick(String field, String... values) {
			String h = html;
			for (String v : values)
				h = h.replace("name=\"" + field + "\" rowselector=\"yes\" type=\"checkbox\" value=\"" + v + "\"",
						"checked name=\"" + field + "\" rowselector=\"yes\" type=\"checkbox\" value=\"" + v + "\"");
			return new Page(url, h);
		}

		/** The form's fields as the browser would post them (checked boxes and radios only). */
		public Map<String, List<String>> fields() {
			Map<String, List<String>> f = new LinkedHashMap<String, List<String>>();
			Matcher m = Pattern.compile("<input([^>]*)>").matcher(html);
			while (m.find()) {
				String a = m.group(1);
				String name = attr(a, "name"), type = attr(a, "type");
				if (name == null || "button".equals(type))
					continue;
				if (("checkbox".equals(type) || "radio".equals(type)) && attr(a, "checked") == null)
					continue;
				add(f, name, attr(a, "value") == null ? ("checkbox".equals(type) ? "on" : "") : attr(a, "value"));
			}
			m = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL).matcher(html);
			while (m.find()) {
				Matcher o = Pattern.compile("<option([^>]*)>", Pattern.DOTALL).matcher(m.group(2));
				String first = null, chosen = null;
				while (o.find()) {
					String v = attr(o.group(1), "value");
					if (first == null)
						first = v;
					if (attr(o.group(1), "selected") != null)
						chosen = v;
				}
				if (attr(m.group(1), "name") != null && (chosen != null || first != null))
					add(f, attr(m.group(1), "name"), chosen != null ? chosen : first);
			}
			m = Pattern.compile("<textarea([^>]*)>(.*?)</textarea>", Pattern.DOTALL).matcher(html);
			while (m.find())
				add(f, attr(m.group(1), "name"), unescape(m.group(2)));
			return f;
		}

		/** The id of the menu item (or link) whose text is label. */
		public String menuItem(String label) {
			Matcher m = Pattern.compile("<a id=\"([^\"]*)_aTag\"[^>]*>" + Pattern.quote(label) + "</a>").matcher(html);
			if (!m.find())
				throw new AssertionError("no menu item " + label + " on " + url);
			return m.group(1);
		}

		/**
		 * The encoded selection of the table rows whose value is one of ids, in the format of
		 * SelectedObject (id;guid;types;label, joined by /).
		 */
		public String selection(String... ids) {
			StringBuilder sel = new StringBuilder();
			for (String id : ids) {
				Matcher m = Pattern.compile("<input([^>]*rowselector=\"yes\"[^>]*value=\"" + Pattern.quote(id) + "\"[^>]*)>")
						.matcher(html);
				if (!m.find())
					throw new AssertionError("no row " + id + " on " + url);
				String a = m.group(1);
				sel.append(sel.length() > 0 ? "/" : "").append(id).append(';').append(attr(a, "guid")).append(';')
						.append(attr(a, "selTypes")).append(';').append(attr(a, "selLabel"));
			}
			return sel.toString();
		}

		/** An attribute's value in a tag's attribute text ("" when it has no value, null when absent). */
		public static String attr(String attrs, String name) {
			Matcher m = Pattern.compile("\\s" + name + "(?:=\"([^\"]*)\")?(?=[\\s/>]|$)").matcher(attrs);
			return m.find() ? (m.group(1) == null ? "" : unescape(m.group(1))) : null;
		}

		public static String unescape(String s) {
			return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&amp;", "&");
		}

		static void add(Map<String, List<String>> f, String k, String v) {
			if (!f.containsKey(k))
				f.put(k, new ArrayList<String>());
			f.get(k).add(v);
		}
	}

	/** GET a path below the application, e.g. "/main/". */
	public Page get(String path) throws Exception {
		return request(WebApp.base() + path, null);
	}

	/**
	 * Submits the page's form with actionField set to the gadget name, after putting the given
	 * name/value pairs over the form's own values (a name given twice posts both values, as two
	 * ticked boxes of one table do).
	 */
	public Page act(Page page, String gadget, String... nameValues) throws Exception {
		Map<String, List<String>> f = page.fields();
		Map<String, List<String>> given = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i < nameValues.length; i += 2)
			Page.add(given, nameValues[i], nameValues[i + 1]);
		f.putAll(given);
		List<String> action = new ArrayList<String>();
		action.add(gadget == null ? "" : gadget);
		f.put("actionField", action);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, List<String>> e : f.entrySet())
			for (String v : e.getValue())
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v, "UTF-8"));
		Matcher m = Pattern.compile("<form action=\"([^\"]*)\"").matcher(page.html);
		if (!m.find())
			throw new AssertionError("no form on " + page.url);
		return request(new URL(new URL(page.url), Page.unescape(m.group(1))).toString(), body.toString());
	}

	/** Chooses a menu entry, with the table rows of ids selected. */
	public Page menu(Page page, String label, String... ids) throws Exception {
		return act(page, page.menuItem(label), "selectionField", page.selection(ids));
	}

	private Page request(String url, String post) throws Exception {
		for (int hops = 0; hops < 10; hops++) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			Map<String, List<String>> sent = cookies.get(c.getURL().toURI(), new LinkedHashMap<String, List<String>>());
			for (Map.Entry<String, List<String>> e : sent.entrySet())
				for (String v : e.getValue())
					c.addRequestProperty(e.getKey(), v);
			if (post != null) {
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c.getOutputStream().write(post.getBytes("UTF-8"));
			}
			int code = c.getResponseCode();
			cookies.put(c.getURL().toURI(), c.getHeaderFields());
			if (code == 302 || code == 303) {
				url = new URL(c.getURL(), c.getHeaderField("Location")).toString();
				post = null;
				continue;
			}
			byte[] b = WebApp.readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
			if (code != 200)
				throw new AssertionError("HTTP " + code + " for " + url + ": " + new String(b, "UTF-8"));
			return new Page(url, new String(b, "UTF-8"));
		}
		throw new AssertionError("too many redirects from " + url);
	}
}
