package com.hp.sgmgr.interfaces.datamodel;

/**
 * This exception signals a Serviceguard error.
 */
public class SGErrorException extends RuntimeException {
    /**
     * Constructs a SGErrorException.
     */
    public SGErrorException() { super(); }

    /**
     * Constructs a SGErrorException with the specified message string.
     * @param s
     *            the description of the exception.
     */
    public SGErrorException(final String s) { super(s); }

    /**
     * Constructs a SGErrorException with the specified message string and
     * exception.
     * @param s
     *            the description of the exception.
     * @param t
     *            the underlying exception that resulted in this exception.
     */
    public SGErrorException(final String s, final Throwable t) { super(s, t); }

    /**
     * Constructs a SGErrorException with the specified underlying exception.
     * @param t
     *            the underlying exception that resulted in this exception.
     */
    public SGErrorException(final Throwable t) { super(t); }
}
