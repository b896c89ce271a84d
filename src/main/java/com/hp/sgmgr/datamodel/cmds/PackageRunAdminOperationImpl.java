/*
 * Builds and runs an admin operation that starts one or more packages, optionally on chosen nodes
 * and with switching, auto-run, module and any-viable-node options. Callers set package and node
 * names and the option flags, then call invoke, which runs isCommandValid to fill the inherited
 * check result and calls the superclass invoke only when no failure was recorded. mkCommand passes
 * all stored settings, plus the inherited preview flag, to the command engine's data source to
 * build the run command. Name setters and the command steps are synchronized; the flag and module
 * setters are not.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;

public class PackageRunAdminOperationImpl extends AdminOperationImpl implements PackageRunAdminOperation {

  private String[] 		nodes				= null;
  private String[] 		packages			= null;
  private boolean 		enableNodeSwitching = false;
  private boolean 		enableAutoRun 		= false;
  private String 		upToModule 			= null;
  private String 		excludeModule 		= null;
  /**
   * Each option defaults to off or null and is forwarded unchanged to the run command.
   */
  private boolean		runOnAnyViableNode 	= false;

  public PackageRunAdminOperationImpl(CommandEngineIF cmdEngine, DatamodelIF dm) {
    super(cmdEngine, dm);
  }

  /** The nodes to be checked.
   */
  public synchronized void setNodeNames(String[] nodes) {
    // Only enforced with assertions enabled; otherwise a null array fails on nodes.length.
    assert(nodes != null && nodes.length > 0);
    ArrayList nodeNames = new ArrayList();
    for (int i=0; i<nodes.length; i++) {
      // Blank names are skipped, so {"n1", "", "n2"} leaves two nodes to check and run on.
      if (nodes[i].trim().equals(""))
        continue;
      nodeNames.add(nodes[i]);
    }
    this.nodes = CmdHelper.toStringArray(nodeNames);
  }

  public synchronized String[] getNodeNames() {
    return nodes;
  }

  /**
   	The packages to be run. 
   */
  public synchronized void setPackageNames(String[] pkgs) {
    assert (pkgs != null && pkgs.length > 0);
    ArrayList pkgNames = new ArrayList();
    for (int i = 0; i < pkgs.length; i++) {
      // Same filtering as for nodes: whitespace-only package names are dropped before storing.
      if (pkgs[i].trim().equals(""))
        continue;
      pkgNames.add(pkgs[i]);
    }
    this.packages = CmdHelper.toStringArray(pkgNames);
  }

  /**
   	The packages to be run. 
   */
  public synchronized String[] getPackageNames() {
    return packages;
  }

  public void setEnableNodeSwitching(boolean enableFlag) {
      this.enableNodeSwitching = enableFlag;
  }
  public boolean isEnableNodeSwitching() {
      return enableNodeSwitching;
  }

  public void setEnableAutoRun(boolean enableFlag) {
      this.enableAutoRun = enableFlag;
  }
  public boolean isEnableAutoRun() {
      return enableAutoRun;
  }

  public String getUpToModule() {
      return upToModule;
  }

  public void setUpToModule(String upToModule) {
      this.upToModule = upToModule;
  }

  public String getExcludeModule() {
      return excludeModule;
  }

  public void setExcludeModule(String excludeModule) {
      this.excludeModule = excludeModule;
  }

  public boolean isRunOnAnyViableNode() {
      return runOnAnyViableNode;
  }

  public void setRunOnAnyViableNode(boolean runOnAnyViableNode) {
      this.runOnAnyViableNode = runOnAnyViableNode;
  }
 
  @Override
  protected synchronized Command mkCommand() {
    // A null or empty package list is reported by isCommandValid, so this assert only catches
    // calls that skip validation.
    assert(packages != null && packages.length > 0);
    return cmdEngine.getDataSource().getRunPackageCommand(
            packages, 
            nodes, 
            isEnableNodeSwitching(), 
            isPreview(), 
            isRunOnAnyViableNode(), 
            isEnableAutoRun(), 
            getUpToModule(), 
            getExcludeModule());
  }

  /** {@inheritDoc} */
  @Override
  public synchronized ValidationResult isCommandValid() {
    ((ValidationResultImpl) check).clear();

    // Clearing check first keeps each validation independent of the previous one.
    Cluster cluster = null;
    try {
      cluster = ls().getCluster();
    }
    catch(NoClusterException ex) {
      ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
      // No further checks run without a cluster, since all of them look up nodes or packages in
      // it.
      return check;
    }

    //it is only valid to run packages on down nodes
    checkNodesInCluster(cluster, nodes, Status.DOWN);

    //it is only valid to run down packages
    checkPackagesInCluster(cluster, packages, Status.UP);

    // Recorded after the cluster checks, so the package and node checks above still run with a
    // null package list.
    if (packages == null || packages.length == 0)
      ((ValidationResultImpl) check).addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);

    // make sure we don't have more than 1 package if nodes are specified.
    // make sure that the number of nodes being switched to matches the number being switched from
    checkPackagesWithNodes(cluster, packages, nodes);
    
    return check;
  }

  @Override
  public synchronized Command invoke(boolean waitForFlag) throws AdminOperationException {
    // Failures stay in check and are attached to the exception thrown below.
    isCommandValid(); // do the verification and put the results in the ValidationResult "check"
    if (check.isValid()) {
      // If the caller does not wait, the queued run operation is dropped from the admin sandbox
      // before the command is started.
      if (!waitForFlag) {
        ((LocalSystemImpl) ls()).getDatamodelModule().getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_PKGS);
      }
      return super.invoke(waitForFlag);
    }
    throw new AdminOperationException("Problem running packages", check);
  }

}
