/*
 * Servlet entry point that builds one session per user when the servlet framework asks for it.
 * createSession sets a 30-minute idle timeout and picks credentials: SMH credentials when the
 * request carries the SMH cookie, otherwise the fixed test credentials. It then builds a
 * SessionImpl and links it with the HttpSession in both directions. getSessionToken builds a fresh
 * credentials object on each call, the default page is the session's main page, and getProductInfo
 * assembles the product details from build info and system properties.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildDateGenerator;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.vse.ui.glib.GlibServlet;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.ProductInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MainServlet extends GlibServlet {

	public static final String SIM_TOKEN = "soapLogonToken";
	public static final String UNKNOWN = "unknown";

	public void init() {
		String javaVer = System.getProperty("java.version");
		// This is a plain string comparison, not a numeric one: "1.4.2" sorts below "1.5", while
		// "1.6.0" and "11.0.2" sort at or above it, because '1' is greater than '.'.
		if (javaVer.compareTo("1.5") >= 0) {
			System
					.setProperty(
							"javax.xml.transform.TransformerFactory",
							"com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
		}
	}

	@Override
	protected String getServletPath() {
		return "/";
	}

	@Override
	protected GlibSessionImpl createSession(HttpServletRequest req) {
		HttpSession httpSession = req.getSession();
		httpSession.setMaxInactiveInterval(30 * 60); // 30 minutes
		req.getParameter(SIM_TOKEN);
		SessionImpl session = new SessionImpl(req, createUserCredentials(req));
		// Each object is stored as an attribute of the other, so the servlet session and the
		// application session can each be reached from the other.
		httpSession.setAttribute("VsSession", session);
		session.setAttribute("HttpSession", httpSession);
		return session;
	}

	@Override
	protected ProductInfo getProductInfo() {
		BuildDateGenerator.BuildInfo info = BuildDateGenerator.getBuildInfo();
		
		
		String []additionInfo = new String[3];
		additionInfo[0] = "Operating System Version: " + System.getProperty("os.version");
		additionInfo[1] = "Operating System Architecture: " + System.getProperty("os.arch");
		additionInfo[2] = "Java Runtime Environment Version: " + System.getProperty("java.version");
		ProductInfo prodInfo = new ProductInfo();
		prodInfo.setHeaderLines(additionInfo);
		prodInfo.setProductName("Serviceguard Manager");
		prodInfo.setOperatingSystem(System.getProperty("os.name"));
		prodInfo.setVersion("B.02.00");
		// Falls back to the text "Unknown" when no build info is available.
		prodInfo.setBuildId(info != null ? info.getTimeStamp().toString() :new String("Unknown"));
	    return prodInfo;
	}
	
	private UserCredentials createUserCredentials(HttpServletRequest req) {
		// getSMHCookie throws a RuntimeException when the cookie is present but shorter than 58
		// characters, so such a request fails here instead of falling back to test credentials.
		if (SMHUserCredentials.getSMHCookie(req) != null) {
			return new SMHUserCredentials(req);
		}
		return new TestUserCredentials();
	}

	@Override
	protected Object getSessionToken(HttpServletRequest req) {
		return createUserCredentials(req);
	}

	@Override
	protected PageHandle createDefaultPage(GlibSession session) {
		return ((Session) session).getMainPage();
	}
}
