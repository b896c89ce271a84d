/*
 * Models a quorum-server cluster lock: a host name, a polling interval and timeout extension
 * rounded to two decimal places of seconds, and a map of quorum server IP addresses keyed by
 * address string. addIpAddress adds addresses and rejects duplicates, and removeIpAddress removes
 * them but refuses primary entries. setQsAddr and getQsAddr wrap these two and treat the first
 * non-primary entry as the secondary address. toClusterAscii writes the host, the secondary names
 * and both durations as configuration text. The setters and the add and remove paths assert the
 * mutable flag.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.QuorumServerIpAddress;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.TimeDuration;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class  LockQuorumServerImpl
extends       ClusterLockImpl
implements    LockQuorumServer {

  private static NumberFormat numberFormatter =
    NumberFormat.getNumberInstance();

  private static final String pollingIntervalDefaultString = "300.0 Seconds";
  /**
   * 300 * 1000000 microseconds is 300 seconds, matching pollingIntervalDefaultString.
   */
  private static final TimeDuration pollingIntervalDefault =
    new TimeDuration(300 * 1000000); // 300.0 seconds

  private static final String timeoutExtensionDefaultString = "0.0 Seconds";
  private static final TimeDuration timeoutExtensionDefault =
    new TimeDuration(0);


  private boolean      mutable = true;
  private String       qsHost = null;
  /**
   * Starts at pollingIntervalDefault (300 s). TimeDuration is immutable, so sharing it is safe.
   */
  private TimeDuration pollingInterval = pollingIntervalDefault;
  private TimeDuration timeoutExtension = timeoutExtensionDefault;


  /**
   * Returned unchanged by getNodes; nothing in this class adds entries to it.
   */
  private Map          qsOnNodes = new HashMap ();

  /* MAP<IP_ADDRESS, QSIPADDRESSIMPL> */
  private Map ipAddrs = new HashMap();

  public LockQuorumServerImpl () {
   super (null /*no cluster passed to setCluster lock to*/);
  }

  protected void setMutable(boolean mutable) {
    this.mutable = mutable;
  }
  public boolean isMutable() {
    return mutable;
  }

  /**
   * Only the host name counts: a non-null, non-empty qsHost is enough even when no IP addresses
   * are recorded.
   */
  public boolean isFullyConfigured () {
    if ((qsHost != null) && (qsHost.equals("") == false))
      return true;
    else
      return false;
  }

  public ClusterLock.TYPE getLockType() {
    return ClusterLock.TYPE.LOCK_QUORUM_SERVER;
  }

  protected String toClusterAscii(){
    StringBuffer output = new StringBuffer("# Quorum Server\n");

    output.append("QS_HOST                     " + qsHost + "\n");
    // Only secondary addresses that have a name are written out.
    Collection ips = getIpAddress ().values ();
    Iterator i = ips.iterator();
    while (i.hasNext()) {
      QuorumServerIpAddressImpl ip = (QuorumServerIpAddressImpl) i.next();
      if ((ip.isPrimary() == false) && (ip.getName() != null))
        output.append("QS_ADDR                   " + ip.getName() + "\n");
    }
    // Durations are written in microseconds, so the default polling interval appears as 300000000.
    output.append("QS_POLLING_INTERVAL         " + pollingInterval.getMicroseconds() + "\n");
    output.append("QS_TIMEOUT_EXTENSION        " + timeoutExtension.getMicroseconds() + "\n");

    return output.toString();
  }

  protected String getLockTypeName() {
    return "Quorum server";
  }

  protected String toSummaryString(){
      // Uses getSeconds, unlike the configuration text, which writes microseconds.
      return qsHost + " : " + pollingInterval.getSeconds() +
             " Seconds : " + timeoutExtension.getSeconds() +
             " Seconds";
  }

  public void setQsHost (String qsH) {
    assert mutable == true;
    qsHost = qsH;
  }
  public String getQsHost () {
    return qsHost;
  }

  public void setPollingInterval (TimeDuration pIInSecs2DecPts) {
    assert mutable == true;
    // The duration is rounded to two decimal places of seconds before it is stored, so the getter
    // returns the rounded value, not the argument.
    pollingInterval = pIInSecs2DecPts.roundSeconds(2);
  }
  public TimeDuration getPollingInterval () {
    return pollingInterval;
  }

  public void setTimeoutExtension (TimeDuration toeInSecs2DecPts) {
    assert mutable == true;
    timeoutExtension = toeInSecs2DecPts.roundSeconds(2);
  }
  public TimeDuration getTimeoutExtension () {
    return timeoutExtension;
  }

  public Map getNodes () {
    return qsOnNodes;
  }

  public Map getIpAddress () {
    return ipAddrs;
  }

  public QuorumServerIpAddress addIpAddress (String ip) throws DatamodelException
  {
    assert (mutable == true);
    ValidationResultImpl v = new ValidationResultImpl();
    
    /**
     ** If we already have a quorum server ip address for this ip address, 
     ** then don't allow this new ipaddress to be added.
     **/
    QuorumServerIpAddressImpl ipAddress = (QuorumServerIpAddressImpl) ipAddrs.get (ip);
    // A duplicate records CANNOT_ADD_DUP_QSIP with the address as its argument and throws, leaving
    // the map unchanged.
    if (ipAddress != null) {
      v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_QSIP, 
                         new String[] {ip});    
      throw new DatamodelException(
        "Cannot add duplicate IP address for quorum server: " + ip, v);
    }

    // Every address added here is non-primary, so removeIpAddress can remove it later.
    ipAddress = new QuorumServerIpAddressImpl(ip, false);
    ipAddrs.put (ip, ipAddress);
    return ipAddress;
  }

  public boolean removeIpAddress (String ip) {
    assert (mutable == true);
    if ( (ipAddrs == null) || (ipAddrs.size () == 0) )
      return false;

    QuorumServerIpAddressImpl ipAddress = null;
    // With a null address, the first non-primary entry in HashMap order is removed. If every entry
    // is primary, the loop ends on the last one and the check below returns false.
    if (ip == null) {
      // just find the first non-primary and remove it
      Collection ips = getIpAddress ().values ();
      Iterator i = ips.iterator();
      while (i.hasNext()) {
        ipAddress = (QuorumServerIpAddressImpl) i.next();
        if (ipAddress.isPrimary () == false)
          break;
      }
      if (ipAddress.isPrimary ())
        return false;
      ipAddrs.remove (ipAddress.getName ());
      return true;
    }

    ipAddress = (QuorumServerIpAddressImpl) ipAddrs.get (ip);

    // Never remove the top level container QSIP address which represents the qshost
    if ( (ipAddress == null) || (ipAddress.isPrimary())) {
      return false;
    }

    ipAddrs.remove (ipAddress.getName ());
    return true;
  }
  
  /**
   ** Returns the first non-primary quorum server address, or null if none.
   */  
  public  String  getQsAddr () {
    // Follows HashMap order, so when there are several secondary addresses, which one is returned
    // is not fixed.
    Collection ips = getIpAddress ().values ();
    Iterator i = ips.iterator();
      while (i.hasNext()) {
        QuorumServerIpAddressImpl ip = (QuorumServerIpAddressImpl) i.next();
        if (ip.isPrimary () == false) 
          return ip.getName ();
      }     
      return null;
  }
  
  public  void  setQsAddr (String qsA) {
    // A null value removes one secondary address, not all of them.
    if (qsA == null) {
      removeIpAddress (null);
      return;
    } 
    // A non-null value is added beside any existing secondary address instead of replacing it;
    // adding an address that is already present is silently ignored.
    try {
      addIpAddress (qsA);
    }catch (DatamodelException ex) {
      // do nothing, it means that the quorum server ip addr already exists
    }
  }
  
}
