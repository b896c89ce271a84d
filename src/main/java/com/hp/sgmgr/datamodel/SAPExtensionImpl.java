/*
 * Works out the SGeSAP software state of a cluster when the object is built. The state is
 * SUPPORTED if no node reports the software installed, INSTALLED if a node does but no package is
 * found to use it, and CONFIGURED otherwise. Each check runs a data-source command through the
 * command engine and scans its stdout for a fixed marker. The name of the package found to carry
 * SAP is kept as a session attribute, so the next refresh checks that package first; the attribute
 * is removed when a search ends without a match.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SAPExtensionImpl extends SoftwareExtensionImpl {
    /**
     * The session key that keeps the SAP package name from one refresh to the next.
     */
    private static final String SAP_EXTENSION_PACKAGE_ATTRIBUTE = "SAP_EXTENSION_PACKAGE_ATTR";

    public SAPExtensionImpl(SoftwareExtension.TYPE type) {
        super(type);
    }
    
    public SAPExtensionImpl(Cluster cluster, Session session) {
        this(SoftwareExtension.TYPE.SGeSAP);
        // Runs after the other constructor has set the type to SGeSAP.
        initialize(cluster, session);
    }
    
    private void initialize(Cluster cluster, Session session) {
        // Configuration is probed only when at least one node reported the software installed,
        // which avoids the per-node configuration commands on other clusters.
        if (isInstalled(cluster)) { 
            if (isConfigured(cluster, session)) {
                setSoftwareState(SoftwareState.CONFIGURED);
            } else {
                setSoftwareState(SoftwareState.INSTALLED);
            }
        } else {
            setSoftwareState(SoftwareState.SUPPORTED);
        }
    }

    private boolean isInstalled(Cluster cluster) {

        Map<String, Node> nodes = cluster.getNodes();
        assert (nodes != null);
        // Returns at the first node whose output contains "Installed."; an empty node map gives
        // false and so the SUPPORTED state.
        for (Node node : nodes.values()) {
            if (isInstalled(cluster, node)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isConfigured(Cluster cluster, Session session) {
        Map<String, SGPackage> clusterPackages = cluster.getPackages();
        assert (clusterPackages != null);
        
        // check the old one
        String sapPkgName = getSAPPackageFoundInLastRefresh(session);
        // Fast path: the package cached by the last refresh is checked first. If it is no longer
        // in the cluster, the full search below runs instead.
        if (sapPkgName != null) {
            SGPackage sapPkg = clusterPackages.get(sapPkgName);
            if (sapPkg != null) {
                if (isConfiguredInPackage(cluster, session, sapPkg)) {
                    return true;
                } else {
                    // the package no longer has the SAP extension
                    setNoSAPPackageFound(session);
                }
            }
        }
        
        // check the rest of the packages
        List<SGPackage> packagesToCheck = new ArrayList<SGPackage>();
        // The attribute is read again on each pass. Once it has been removed, no package is
        // skipped, so the stale package is checked again along with the others.
        for (SGPackage pkg : clusterPackages.values()) {
            if (pkg.getName().equals(getSAPPackageFoundInLastRefresh(session))) {
                continue;
            }
            // Candidates are UPCC packages with external or external pre scripts, and legacy
            // packages with a run script path.
            if (pkg.isUPCC() && pkg.containsExternalOrExternalPreScripts()) {
                packagesToCheck.add(pkg);
            }
            if (pkg.isLegacy() && (pkg.getRunScriptPath() != null)) {
                packagesToCheck.add(pkg);
            }
        }
        
        // Stops when a node confirms SAP or the candidate list is empty. isConfiguredOnNode
        // removes the packages that UP nodes rule out, which can end the loop early.
        for (Iterator<Node> nodes = cluster.getNodes().values().iterator(); 
                !packagesToCheck.isEmpty() && nodes.hasNext();) {
            Node node = nodes.next();
            if (isConfiguredOnNode(cluster, session, node, packagesToCheck)) {
                return true;
            }
        }
        setNoSAPPackageFound(session);
        return false;
    }
    
    private boolean isInstalled(Cluster cluster, Node node) {

        // A missing command engine counts as not installed on this node.
        CommandEngineIF cmdEngine = 
            ((LocalSystemImpl)cluster.getLocalSystem())
                .getDatamodelModule().getCommandEngine();
        if (cmdEngine == null) {
            return false;
        }
        Command command = cmdEngine.getDataSource().getIsSGeSAPInstalledCommand(
                node.getComputerSystem().getHostName());
        
        return command.getStdoutAsString().contains("Installed.");
    }
    
    private boolean isConfiguredOnNode(
            Cluster cluster, Session session, Node node, List<SGPackage> packagesToCheck) {

        List<SGPackage> packagesToCheckOnNode = new ArrayList<SGPackage>();
        // Only the candidates that this node hosts are sent in the command.
        for (PackageOnNode pkgOnNode : node.getPackages().values()) {
            SGPackage pkg = pkgOnNode.getPackage();
            if (packagesToCheck.contains(pkg)) {
                packagesToCheckOnNode.add(pkg);                
            }
        }
        if (packagesToCheckOnNode.isEmpty()) {
            return false;
        }
        
        CommandEngineIF cmdEngine = 
            ((LocalSystemImpl)cluster.getLocalSystem())
                .getDatamodelModule().getCommandEngine();
        if (cmdEngine == null) {
            return false;
        }
        Command command = cmdEngine.getDataSource().getIsSGeSAPConfiguredCommand(
                node.getName(), packagesToCheckOnNode);
        
        String commandOutput = command.getStdoutAsString();
        
        // Only an UP node's negative answer rules its packages out; packages seen on nodes that
        // are not UP remain candidates for other nodes.
        if (commandOutput.contains("SAP not configured.")) {
            if (node.getStatus().equals(Status.UP)) {
                for (SGPackage pkg : packagesToCheckOnNode) {// node is UP so that these packages has no SAP
                    packagesToCheck.remove(pkg);
                }
            }
            return false;
        }
          
        // Found SAP on packagesToCheck
        if (packagesToCheckOnNode.size() == 1) {
            setSAPPackageFound(session, packagesToCheckOnNode.get(0).getName());
        } else {
            for (SGPackage pkg : packagesToCheckOnNode) {
                if (pkg.isLegacy() && 
                        commandOutput.contains(pkg.getRunScriptPath() + ":")) {
                    setSAPPackageFound(session, pkg.getName());
                    break;
                }
            }   
        }  
        return true;
    }
    
    private boolean isConfiguredInPackage(
            Cluster cluster, Session session, SGPackage pkg) {

        // The list is local, so any removal from it has no effect outside this check.
        List<SGPackage> packagesToCheck = new ArrayList<SGPackage>();
        packagesToCheck.add(pkg);

        Iterator<PackageOnNode> nodes = pkg.getNodes().values().iterator();
        assert (nodes.hasNext());
        // Only the first node in the package's node map is asked; the assert expects the package
        // to have at least one node.
        return isConfiguredOnNode(cluster, session, nodes.next().getNode(), packagesToCheck);
    }
    
    private String getSAPPackageFoundInLastRefresh(Session session) {
        // The stored attribute is cast to String; null means no package was recorded.
        return (String)session.getAttribute(SAP_EXTENSION_PACKAGE_ATTRIBUTE);
    }
    
    private void setSAPPackageFound(Session session, String sapPkgName) {
        session.setAttribute(SAP_EXTENSION_PACKAGE_ATTRIBUTE, sapPkgName);
    }
    
    private void setNoSAPPackageFound(Session session) {
        session.removeAttribute(SAP_EXTENSION_PACKAGE_ATTRIBUTE);
    }
}
