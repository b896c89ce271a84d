/*
 * Unchecked exception with an optional message; extending RuntimeException means callers need not
 * catch it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class BadPackagesSpecifiedException extends RuntimeException
{
    public BadPackagesSpecifiedException()
    {
    }

    public BadPackagesSpecifiedException(String msg)
    {
        super(msg);
    }
}
