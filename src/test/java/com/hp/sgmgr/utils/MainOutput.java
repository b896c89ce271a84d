/*
 * Runs a callback and collects everything it prints to System.out and System.err as UTF-8 text
 * with carriage returns removed, so that expected output can be written with \n alone.
 */
package com.hp.sgmgr.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a command-line main and returns what it printed on standard output and standard error.
 */
public class MainOutput {

	public interface Main {
		void run() throws Exception;
	}

	public final String out;
	public final String err;

	public MainOutput(Main main) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		// Autoflush is on, so text printed without an explicit flush still reaches the buffers.
		System.setOut(new PrintStream(o, true, "UTF-8"));
		System.setErr(new PrintStream(e, true, "UTF-8"));
		// The finally block restores the real streams even if main throws; the exception then
		// propagates and no object is built.
		try {
			main.run();
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		out = o.toString("UTF-8").replace("\r", "");
		err = e.toString("UTF-8").replace("\r", "");
	}
}
