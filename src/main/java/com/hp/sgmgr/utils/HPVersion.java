/*
 * Parses and builds dotted version strings with an optional letter prefix, such as "B.01.01.03",
 * on top of Version. The string constructor splits on dots and reads prefix, major, minor and an
 * optional third part. The numeric constructors build the display string through init. compareTo
 * passes the prefix comparison ahead of the Version comparison.
 */
package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

public class HPVersion extends Version {

	private String prefix;
	
	public HPVersion(String s) {
		
		try {
			// Resets prefix to "" and the numbers to zero, so a null or "unknown" string leaves a
			// zero version; the text init returns is dropped because str is set to s.
			init("", 0, 0, 0);
			str = s;
			if (s == null || s.equals("unknown"))
				return;
			StringTokenizer t = new StringTokenizer(s, ".");

			String token = t.nextToken();
			// A first token that starts with a letter is the prefix, as "B" in "B.01.01.03".
			if (Character.isLetter(token.charAt(0))) {
				prefix = token;
				token = t.nextToken();
				}

			majorVersion = Integer.parseInt(token);
			minorVersion = parsePart(t.nextToken());
			// Any third part is the infant version: "B.01.01.03" gives major 1, minor 1 and infant
			// 3.
			infantVersion = t.hasMoreTokens() ? parsePart(t.nextToken()) : 0;
		} catch (Exception err) {
		
		}
	}

	public HPVersion(String pr, int major, int minor) {
		str = init(pr, major, minor, 0);
	}

	public HPVersion(String pr, int major, int minor, int patch) {
		str = init(pr, major, minor, patch);
	}

	public HPVersion() {
		str = init("", 0, 0, 0);
	}

	private int parsePart(String part) {

		// str must already be set, as the string constructor does before calling this; the length
		// check is an assert, so it runs only with assertions enabled and only for strings without
		// "Linux".
		if (str.indexOf("Linux") < 0)
			assert part.length() < 3 && part.length() > 0;

		// A single digit is read as tens: "1" becomes "10", so "1.1" gives minor 10, matching the
		// check in main.
		if (part.length() == 1)
			part += "0";
		return Integer.parseInt(part);
	}

	private String init(String pr, int major, int minor, int patch) {
		prefix = pr;
		init(major, minor, patch);
		// The infant part shows only when above zero, so ("A", 1, 0) renders as "A.01.00", as main
		// expects.
		return isNull() ? LOC_UNKNOWN : (prefix.length() > 0 ? prefix + "." : "") + fmtInt(majorVersion, 2) + "." + fmtInt(minorVersion, 2)
				+ (infantVersion > 0 ? "." + fmtInt(infantVersion, 2) : "");
	}

	@Override
	public int compareTo(Object other) {
		if (other instanceof HPVersion) {
			HPVersion v2 = (HPVersion) other;
			return cmpLink(prefix.compareTo(v2.prefix), super.compareTo(other));
			}
		return super.compareTo(other);
	}

	/**
	 * A self-check whose asserts only take effect when the JVM runs with assertions enabled.
	 */
	public static void main(String[] args) {
		verify("A.01.00", new HPVersion("A", 1, 0));
		HPVersion v2 = new HPVersion("1.1");
		assert v2.equals(new HPVersion("", 1, 10));
		HPVersion v3 = new HPVersion("B.01.01.03");
		assert v3.equals(new HPVersion("B", 1, 1, 3));
		assert v3.toString().equals("B.01.01.03");
	}

	private static HPVersion verify(String s, HPVersion vv) {
		HPVersion v = new HPVersion(s);
		assert v.equals(vv);
		assert v.toString().equals(s);
		return v;
	}
}
