/*
 * Fixed credentials used when a request has no SMH cookie: always root, with admin and operator
 * rights and no environment.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildDateGenerator;
import com.hp.sgmgr.interfaces.UserCredentials;

public class TestUserCredentials implements UserCredentials {

	public TestUserCredentials() {
		if (BuildDateGenerator.isDebugBuild()) {
			System.out.println(toString());
		}
	}

	@Override
	public String toString() {
		return "USER=root, RUNAS=root";
	}

	public String[] getEnvironment() {
		return null;
	}

	public String[] getEnvironmentAsRoot() {
		return null;
	}

	public String getSmhrunUser() {
		return "root";
	}

	public String getUser() {
		return "root";
	}

	public boolean isUserAdmin() {
		return true;
	}

	public boolean isUserOperator() {
		return true;
	}

	/**
	 * Any two instances are equal and share the hash code 0, so they are interchangeable as
	 * session tokens.
	 */
	@Override
	public boolean equals(Object other) {
		return (other instanceof TestUserCredentials);
	}

	@Override
	public int hashCode() {
		return 0;
	}

}
