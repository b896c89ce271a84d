package com.hp.sgmgr;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application from src/main/webapp (its web.xml) in an embedded Jetty on a free port of
 * this machine, started once for all tests. It runs on the stand-in cluster that stubs/install.sh
 * puts in place.
 */
public final class WebApp {

	private static String base;

	private WebApp() {
	}

	/** The base address, e.g. http://127.0.0.1:40123/sgmgr. */
	public static synchronized String base() throws Exception {
		if (base == null) {
			System.setProperty("java.awt.headless", "true");
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(0);
			server.addConnector(connector);
			WebAppContext ctx = new WebAppContext();
			ctx.setContextPath("/sgmgr");
			ctx.setResourceBase(new File("src/main/webapp").getAbsolutePath());
			ctx.setDescriptor(new File("src/main/webapp/WEB-INF/web.xml").getAbsolutePath());
			ctx.setParentLoaderPriority(true);
			server.setHandler(ctx);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/sgmgr";
		}
		return base;
	}

	/** Puts the stand-in cluster back to its starting state. */
	public static void resetCluster() throws Exception {
		Process p = new ProcessBuilder("python3", "/usr/local/cmcluster/bin/cmlib.py", "reset").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("stand-in reset failed");
	}

	/** Changes the stand-in cluster's state st by a Python statement, e.g. state("st['continental'] = None"). */
	public static void state(String statement) throws Exception {
		Process p = new ProcessBuilder("python3", "-c", "import sys; sys.path.insert(0, '/usr/local/cmcluster/bin'); "
				+ "import cmlib as cm; st = cm.load(True); " + statement + "; cm.save(st)").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("stand-in state change failed: " + statement);
	}

	/** Runs a stand-in cluster command and returns its output, e.g. cm("cmviewcl", "-v", "-f", "line"). */
	public static String cm(String... command) throws Exception {
		String[] cmd = command.clone();
		cmd[0] = "/usr/local/cmcluster/bin/" + cmd[0];
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), "UTF-8");
		p.waitFor();
		return out;
	}

	/** The text the user sees for a localize key, with its arguments filled in (if any). */
	public static String text(String key, Object... args) {
		String value = ResourceBundle.getBundle("com.hp.sgmgr.resources.localize").getString(key);
		return args.length == 0 ? value : MessageFormat.format(value, args);
	}

	static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}
}
