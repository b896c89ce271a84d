/*
 * Package module for monitored subnets that keeps no state of its own: every query and change is
 * passed to the owning package. toPackageAscii writes each monitored subnet as package
 * configuration lines and, on HP-UX clusters, the local LAN failover flag. resetToDefaultValues
 * turns failover on and clears the subnets, both through the package.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitorSubnetModule;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Collection;
import java.util.Map;

/** monitor_subnet module info */
public class  MonitorSubnetModuleImpl
extends    ModuleImpl
implements  MonitorSubnetModule {

  public MonitorSubnetModuleImpl(SGPackage pkg, String moduleName) {
    super(pkg, moduleName);
  }

  public MonitorSubnetModuleImpl(SGPackage pkg, 
                                 String moduleName,
                                 String moduleVersion) {
    super(pkg, moduleName, moduleVersion);
  }

  public void resetToDefaultValues() {
    setLANFailoverAllowed(true); // for HP-UX only
    clearMonitoredSubnets();
  }

  public void toPackageAscii(StringBuffer output) {
    // package monitored subnets
    Collection<MonitoredSubnet> subnets = getMonitoredSubnets().values();
    if ( subnets.isEmpty() ){
        output.append("\n# No monitored subnets are configured for this package.\n\n");
    } else {
      output.append("\n# Package monitored subnets...\n");
      // A subnet flagged as both partial access and interconnect produces a monitored_subnet line
      // with the partial access line and also a cluster_interconnect_subnet line. An
      // interconnect-only subnet produces just the interconnect line, and a subnet with neither
      // flag produces a plain monitored_subnet line.
      for (MonitoredSubnet s: subnets){
          if(s.isPartialAccessSubnet()) {
              output.append("monitored_subnet ");
              output.append(s.getSubnet().getAddress());
              output.append("\n");
              if(s.isPartialAccessSubnet())
                  output.append("monitored_subnet_access partial\n");
          }
          if(s.isInterconnectSubnet()) {
              output.append("cluster_interconnect_subnet ");
              output.append(s.getSubnet().getAddress());
              output.append("\n");
          }
          if ( !s.isPartialAccessSubnet() && !s.isInterconnectSubnet()) {
              output.append("monitored_subnet ");
              output.append(s.getSubnet().getAddress());
              output.append("\n");
          }
      }
    }

    // The failover line is written only for HP-UX clusters, so on other clusters the flag set by
    // resetToDefaultValues does not appear in the output.
    if (pkg.getCluster().isHPUX()){
      output.append("local_lan_failover_allowed  ");
      output.append(isLANFailoverEnabled() ? "yes" : "no");
      output.append("\n");
    }


  }

  public void setLANFailoverAllowed(boolean lanFailoverAllowedFlag) {
    pkg.setLANFailoverAllowed(lanFailoverAllowedFlag);
  }
  public boolean isLANFailoverEnabled() {
    return pkg.isLANFailoverEnabled();
  }

  public boolean isCrossSubnet() { 
    return pkg.isCrossSubnet();
  }
  
  public Map<String, MonitoredSubnet> getMonitoredSubnets(){
    return pkg.getMonitoredSubnets();
  }
  /**
   * Any DatamodelException comes from the package call; this method adds no checks of its own.
   */
  public MonitoredSubnet addMonitoredSubnet(String subnetAddress, 
                                            boolean isInterconnect, 
                                            boolean isPartialAccess)
      throws DatamodelException {
    return pkg.addMonitoredSubnet(subnetAddress, isInterconnect, isPartialAccess);
  }
  
  public boolean removeMonitoredSubnet(String subnetAddress){
    return pkg.removeMonitoredSubnet(subnetAddress);
  }
  public void clearMonitoredSubnets(){
    pkg.clearMonitoredSubnets();
  }
}
