package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * AdminOperation is a generic interface for all classes that conceptually package
 * Serviceguard Manager user administrative actions for Serviceguard objects. For each
 * operation on controlled SG entity (e.g. package, cluster, node) we have a specific
 * admin operation object which these objects can then use when submitting or
 * previewing the operation, do validity checks for it, and so on. It packages
 * all details about the specific admin action that requires elevated privileges.
 */
public interface AdminOperation
{
    /**
     * This method returns a command object representing this action, which client
     * can then submit in order to carry out the admin action.
     * @return the Command object representing the admin action.
     */
    public Command getCommand();

    /**
     * This method indicates whether this admin operation is consistent and internally
     * valid, and also valid with respect to the datamodel state of Serviceguard objects
     * affected by the operation.
     * @return the object representing the validity status and reason (if applicable)
     */
    public ValidationResult isCommandValid();

    /**
     * This method attempts carrying out the admin action, either as a preview only or
     * a normal action.
     *
     * @param p_preview indicates whether this execution should just be a preview
     *
     * @return the Command object that makes up this admin action.
     *
     * @throws AdminOperationException indicates reason why admin operation could not
     *         be attempted
     */
    public Command invoke(boolean p_preview) throws AdminOperationException;

    /**
     * This method returns the preview for the command that is set up in this action
     *
     * @return preview of the underlying command that is being set up in this action
     */
    public String getPreviewOfCommand();

    /**
     * This method returns the status of the command of this action
     * @return the status of the command of this action
     */
    public Command.CommandStatus getStatus();
}
