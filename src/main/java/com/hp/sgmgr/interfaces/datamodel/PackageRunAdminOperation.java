package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmrunpkg on the set of packages, running cluster.
 */
public interface PackageRunAdminOperation {
    /**
     * This method sets the node to run cmrunpkg on.
     * @param nodeNames the node to run cmrunpkg on.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the nodes to run cmrunpkg on.
     * @return the nodes to run cmrunpkg on.
     */
    public String[] getNodeNames();

    /**
     * This method sets the names of the packages to be started.
     * @param packageNames the names of the packages to be started.
     */
    public void setPackageNames(String[] packageNames);

    /**
     * This method returns the array of names of the packages to be started.
     * @return the array of names of the packages to be started.
     */
    public String[] getPackageNames();

    /**
     * This method sets whether to enable node switching for the node/package combinations started.
     * @param enableNodeSwitching the flag to set for node switching for the node/package combinations
     * started.
     */
    public void setEnableNodeSwitching(boolean enableNodeSwitching);

    /**
     * This method returns true or false depending on whether node switching for the node/package combinations
     * started is to be enabled or disabled.
     * @return true or false depending on whether node switching for the node/package combinations started is
     * to be enabled or disabled.
     */
    public boolean isEnableNodeSwitching();

    /**
     * This method sets whether to set autorun for all the packages started.
     * @param enableAutoRun the flag to set for autorun for the packages started.
     */
    public void setEnableAutoRun(boolean enableAutoRun);

    /**
     * This method returns true or false depending on whether autorun for all packages started is to be enabled
     * or disabled.
     * @return true or false depending on whether autorun for all packages started is to be enabled or
     * disabled.
     */
    public boolean isEnableAutoRun();

    /**
     * This method controls whether the Run package operation is a preview operation or not.
     * @param preview the flag specifying whether the Run package operation is a preview or not.
     */
    public void setPreview(boolean preview);

    /**
     * This method returns true if the Run package operation is flagged as a preview or preview-only
     * operation, it returns false otherwise.
     * @return true if the Run package operation is flagged as a preview or preview-only operation,
     * false otherwise.
     */
    public boolean isPreview();

    /**
     * This method returns null if no module name is set to run the package to, otherwise returns the module
     * name to run to.
     * @return the name of the module to run up to.
     */
    public String getUpToModule();

    /**
     * This method sets the module to run a package to.
     * @param upToModule the name of the module to run to.
     */
    public void setUpToModule(String upToModule);

    /**
     * This method returns null if no module name is set to exclude from starting, otherwise returns the
     * module name to exclude.
     * @return the name of the module to exclude.
     */
    public String getExcludeModule();

    /**
     * This method sets the module to exclude from running a package.
     * @param excludeModule the name of the module to exclude from running.
     */
    public void setExcludeModule(String excludeModule);

    /**
     * Returns true if the package is to be started on any viable node, false otherwise.
     * @return true if the package is to be started on any viable node, false otherwise.
     */
    public boolean isRunOnAnyViableNode();

    /**
     * Sets whether the package is to be started on any viable node.
     * @param runOnAnyViableNode true if the package is to be started on any viable node, false if not.
     */
    public void setRunOnAnyViableNode(boolean runOnAnyViableNode);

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
