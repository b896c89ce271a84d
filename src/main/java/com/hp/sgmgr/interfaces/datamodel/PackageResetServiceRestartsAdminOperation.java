package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * This interface represents an operation that runs cmmodpkg to reset the number of restarts for a service in
 * a running package on the cluster.
 */
public interface PackageResetServiceRestartsAdminOperation {
    /**
     * This method sets the nodes to reset the service's restart count on.
     * @param nodeNames the nodes to reset the service's restart count on.
     */
    public void setNodeNames(String[] nodeNames);

    /**
     * This method returns the nodes to reset the service's restart count on.
     * @return the nodes to reset the service's restart count on.
     */
    public String[] getNodeNames();

    /**
     * This method sets the name of the package to reset the service's restart count for.
     * @param packageName the name of the package to reset the service's restart count for.
     */
    public void setPackageName(String packageName);

    /**
     * This method returns the name of the package to reset the service's restart count for.
     * @return the name of the package to reset the service's restart count for.
     */
    public String getPackageName();

    /**
     * This method sets the name of the service to reset the restart count for.
     * @param serviceName the name of the service in the package to reset the restart count for.
     */
    public void setServiceName(String serviceName);

    /**
     * This method returns the name of the service to reset the restart count for.
     * @return the name of the service to reset the restart count for.
     */
    public String getServiceName();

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
