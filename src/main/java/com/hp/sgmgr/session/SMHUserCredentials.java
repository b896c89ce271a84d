/*
 * Builds credentials from an SMH request: the user name from the principal or a header, a numeric
 * authority level from a header, and the value of the Compaq-HMMD cookie. Admins (level 4, or the
 * user named root) run as root; everyone else runs as themselves. getEnvironment turns these
 * values into five CGI-style NAME=value strings, or returns null when the user or the cookie is
 * missing. Two credentials are equal when their user, level and the 36-character id inside the
 * cookie all match.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildDateGenerator;
import com.hp.sgmgr.interfaces.UserCredentials;

import java.security.Principal;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

final class SMHUserCredentials implements UserCredentials {

	private static final String SMH_COOKIE_NAME = "Compaq-HMMD";

	private static final String SCRIPT_VAR_NAME = "SCRIPT_NAME=";

	private static final String USER_VAR_NAME = "HTTP_USERNAME=";

	private static final String COOKIE_VAR_NAME = "HTTP_COOKIE=";

	private static final String ALT_USER_VAR_NAME = "HTTP_HPSMH_USER=";
	private static final String USER_LEVEL_VAR_NAME = "HTTP_HPSMH_AUTHLEVEL=";

	private String smhUser;

	private String smhrunUser;

	private String smhCookie;

	private int userLevel;

	public SMHUserCredentials(HttpServletRequest req) {
		this.smhUser = parseSmhUser(req);
		// parseSmhUser returns null when there is no principal and neither user header is sent;
		// this assert catches that only when assertions are enabled.
		assert smhUser != null;
		// Throws NumberFormatException when both level headers are absent or not numeric.
		this.userLevel = parseUserLevel(req);
		if (isUserAdmin())
			this.smhrunUser = "root";
		else
			this.smhrunUser = this.smhUser;
		this.smhCookie = getSMHCookie(req);
		
		if (BuildDateGenerator.isDebugBuild()) {
			System.out.println("USER=" + this.smhUser + ", RUNAS=" + this.smhrunUser);
		}	
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof SMHUserCredentials))
			return false;
		SMHUserCredentials s = (SMHUserCredentials) obj;
		// Null-safe comparison of user and cookie in which two nulls count as equal; the cookie
		// comparison looks only at the embedded id, not the whole value.
		return ((this.smhUser == null && s.getUser() == null) || (this.smhUser != null
				&& s.getUser() != null && this.smhUser.equals(s.getUser())))
				&& ((this.smhCookie == null && s.getCookie() == null) || (this.smhCookie != null
						&& s.getCookie() != null && cookieEquals(s.getCookie())))
				&& (this.userLevel == s.getUserLevel());
	}

	private boolean cookieEquals(String newCookie) {
		final int NUM_LENGTH = 4;
		final int ID_LENGTH = 36;
		final int TIME_LENGTH = 16;
		// 4 + 36 + 16 + 2 = 58 characters; a shorter cookie is rejected before any substring is
		// taken.
		final int MIN_LENGTH = NUM_LENGTH + ID_LENGTH + TIME_LENGTH + 2;
		if ((newCookie == null) || (newCookie.length() < MIN_LENGTH))
			throw new RuntimeException("Invalid SMH Cookie.");
		if (smhCookie != null) {
			// Heuristics need to be improved if cookie form changes
			final int start = NUM_LENGTH + 1;
			// start = 5 and end = 41, so characters 5 through 40 are compared: the 36-character id
			// after the 4-character number and one separator.
			final int end = NUM_LENGTH + ID_LENGTH + 1;
			String newUUID = newCookie.substring(start, end);
			String oldUUID = smhCookie.substring(start, end);
			return newUUID.equals(oldUUID);
		} else {
			return true;
		}
	}

	@Override
	public String toString() {
		return "USER=" + this.smhUser + ", RUNAS=" + this.smhrunUser
				+ ", COOKIE=" + getCookie();
	}

	@Override
	public int hashCode() {
		// Every instance hashes to the same value, which keeps hashCode consistent with equals
		// whatever fields differ.
		return SMH_COOKIE_NAME.hashCode();
	}

	private String parseSmhUser(HttpServletRequest req) {
		Principal princ = req.getUserPrincipal();
		String resUserName = MainServlet.UNKNOWN;
		if (princ != null) {
			resUserName = princ.getName();
		} else if ((resUserName = req.getHeader("username")) == null) {
			resUserName = req.getHeader("hpsmh-user");
		}
		return resUserName;
	}

	private int parseUserLevel(HttpServletRequest req) {
		String userlevel;

		userlevel = req.getHeader("userlevel");

		if (userlevel == null) {
			userlevel = req.getHeader("hpsmh-authlevel");
		}

		return Integer.parseInt(userlevel);
	}

	public String[] getEnvironment() {
		return getEnvironment(false);
	}

	/**
	 * Returns an array only when both the user and the cookie are known. For example, user "alice"
	 * at level 3 with cookie value c yields SCRIPT_NAME=/sgmgr/, HTTP_USERNAME=alice,
	 * HTTP_COOKIE=Compaq-HMMD=c, HTTP_HPSMH_USER=alice and HTTP_HPSMH_AUTHLEVEL=3.
	 */
	private String[] getEnvironment(boolean forceRoot) {
		String[] env = null;
		if (this.smhUser != null && this.smhCookie != null) {
			env = new String[5];
			env[0] = SCRIPT_VAR_NAME + "/sgmgr/";
			env[1] = USER_VAR_NAME + this.smhUser;
			env[2] = COOKIE_VAR_NAME + SMH_COOKIE_NAME + "="
					+ this.smhCookie;
			env[3] = ALT_USER_VAR_NAME + this.smhUser;
			env[4] = USER_LEVEL_VAR_NAME + this.userLevel;
		}
		return env;
	}

	public String[] getEnvironmentAsRoot() {
		return getEnvironment(true);
	}

	public String getUser() {
		return this.smhUser;
	}

	protected String getCookie() {
		return this.smhCookie;
	}

	protected int getUserLevel() {
		return this.userLevel;
	}

	public boolean isUserAdmin() {
		// Level 4 means admin, and the user named root counts as admin at any level.
		return this.userLevel == 4
				|| this.smhUser.equals("root");
	}

	public boolean isUserOperator() {
		return this.userLevel == 3;
	}

	public String getSmhrunUser() {
		return this.smhrunUser;
	}

	/**
	 * Returns the value of the first cookie named Compaq-HMMD, or null when there is none. It
	 * throws when that value is shorter than the same 58-character minimum used by cookieEquals.
	 */
	public static String getSMHCookie(HttpServletRequest req) {
		final int NUM_LENGTH = 4;
		final int ID_LENGTH = 36;
		final int TIME_LENGTH = 16;
		final int MIN_LENGTH = NUM_LENGTH + ID_LENGTH + TIME_LENGTH + 2;

		String result = null;
		Cookie[] cks = req.getCookies();
		if (cks != null) {
			for (int i = 0; i < cks.length; ++i) {
				if (SMH_COOKIE_NAME.equals(cks[i].getName())) {
					result = cks[i].getValue();
					break;
				}
			}
		}
		if ((result != null) && (result.length() < MIN_LENGTH)) {
			throw new RuntimeException("Invalid SMH Cookie.");
		} else {
			return result;
		}
	}
}
