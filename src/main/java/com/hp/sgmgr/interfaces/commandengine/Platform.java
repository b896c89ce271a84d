package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

/**
 * Defines the configuration parameters of a working platform and defines the
 * root of the SGPM installation.
 */
public class Platform extends BasicEnum {

    /**
     * Arguments are label, OS, SG binary path, configuration path and smhrun path.
     */
    public static final Platform HPUX = new Platform("HPUX", OS.HPUX, "/usr/sbin", "/etc/cmcluster",
        "/opt/hpsmh/lbin/smhrun");

    public static final Platform LINUX_SUSE = new Platform("LINUX_SUSE", OS.LINUX, "/opt/cmcluster/bin",
        "/opt/cmcluster/conf", "/opt/hp/hpsmh/sbin/smhrun");

    public static final Platform LINUX_REDHAT = new Platform("LINUX_REDHAT",
        OS.LINUX, "/usr/local/cmcluster/bin", "/usr/local/cmcluster/conf",
        "/opt/hp/hpsmh/sbin/smhrun");

    /**
     * This is path to the SG configuration directory
     */
    public String cmclusterPath;

    /**
     * This is generally path to SG executables, but for some platform runtime
     * binaries are on /usr/sbin and compile time binaries such as cmapplyconf
     * are on a different place
     */
    public String sgPath;

    public String sysPath;


    public String smhrun;

    /**
     * The log path, cksum, tee and wc are fixed and do not follow the OS system path.
     */
    public String logPath = "/var/opt/sgmgr/hpsmh/log";

    public String cat;
    public String chmod;
    public String chown;
    public String cksum = "/usr/bin/cksum";
    public String cp;
    public String fgrep;
    public String ls;
    public String mkdir;
    public String sh;
    public String tee = "/usr/bin/tee";
    public String touch;
    public String wc = "/usr/bin/wc";


    private OS os;


    private Platform(String label, OS os, String sgPath, String cmclusterPath, String smhrun) {
        super(label);
        this.os = os;
        this.cmclusterPath = cmclusterPath;
        this.sgPath = sgPath;
        // The system path comes from the OS, so HPUX uses "/usr/bin" and both Linux platforms use
        // "/bin".
        this.sysPath = os.getSysPath();
        this.smhrun = smhrun;

        // For LINUX_REDHAT this gives "/bin/cat"; for HPUX, "/usr/bin/cat".
        cat = sysPath + "/cat";
        chmod = sysPath + "/chmod";
        chown = sysPath + "/chown";
        cp = sysPath + "/cp";

        // SuSE keeps fgrep outside the system path
        if ("LINUX_SUSE".equals(label)) {
            fgrep = "/usr/bin/fgrep";
        }
        else {
            fgrep = sysPath + "/fgrep";
        }


        ls = sysPath + "/ls";
        mkdir = sysPath + "/mkdir";
        sh = sysPath + "/sh";
        touch = sysPath + "/touch";
    }

    public boolean isHPUX() {
        return this == HPUX;
    }

    public boolean isRedhatLinux() {
        return this == LINUX_REDHAT;
    }

    public boolean isSuSELinux() {
        return this == LINUX_SUSE;
    }

    public boolean isLinux() {
        // Compares the OS, so this is true for both LINUX_SUSE and LINUX_REDHAT.
        return os == OS.LINUX;
    }

    public OS getOS() {
        return os;
    }

    /**
     * Two platforms share OS.LINUX, so for LINUX this returns whichever comes first in
     * getInstances order; an OS with no platform gives null.
     */
    public static Platform getPlatformByOS(OS os) {
        List<Platform> instances = getInstances(Platform.class);
        for (Platform p : instances) {
            if (p.os == os) {
                return p;
            }
        }
        return null;
    }

}
