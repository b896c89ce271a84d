/*
 * Checked exception for command engine failures; its three constructors take a cause, a message or
 * both, passing them unchanged to Exception.
 */
package com.hp.sgmgr.interfaces.commandengine;

public class CommandEngineException extends Exception {

    public CommandEngineException(Exception sourceException, String message) {
        super(message, sourceException);
    }

    public CommandEngineException(Exception sourceException) {
        super(sourceException);
    }

    public CommandEngineException(String message) {
        super(message);
    }

}
