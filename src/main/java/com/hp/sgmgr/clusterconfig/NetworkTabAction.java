/*
 * Applies a change made in one network-tab gadget to the cluster model. The gadget's name carries
 * what to update: split on the separator, the last part chooses the handler and the leading parts
 * name a node, an interface or a subnet. Each handler reads the new value from the context under
 * the full gadget name, then updates a standby mark, the configured interface of a node on a
 * subnet, a subnet's usage, or a subnet's IP monitoring.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;
import java.util.Map;

public class NetworkTabAction extends BaseAction {
  private String gadgetName;
  private Cluster configuredCluster;
 
   public NetworkTabAction(String gadgetName, Cluster configuredCluster) {
     /* The gNameParts of the gadget name are
       interpreted differently depending on the
       component name indicated by the last gNamePart.
       See perform() */
    this.gadgetName = gadgetName;
    this.configuredCluster = configuredCluster;
  }
 
  public void perform(Context context) {
    String fieldName = null;
    String fieldValue = null;
    if (gadgetName!=null) {
      // For "s1-clconfig_network_tab_usage_select" the parts are "s1" and the suffix, so
      // updateUsage runs with "s1" as the subnet key; an unknown suffix or a null name does
      // nothing.
      String gNameParts[] = gadgetName.split(IPMonitorTab.NETWORK_TAB_SEPARATOR_CHAR);
      String gadgetComponentName = gNameParts[gNameParts.length-1];
      if (gadgetComponentName.equals(IPMonitorTab.NETWORK_TAB_STANDBY_SELECT)) {
        updateStandbys(context, configuredCluster, gNameParts);
      } else if (gadgetComponentName.equals(IPMonitorTab.NETWORK_TAB_NI_SELECT) ) {
        updateNIs(context, configuredCluster, gNameParts);
      } else if(gadgetComponentName.equals(IPMonitorTab.NETWORK_TAB_USAGE_SELECT) ) {
        updateUsage(context, configuredCluster,gNameParts);
      } else if (gadgetComponentName.equals(IPMonitorTab.NETWORK_TAB_IPMONITOR_SELECT)) {
        updateIPMOnitoring(context, configuredCluster,gNameParts);
      }
    }
  }
 
 
  /**
   * Expects a name of the form node-interface-suffix; an unknown interface is ignored, and
   * exceptions from marking are printed rather than added to the context.
   */
  private void updateStandbys(Context context,Cluster configuredCluster, String gNameParts[] ){
    NetworkInterface ni = null;

    String nodeName = gNameParts[0];
    String niName = gNameParts[1];
    Node node = configuredCluster.getNode(nodeName);
    ni=getNIFromName(niName, node);
    if (ni==null) return;
    try {
      if (CheckBoxG.isSelected(context, gadgetName)) {
        ni.markAsStandby();
      } else {
        ni.unmarkAsStandby();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }   
  }
 
  /**
   * Expects node-subnet-suffix. Among the subnet's IP addresses on interfaces whose host name
   * equals the node name, those on the interface named by the selected value are marked
   * configured, together with that interface, and all others are unmarked.
   */
  private void updateNIs(Context context,Cluster configuredCluster,String gNameParts[]){
    NetworkInterface ni = null;
    String nodeName = gNameParts[0];
    String subnetName = gNameParts[1];
    String selectedNIValue = Gadget.get(context, gadgetName);
    Node node =configuredCluster.getNode(nodeName);
    Map subnets = configuredCluster.getSubnets();
    Subnet subnet = (Subnet)subnets.get(subnetName);
    Map ips = subnet.getIPAddresses();
    for (Iterator i=ips.values().iterator();i.hasNext();) {
      IPAddress ip = (IPAddress)i.next();
      if ( ip.getNetworkInterface().getComputerSystem().getHostName().equals(nodeName)) {
        if (ip.getNetworkInterface().getName().equals(selectedNIValue)) {
          ip.setIsConfigured(true);
          ip.getNetworkInterface().setIsConfigured(true);
        } else {
          ip.setIsConfigured(false);
          ip.getNetworkInterface().setIsConfigured(false);
        }         
      }
    }
  }
  /**
   * "For heartbeat" and "for stationary" map to their usages, and any other non-null value sets
   * NOT_CONFIGURED; a model rejection becomes a context error.
   */
  private void updateUsage(Context context,Cluster configuredCluster,String gNameParts[]){
    String subnetId = gNameParts[0];
    String usage ;
    Subnet sb=configuredCluster.getSubnets().get(subnetId);
    usage = Gadget.get(context, gadgetName);
    if (usage == null) {
      return;
    } 
    try {
      if (usage.equals(Subnet.USAGE.FOR_HEARTBEAT.toString())) {
        sb.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
      }else if (usage.equals(Subnet.USAGE.FOR_STATIONARY.toString())){
        sb.setUsage(Subnet.USAGE.FOR_STATIONARY);
      }else {
        sb.setUsage(Subnet.USAGE.NOT_CONFIGURED);
       }
    } catch (DatamodelException e) {
      context.addError(e.getMessage());
    }   
     
  }
 
  /**
   * A missing value leaves monitoring unchanged; only the exact value "on" turns it on, and any
   * other value turns it off.
   */
  private void updateIPMOnitoring(Context context,Cluster configuredCluster,String gNameParts[]){
    String subnetId = gNameParts[0];
    Subnet sb=configuredCluster.getSubnets().get(subnetId);
    String state = Gadget.get(context, gadgetName);   
    if (state==null) {
      return;
    } else if (state.equals("on")) {
        sb.setIPMonitoring(true);
      } else {
        sb.setIPMonitoring(false);
    }
  }

  /**
   * Linear scan of the node's interfaces by name; returns null when none matches.
   */
  private NetworkInterface getNIFromName(String niName,Node node){
    NetworkInterface ni =null;
    Map nis = node.getComputerSystem().getNetworkInterfaces();
    for (Iterator i =nis.values().iterator();i.hasNext(); ){
      ni = (NetworkInterface)i.next(); 
      if (ni.getName().equals(niName)){
        return ni;
      }
    }
    return null;
  }
}
