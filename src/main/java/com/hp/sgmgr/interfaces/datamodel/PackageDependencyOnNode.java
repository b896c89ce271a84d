package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * This interface represents the status of a PackageDependency on a node.
 */
public interface PackageDependencyOnNode {
    /**
     * This is an enumeration of the possible values the status object may take.
     */
    public static class STATUS extends BasicEnum {
        /**
         * Constructor.
         * @param types the textual description that describes the value represented by this object. Should be
         * non-localized - it is not necessarily the description shown to the user.
         */
        private STATUS(final String types) {
            // The constructor is private, so UNKNOWN, MET and NOT_MET below are the only STATUS
            // values and can be compared with ==. The strings are internal names, not text shown
            // to the user.
            super(types);
        }

        /**
         * The single 'status unknown' value of the STATUS enumeration.
         */
        public static final STATUS UNKNOWN = new STATUS("unknown");

        /**
         * The single 'dependency met' value of the STATUS enumeration.
         */
        public static final STATUS MET = new STATUS("met");

        /**
         * The single 'dependency not met' value of the STATUS enumeration.
         */
        public static final STATUS NOT_MET = new STATUS("not_met");
    }

    /**
     * Returns the status of the dependency on the node.
     * @return the status of the dependency on the node.
     */
    public STATUS getStatus();

    /**
     * Returns the node for which this is the dependency status.
     * @return the node for which this is the dependency status.
     */
    public Node getNode();
}
