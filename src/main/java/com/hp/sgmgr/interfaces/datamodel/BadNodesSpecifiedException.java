/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadNodesSpecifiedException extends RuntimeException
{
    public BadNodesSpecifiedException()
    {
    }

    public BadNodesSpecifiedException(String msg)
    {
        super(msg);
    }
}
