/*
 * Unchecked exception with an optional message, thrown without a throws clause.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadStateForAdminOperationException extends RuntimeException
{
    public BadStateForAdminOperationException()
    {
    }

    public BadStateForAdminOperationException(String msg)
    {
        super(msg);
    }
}
