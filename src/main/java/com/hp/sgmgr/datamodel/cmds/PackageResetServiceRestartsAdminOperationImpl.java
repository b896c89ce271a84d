/*
 * Builds and runs an admin operation that resets the restart counters of one named service in one
 * package, optionally limited to given nodes. Callers set the node, package and service names,
 * then call invoke, which first runs isCommandValid to fill the inherited check result and only
 * proceeds when that result holds no failures. mkCommand then asks the command engine's data
 * source for the reset command from the stored names. Every accessor and the command steps are
 * synchronized on the instance, so the names cannot change while validation or command creation
 * reads them.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.datamodel.SGPackageImpl;
import com.hp.sgmgr.datamodel.ServiceImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageResetServiceRestartsAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

public class PackageResetServiceRestartsAdminOperationImpl extends AdminOperationImpl implements PackageResetServiceRestartsAdminOperation {

  /**
   * Null until setNodeNames is called, and passed as is to the data source command in mkCommand.
   */
  private String[] 		nodes				= null;
  private String 		packageName 		= null;
  private String 		serviceName 		= null;
  /**
   * Taken once from the command engine in the constructor and reused for each mkCommand call.
   */
  private DataSource		dataSource;

  public PackageResetServiceRestartsAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {
    super(cmdEngine, dm);
    dataSource = cmdEngine.getDataSource();
  }

  /** The nodes to be checked.
   */
  public synchronized void setNodeNames(String[] nodes) {
    // Asserts only run when the JVM enables assertions, so without them a null array fails at
    // nodes.length below instead.
    assert(nodes != null && nodes.length > 0);
    ArrayList nodeNames = new ArrayList();
    for (int i=0; i<nodes.length; i++) {
      // Blank or whitespace-only names are dropped, so {"n1", " ", "n2"} is stored as {"n1",
      // "n2"}; a null entry would throw here.
      if (nodes[i].trim().equals(""))
        continue;
      nodeNames.add(nodes[i]);
    }
    this.nodes = CmdHelper.toStringArray(nodeNames);
  }

  public synchronized String[] getNodeNames() {
    return nodes;
  }
  public synchronized void setPackageName(String pkgName){
    assert(pkgName!=null);
    this.packageName = pkgName;
  }

  public synchronized String getPackageName(){
    return packageName;
  }

  public synchronized void setServiceName(String srvName){
    assert(srvName!=null);
    this.serviceName = srvName;
  }

  public synchronized String getServiceName(){
    return serviceName;
  }
 
  @Override
  protected synchronized Command mkCommand() {
    // Guards against invoking before both names are set; isCommandValid reports the same cases as
    // failures when assertions are off.
    assert(packageName != null && serviceName != null);
    return dataSource.getResetPackageServiceRestartsCommand(nodes, serviceName, packageName);
  }

  /** {@inheritDoc} */
  @Override
  public synchronized ValidationResult isCommandValid() {
    ((ValidationResultImpl) check).clear();

    // The check result is cleared first so failures from an earlier validation do not carry into
    // this one.
    Cluster cluster = null;
    try {
      cluster = ls().getCluster();
    }
    catch(NoClusterException ex) {
      ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
      // Returns early because every later check needs the cluster object.
      return check;
    }

    checkNodesInCluster(cluster, nodes);

    SGPackage pkg=null;
    if (packageName == null)
      ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
    else {
      pkg = cluster.getPackages().get(packageName);
      if (pkg == null) {
        ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER, new String[] {packageName, cluster.getName()});
      }
    }
    if (serviceName == null)
      ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_SERVICE_SPECIFIED);
    else {
      // The service lookup is skipped when the package is unknown or unset, so only the package
      // failure is recorded in that case.
      if(pkg!=null) {
        // Services are keyed by an id built from the package and service name, not by the plain
        // service name.
        String srvId = ServiceImpl.mkServiceId((SGPackageImpl) pkg, serviceName);
        Service s = (Service) pkg.getServices().get(srvId);
        if (s == null) {
          ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.SERVICE_NOT_CFGED_IN_PKG, new String[] {serviceName, packageName});
        }
      }
    }
    return check;
  }

  @Override
  public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException {
    // Validation fills the shared check result, which is then tested and, on failure, carried in
    // the exception.
    isCommandValid(); 
    if (check.isValid()) {
      // When the caller will not wait, the pending reset operation is removed from the admin
      // sandbox before the command starts.
      if (!waitForFlag) {
        ((LocalSystemImpl) ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RESET_SRV_RESTARTS);
      }
      return super.invoke(waitForFlag);
    }
    throw new AdminOperationException("Problem running packages", check);
  }

}
