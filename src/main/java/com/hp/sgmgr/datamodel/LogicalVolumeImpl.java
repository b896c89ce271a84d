/*
 * Represents a logical volume within its volume group. The volume name serves as both id and name,
 * and the volume starts with a new file system object bound to it, which setFileSystem can
 * replace.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.FileSystem;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

public class LogicalVolumeImpl
  extends NamedObjectImpl
  implements LogicalVolume {

  private VolumeGroup vg;
  private FileSystem  fs;

  public  LogicalVolumeImpl (VolumeGroup vg, String volumeName) {
    this.vg = vg;
    this.id = volumeName;
    this.name = volumeName;
    this.fs = new FileSystemImpl (this);
  }

  protected  void  setFileSystem (FileSystem fs) {
    this.fs = fs;
  }

  /**
   ** All logical volumes must have a filesystem.
   */  
  public FileSystem getFileSystem() {
    return fs;
  }

  public VolumeGroup getVolumeGroup() {
    return vg;
  }
}
