package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * SG Package Service status on a node
 */
public interface ServiceOnNode
{
    /**
     * Policy to determine whether service should be restartable upon failure when several restarts are allowed
     */
    public static class RESTART_POLICY extends BasicEnum
    {
        /**
         * The constructor is private, so these four are the only policies. The codes are
         * lower-case words.
         */
        public static final RESTART_POLICY UNKNOWN   = new RESTART_POLICY("unknown");
        public static final RESTART_POLICY LIMITED   = new RESTART_POLICY("limited");
        public static final RESTART_POLICY UNLIMITED = new RESTART_POLICY("unlimited");
        /**
         * DISALLOWED is distinct from LIMITED with zero restarts, so callers should compare
         * policies rather than counts.
         */
        public static final RESTART_POLICY DISALLOWED = new RESTART_POLICY("disallowed");

        private RESTART_POLICY(String code)
        {
            super(code);
        }
    }

    /**
     * Current status
     */
    public Status getStatus();

    /**
     * Number of restarts attempted so far
     */
    public int getRestartsAttempted();

    /**
     * Number of restarts allowed
     */
    public int getRestartsAllowed();

    /**
     * Policy for the services that it restarts upon failure
     */
    public RESTART_POLICY getRestartPolicy();

    /**
     * Node this ServiceOnNode represents
     */
    public Node getNode();
}
