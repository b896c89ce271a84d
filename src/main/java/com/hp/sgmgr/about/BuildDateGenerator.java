package com.hp.sgmgr.about;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Build information. The build time stamp is read from the class path resource
 * com/hp/sgmgr/about/build.properties (key "build.timestamp"), which the build may fill in.
 * Whether this is a development build is set with the Java system property "sgmgr.development"
 * (e.g. -Dsgmgr.development=true); it is off by default.
 */
public class BuildDateGenerator {

	public static final String DEVELOPMENT_PROPERTY = "sgmgr.development";

	private static final String BUILD_RESOURCE = "build.properties";
	private static final String TIMESTAMP_KEY = "build.timestamp";

	public static class BuildInfo {
		private String timeStamp;

		BuildInfo(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		public Object getTimeStamp() {
			return timeStamp;
		}
	}

	/**
	 * @return the build information, or null if the build left none
	 */
	public static BuildInfo getBuildInfo() {
		InputStream in = BuildDateGenerator.class.getResourceAsStream(BUILD_RESOURCE);
		if (in == null) {
			return null;
		}
		try {
			Properties props = new Properties();
			props.load(in);
			String timeStamp = props.getProperty(TIMESTAMP_KEY);
			return timeStamp != null ? new BuildInfo(timeStamp) : null;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * @return true if this is a development build
	 */
	public static boolean isDebugBuild() {
		return Boolean.getBoolean(DEVELOPMENT_PROPERTY);
	}
}
