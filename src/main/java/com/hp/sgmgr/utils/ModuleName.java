/*
 * Names the package modules as "sg/..." strings, and when each instance is created it looks up
 * that module's latest installed version on disk. getVersion probes three module directories in
 * order and takes the numeric suffix of the first module file found, via
 * extractVersionFromModulePath. When none yields a number it falls back to a built-in default. The
 * constructor is public, so every new instance repeats the file lookup.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.File;
import java.io.IOException;

/**
 * typesafe enums for the modules in ServiceGuard Manager.
 */
public class ModuleName
    extends BasicEnum
{
    public static final ModuleName ALL = new ModuleName("sg/all");
    public static final ModuleName DEFAULT = new ModuleName("sg/default");
    public static final ModuleName UNDEFINED = new ModuleName("sg/undefined");

    public static final ModuleName BASIC = new ModuleName("sg/basic");
	public static final ModuleName FAILOVER = new ModuleName("sg/failover");
	public static final ModuleName MULTI_NODE = new ModuleName("sg/multi_node");
    public static final ModuleName SYSTEM_MULTI_NODE = new ModuleName("sg/system_multi_node");
	public static final ModuleName PRIORITY = new ModuleName("sg/priority");
	public static final ModuleName DEPENDENCY = new ModuleName("sg/dependency");
	public static final ModuleName MONITOR_SUBNET = new ModuleName("sg/monitor_subnet");
	public static final ModuleName PACKAGE_IP = new ModuleName("sg/package_ip");
	public static final ModuleName SERVICE = new ModuleName("sg/service");
    public static final ModuleName RESOURCE = new ModuleName("sg/resource");
    public static final ModuleName VOLUME_GROUP = new ModuleName("sg/volume_group");
    public static final ModuleName FILESYSTEM = new ModuleName("sg/filesystem");
    public static final ModuleName PEV = new ModuleName("sg/pev");
    public static final ModuleName EXTERNAL_PRE = new ModuleName("sg/external_pre");
    public static final ModuleName EXTERNAL = new ModuleName("sg/external");
    public static final ModuleName ACP = new ModuleName("sg/acp");
    public static final ModuleName WEIGHT = new ModuleName("sg/weight");
    public static final ModuleName PR_CNTL = new ModuleName("sg/pr_cntl");
    
    /**
     * These defaults are used when no module file yields a version; sg/pr_cntl alone gets "2".
     */
    private static final String DEFAULT_MODULE_VERSION = "1";
    private static final String DEFAULT_PR_CNTL_MODULE_VERSION  = "2";
    
    /**
     * A field initializer runs right after super(s) returns, so the lookup sees the name already
     * passed to BasicEnum and runs once per instance.
     */
    private String latestVersion = getVersion();
    
    public ModuleName(String s) {
    	super(s);
    }

    public String getLatestVersion() {
    	return latestVersion;
    }
    
    /**
     * checks whether the file contains a module in the correct format
     * If so it extracts the version of the module
     * 
     * @param path path of the module file
     * @return the version of the module or null if something went wrong
     */
    private String extractVersionFromModulePath(File path) {
    	try {
			if (! path.exists()) {
				return null;
			}
			// The canonical path resolves symbolic links, so a link ".../sg/service" pointing to
			// ".../sg/service.1" yields "1".
			String canonicalPath = path.getCanonicalPath();
			String[] pathAndVersion = canonicalPath.split("\\.");
			if (pathAndVersion.length <= 0) {
				return null;
			}
			// The text after the last dot must parse as an integer or the method returns null; a
			// path without a dot leaves the whole path here, which fails to parse.
			String versionStr = pathAndVersion[pathAndVersion.length - 1];				
			// check if the version is set, else this throws a NumberFormatException
			Integer.parseInt(versionStr);
			return versionStr;
		} catch (IOException e) {
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
    }

    private String getVersion() {
    	File modulePath;
    	String version;
    	
    	// The three directories are tried in this order, and the first that yields a version wins.
    	modulePath = new File("/etc/cmcluster/modules/" + this.toString());
    	version = extractVersionFromModulePath(modulePath);
    	if (version != null) {
    		return version;
    	}
    	
    	modulePath = new File("/opt/cmcluster/conf/modules/" + this.toString());
    	version = extractVersionFromModulePath(modulePath);
    	if (version != null) {
    		return version;
    	}
    	
    	modulePath = new File("/usr/local/cmcluster/conf/modules/" + this.toString());
    	version = extractVersionFromModulePath(modulePath);
    	if (version != null) {
    		return version;
    	}
    	
		// no module file found - fall back to the default version
    	if (this.toString().equals("sg/pr_cntl")) {
    		// A name test is used because an identity test against PR_CNTL fails while PR_CNTL's
    		// own instance is being built, when that static field is still unassigned.
    		return DEFAULT_PR_CNTL_MODULE_VERSION;
    	} else {
    		return DEFAULT_MODULE_VERSION;
    	}
    }
}
