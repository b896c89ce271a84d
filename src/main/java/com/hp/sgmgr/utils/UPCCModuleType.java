/*
 * Enumerates package module types as BasicEnum constants, each pairing a ModuleName with the
 * PageId of its editing page and resource keys for a description on each platform. The private
 * constructor registers every constant in two static lookup maps, one keyed by ModuleName and one
 * by the name's string form, so the static finders can resolve a module from either key.
 * getDescription picks one of the two stored keys by asking the given Platform whether it is
 * Linux.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class UPCCModuleType extends BasicEnum {

    /* Resource keys for the descriptions */
    public static final String ACP_DESC = "acpDesc";
    public static final String DEPENDENCY_DESC = "dependencyDesc";
    public static final String EXTERNAL_DESC = "externalDesc";
    public static final String EXTERNAL_PRE_DESC = "externalPreDesc";
    public static final String FAILOVER_DESC = "failoverDesc";
    public static final String FILE_SYSTEM_DESC = "fileSystemDesc";
    public static final String MONITOR_SUBNET_DESC = "monitorSubnetDesc";
    public static final String MULTI_NODE_DESC = "multiNodeDesc";
    public static final String PACKAGE_IP_DESC = "packageIpDesc";
    public static final String PEV_DESC = "pevDesc";
    public static final String RESOURCE_DESC = "resourceDesc";
    public static final String SERVICE_DESC = "serviceDesc";
    public static final String VOLUME_GROUP_DESC = "volumeGroupDesc";
    public static final String VOLUME_GROUP_LINUX_DESC = "volumeGroupLinuxDesc";
    public static final String WEIGHT_DESC = "weightDesc";
    public static final String PR_CNTL_DESC = "persistentReservationsDesc";

    /* Dictionaries to map enumerated types to values */
    public static final Map<ModuleName, UPCCModuleType> modulesByModuleName = new HashMap<ModuleName, UPCCModuleType>();
    /**
     * Both maps must be declared before the constants, because static fields initialize in textual
     * order and each constructor puts into these maps; placed below, they would still be null when
     * the constructors run.
     */
    public static final Map<String, UPCCModuleType> modulesByModuleTypeId = new HashMap<String, UPCCModuleType>();

    /* Pre-defined UPCCModuleType Enumerated Types */

    public static final UPCCModuleType ACP =
        new UPCCModuleType(ModuleName.ACP, PageId.PACKAGE_UPCC_ACP, ACP_DESC);
 
    public static final UPCCModuleType DEPENDENCY =
        new UPCCModuleType(ModuleName.DEPENDENCY, PageId.PACKAGE_UPCC_DEPENDENCY, DEPENDENCY_DESC);
 
    /**
     * Several constants share one page: EXTERNAL, EXTERNAL_PRE and PEV use the external script
     * page, FAILOVER and MULTI_NODE the core page, and MONITOR_SUBNET and PACKAGE_IP the subnet/IP
     * page, so a PageId does not identify a single module.
     */
    public static final UPCCModuleType EXTERNAL =
        new UPCCModuleType(ModuleName.EXTERNAL, PageId.PACKAGE_UPCC_EXTERNAL_SCRIPT, EXTERNAL_DESC);

    public static final UPCCModuleType EXTERNAL_PRE =
        new UPCCModuleType(ModuleName.EXTERNAL_PRE, PageId.PACKAGE_UPCC_EXTERNAL_SCRIPT, EXTERNAL_PRE_DESC);
 
    public static final UPCCModuleType FAILOVER =
        new UPCCModuleType(ModuleName.FAILOVER, PageId.PACKAGE_UPCC_CORE, FAILOVER_DESC);

    public static final UPCCModuleType FILE_SYSTEM =
        new UPCCModuleType(ModuleName.FILESYSTEM, PageId.PACKAGE_UPCC_FILE_SYSTEM, FILE_SYSTEM_DESC);
 
    public static final UPCCModuleType MONITOR_SUBNET =
        new UPCCModuleType(ModuleName.MONITOR_SUBNET, PageId.PACKAGE_UPCC_MONITOR_SUBNET_PACKAGE_IP, MONITOR_SUBNET_DESC);

    public static final UPCCModuleType MULTI_NODE =
        new UPCCModuleType(ModuleName.MULTI_NODE, PageId.PACKAGE_UPCC_CORE, MULTI_NODE_DESC);

    public static final UPCCModuleType PACKAGE_IP =
        new UPCCModuleType(ModuleName.PACKAGE_IP, PageId.PACKAGE_UPCC_MONITOR_SUBNET_PACKAGE_IP, PACKAGE_IP_DESC);
 
    public static final UPCCModuleType PEV =
        new UPCCModuleType(ModuleName.PEV, PageId.PACKAGE_UPCC_EXTERNAL_SCRIPT, PEV_DESC);

    public static final UPCCModuleType RESOURCE =
        new UPCCModuleType(ModuleName.RESOURCE, PageId.PACKAGE_UPCC_RESOURCE, RESOURCE_DESC);

    public static final UPCCModuleType SERVICE =
        new UPCCModuleType(ModuleName.SERVICE, PageId.PACKAGE_UPCC_SERVICE, SERVICE_DESC);

    /**
     * Only VOLUME_GROUP supplies a separate Linux key; every other constant uses the
     * three-argument constructor, which stores the same key for both platforms.
     */
    public static final UPCCModuleType VOLUME_GROUP =
        new UPCCModuleType(ModuleName.VOLUME_GROUP, PageId.PACKAGE_UPCC_VOLUME_GROUP, VOLUME_GROUP_DESC, VOLUME_GROUP_LINUX_DESC);

    public static final UPCCModuleType WEIGHT =
        new UPCCModuleType(ModuleName.WEIGHT, PageId.PACKAGE_UPCC_WEIGHT, WEIGHT_DESC);
  
    /**
     * A null PageId means getPageId returns null for this constant, so callers must handle that
     * case.
     */
    public static final UPCCModuleType PR_CNTL =
        new UPCCModuleType(ModuleName.PR_CNTL, null, PR_CNTL_DESC);
  

    String moduleTypeId;
    ModuleName moduleName;
    PageId pageId;
    String hpuxDescription;
    String linuxDescription;

     private UPCCModuleType( ModuleName id, PageId pgid, String hpuxDesc, String linuxDesc )
     {
          super(id.toString());
          this.moduleTypeId = id.toString();
          this.moduleName = id;
          this.pageId = pgid;
          // A second constant with the same ModuleName would replace the first in both maps, so
          // each ModuleName must be used once.
          modulesByModuleTypeId.put(id.toString(), this);
          modulesByModuleName.put(id, this);
          this.hpuxDescription = hpuxDesc;
          this.linuxDescription = linuxDesc;
     }
     private UPCCModuleType( ModuleName id, PageId pgid, String desc ) {
        // Reuses one description key as both the hpux and the Linux description.
        this(id, pgid, desc, desc);
     }
     public String getModuleTypeId () { return toString(); }
     public PageId getPageId () { return pageId; }
     public ModuleName getModuleName () { return moduleName; }
     /**
      * The platform argument must be non-null, since isLinux is called on it directly.
      */
     public String getDescription (Platform platform) { return platform.isLinux() ? linuxDescription : hpuxDescription; }

     public static UPCCModuleType getUPCCModuleTypeByTypeId ( String id ) {
         // Returns null for an id with no registered constant, as HashMap.get does for a missing
         // key.
         return modulesByModuleTypeId.get(id);
     }
     public static UPCCModuleType getUPCCModuleTypeByModuleName ( ModuleName name ) {
         return modulesByModuleName.get(name);
     }
}
