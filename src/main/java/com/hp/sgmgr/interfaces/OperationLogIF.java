/*
 * Holds the constants for the operation log: a base directory, a count limit, fixed per-operation
 * file names, metadata keys with their delimiter and value strings, and the DISPLAY_TYPE choices.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface OperationLogIF extends ModuleInstance
{
    /**
     * Fields declared without public are still public, static and final as interface members; both
     * directory constants hold the same path, so choosing one over the other does not change the
     * location.
     */
    static final String UX_OP_LOG_DIR =
            "/var/opt/sgmgr/hpsmh/log";
    static final String PC_OP_LOG_DIR =
            "/var/opt/sgmgr/hpsmh/log";

    public static final int MAX_LOG_COUNT = 500;

    public static final String FILE_METADATA = "metadata.log";
    public static final String FILE_STDOUT = "stdout.log";
    public static final String FILE_STDERR = "stderr.log";
    public static final String FILE_STDMIX = "stdmix.log";
    public static final String FILE_SCRIPT = "script.sh";
    public static final String FILE_SUBSCRIPT_PREFIX = "subscript";
    public static final String FILE_SUBSCRIPT_EXT = ".sh";
    public static final String SWAP_RESULT = "result.swp";

    /**
     * Key strings for metadata entries, with METADATA_DELIM as the separator string; the three
     * String constants after the keys are fixed value strings.
     */
    public static final String METADATA_DELIM = "=";
    public static final String METADATA_ID = "cid";
    public static final String METADATA_OPLOG_DISPLAY = "display";
    public static final String METADATA_COMMAND = "command";
    public static final String METADATA_DESCRIPTION = "description";
    public static final String METADATA_USER_NAME = "user_name";
    public static final String METADATA_SMH_ROLE = "smh_role";
    public static final String METADATA_START_TIME = "start_time";
    public static final String METADATA_COMPLETION_TIME = "completion_time";
    public static final String METADATA_FAILED_SUBCMD_ID = "failed_subcmd_id";
    public static final String METADATA_RESULT = "result";

    public static final String SHOW_IN_OP_LOG_VALUE_YES = "1";
    public static final String SMH_ROLE_VALUE_ADMIN = "admin";
    public static final String CMVIEWCL_DESCRIPTION = "cmviewcl";

    /**
     * Three display choices; the private constructor keeps code outside OperationLogIF from adding
     * more.
     */
    public static class DISPLAY_TYPE extends BasicEnum
    {
        private DISPLAY_TYPE(String value)
        {
            super(value);
        }

        public static final DISPLAY_TYPE SHOW_ALWAYS =
            new DISPLAY_TYPE("SHOW_ALWAYS");
        public static final DISPLAY_TYPE SHOW_ON_FAILURE =
            new DISPLAY_TYPE("SHOW_ON_FAILURE");
        public static final DISPLAY_TYPE HIDE_ALWAYS =
            new DISPLAY_TYPE("HIDE_ALWAYS");
    }

}
