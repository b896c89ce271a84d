package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;

/**
 * This interface represents a package on a node, this includes package-specific information about the node.
 */
public interface PackageOnNode {
    /**
     * Returns the package related to this package on node status.
     * @return the package related to this package on node status.
     */
    public SGPackage getPackage();

    /**
     * Returns the node related to this package on node status.
     * @return the node related to this package on node status.
     */
    public Node getNode();

    /**
     * Returns the status of the package on this node.
     * @return the status of the package on this node.
     */
    public Status getStatus();

    /**
     * Returns true if this package is available on this node, false if not.
     * @return
     *      true if this package is available on this node, false if not.
     */
    public boolean isAvailable();

    /**
     * Sets whether this package is available on this node.
     * @param available true if this package is available on this node, false if not.
     */
    public void setAvailable(boolean available);

    /**
     * Returns the last time the package was started on the node.
     * @return the last time the package was started on the node.
     */
    public Date getLastRunTime();

    /**
     * Returns the most recent time the package was halted on the node.
     * @return the most recent time the package was halted on the node.
     */
    public Date getLastHaltTime();

    /**
     * Returns the identifier of the package for which this is the status on the node.
     * @return the identifier of the package for which this is the status on the node.
     */
    public String getPackageId();

    /**
     * Returns the identifier of the node for which this is the status of the package.
     * @return the identifier of the node for which this is the status of the package.
     */
    public String getNodeId();

    /**
     * Returns true if node switching is enabled for this package on this node.
     * @return true if node switching is enabled for this package on this node.
     */
    public boolean isSwitchingEnabled();

    /**
     * Returns the type of the node in the package.
     * @return the type of the node in the package.
     */
    public TYPE getType();

    /**
     * Returns order number of this node in the package.
     * @return order number of this node in the package.
     */
    public int getOrder();

    /**
     * Sets order number of this node in the package.
     * @param order the order number of this node in the package.
     */
    public void setOrder(final int order);

    /**
     * Returns the node's configured weight for the given weight name, for the package.
     * @param weightName the name to get the weight for.
     * @return the node's configured weight for the given weight name, for the package.
     */
    public PackageWeight getPackageWeightOnNode(String weightName);

    /**
     * This is the list of the possible package types.
     */
    public static class TYPE extends BasicEnum {
        /**
         * Constructor.
         * @param description the localisation-friendly description of this object.
         */
        private TYPE(final String description) { super(description); }

        /**
         * The primary type.
         */
        public static final TYPE PRIMARY = new TYPE("primary");
        /**
         * The alternate type.
         */
        public static final TYPE ALTERNATE = new TYPE("alternate");
    }
}
