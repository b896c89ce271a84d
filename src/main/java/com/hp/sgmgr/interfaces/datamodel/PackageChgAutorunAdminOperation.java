package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmmodpkg to change package autorun setting on one or more
 * packages on the cluster appropriately.
 */
public interface PackageChgAutorunAdminOperation {
    /**
     * This method sets the names of the packages to change autorun setting for.
     * @param packageNames the names of the packages to change autorun setting for.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the names of the package to change autorun setting for.
     * @return the package to change autorun setting for.
     */
    public String[] getPackageNames();

    /**
     * This method controls whether to set the autorun feature of the package to 'true' or 'false'.
     * @param autorun the flag specifying the autorun feature of the package.
     */
    public void setAutorun(boolean autorun);

    /**
     * This method returns true or false depending on whether the autorun feature of the package is to be
     * enabled of disabled.
     * @return true or false depending on whether the autorun feature of the package is to be
     * enabled of disabled.
     */
    public boolean isAutorunEnabled();

    /**
     * This method controls whether the operation is a preview operation or not.
     * @param preview the flag specifying whether the operation is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the operation is flagged as a preview or preview-only operation, it returns
     * false otherwise.
     * @return true if the operation is flagged as a preview or preview-only operation, false otherwise.
     */
    public boolean isPreview();

    /**
     * Invokes the action represented by this AdminOperation.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke() throws AdminOperationException;

    /**
     * Invokes the action represented by this AdminOperation.
     * @param asynchronously The AdminOperation to run asynchronously if true. Otherwise if false, runs
     * synchronously.
     * @return the Command object related to this AdminOperation.
     * @throws AdminOperationException if the operation fails.
     */
    public Command invoke(final boolean asynchronously) throws AdminOperationException;
}
