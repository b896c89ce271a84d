package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.CommandFailedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one process of the operating system. The given environment is added to the environment of
 * the JVM. Standard output and standard error are each drained on their own thread into a buffer,
 * so a process never blocks on a full pipe, and both can be read any number of times, before or
 * after waitFor.
 */
class CommandExecutor {

	private String cmdString;

	private Process process;

	private StreamDrainer stdout;

	private StreamDrainer stderr;

	private PrintWriter stdinWriter;

	/**
	 * Starts the process at once.
	 * @param cmd the command and its arguments
	 * @param env variables added to the JVM's environment, or null
	 * @param workingDir the working directory, or null for the JVM's one
	 * @throws CommandEngineException if the process cannot be started
	 */
	CommandExecutor(String[] cmd, Map<String, String> env, File workingDir)
			throws CommandEngineException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmd.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(cmd[i]);
		}
		cmdString = sb.toString();

		ProcessBuilder pb = new ProcessBuilder(cmd);
		if (env != null)
			pb.environment().putAll(env);
		pb.directory(workingDir);
		try {
			process = pb.start();
		} catch (IOException ex) {
			throw new CommandEngineException(ex, "Unable to run command: " + cmdString);
		}
		stdout = new StreamDrainer(process.getInputStream());
		stderr = new StreamDrainer(process.getErrorStream());
		stdout.start();
		stderr.start();
	}

	/**
	 * Returns a writer to the standard input of the process. The caller writes, closes it, then
	 * calls waitFor.
	 */
	synchronized PrintWriter getStdinWriter() {
		if (stdinWriter == null)
			stdinWriter = new PrintWriter(new OutputStreamWriter(process.getOutputStream()));
		return stdinWriter;
	}

	/**
	 * Waits until the process has ended and its output has been read.
	 * @return 0
	 * @throws CommandFailedException if the exit code is not 0
	 * @throws CommandEngineException if the wait is interrupted
	 */
	int waitFor() throws CommandEngineException {
		closeStdin();
		int exitCode;
		try {
			exitCode = process.waitFor();
			stdout.join();
			stderr.join();
		} catch (InterruptedException ex) {
			throw new CommandEngineException(ex, "Interrupted while waiting for command: " + cmdString);
		}
		if (exitCode != 0)
			throw new CommandFailedException(cmdString, exitCode);
		return exitCode;
	}

	/**
	 * Waits for the standard output to end and returns a reader over all of it.
	 */
	BufferedReader getStdoutReader() {
		closeStdin();
		return new BufferedReader(new StringReader(stdout.getText()));
	}

	/**
	 * Waits for the standard error to end and returns a reader over all of it.
	 */
	BufferedReader getStderrReader() {
		closeStdin();
		return new BufferedReader(new StringReader(stderr.getText()));
	}

	/**
	 * Waits for the process and returns its whole standard output.
	 * @throws CommandFailedException if the exit code is not 0
	 */
	String getStdoutAsString() throws CommandEngineException {
		waitFor();
		return stdout.getText();
	}

	/**
	 * Waits for the process and returns the lines of its standard output.
	 * @throws CommandFailedException if the exit code is not 0
	 */
	List<String> getLines() throws CommandEngineException {
		String text = getStdoutAsString();
		List<String> result = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new StringReader(text));
		try {
			for (String s = br.readLine(); s != null; s = br.readLine())
				result.add(s);
		} catch (IOException ex) {
			throw new CommandEngineException(ex);
		}
		return result;
	}

	/**
	 * Closes the standard input, so a process that reads it sees its end instead of waiting.
	 */
	private synchronized void closeStdin() {
		if (stdinWriter != null) {
			stdinWriter.close();
		} else {
			try {
				process.getOutputStream().close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Reads one output stream of the process to its end into a buffer.
	 */
	private static class StreamDrainer extends Thread {

		private InputStream in;

		private StringBuffer text = new StringBuffer();

		StreamDrainer(InputStream in) {
			this.in = in;
			setDaemon(true);
		}

		public void run() {
			Reader r = new InputStreamReader(in);
			char[] buf = new char[4096];
			try {
				for (int n = r.read(buf); n >= 0; n = r.read(buf))
					text.append(buf, 0, n);
			} catch (IOException ex) {
			} finally {
				try {
					r.close();
				} catch (IOException ex) {
				}
			}
		}

		/**
		 * Waits for the end of the stream and returns everything read.
		 */
		String getText() {
			try {
				join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
			return text.toString();
		}
	}
}
