/*
 * Presents an already finished script run, given as its stdout text and exit code, through the
 * Command interface. The id is always "0", stderr is always empty and there is no command-line
 * preview. The status starts as RUNNING, and waitFor turns it into COMPLETED or FAILED based on
 * the stored exit code.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * Could be created from a string containing result of a script
 * executed on a remote machine.
 *
 */
class SnapshotCommand implements Command {

    private CommandStatus status;
    private String stdout;
    private int exitCode;
    
    SnapshotCommand(String stdout, int exitCode) {
        this.stdout = stdout;
        this.exitCode = exitCode;
        status = CommandStatus.RUNNING;
    }
    
    /**
     * Returns "0".
     * 
     * @return "0".
     */
    public String getID() {
        return "0";
    }
    
    /**
     * Returns null.
     */
    public String[] getCommandLinePreview() {
        return null;
    }

    public CommandStatus getStatus() {
        return status;
    }

    public BufferedReader getStdout() {
        return new BufferedReader(new StringReader(stdout));
    }

    public BufferedReader getStderr() {
        return new BufferedReader(new StringReader(""));
    }

    public int waitFor(boolean ignoreExitCode) throws SGErrorException {
        // waitFor is meant to run once. getStdoutAsString calls it too, so a second call of either
        // method trips this assertion when assertions are enabled.
        assert status == Command.CommandStatus.RUNNING;
        if (exitCode == 0) {
            status = Command.CommandStatus.COMPLETED;
            return 0;
        } else {
            status = Command.CommandStatus.FAILED;
            // Example: with exit code 2, ignoreExitCode true returns 2. With ignoreExitCode false
            // it throws SGErrorException. Either way the status is FAILED first.
            if (ignoreExitCode) {
                return exitCode;
            } else {
                throw new SGErrorException();
            }
        }
    }

    public String getStdoutAsString() throws SGErrorException {
        // The stdout is returned only for a zero exit code; any other exit code makes waitFor
        // throw before it is reached.
        waitFor(false);
        return stdout;
    }
    
    /**
     * Returns an empty string.
     */
    public String getCmdLogDirectory () {
        return "";
    }

}
