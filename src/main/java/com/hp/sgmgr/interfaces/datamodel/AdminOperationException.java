package com.hp.sgmgr.interfaces.datamodel;

/**
 * AdminOperationException indicates a problem that stopped a given admin
 * operation from being carried out.
 */
public class AdminOperationException extends Exception
{
    /**
     * This stays null unless the two-argument constructor supplies a result, so callers of
     * getReason() must handle null.
     */
    private ValidationResult reason = null;

    public AdminOperationException()
    {
    }

    public AdminOperationException(String p_msg)
    {
        super(p_msg);
    }

    public AdminOperationException(String p_msg, ValidationResult p_reason)
    {
        super(p_msg);

        reason = p_reason;
    }

    public ValidationResult getReason()
    {
        return reason;
    }
}
