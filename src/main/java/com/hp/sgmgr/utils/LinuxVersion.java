/*
 * Parses Linux-style version strings such as "2.6.32-100-default" into major, minor and infant
 * numbers plus patch and postfix text. It rebuilds that form through init. compareTo puts the
 * Version comparison first, then patch, then postfix.
 */
package com.hp.sgmgr.utils;

import java.util.StringTokenizer;

public class LinuxVersion extends Version {

	/**
	 * String eventually containing an alpha numeric patch version;
	 */
	private String patchVersion;
	
	/**
	 * Text after the patch part, "default" in "2.6.32-100-default".
	 */
	private String postfix;
	
	public LinuxVersion(String s) {
		try {
			// Sets patch and postfix to "" so they are non-null strings for compareTo even when
			// parsing ends early.
			init(0, 0, 0,  "", "");
			str = s;
			if (s == null || s.equals("unknown"))
				return;
			// Delimiters come back as tokens, so numbers and delimiters alternate:
			// "2.6.32-100-default" yields 2 . 6 . 32 - 100 - default.
			StringTokenizer t = new StringTokenizer(s, " .-", true);

			String token = t.nextToken();
			// A leading word and the delimiter after it are skipped before the major number is
			// read.
			if (Character.isLetter(token.charAt(0))) {
				String prefix = token;
				t.nextToken();
				majorVersion = Integer.parseInt(t.nextToken());
			} else
				majorVersion = Integer.parseInt(token);
			
			String delim = t.nextToken();
			minorVersion = Integer.parseInt(t.nextToken());
			  
			if (!t.hasMoreTokens()) return;
			  
			delim = t.nextToken();
			// A dot after the minor number introduces an infant number; any other delimiter means
			// the next token is already the patch, as "100" in "2.6-100".
			if (delim.equals(".")) {
				infantVersion = Integer.parseInt(t.nextToken());
				
				if (!t.hasMoreTokens()) return;
			    delim = t.nextToken();
			}
			
			patchVersion = t.nextToken();
			
			if (!t.hasMoreTokens()) return;
			delim = t.nextToken();
			postfix = t.nextToken();
		} catch (Exception err) {
		
		}
	}

	public LinuxVersion(int major, int minor) {
		str = init(major, minor, 0, "", "");
	}

	public LinuxVersion(int major, int minor, int infant, String patch, String post) {
		str = init(major, minor, infant, patch, post);
	}

	public LinuxVersion() {
		str = init(0, 0, 0, "", "");
	}

	private String init(int major, int minor, int infant, String patch, String post) {
		init(major, minor, infant);
		patchVersion = patch;
		postfix = post;
		// Infant, patch and postfix are appended only when non-zero or non-empty, so (2, 6, 0, "",
		// "") renders as "2.6".
		return isNull() ? LOC_UNKNOWN : majorVersion + "." + minorVersion + (infantVersion == 0 ? "" : "." + infantVersion) + 
			(patchVersion.length() == 0 ? "" : "-" + patchVersion) +
			(postfix.length() == 0 ? "" : "-" + postfix);
	}

	@Override
	public int compareTo(Object other) {
		if (other instanceof LinuxVersion) {
			LinuxVersion v2 = (LinuxVersion) other;
			return 
			cmpLink(super.compareTo(other), cmpLink(patchVersion.compareTo(v2.patchVersion), postfix.compareTo(v2.postfix)));
			}
		return super.compareTo(other);
	}

	
}
