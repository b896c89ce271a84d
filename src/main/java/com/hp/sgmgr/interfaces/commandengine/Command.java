package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.BufferedReader;

public interface Command {

    public String getID();

    public String[] getCommandLinePreview();

    public CommandStatus getStatus();

    /**
     * Output readers can fail with SGErrorException, so callers must handle it even after the
     * command completes.
     */
    public BufferedReader getStdout() throws SGErrorException;

    public BufferedReader getStderr() throws SGErrorException;

    /*
     * Waits for a command to complete. If flag auto clean is set, command will
     * delete output files from nodes after completion.
     */
    public int waitFor(boolean flagAutoClean) throws SGErrorException;

    public String getStdoutAsString() throws SGErrorException;

    /**
     * @return path where all information about last command is being stored
     */
    public String getCmdLogDirectory();

    /**
     * The private constructor means RUNNING, COMPLETED and FAILED are the only status values.
     */
    public static class CommandStatus extends BasicEnum {

        public static final CommandStatus RUNNING = new CommandStatus("running");

        public static final CommandStatus COMPLETED = new CommandStatus("completed");

        public static final CommandStatus FAILED = new CommandStatus("failed");

        private CommandStatus(String id) {
            super(id);
        }

    }

}
