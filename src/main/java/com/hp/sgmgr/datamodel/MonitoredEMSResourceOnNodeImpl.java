/*
 * Holds the status of a monitored EMS resource on one node as a raw string, starting as "unknown".
 * The string is turned into a Status value on each read, using the same unknown, down and up table
 * as the lock classes.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class  MonitoredEMSResourceOnNodeImpl
  implements MonitoredEMSResourceOnNode {

  private Node node;
  private String status = "unknown";  // unknown, down or up

  public MonitoredEMSResourceOnNodeImpl(Node n) {
    this.node = n;
  }

  /**
   * The string is stored unchecked; it is turned into a Status only when getStatus is called.
   */
  protected void setStatus(String status) {
    this.status = status;
  }

  public Status                    getStatus() {
    return (Status) Utils.lookup(status,
                                 new String[] { "unknown", "down", "up" },
                                 new BasicEnum[] { Status.UNKNOWN, Status.DOWN, Status.UP },
                                 Status.UNKNOWN);
  }
  
  public Node               getNode() {
    return this.node;
  }
  
}
