package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.Command.CommandStatus;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.OS;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The command engine of a session. Its settings are Java system properties named by the keys of
 * CommandEngineIF:
 * <ul>
 * <li>commandengine.snapshot=&lt;zip&gt;: the data come from a snapshot file and nothing runs;</li>
 * <li>commandengine.server=&lt;host&gt;: commands run on that host through ssh;</li>
 * <li>commandengine.cygwin=&lt;dir&gt;: the Cygwin folder, when the JVM runs on Windows.</li>
 * </ul>
 * Without any, commands run on the local host through smhrun.
 * <p>
 * The operation log is read through the transport with the scripts
 * viewOperationMetadataLogs.sh (every metadata.log of the log folder, one after the other, each
 * starting with its "cid=" line), viewOperationMetadataById.sh &lt;id&gt; and
 * viewOperationStdmixById.sh &lt;id&gt;.
 */
public class CommandEngineImpl implements CommandEngineIF {

	/** Format of start_time and completion_time in metadata.log. */
	private static final String METADATA_TIME_FORMAT = "yy:M:d:H:m:s";

	private static final String UNIX_TMP_DIR = "/tmp";

	private static long sequence = 0;

	/** null in snapshot mode. */
	private ServerUnixTransport transport;

	private Platform platform;

	private DataSource dataSource;

	private String server;

	public CommandEngineImpl(UserCredentials uc) throws CommandEngineException {
		String snapshot = System.getProperty(DEV_SNAPSHOT);
		if (snapshot != null) {
			platform = Platform.LINUX_REDHAT;
			dataSource = loadSnapshot(snapshot);
			return;
		}

		DirectTransport dt = new DirectTransport();
		UnixTransport local;
		if (dt.getOS() == OS.WINDOWS) {
			local = new CygwinTransport(dt, System.getProperty(DEV_CYGWIN_HOME));
		} else {
			local = new LocalUnixTransport(dt);
		}
		server = System.getProperty(DEV_SERVER);
		if (server != null) {
			transport = new RemoteTransport(local, uc, server);
		} else {
			transport = new SmhTransport(local, uc);
		}
		platform = transport.getPlatform();
		LiveDataSource lds = new LiveDataSource(this, transport);
		dataSource = lds;
		// keep the operation log to its maximum size
		lds.getCommandFactory().getCleanupOplogCommand(OperationLogIF.MAX_LOG_COUNT).waitFor(true);
	}

	/**
	 * Builds a logged command with a new ID and log directory. Nothing runs here.
	 * @param args message arguments, or null
	 */
	Command createCommand(List<SubCommand> subCommands, CMD_MSG msg, String[] args,
			OperationLogIF.DISPLAY_TYPE display) {
		return new UserCommand(transport, nextId(), subCommands, msg, args, display);
	}

	/**
	 * A new file name in the temporary folder of the server, e.g. /tmp/sgmgr.1210000000000.7.
	 */
	String getUnixTemporaryFilename() {
		return UNIX_TMP_DIR + "/sgmgr." + nextId().replace('-', '.');
	}

	/**
	 * A unique ID made of the current time in milliseconds and a counter, e.g. "1210000000000-7".
	 */
	private static synchronized String nextId() {
		return System.currentTimeMillis() + "-" + (++sequence);
	}

	public Platform getPlatform() {
		return platform;
	}

	/**
	 * Tells whether an operation shown in the operation log, by any user, is still running.
	 */
	public boolean isAdminConfigOperationRunning() {
		try {
			for (OperationData od : getAllOperations()) {
				if (od.getStatus() == CommandStatus.RUNNING)
					return true;
			}
		} catch (SGErrorException ex) {
		}
		return false;
	}

	/**
	 * Saves the view data of the live data source into the zip file dsUrl, put in the folder
	 * subfolder when that is given.
	 */
	public void saveDataSource(String dsUrl, String subfolder) throws CommandEngineException {
		if (transport == null || dataSource instanceof SnapshotDataSource)
			throw new CommandEngineException("A snapshot can be saved only from a live data source");
		File file = new File(dsUrl);
		if (subfolder != null && subfolder.length() > 0) {
			File dir = new File(subfolder);
			dir.mkdirs();
			file = new File(dir, dsUrl);
		}
		// The clog content is null when the cluster has no clog file, and the snapshot stores it
		// as an entry, so it becomes empty.
		DataSource source = new LiveDataSource(this, transport) {
			public String getClogFileContent() throws CommandEngineException {
				String s = super.getClogFileContent();
				return (s == null ? "" : s);
			}
		};
		try {
			new SnapshotDataSource(this, source).save(file.getPath());
		} catch (SGErrorException ex) {
			throw new CommandEngineException(ex, "Error in saving snapshot into file " + file.getPath());
		}
	}

	public void loadDataSource(String dsUrl) throws CommandEngineException {
		dataSource = loadSnapshot(dsUrl);
	}

	private SnapshotDataSource loadSnapshot(String filename) throws CommandEngineException {
		try {
			return new SnapshotDataSource(this, filename);
		} catch (RuntimeException ex) {
			throw new CommandEngineException(ex, "Error in loading snapshot file " + filename);
		}
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Runs command. With wait, returns its exit code once it has ended. Otherwise it runs on in
	 * the background, its status moving to COMPLETED or FAILED when it ends, and 0 is returned at
	 * once. A logged command has its log directory and scripts written before this returns.
	 */
	public int runCommand(final Command command, boolean wait) {
		if (command instanceof UserCommand)
			((UserCommand) command).prepare();
		if (wait)
			return command.waitFor(true);
		Thread t = new Thread("command " + command.getID()) {
			public void run() {
				try {
					command.waitFor(true);
				} catch (SGErrorException ex) {
					ex.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return 0;
	}

	/**
	 * Like runCommand, but the operation log shows the command only if it fails.
	 */
	public int runCommandAndHideInOplogIfSuccess(Command command, boolean wait) {
		if (command instanceof UserCommand)
			((UserCommand) command).setOpLogDisplay(OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE);
		return runCommand(command, wait);
	}

	/**
	 * Writes the file on the server, making its missing parent folders.
	 */
	public void createFile(String filename, String content) throws CommandEngineException {
		if (transport == null || dataSource instanceof SnapshotDataSource)
			throw new CommandEngineException("No file can be written in snapshot mode: " + filename);
		String dir = null;
		String name = filename;
		int i = filename.lastIndexOf('/');
		if (i >= 0) {
			dir = (i == 0 ? "/" : filename.substring(0, i));
			name = filename.substring(i + 1);
			transport.makeDirectory(dir, null, true);
		}
		CommandExecutor cx = transport.writeFile(name, dir, true);
		PrintWriter pw = cx.getStdinWriter();
		pw.print(content);
		pw.close();
		cx.waitFor();
	}

	/**
	 * @param absPath absolute path of the file
	 */
	public ClusterFileProperty getClusterFileProperty(String absPath, String[] nodes) {
		return new ClusterFilePropertyImpl(absPath, nodes, this);
	}

	public boolean checkConsistency(String absPath, String[] nodes) throws CommandEngineException {
		return new ClusterFilePropertyImpl(absPath, nodes, this).isFileConsistent();
	}

	/**
	 * Every operation of the operation log, for all users, without those it hides: HIDE_ALWAYS
	 * ones, and SHOW_ON_FAILURE ones that did not fail.
	 */
	public OperationData[] getAllOperations() throws SGErrorException {
		if (transport == null)
			return new OperationData[0];
		Command c = new ViewScriptCommand(transport, ScriptId.VIEW_OP_METADATAS, null);
		List<OperationData> result = new ArrayList<OperationData>();
		for (Map<String, String> m : parseMetadata(c.getStdoutAsString())) {
			String display = m.get(OperationLogIF.METADATA_OPLOG_DISPLAY);
			CommandData od = toOperationData(m);
			if (OperationLogIF.DISPLAY_TYPE.HIDE_ALWAYS.toString().equals(display))
				continue;
			if (OperationLogIF.DISPLAY_TYPE.SHOW_ON_FAILURE.toString().equals(display)
					&& od.getStatus() != CommandStatus.FAILED)
				continue;
			result.add(od);
		}
		return result.toArray(new OperationData[result.size()]);
	}

	/**
	 * @return the operation with that ID, or null if there is none
	 */
	public OperationData getOperation(String commandID) throws SGErrorException {
		if (transport == null)
			return null;
		Command c = new ViewScriptCommand(transport, ScriptId.VIEW_OP_METADATA, new String[] { commandID });
		List<Map<String, String>> records = parseMetadata(c.getStdoutAsString());
		return records.isEmpty() ? null : toOperationData(records.get(0));
	}

	/**
	 * The text of stdmix.log of the operation.
	 */
	public String getOperationStdmixById(String commandID) throws SGErrorException {
		if (transport == null)
			return null;
		Command c = new ViewScriptCommand(transport, ScriptId.VIEW_OP_STDMIX, new String[] { commandID });
		return c.getStdoutAsString();
	}

	/**
	 * Splits metadata.log text into records of key=value pairs; each record starts at a "cid="
	 * line, and lines before the first one are skipped.
	 */
	private List<Map<String, String>> parseMetadata(String text) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Map<String, String> record = null;
		BufferedReader br = new BufferedReader(new StringReader(text));
		try {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				int i = line.indexOf(OperationLogIF.METADATA_DELIM);
				if (i < 0)
					continue;
				String key = line.substring(0, i);
				String value = line.substring(i + 1);
				if (key.equals(OperationLogIF.METADATA_ID)) {
					record = new HashMap<String, String>();
					result.add(record);
				}
				if (record != null)
					record.put(key, value);
			}
		} catch (IOException ex) {
			// not thrown by a StringReader
		}
		return result;
	}

	/**
	 * The status is RUNNING while the record has no result, COMPLETED for result 0 and FAILED
	 * otherwise.
	 */
	private CommandData toOperationData(Map<String, String> m) {
		String result = m.get(OperationLogIF.METADATA_RESULT);
		CommandStatus status;
		int resultCode = 0;
		if (result == null) {
			status = CommandStatus.RUNNING;
		} else {
			try {
				resultCode = Integer.parseInt(result.trim());
			} catch (NumberFormatException ex) {
				resultCode = -1;
			}
			status = (resultCode == 0 ? CommandStatus.COMPLETED : CommandStatus.FAILED);
		}
		return new CommandData(m.get(OperationLogIF.METADATA_DESCRIPTION), status,
				parseTime(m.get(OperationLogIF.METADATA_START_TIME)),
				parseTime(m.get(OperationLogIF.METADATA_COMPLETION_TIME)), resultCode,
				m.get(OperationLogIF.METADATA_ID), m.get(OperationLogIF.METADATA_USER_NAME),
				m.get(OperationLogIF.METADATA_SMH_ROLE), dataSource);
	}

	/**
	 * @return the time in milliseconds, or 0 if s is missing or not in the metadata format
	 */
	private static long parseTime(String s) {
		if (s == null)
			return 0;
		try {
			return new SimpleDateFormat(METADATA_TIME_FORMAT).parse(s.trim()).getTime();
		} catch (ParseException ex) {
			return 0;
		}
	}

	/**
	 * Tells whether the cluster binary configuration file, cmclconfig in the configuration
	 * folder, exists on the server.
	 */
	public boolean isClusterConfigFilePresent() {
		if (transport == null || dataSource instanceof SnapshotDataSource)
			return false;
		try {
			return transport.fileExists(platform.cmclusterPath + "/cmclconfig", null, true);
		} catch (CommandEngineException ex) {
			return false;
		}
	}

	/**
	 * The server commands run on (commandengine.server), the snapshot's server name in snapshot
	 * mode, or null for the local host.
	 */
	public String getDevelopmentServer() {
		if (dataSource instanceof SnapshotDataSource)
			return ((SnapshotDataSource) dataSource).getDevelopmentServerName();
		return server;
	}
}
