package com.hp.sgmgr.interfaces.datamodel;

/**
 * This exception should be thrown when a user has insufficient privs to perform an action.
 */
public class PrivilegeException extends RuntimeException {
    /**
     * Constructs a PrivilegeException.
     */
    public PrivilegeException() { super(); }

    /**
     * Constructs a PrivilegeException with the specified message string.
     * @param s the description of the exception.
     */
    public PrivilegeException(final String s) { super(s); }
}
