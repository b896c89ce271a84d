/*
 * Command failure that builds its message from the exit code and command text, and keeps the code
 * for getExitCode.
 */
package com.hp.sgmgr.interfaces.commandengine;

public class CommandFailedException extends CommandEngineException {

    private int exitCode;


    public CommandFailedException(String command, int exitCode) {
        super("Command failed. exitCode="+exitCode+", command="+command);
        this.exitCode = exitCode;
    }


    public int getExitCode() {
        return exitCode;
    }

}
