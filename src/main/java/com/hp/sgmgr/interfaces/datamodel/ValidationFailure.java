/*
 * Defines how a failed validation is reported: an object gives back one REASON constant and an
 * array of strings that go with it. REASON is a closed set of values built on BasicEnum. Its
 * constructor is private, so the values used are the static constants declared below, each created
 * once when REASON is initialised. Every constant's id string is spelled exactly like its field
 * name. Code that receives a ValidationFailure tells cases apart by which constant getReason
 * returns, and reads the strings for the details of that case.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Nothing here ties a reason to a number or order of arguments; each implementation decides that
 * pairing, so code reading the arguments has to know what that implementation puts in for the
 * reason it returned.
 */
public interface ValidationFailure {
    /**
     * No code outside this interface can create a REASON, so a caller can compare the result
     * against the constants below by identity. The interface does not say whether null may come
     * back.
     */
    public REASON getReason();
    /**
     * The interface fixes no length, so nothing rules out an empty array. The contents and order
     * are whatever the implementation chose for the reason returned alongside.
     */
    public String[] getDescriptionArguments();
    /**
     * This is a subclass of BasicEnum rather than a Java enum, so the values are ordinary objects
     * held in static final fields. They are created in the order written, the first time REASON is
     * initialised.
     */
    public static class REASON extends BasicEnum { // to be used with ValidationFailure for specific error cases
        /**
         * Private so callers cannot widen the set of reasons; a new case is added only by
         * declaring another constant in this class. The id is handed to BasicEnum's constructor as
         * given.
         */
        private REASON(String id) {
            super(id);
        }

        /**
         * Every constant below follows one pattern, with the id string being the field name
         * written out. A new constant should keep its id equal to its name, as each existing one
         * does.
         */
        public static final REASON UNSPECIFIED                                            = new REASON("UNSPECIFIED");
        public static final REASON NODE_NOT_IN_CLUSTER                                    = new REASON("NODE_NOT_IN_CLUSTER");
        public static final REASON LOCAL_NODE_NOT_SPECIFIED                               = new REASON("LOCAL_NODE_NOT_SPECIFIED");
        public static final REASON PACKAGE_NOT_IN_CLUSTER                                 = new REASON("PACKAGE_NOT_IN_CLUSTER");
        public static final REASON NO_NODES_SPECIFIED                                     = new REASON("NO_NODES_SPECIFIED");
        public static final REASON NO_PACKAGES_SPECIFIED                                  = new REASON("NO_PACKAGES_SPECIFIED");
        public static final REASON NODES_SPECIFIED_SMNP                                   = new REASON("NODES_SPECIFIED_SMNP");
        public static final REASON TOO_MANY_NODES_SPECIFIED                               = new REASON("TOO_MANY_NODES_SPECIFIED");
        public static final REASON PKG_NOT_CFGED_ON_NODE                                  = new REASON("PKG_NOT_CFGED_ON_NODE");
        public static final REASON PACKAGE_TYPE_NOT_SMNP                                  = new REASON("PACKAGE_TYPE_NOT_SMNP");
        public static final REASON NO_SERVICE_SPECIFIED                                   = new REASON("NO_SERVICE_SPECIFIED");
        public static final REASON SERVICE_NOT_CFGED_IN_PKG                               = new REASON("SERVICE_NOT_CFGED_IN_PKG");
        /**
         * The id is spelled exactly as the field name, mixed case included, so anything that
         * compares ids as text has to use this same spelling letter for letter.
         */
        public static final REASON ORAClE_IS_NOT_INSTALLED                                = new REASON("ORAClE_IS_NOT_INSTALLED");
        /**
         * This is a general positive-number reason. Later constants such as
         * RESTART_COUNT_MUST_BE_POSITIVE and CONCURRENT_FSCK_OPS_MUST_BE_POSITIVE name the same
         * kind of check for one particular setting, so either the general or the specific case can
         * be reported.
         */
        public static final REASON NUMERIC_MUST_BE_POSITIVE                               = new REASON("NUMERIC_MUST_BE_POSITIVE");
        /**
         * State reasons come in NOT_UP and NOT_DOWN pairs for the cluster, a node and a package,
         * so a check that needs one state reports the constant named for the state that is
         * missing.
         */
        public static final REASON CLUSTER_NOT_UP                                         = new REASON("CLUSTER_NOT_UP");
        public static final REASON CLUSTER_NOT_DOWN                                       = new REASON("CLUSTER_NOT_DOWN");
        public static final REASON NODE_NOT_UP                                            = new REASON("NODE_NOT_UP");
        public static final REASON NODE_NOT_DOWN                                          = new REASON("NODE_NOT_DOWN");
        public static final REASON PACKAGE_NOT_UP                                         = new REASON("PACKAGE_NOT_UP");
        public static final REASON PACKAGE_NOT_DOWN                                       = new REASON("PACKAGE_NOT_DOWN");
        public static final REASON PACKAGE_TYPE_NOT_FAILOVER                              = new REASON("PACKAGE_TYPE_NOT_FAILOVER");
        public static final REASON PACKAGE_NOT_CFGED_ON_NODE                              = new REASON("PACKAGE_NOT_CFGED_ON_NODE");
        public static final REASON PACKAGE_NOT_ENABLED_ON_NODE                            = new REASON("PACKAGE_NOT_ENABLED_ON_NODE");
        /**
         * The CLOG_CFG constants split one area into four separate cases (not initialised, file
         * not found, attribute not set, attribute bad), so a handler can react to each on its own.
         */
        public static final REASON CLOG_CFG_NOT_INITIALIZED                               = new REASON("CLOG_CFG_NOT_INITIALIZED");
        public static final REASON CLOG_CFG_FILE_NOT_FOUND                                = new REASON("CLOG_CFG_FILE_NOT_FOUND");
        public static final REASON CLOG_CFG_ATTRIBUTE_NOT_SET                             = new REASON("CLOG_CFG_ATTRIBUTE_NOT_SET");
        public static final REASON CLOG_CFG_ATTRIBUTE_BAD                                 = new REASON("CLOG_CFG_ATTRIBUTE_BAD");
        public static final REASON FAILED_TO_GET_CLUSTER_CFG                              = new REASON("FAILED_TO_GET_CLUSTER_CFG");
        public static final REASON FAILED_TO_GET_PACKAGES_CFG                             = new REASON("FAILED_TO_GET_PACKAGES_CFG");
        public static final REASON PACKAGE_IS_UPCC                                        = new REASON("PACKAGE_IS_UPCC");
        public static final REASON PACKAGE_HAS_UNSUPPORTED_MODULE                         = new REASON("PACKAGE_HAS_UNSUPPORTED_MODULE");
        public static final REASON PACKAGE_IS_CFS                                         = new REASON("PACKAGE_IS_CFS");
        public static final REASON LOCAL_FILE_WRITE_FAILED                                = new REASON("LOCAL_FILE_WRITE_FAILED");
        public static final REASON CANNOT_ADD_VG_SPECIFIED                                = new REASON("CANNOT_ADD_VG_SPECIFIED");
        /**
         * The CANNOT_ADD_DUP constants here and further down cover access policy, resource up
         * value, service name, EMS resource, dependency name, dependency, QSIP and weight name.
         * Each names a duplicate-add case for one kind of item instead of sharing one generic
         * duplicate reason.
         */
        public static final REASON CANNOT_ADD_DUP_ACCESS_POLICY                           = new REASON("CANNOT_ADD_DUP_ACCESS_POLICY");
        public static final REASON CANNOT_ADD_DUP_RESOURCE_UP_VALUE                       = new REASON("CANNOT_ADD_DUP_RESOURCE_UP_VALUE");
        public static final REASON NETWORK_INTERFACE_IS_PRIMARY                           = new REASON("NETWORK_INTERFACE_IS_PRIMARY");                
        public static final REASON NETWORK_INTERFACE_HAS_IPS                              = new REASON("NETWORK_INTERFACE_HAS_IPS");                   
        public static final REASON CANNOT_USE_SUBNET_FOR_HB                               = new REASON("CANNOT_USE_SUBNET_FOR_HB");
        public static final REASON CLUSTER_NOT_FOUND                                      = new REASON("CLUSTER_NOT_FOUND");
        /**
         * Separate null-or-empty reasons exist for names in general and for package, service,
         * dependency, host, user, environment-variable and weight names, as well as for path,
         * criterion and node capacity, so each input can be reported on its own.
         */
        public static final REASON NAME_IS_NULL_OR_EMPTY                                  = new REASON("NAME_IS_NULL_OR_EMPTY");
        public static final REASON PKG_NAME_IS_NULL_OR_EMPTY                              = new REASON("PKG_NAME_IS_NULL_OR_EMPTY");
        public static final REASON SERVICE_NAME_IS_NULL_OR_EMPTY                          = new REASON("SERVICE_NAME_IS_NULL_OR_EMPTY");
        public static final REASON DEPENDENCY_NAME_IS_NULL_OR_EMPTY                       = new REASON("DEPENDENCY_NAME_IS_NULL_OR_EMPTY");
        /**
         * These are character-rule reasons for names: start and end characters, a slash, and other
         * bad characters. Host-name, user-name and package-related variants follow, and
         * PKG_RELATED_NAME_START_END_CHARS_BAD appears further down.
         */
        public static final REASON NAME_START_END_CHARS_BAD                               = new REASON("NAME_START_END_CHARS_BAD");
        public static final REASON NAME_CANT_HAVE_SLASH                                   = new REASON("NAME_CANT_HAVE_SLASH");
        public static final REASON NAME_HAS_BAD_CHARS                                     = new REASON("NAME_HAS_BAD_CHARS");
        public static final REASON HOST_NAME_HAS_BAD_CHARS                                = new REASON("HOST_NAME_HAS_BAD_CHARS");
        public static final REASON HOST_NAME_START_CHAR_BAD                               = new REASON("HOST_NAME_START_CHAR_BAD");
        public static final REASON HOST_NAME_LAST_CHAR_BAD                                = new REASON("HOST_NAME_LAST_CHAR_BAD");
        public static final REASON USER_NAME_HAS_BAD_CHARS                                = new REASON("USER_NAME_HAS_BAD_CHARS");
        public static final REASON USER_NAME_START_CHAR_BAD                               = new REASON("USER_NAME_START_CHAR_BAD");
        public static final REASON PKG_RELATED_NAME_HAS_BAD_CHARS                         = new REASON("PKG_RELATED_NAME_HAS_BAD_CHARS");
        public static final REASON PKG_NAME_ALREADY_EXISTS                                = new REASON("PKG_NAME_ALREADY_EXISTS");
        public static final REASON CANNOT_ADD_DUP_SERVICE_NAME                            = new REASON("CANNOT_ADD_DUP_SERVICE_NAME");
        public static final REASON SUBNET_NOT_CFGED_IN_CLUSTER                            = new REASON("SUBNET_NOT_CFGED_IN_CLUSTER");
        public static final REASON SUBNET_ALREADY_MONITORED                               = new REASON("SUBNET_ALREADY_MONITORED");
        public static final REASON CANNOT_ADD_DUP_EMS_RES                                = new REASON("CANNOT_ADD_DUP_EMS_RES");
        public static final REASON CANNOT_ADD_DUP_DEP_NAME                                = new REASON("CANNOT_ADD_DUP_DEP_NAME");
        public static final REASON CANNOT_ADD_DUP_DEP                                     = new REASON("CANNOT_ADD_DUP_DEP");
        /**
         * These reasons cover dependency rules between packages. The priority-related cases
         * continue further down, starting at PRIORITY_NOT_UNIQUE.
         */
        public static final REASON NON_FAILOVER_PKG_CANNOT_DEPEND_ON_FAILOVER_PKG         = new REASON("NON_FAILOVER_PKG_CANNOT_DEPEND_ON_FAILOVER_PKG");
        public static final REASON EXCLUSION_DEP_REQUIRES_DIFF_PRIORITIES                 = new REASON("EXCLUSION_DEP_REQUIRES_DIFF_PRIORITIES");
        public static final REASON UP_DEP_PRIORITY_ERROR                                  = new REASON("UP_DEP_PRIORITY_ERROR");
        public static final REASON DEPENDENCY_MUST_BE_BETWEEN_CONFIGURED_NODE_PACKAGES    = new REASON("DEPENDENCY_MUST_BE_BETWEEN_CONFIGURED_NODE_PACKAGES");
        public static final REASON HOST_NAME_IS_NULL_OR_EMPTY                             = new REASON("HOST_NAME_IS_NULL_OR_EMPTY");
        /**
         * ONLY_1_HOST_ALLOWED and ONLY_1_USER_ALLOWED each sit after the matching null-or-empty
         * reason, giving one pair for host and one for user.
         */
        public static final REASON ONLY_1_HOST_ALLOWED                                    = new REASON("ONLY_1_HOST_ALLOWED");
        public static final REASON USER_NAME_IS_NULL_OR_EMPTY                             = new REASON("USER_NAME_IS_NULL_OR_EMPTY");
        public static final REASON ONLY_1_USER_ALLOWED                                    = new REASON("ONLY_1_USER_ALLOWED");
        public static final REASON EMS_PATH_CONTAINS_WHITE_SPACE                          = new REASON("EMS_PATH_CONTAINS_WHITE_SPACE");
        /**
         * Three control-script reasons cover a failed write, a failed get and a failed generate.
         */
        public static final REASON FAILED_TO_WRITE_CTRL_SCRIPT                            = new REASON("FAILED_TO_WRITE_CTRL_SCRIPT");
        public static final REASON FAILED_TO_GET_CTRL_SCRIPT                              = new REASON("FAILED_TO_GET_CTRL_SCRIPT");
        public static final REASON FAILED_TO_GEN_CTRL_SCRIPT                              = new REASON("FAILED_TO_GEN_CTRL_SCRIPT");
        /**
         * Path reasons cover a path that is null or empty, lacks a leading slash, does not contain
         * something, or holds a bad character.
         */
        public static final REASON PATH_IS_NULL_OR_EMPTY                                  = new REASON("PATH_IS_NULL_OR_EMPTY");
        public static final REASON PATH_MUST_START_WITH_SLASH                             = new REASON("PATH_MUST_START_WITH_SLASH");
        public static final REASON PATH_DOES_NOT_CONTAIN                                  = new REASON("PATH_DOES_NOT_CONTAIN");
        public static final REASON PATH_CONTAINS_BAD_CHAR                                 = new REASON("PATH_CONTAINS_BAD_CHAR");
        public static final REASON CRITERION_IS_NULL_OR_EMPTY                             = new REASON("CRITERION_IS_NULL_OR_EMPTY");
        public static final REASON NAME_TOO_LONG                                          = new REASON("NAME_TOO_LONG");
        public static final REASON PKG_RELATED_NAME_START_END_CHARS_BAD                   = new REASON("PKG_RELATED_NAME_START_END_CHARS_BAD");
        /**
         * These timeout-too-large reasons cover the run script, the halt script and the successor
         * timeout. SERVICE_HALT_TIMEOUT_TOO_LARGE below is the service counterpart.
         */
        public static final REASON RUN_SCRIPT_TIMEOUT_TOO_LARGE                           = new REASON("RUN_SCRIPT_TIMEOUT_TOO_LARGE");
        public static final REASON HALT_SCRIPT_TIMEOUT_TOO_LARGE                          = new REASON("HALT_SCRIPT_TIMEOUT_TOO_LARGE");
        public static final REASON SUCCESSOR_TIMEOUT_TOO_LARGE                            = new REASON("SUCCESSOR_TIMEOUT_TOO_LARGE");
        public static final REASON SERVICE_CMD_MISSING                                    = new REASON("SERVICE_CMD_MISSING");
        public static final REASON SERVICE_HALT_TIMEOUT_TOO_LARGE                         = new REASON("SERVICE_HALT_TIMEOUT_TOO_LARGE");
        /**
         * ALREADY_CONFIGURED reasons recur from here on for environment variable, package subnet
         * IP address, external script and pre-script, volume group, CVM and VXVM disk groups, file
         * system, node capacity, package weight default and polling target.
         * PKG_NAME_ALREADY_EXISTS and SUBNET_ALREADY_MONITORED above use different wording for
         * similar cases.
         */
        public static final REASON ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED                = new REASON("ENVIRONMENT_VARIABLE_ALREADY_CONFIGURED");
        public static final REASON CANNOT_ADD_DUP_QSIP                                    = new REASON("CANNOT_ADD_DUP_QSIP");
        /**
         * OUT_OF_RANGE reasons exist for log level here, and for package weight and member timeout
         * further down.
         */
        public static final REASON LOG_LEVEL_OUT_OF_RANGE                                 = new REASON("LOG_LEVEL_OUT_OF_RANGE");
        public static final REASON PACKAGE_SUBNET_IP_ADDRESS_ALREADY_CONFIGURED           = new REASON("PACKAGE_SUBNET_IP_ADDRESS_ALREADY_CONFIGURED");
        public static final REASON RESTART_COUNT_MUST_BE_POSITIVE                         = new REASON("RESTART_COUNT_MUST_BE_POSITIVE");
        public static final REASON ENV_VAR_NAME_IS_NULL_OR_EMPTY                          = new REASON("ENV_VAR_NAME_IS_NULL_OR_EMPTY");
        public static final REASON ENV_VAR_NAME_BAD_PREFIX                                = new REASON("ENV_VAR_NAME_BAD_PREFIX");
        public static final REASON ENV_VAR_NAME_HAS_BAD_CHARS                             = new REASON("ENV_VAR_NAME_HAS_BAD_CHARS");
        public static final REASON EXTERNAL_SCRIPT_ALREADY_CONFIGURED                     = new REASON("EXTERNAL_SCRIPT_ALREADY_CONFIGURED");
        public static final REASON EXTERNAL_PRE_SCRIPT_ALREADY_CONFIGURED                 = new REASON("EXTERNAL_PRE_SCRIPT_ALREADY_CONFIGURED");
        public static final REASON CONCURRENT_VG_CHANGE_OPS_MUST_BE_POSITIVE              = new REASON("CONCURRENT_VG_CHANGE_OPS_MUST_BE_POSITIVE");
        public static final REASON DEACTIVATION_RETRY_COUNT_MUST_BE_POSITIVE              = new REASON("DEACTIVATION_RETRY_COUNT_MUST_BE_POSITIVE");
        /**
         * These three parallel reasons (volume group, CVM disk group, VXVM disk group) are named
         * like the three name sets that VolumeGroupModule keeps.
         */
        public static final REASON VOLUME_GROUP_ALREADY_CONFIGURED                        = new REASON("VOLUME_GROUP_ALREADY_CONFIGURED");
        public static final REASON CVM_DISK_GROUP_ALREADY_CONFIGURED                      = new REASON("CVM_DISK_GROUP_ALREADY_CONFIGURED");
        public static final REASON VXVM_DISK_GROUP_ALREADY_CONFIGURED                     = new REASON("VXVM_DISK_GROUP_ALREADY_CONFIGURED");
        public static final REASON CONCURRENT_FSCK_OPS_MUST_BE_POSITIVE                   = new REASON("CONCURRENT_FSCK_OPS_MUST_BE_POSITIVE");
        public static final REASON CONCURRENT_MOUNT_UMOUNT_OPS_MUST_BE_POSITIVE           = new REASON("CONCURRENT_MOUNT_UMOUNT_OPS_MUST_BE_POSITIVE");
        /**
         * This one is worded CANNOT_BE_NEGATIVE rather than MUST_BE_POSITIVE like its neighbours,
         * so a count of zero is not the case its name describes.
         */
        public static final REASON FS_MOUNT_RETRY_COUNT_CANNOT_BE_NEGATIVE                = new REASON("FS_MOUNT_RETRY_COUNT_CANNOT_BE_NEGATIVE");
        public static final REASON FS_UMOUNT_COUNT_MUST_BE_POSITIVE                       = new REASON("FS_UMOUNT_COUNT_MUST_BE_POSITIVE");
        public static final REASON FILE_SYSTEM_ALREADY_CONFIGURED                         = new REASON("FILE_SYSTEM_ALREADY_CONFIGURED");
        /**
         * Volume group names get their own start-character, end-character and bad-character
         * reasons, apart from the general name reasons above.
         */
        public static final REASON VOLUME_GROUP_NAME_START_CHAR_BAD                       = new REASON("VOLUME_GROUP_NAME_START_CHAR_BAD");
        public static final REASON VOLUME_GROUP_NAME_END_CHAR_BAD                         = new REASON("VOLUME_GROUP_NAME_END_CHAR_BAD");
        public static final REASON VOLUME_GROUP_NAME_HAS_BAD_CHARS                        = new REASON("VOLUME_GROUP_NAME_HAS_BAD_CHARS");
        /**
         * The IP address reasons keep a malformed value (bad characters) apart from an absent one
         * (not specified).
         */
        public static final REASON IP_ADDRESS_HAS_BAD_CHARS                               = new REASON("IP_ADDRESS_HAS_BAD_CHARS");
        public static final REASON IP_ADDRESS_NOT_SPECIFIED                               = new REASON("IP_ADDRESS_NOT_SPECIFIED");
        public static final REASON NODE_CAPACITY_ALREADY_CONFIGURED                       = new REASON("NODE_CAPACITY_ALREADY_CONFIGURED");
        public static final REASON NODE_CAPACITY_IS_NULL_OR_EMPTY                         = new REASON("NODE_CAPACITY_IS_NULL_OR_EMPTY");
        public static final REASON PACKAGE_WEIGHT_DEFAULT_ALREADY_CONFIGURED              = new REASON("PACKAGE_WEIGHT_DEFAULT_ALREADY_CONFIGURED");
        public static final REASON WEIGHT_NAME_IS_NULL_OR_EMPTY                           = new REASON("WEIGHT_NAME_IS_NULL_OR_EMPTY");
        /**
         * Package weight has one reason for a bad number format and another for a value out of
         * range, so a handler can tell a parse problem from a limit problem.
         */
        public static final REASON PKG_WEIGHT_BAD_NUMBER_FORMAT                           = new REASON("PKG_WEIGHT_BAD_NUMBER_FORMAT");
        public static final REASON PKG_WEIGHT_OUT_OF_RANGE                                = new REASON("PKG_WEIGHT_OUT_OF_RANGE");
        public static final REASON PRIORITY_NOT_UNIQUE                                    = new REASON("PRIORITY_NOT_UNIQUE");
        public static final REASON BAD_SUCCESSOR_NODE_LIST_FOR_SAME_NODE_DEPENDENCY       = new REASON("BAD_SUCCESSOR_NODE_LIST_FOR_SAME_NODE_DEPENDENCY");
        public static final REASON PRIORITY_NOT_ALLOWED_BY_DEPENDENCY                     = new REASON("PRIORITY_NOT_ALLOWED_BY_DEPENDENCY");
        public static final REASON NO_PRIORITY_NOT_ALLOWED_BY_DEPENDENCY                  = new REASON("NO_PRIORITY_NOT_ALLOWED_BY_DEPENDENCY");
        /**
         * Two maintenance-mode reasons exist: one for a package that is not down while in
         * maintenance mode, and one for a preview that maintenance mode does not allow.
         */
        public static final REASON PACKAGE_IS_NOT_DOWN_IN_MAINTENANCE_MODE                = new REASON("PACKAGE_IS_NOT_DOWN_IN_MAINTENANCE_MODE");
        public static final REASON EXCEEDED_MAXIMUM_NUMBER_OF_CAPACITIES                  = new REASON("EXCEEDED_MAXIMUM_NUMBER_OF_CAPACITIES");
        public static final REASON POLLING_TARGET_ALREADY_CONFIGURED                      = new REASON("POLLING_TARGET_ALREADY_CONFIGURED");
        public static final REASON PACKAGE_PREVIEW_NOT_ALLOWED_IN_MAINTENANCE_MODE        = new REASON("PACKAGE_PREVIEW_NOT_ALLOWED_IN_MAINTENANCE_MODE");
        public static final REASON CANNOT_ADD_DUP_WEIGHT_NAME                             = new REASON("CANNOT_ADD_DUP_WEIGHT_NAME");
        public static final REASON EQUAL_PRIORITY_NOT_ALLOWED_BY_MUTUAL_EXCLUSION_DEPENDENCY  = new REASON("EQUAL_PRIORITY_NOT_ALLOWED_BY_MUTUAL_EXCLUSION_DEPENDENCY");
        public static final REASON PRIORITY_NOT_ALLOWED_BY_DIFF_OR_ANY_NODE_DEPENDENCY        = new REASON("PRIORITY_NOT_ALLOWED_BY_DIFF_OR_ANY_NODE_DEPENDENCY");
        public static final REASON MEMBER_TIMEOUT_OUT_OF_RANGE                                = new REASON("MEMBER_TIMEOUT_OUT_OF_RANGE");
        /**
         * This is the last constant declared. A new reason can be appended after it, keeping the
         * id equal to the field name.
         */
        public static final REASON PACKAGE_LIMIT_CONFIGURED_WITH_OTHER_CAPACITIES             = new REASON("PACKAGE_LIMIT_CONFIGURED_WITH_OTHER_CAPACITIES");        
    }
}
