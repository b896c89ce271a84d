/*
 * Describes the cluster lock by its kind and whether its configuration is complete. TYPE lists the
 * lock kinds, and each uses the same string for both constructor arguments.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

public interface ClusterLock
{
    public TYPE getLockType();
    public boolean isFullyConfigured();

    public class TYPE extends DatamodelEnum
    {
        private TYPE(String p_val, String p_str) { super(p_val, p_str); }

        /**
         * Having no lock is itself a TYPE value, LOCK_NOT_SET, so getLockType can report it like
         * any other kind.
         */
        public static final TYPE LOCK_NOT_SET = new TYPE("lock_not_set", "lock_not_set");
        public static final TYPE LOCK_DISK_SINGLE = new TYPE("lock_disk_single", "lock_disk_single");
        public static final TYPE LOCK_DISK_DUAL = new TYPE("lock_disk_dual", "lock_disk_dual");
        public static final TYPE LOCK_QUORUM_SERVER = new TYPE("lock_quorum_server", "lock_quorum_server");
        public static final TYPE LOCK_LUN = new TYPE("lock_lun", "lock_lun");
        
    }
}
