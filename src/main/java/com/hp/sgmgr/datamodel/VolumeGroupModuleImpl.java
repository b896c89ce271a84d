/*
 * Holds a package's volume group module settings: activation commands, retry and concurrency
 * values, and three name sets for LVM volume groups, CVM disk groups and VxVM disk groups. The
 * constructors load defaults through resetToDefaultValues, whose vgchange default depends on the
 * package kind. The add methods validate each name with checkVolumeGroupName and reject duplicates
 * by throwing a DatamodelException that carries a ValidationResult. toPackageAscii writes the
 * current values as package configuration text, emitting the HP-UX-only attributes only when the
 * package's cluster is HP-UX.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class VolumeGroupModuleImpl extends ModuleImpl implements VolumeGroupModule {

    ///////////////////////
    // Data Members
    ///////////////////////

    // HP-UX Specific Attributes

    private boolean  threadedVgChangeEnabled;
    /**
     * Kept positive: its setter rejects zero or negative values, and the default is 1.
     */
    private int      concurrentVgChangeOperations;
    private String   vgChangeCmd;
    private String   cvmActivationCmd;
    private String   vxvolCmd;

    // Set Attributes

    private Set<String> volumeGroups = new HashSet<String>();
    /**
     * Like the LVM set above, the CVM and VxVM sets are HashSets, so toPackageAscii writes their
     * entries in no fixed order; each name appears at most once because the add methods refuse
     * duplicates.
     */
    private Set<String> cvmDiskGroups = new HashSet<String>();
    private Set<String> vxvmDiskGroups = new HashSet<String>();

    // Package Attributes

    private int     deactivationRetryCount;
    private boolean killingProccessesAccessingRawDevicesEnabled;

    ///////////////////////
    // Constructors
    ///////////////////////

    public VolumeGroupModuleImpl(SGPackage pkg, String moduleName) {
        this(pkg, moduleName, null);
    }

    public VolumeGroupModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);
        // resetToDefaultValues reads the inherited pkg field to pick the vgchange command, so it
        // needs that field in place when it runs here after super.
        resetToDefaultValues();
    }

    ///////////////////////
    // Public Methods
    ///////////////////////

    /**
     * Resets the attributes in this module to their default values.
     */
    public void resetToDefaultValues() {
        // Package Attributes
        
        this.threadedVgChangeEnabled = false;
        this.concurrentVgChangeOperations = 1;
        // Multi-node and system multi-node packages default to shared activation (-a s); every
        // other package defaults to exclusive activation (-a e).
        if ( this.pkg.isMultiNodePackage() || this.pkg.isSystemMultiNodePackage() ) {
            this.vgChangeCmd = "vgchange -a s";
        } else {
            this.vgChangeCmd = "vgchange -a e";
        }
        // The doubled backslash in the Java literal stores a single backslash before ${DiskGroup},
        // and that backslash is written out as is.
        this.cvmActivationCmd = "vxdg -g \\${DiskGroup} set activation=exclusivewrite";
        this.vxvolCmd = "vxvol -g \\${DiskGroup} startall";
        
        this.deactivationRetryCount = 2;
        this.deactivationRetryCount = 2;
        this.killingProccessesAccessingRawDevicesEnabled = false;
        
        // Clear Set Attributes

        clearCvmDiskGroups();
        // Resetting also empties all three name sets, so calling this on a populated module
        // discards every configured group.
        clearVolumeGroups();
        clearVxvmDiskGroups();
    }

    /**
     * Appends the ASCII representation of this package module, if needed, to the
     * specified package ASCII buffer.
     * @param output the ASCII buffer to append the module ASCII to
     */
    public void toPackageAscii(StringBuffer output) {
        // Each line is a keyword padded to a fixed column followed by its value; the concurrency
        // and threaded-vgchange lines (threading as 1 or 0) appear only for HP-UX clusters.
        if (pkg.getCluster().isHPUX()) {
            output.append("\n");
            output.append("concurrent_vgchange_operations          " +
                          getConcurrentVgChangeOperations() + "\n");
            output.append("enable_threaded_vgchange                " +
                          (isThreadedVgChangeEnabled() ? "1" : "0") + "\n");
        }
        // vgchange_cmd is written for every cluster, with the command wrapped in double quotes.
        output.append("vgchange_cmd                            \"" +
                      getVgChangeCmd() + "\"\n");
        System.out.println(output.toString());
        if (pkg.getCluster().isHPUX()) {
            output.append("cvm_activation_cmd                      \"" +
                          getCvmActivationCmd() + "\"\n");
            output.append("vxvol_cmd                               \"" +
                          getVxvolCmd() + "\"\n");
        }
        // The LVM volume group list is written on every platform; an empty set yields a single
        // comment line instead of vg entries, and the CVM and VxVM lists below follow the same
        // pattern.
        Collection<String> vgs = getVolumeGroups();
        
        if (vgs.isEmpty()) {
            output.append("\n# No Volume Groups are configured for this package.\n\n");
        } else {
            output.append("\n# Package Volume Groups ...\n");
            for (String vg : vgs) {
                output.append("vg                              " + vg + "\n");
            }
        }
        if (pkg.getCluster().isHPUX()) {
            Collection<String> cvmDgs = getCvmDiskGroups();
            if (cvmDgs.isEmpty()) {
                output.append("\n# No CVM Disk Groups are configured for this package.\n\n");
            } else {
                output.append("\n# Package CVM Disk Groups ...\n");
                for (String cvmdg : cvmDgs) {
                    output.append("cvm_dg                          " + cvmdg + "\n");
                }
            }
            
            Collection<String> vxvmDgs = getVxvmDiskGroups();
            if (vxvmDgs.isEmpty()) {
                output.append("\n# No VXVM Disk Groups are configured for this package.\n\n");
            } else {
                output.append("\n# Package VXVM Disk Groups ...\n");
                for (String vxvmdg : vxvmDgs) {
                    output.append("vxvm_dg                         " + vxvmdg + "\n");
                }
            }
            // The retry count and the kill flag, written as yes or no, close the HP-UX-only
            // section.
            output.append("deactivation_retry_count                " +
                          getDeactivationRetryCount() + "\n");
            output.append("kill_processes_accessing_raw_devices    " +
                          (isKillingProccessesAccessingRawDevicesEnabled() ? "yes" : "no") + "\n");
        }
    }

    // Package Attribute Accessors

    public boolean isThreadedVgChangeEnabled() {
        return threadedVgChangeEnabled;
    }

    public void setThreadedVgChangeEnabled(boolean threadedVgChangeEnabled) {
        this.threadedVgChangeEnabled = threadedVgChangeEnabled;
    }

    public int getConcurrentVgChangeOperations() {
        return concurrentVgChangeOperations;
    }

    public void setConcurrentVgChangeOperations(int concurrentVgChangeOperations)
    throws DatamodelException {
        // Zero or negative values throw before assignment, leaving the previous value in place;
        // for example 0 throws with CONCURRENT_VG_CHANGE_OPS_MUST_BE_POSITIVE.
        if (concurrentVgChangeOperations <= 0) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(
                ValidationFailure.REASON.CONCURRENT_VG_CHANGE_OPS_MUST_BE_POSITIVE);
            throw new DatamodelException("Concurrent VG change operations not positive integer", vr);
        }
        this.concurrentVgChangeOperations = concurrentVgChangeOperations;
    }

    public String getVgChangeCmd() {
        return vgChangeCmd;
    }

    public void setVgChangeCmd(String vgChangeCmd) {
        this.vgChangeCmd = vgChangeCmd;
    }

    public String getCvmActivationCmd() {
        return cvmActivationCmd;
    }

    public void setCvmActivationCmd(String cvmActivationCmd) {
        this.cvmActivationCmd = cvmActivationCmd;
    }

    public String getVxvolCmd() {
        return vxvolCmd;
    }

    public void setVxvolCmd(String vxvolCmd) {
        this.vxvolCmd = vxvolCmd;
    }

    // VG Accessors / Mutators

    public Set<String> getVolumeGroups() {
        return volumeGroups;
    }

    public void addVolumeGroup(String vg)

    throws DatamodelException {
        // LVM names are checked with isLvmVolume true, which allows '/' characters, so "/dev/vg01"
        // passes; a null name fails on toCharArray with a NullPointerException.
        ValidationResultImpl v = (ValidationResultImpl) checkVolumeGroupName(vg, true);
        if (!v.isValid())
            throw new DatamodelException("Volume group name is invalid: " + vg, v);
        // Duplicates are found by exact string equality, so "vg01" and "VG01" are both accepted as
        // separate groups.
        if (volumeGroups.contains(vg)) {
            v = new ValidationResultImpl();
            v.addFailureReason(
                ValidationFailure.REASON.VOLUME_GROUP_ALREADY_CONFIGURED,
                new String[] { vg });
            throw new DatamodelException("Volume group " + vg +
                " already configured in this package", v);
        }
        volumeGroups.add(vg);
    }

    /**
     * Returns false when the name was not in the set.
     */
    public boolean removeVolumeGroup(String vg) {
        return volumeGroups.remove(vg);
    }

    public void clearVolumeGroups() {
        volumeGroups.clear();
    }

    // CVM Disk Group Accessors / Mutators

    public Set<String> getCvmDiskGroups() {
        return cvmDiskGroups;
    }

    public void addCvmDiskGroup(String cdg) throws DatamodelException {
        // CVM and VxVM disk group names are checked with isLvmVolume false, so any '/' makes them
        // invalid wherever it appears.
        ValidationResultImpl v = (ValidationResultImpl) checkVolumeGroupName(cdg, false);
        if (!v.isValid())
            throw new DatamodelException("Volume group name is invalid: " + cdg, v);
        if (cvmDiskGroups.contains(cdg)) {
            v = new ValidationResultImpl();
            v.addFailureReason(
                ValidationFailure.REASON.CVM_DISK_GROUP_ALREADY_CONFIGURED,
                new String[] { cdg });
            throw new DatamodelException("CVM disk group " + cdg +
                " already configured in this package", v);
        }
        cvmDiskGroups.add(cdg);
    }

    public boolean removeCvmDiskGroup(String cdg) {
        return cvmDiskGroups.remove(cdg);
    }

    public void clearCvmDiskGroups() {
        cvmDiskGroups.clear();
    }

    // VXVM Disk Group Accessors / Mutators

    public Set<String> getVxvmDiskGroups() {
        return vxvmDiskGroups;
    }

    public void addVxvmDiskGroup(String vdg) throws DatamodelException {
        ValidationResultImpl v = (ValidationResultImpl) checkVolumeGroupName(vdg, false);
        if (!v.isValid())
            throw new DatamodelException("Volume group name is invalid: " + vdg, v);
        if (vxvmDiskGroups.contains(vdg)) {
            v = new ValidationResultImpl();
            v.addFailureReason(
                ValidationFailure.REASON.VXVM_DISK_GROUP_ALREADY_CONFIGURED,
                new String[] { vdg });
            throw new DatamodelException("VxVM disk group " + vdg +
                " already configured in this package", v);
        }
        vxvmDiskGroups.add(vdg);
    }

    public boolean removeVxvmDiskGroup(String vdg) {
        return vxvmDiskGroups.remove(vdg);
    }

    public void clearVxvmDiskGroups() {
        vxvmDiskGroups.clear();
    }

    // Package Attribute Accessors

    public int getDeactivationRetryCount() {
        return deactivationRetryCount;
    }

    public void setDeactivationRetryCount(int deactivationRetryCount)
    throws DatamodelException {
        // Same positive-only rule as the concurrency setter; the default of 2 comes from
        // resetToDefaultValues.
        if (deactivationRetryCount <= 0) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(
                ValidationFailure.REASON.DEACTIVATION_RETRY_COUNT_MUST_BE_POSITIVE);
            throw new DatamodelException("Deactivation retry count not positive integer", vr);
        }
        this.deactivationRetryCount = deactivationRetryCount;
    }

    public boolean isKillingProccessesAccessingRawDevicesEnabled() {
        return killingProccessesAccessingRawDevicesEnabled;
    }

    public void setKillingProccessesAccessingRawDevicesEnabled(
            boolean killingProccessesAccessingRawDevicesEnabled) {
        this.killingProccessesAccessingRawDevicesEnabled = killingProccessesAccessingRawDevicesEnabled;
    }

    /**
     * Returns a result holding at most one failure reason, because the scan breaks at the first
     * bad character; an empty name adds no reason at all. Letters and digits are tested with
     * Character.isLetterOrDigit, so non-ASCII letters also count.
     */
    ValidationResult checkVolumeGroupName(String n, boolean isLvmVolume) {
        ValidationResultImpl reason = new ValidationResultImpl();

        // Volume Group Rules:
        //
        // 1. The name may contain any alphanumeric character, a dot ".",
        //    a dash "-", or an underscore "_" (LVM names may also contain "/").
        // 2. The name must start and end with an alphanumeric character,
        //    except that an LVM name longer than one character may start with "/".

        char[] name = n.toCharArray();

        for (int i = 0; i < n.length(); i++) {

            char c = name[i];

            // The start rule is tested first, so a one-character name such as "." reports
            // START_CHAR_BAD rather than END_CHAR_BAD.
            if (i == 0 && !Character.isLetterOrDigit(c)) {
                // A leading '/' is skipped only for LVM names of length 2 or more; a lone "/"
                // still fails the start rule.
                if (isLvmVolume && n.length() > 1 && c == '/') {
                    continue;
                }

                reason.addFailureReason(
                    ValidationFailure.REASON.VOLUME_GROUP_NAME_START_CHAR_BAD,
                    new String[] { n });

                break;

            } else if (i == n.length() - 1 && !Character.isLetterOrDigit(c)) {

                // "vg01-" reaches its last index with '-' and fails here, even though '-' is
                // allowed mid-name; an LVM name ending in '/' also fails here.
                reason.addFailureReason(
                    ValidationFailure.REASON.VOLUME_GROUP_NAME_END_CHAR_BAD,
                    new String[] { n });

                break;

            } else if (!Character.isLetterOrDigit(c) &&
                       c != '.' && c != '-' && c != '_' &&
                       !(isLvmVolume && c == '/')) {

                // Middle characters: "vg 01" fails at the space, while for LVM names '/' is
                // allowed, so "/dev/vg01" passes every check.
                reason.addFailureReason(
                    ValidationFailure.REASON.VOLUME_GROUP_NAME_HAS_BAD_CHARS,
                    new String[] { n });

                break;
            }
        }

        return reason;
    }

}// VolumeGroupModuleImpl
