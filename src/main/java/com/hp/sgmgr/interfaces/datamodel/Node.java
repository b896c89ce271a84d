package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Locale;
import java.util.Map;

/**
 * A Serviceguard node is a machine participating in a cluster.
 */
public interface Node extends NamedObject, StatusObject {

    /**
     * Returns true if this Node is mutable, false otherwise. Only somewhat trivial, simple properties are
     * mutable.
     * @return true if this Node is mutable, false otherwise.
     */
    public boolean isMutable();

    /**
     * Returns the identifier of this node.
     * @return the identifier of this node.
     */
    public String getId();

    /**
     * Returns the cluster this node is part of, or null if not within any cluster.
     * @return the cluster this node is part of, or null if not within any cluster.
     */
    public Cluster getCluster();

    /**
     * Returns the name of this node.
     * @return the name of this node.
     */
    public String getName();

    /**
     * Returns the computer system of this node.
     * @return the computer system of this node.
     */
    public ComputerSystem getComputerSystem();

    /**
     * Returns state property of the node. Possible states are unknown, reforming, running, failed, and
     * halted.
     * @return state property of the node. Possible states are unknown, reforming, running, failed, and
     *         halted.
     */
    public Status getStatus();

    /**
     * Returns the current node state. Possible states are unknown, reforming, running, failed, and halted.
     * @return the current node state. Possible states are unknown, reforming, running, failed, and halted.
     */
    public State getState();

    /**
     * Returns the worst status of the node's subsystem summary statuses (cpu, memory, swap memory,
     * filesystem, package membership, network, replication, and EMS resources).
     * @return the worst status of the node's subsystem summary statuses.
     */
    public Severity getSummaryStatus();

    /**
     * Returns the node's version of the Serviceguard product.
     * @return the node's version of the Serviceguard product.
     */
    public HPVersion getSGversion();

    /**
     * Sets the node's version of the Serviceguard product, an empty string is legal.
     * @param version the node's version of the Serviceguard product, an empty string is legal.
     */
    public void setSGversion(String version);

    /**
     * Returns true if Serviceguard patch information is available, false otherwise.
     * @return true if Serviceguard patch information is available, false otherwise.
     */
    public boolean isSGPatchInfoAvailable();

    /**
     * Returns the Serviceguard patch information - as if from a patch revision string in a what(1) output.
     * @return the Serviceguard patch information.
     */
    public String getSGPatchInfo();

    /**
     * Sets the Serviceguard patch information.
     * @param patchInfo the Serviceguard patch information.
     */
    public void setSGPatchInfo(String patchInfo);

    /**
     * Some daemons show the version of the package differently - to meet their needs. This returns a version
     * string that contains both the SG version and the SG patch info (if any).
     * @return a version string that contains both the SG version and the SG patch info (if any).
     */
    public String getSGVersionAndPatch();

    /**
     * Returns the packages configured on the node.
     * @return the packages configured on the node.
     */
    public Map<String, PackageOnNode> getPackages();

    /**
     * Returns the serial heartbeat device for this node, or null if undefined.
     * @return the serial heartbeat device for this node, or null if undefined.
     */
    public String getSerialHeartbeatDevice();

    /**
     * Sets the serial heartbeat device for this node, or null if undefined.
     * @param serialHeartbeatDevice the serial heartbeat device for this node, or null if undefined.
     */
    public void setSerialHeartbeatDevice(String serialHeartbeatDevice);

    /**
     * Returns the status of the serial heartbeat device for this node, or Status.UNDEFINED_STATUS if
     * undefined.
     * @return the status of the serial heartbeat device for this node, or Status.UNDEFINED_STATUS if
     *         undefined.
     */
    public Status getSerialHeartbeatDeviceStatus();

    /**
     * Returns a map of strings to NodeCapacity objects representing the capacities of this node for
     * package_limit.
     * @return a map of strings to NodeCapacity objects representing the capacities of this node for
     *         package_limit.
     */
    public Map<String, NodeCapacity> getCapacities();

    /**
     * Adds (or replaces, if existing) the passed-in parameters as a node capacity of this node. The given
     * locale parameter denotes the locale in which the value is taken to be.
     * @param name the name of the capacity.
     * @param value the value of the capacity.
     * @param locale the Locale of the number format object that the value is in.
     * @throws DatamodelException
     *            <ul>
     *            <li>if the name is null or the empty string</li>
     *            <li>if the value is null or the empty string</li>
     *            <li>if the locale is null</li>
     *            <li>if the value cannot be parsed to a double because of the parse context of the given
     *            Locale</li>
     *            <li>if the value is not greater than or equal to CAPACITY_MIN_VALUE and less than or equal to
     *            CAPACITY_MAX_VALUE</li>
     *            </ul>
     */
    public void addNodeCapacity(String name, String value, Locale locale) throws DatamodelException;

    /**
     * Removes the capacity with the given name from the node, and returns true if there was such a capacity
     * (and thus removal suceeded), false otherwise.
     * @param name the name of the capacity to remove.
     * @return true if there was such a capacity (and thus removal suceeded), false otherwise.
     */
    public boolean removeNodeCapacity(String name);

    /**
     * Removes all currently defined package_limit capacities for this node.
     */
    public void clearNodeCapacities();

    /**
     * This class is a representation of the enumerated type representing the possible node state values.
     */
    public static class State extends BasicEnum {

        /**
         * The UNKNOWN state value - this Node's current state is not known.
         */
        public static final State UNKNOWN = new State("unknown");
        /**
         * The RUNNING state value - this Node's current state is running.
         */
        public static final State RUNNING = new State("running");
        /**
         * The HALTED state value - this Node's current state is halted.
         */
        public static final State HALTED = new State("halted");
        /**
         * The FAILED state value - this Node's current state is failed.
         */
        public static final State FAILED = new State("failed");
        /**
         * The REFORMING state value - this Node's current state is reforming.
         */
        public static final State REFORMING = new State("reforming");

        /**
         * Constructor.
         * @param description the localisation-friendly description of this object.
         */
        private State(final String description) {
            // The constructor is private, so the five constants above are the only State instances
            // and callers can compare states with ==. State extends BasicEnum rather than
            // DatamodelEnum, so it takes only a description and has no configuration-file token.
            // The descriptions are the lower-case state names listed in the getState and getStatus
            // documentation.
            super(description);
        }
    }
}
