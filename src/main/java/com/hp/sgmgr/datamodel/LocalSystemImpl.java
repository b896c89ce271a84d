/*
 * Holds one host's view of the cluster system: its node map, the local node, the cluster and an
 * optional continental cluster, all filled in lazily by parsing command output through
 * CmdLineParser, which is handed this instance as its target. The first query that needs the
 * cluster goes through isClusterPresent, which runs populateCluster once; that parses stdout while
 * a side thread scans stderr, then resolves the local node, the continental cluster name and the
 * software extensions, in that order. Privilege queries combine the user credentials with the
 * cluster and package access policy entries. The query methods synchronize on the instance.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoCCClusterException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.TimeStamp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalSystemImpl implements LocalSystem {
    private String hostName = null;
    private Node localSGNode = null;
    private TimeStamp timeStamp = null;
    protected Cluster cluster = null;
    private UserCredentials uc;
    private DatamodelModule dm;
    private Map<String, Node> nodes;
    private ContinentalClusterImpl cc = null;
    private boolean cPopulated = false; // flag to avoid calling populateCluster more than once
    private boolean ccPopulated = false; // flag to avoid calling populateContinentalCluster more than once
    private String domainName = null;
    /**
     * Keyed by node id, while the local node is looked up in nodes by host name; rebuilt on the
     * first getUnusedNodes call.
     */
    private Map<String, Node> unusedNodes;
    /**
     * Returned as the live map, not a view, so changes by callers are visible here.
     */
    private Map<String, Node> crossSubnetNodes;
    private boolean unusedNodesPopulated = false; // flag to avoid loading unused nodes more than once

    private String cmdStdoutStr; // stdout of the first parsed command, used when copying this instance

    private boolean hasEmsWeb = false;

    /**
     * Only allocates the maps; no command runs until a query triggers population.
     */
    public LocalSystemImpl(UserCredentials uc, DatamodelModule dm) {
        nodes = new HashMap<String, Node>();
        unusedNodes = new HashMap<String, Node>();
        crossSubnetNodes = new HashMap<String, Node>();
        this.uc = uc;
        this.dm = dm;
    }

    /**
     * This is to copy a LocalSystem instance.
     */
    public LocalSystemImpl(UserCredentials uc, DatamodelModule dm, LocalSystemImpl source) {
        // Reparses the stdout captured by the source instead of running the cluster command again.
        this(uc, dm);
        cmdStdoutStr = source.getCmdStdoutStr();
        // Set before parsing so that populateCCName and populateExtensions, which call
        // isClusterPresent, do not start a fresh populateCluster.
        cPopulated = true;
        try {
            StringReader reader = new StringReader(cmdStdoutStr);
            // Parsed with forceCluster true, unlike the lazy path in isClusterPresent, which
            // passes false.
            CmdLineParser parser = new CmdLineParser(this, true);
            parser.parse(new BufferedReader(reader));
        } catch (IOException ex) {
            // The constructor declares no exceptions, so SGErrorException is unchecked;
            // IOException is wrapped to pass through.
            throw new SGErrorException(ex);
        }
        // Looked up only after the parse, since the node map starts empty.
        localSGNode = nodes.get(hostName);
        populateCCName();
        populateExtensions();
    }

    public String getCmdStdoutStr() {
        return cmdStdoutStr;
    }

    public DatamodelModule getDatamodelModule() {
        return dm;
    }


    public synchronized TimeStamp getTimeStamp() {
        return timeStamp;
    }

    // Node can be null if the host name is not among the parsed nodes
    public synchronized Node getLocalNode() {
        return localSGNode;
    }

    public synchronized boolean isClusterPresent() {
        // cPopulated is set inside populateCluster before parsing, so a failed parse is not
        // retried and later calls report whatever cluster was set.
        if (!cPopulated) {
            populateCluster(dm.getCmdHelper().getCmviewclData(),false);
        }
        return cluster != null;
    }

    public synchronized Cluster getCluster() throws NoClusterException {
        if(!isClusterPresent())
            throw new NoClusterException();
        return cluster;
    }

    public synchronized Map<String,Node> getUnusedNodes() throws SGErrorException {
        // The flag is raised before the command runs, so a failure is not retried on the next
        // call.
        if(!unusedNodesPopulated) {
            unusedNodesPopulated = true;
            // Parses into the same master node map as the cluster command; the unused ones are
            // filtered out below.
            processParseCommand(dm.getCmdHelper().getUnusedNodes(), false);

            // Copy unused nodes from master node map.
            unusedNodes = new HashMap<String,Node>();
            // Any node without a cluster counts as unused, whichever command added it.
            for(Node n : nodes.values()) {
                if(n.getCluster() == null) {
                    unusedNodes.put(n.getId(), n);
                }
            }
        }
        // Read-only view; the backing map is replaced, not cleared, on population.
        return Collections.unmodifiableMap(unusedNodes);
    }

    public synchronized Map<String,Node> getCrossSubnetNodes() {
        return crossSubnetNodes;
    }

    /* Privilege Determination Methods */
    public synchronized boolean isConfigAllowed() {
        AccessPolicyEntry.PRIVILEGE priv = getPrivilege();
        return (priv == AccessPolicyEntry.PRIVILEGE.CONFIG ||
                priv == AccessPolicyEntry.PRIVILEGE.ROOT);
    }

    public synchronized boolean isFullAdminAllowed() {
        AccessPolicyEntry.PRIVILEGE priv = getPrivilege();
        return (priv == AccessPolicyEntry.PRIVILEGE.CONFIG ||
                priv == AccessPolicyEntry.PRIVILEGE.ROOT ||
                priv == AccessPolicyEntry.PRIVILEGE.FULL_ADMIN);
    }

    public synchronized boolean isPkgAdminAllowed(String pkgName) {
        assert pkgName != null;

        AccessPolicyEntry.PRIVILEGE priv = getPrivilege(pkgName);
        return (priv == AccessPolicyEntry.PRIVILEGE.CONFIG ||
                priv == AccessPolicyEntry.PRIVILEGE.ROOT ||
                priv == AccessPolicyEntry.PRIVILEGE.FULL_ADMIN ||
                priv == AccessPolicyEntry.PRIVILEGE.PKG_ADMIN);
    }

    public synchronized boolean isMonitoringAllowed() {
        AccessPolicyEntry.PRIVILEGE priv = getPrivilege();
        // Any privilege other than NONE, including MONITOR granted to operators, allows
        // monitoring.
        return priv != AccessPolicyEntry.PRIVILEGE.NONE;
    }

    public AccessPolicyEntry.PRIVILEGE getPrivilege() {
        return getPrivilege(null, null, null);
    }

    public AccessPolicyEntry.PRIVILEGE getPrivilege(String pkgName) {
        return getPrivilege(pkgName, null, null);
    }

    /**
     * A null user defaults to the credentials' user and a null host to the local node's name, so
     * the local node must be resolved for those defaults. The best matching policy is then
     * adjusted in order: a package downgrade, an operator floor of MONITOR, and an admin override
     * to ROOT. For example, an operator with no matching entry gets MONITOR, and an admin user
     * gets ROOT whatever the entries say.
     */
    protected AccessPolicyEntry.PRIVILEGE getPrivilege(String pkgName, String user, String host) {
        if (user == null) user = uc.getUser();
        if (host == null) host = localSGNode.getName();

        /* initialize to best matching policy */
        AccessPolicyEntry.PRIVILEGE privilege = findBestPrivilege(pkgName, user, host);

        /* within a package context, FULL_ADMIN is reduced to PKG_ADMIN */
        if (pkgName != null && privilege == AccessPolicyEntry.PRIVILEGE.FULL_ADMIN) {
            privilege = AccessPolicyEntry.PRIVILEGE.PKG_ADMIN;
        }

        /* Operators without any other privilege may still monitor */
        if (privilege == AccessPolicyEntry.PRIVILEGE.NONE && uc.isUserOperator()) {
            privilege = AccessPolicyEntry.PRIVILEGE.MONITOR;
        }

        /* The "root" group takes precedence over any other ACL's */
        if (uc.isUserAdmin()) {
            privilege = AccessPolicyEntry.PRIVILEGE.ROOT;
        }

        return privilege;
    }

    /**
     * Checks run in a fixed order: an invalid user or host gives NONE, user "root" gives ROOT, no
     * cluster gives NONE, and only then are the policy entries matched.
     */
    private AccessPolicyEntry.PRIVILEGE findBestPrivilege(String pkgName, String user, String host) {
        AccessPolicyEntry.PRIVILEGE privilege = AccessPolicyEntry.PRIVILEGE.NONE;
        /* unknown or empty users and missing hosts get no privilege */
        if ((user == null) || user.equals("unknown") || user.equals("") || host == null) {
            return AccessPolicyEntry.PRIVILEGE.NONE;
        }

        /* User root always has root privilege */
        if (user.equals("root")) {
            return AccessPolicyEntry.PRIVILEGE.ROOT;
        }

        /* without a cluster there are no access policies to match */
        if (!isClusterPresent()) {
            return AccessPolicyEntry.PRIVILEGE.NONE;
        }

        /* cluster-wide privilege */
        if (pkgName == null) {
            Collection  clstrAcps  = cluster.getAccessPolicyEntries().values();
            ClusterAccessPolicyEntryImpl highestClstrAcp = null;
            // Keeps the matching entry whose role compares smallest; the strict comparison keeps
            // the first entry on ties.
            for (Iterator i = clstrAcps.iterator(); i.hasNext(); ) {
                ClusterAccessPolicyEntryImpl acp = (ClusterAccessPolicyEntryImpl) i.next();
                if (acp.isMatch(host, user) &&
                      (highestClstrAcp == null ||
                       highestClstrAcp.getRole().compareTo(acp.getRole()) > 0)) {
                    highestClstrAcp = acp;
                }
            }
            AccessPolicyEntry.PRIVILEGE clrPriv = AccessPolicyEntry.PRIVILEGE.NONE;
            if (highestClstrAcp != null) {
                clrPriv = ClusterAccessPolicyEntry.ROLE.getPrivilege(highestClstrAcp.getRole());

                // A FULL_ADMIN or PKG_ADMIN cluster role wins at once; weaker cluster roles fall
                // through, and any package match below replaces them.
                if (clrPriv == AccessPolicyEntry.PRIVILEGE.FULL_ADMIN ||
                    clrPriv == AccessPolicyEntry.PRIVILEGE.PKG_ADMIN) {
                    return clrPriv;
                }
            }

            // Check PKG_ADMIN privilege for any package
            Collection clstrPkgs = cluster.getPackages().values();
            // The first package in map order with any matching entry decides the result, even if
            // its role is weaker than the cluster role. Other packages are not compared.
            for (Iterator i = clstrPkgs.iterator(); i.hasNext(); ) {
                SGPackage p = (SGPackage) i.next();
                PackageAccessPolicyEntry highestPkgAcp = getHighestPkgAccessPolicy(p, host, user);
                if (highestPkgAcp != null) {
                    // There was one matching package access. Return role's privilege.
                    return PackageAccessPolicyEntry.ROLE.getPrivilege(highestPkgAcp.getRole());
                }
            }

            // Reached only when no package entry matched, so for example a cluster role mapping to
            // MONITOR with no package entries yields MONITOR.
            privilege = clrPriv;
        } else {
            // In a package context, cluster-wide entries are not consulted, so a user with only a
            // cluster role gets NONE here; getPrivilege may still raise this for operators or
            // admins.
            SGPackage pkg = cluster.getPackages().get(pkgName);
            if (pkg == null) { // unknown package
                return AccessPolicyEntry.PRIVILEGE.NONE;
            }
            PackageAccessPolicyEntry highestPkgAcp = getHighestPkgAccessPolicy(pkg, host, user);
            if (highestPkgAcp != null) {
                // There was a matching package access. Return role's privilege.
                return PackageAccessPolicyEntry.ROLE.getPrivilege(highestPkgAcp.getRole());
            }

            // We got here if we didn't find any matching package access
            return AccessPolicyEntry.PRIVILEGE.NONE;
        }
        return privilege;
    }

    /**
     * Uses the same selection as the cluster loop: the smallest matching role, the first one on
     * ties. Returns null when nothing matches or the package has no entries.
     */
    private PackageAccessPolicyEntry getHighestPkgAccessPolicy(SGPackage pkg, String host, String user) {
        Collection  pkgAcps  = pkg.getAccessPolicyEntries().values();
        PackageAccessPolicyEntryImpl highestPkgAcp = null;
        for (Iterator i = pkgAcps.iterator(); i.hasNext(); ) {
            PackageAccessPolicyEntryImpl acp = (PackageAccessPolicyEntryImpl) i.next();
            if (acp.isMatch(host, user) &&
                    (highestPkgAcp == null ||
                    highestPkgAcp.getRole().compareTo(acp.getRole()) > 0)) {

                highestPkgAcp = acp;
            }
        }
        return highestPkgAcp;
    }

    public String getHostName() {
      return hostName;
    }

    public void setCluster(Cluster cl) {
        this.cluster = cl;
    }

    public void setHostName(String n) {
        this.hostName = n;
    }

    public void setTimeStamp(TimeStamp ts) {
        this.timeStamp = ts;
    }

    public Map<String, Node> getNodes() {
        return nodes;
    }
    /**
     * Populated at most once; the flag is set first, so an exception leaves cc null and is not
     * retried.
     */
    public synchronized boolean isContinentalClusterPresent() throws SGErrorException {
        if (!ccPopulated) {
            ccPopulated = true;
            cc = populateContinentalCluster();
        }
        return cc != null;
    }

    /**
     * Not synchronized itself; the lazy population runs inside the synchronized presence check.
     */
    public ContinentalCluster getContinentalCluster() throws NoCCClusterException, SGErrorException {
        if(!isContinentalClusterPresent())
            throw new NoCCClusterException();
        return cc;
    }

    /**
     * Parses the output of the given cluster command, i.e., cmviewcl,
     * while its stderr is handled in a separate thread.
     */
    void populateCluster(Command cmviewclCommand, boolean forceCluster) throws SGErrorException, PrivilegeException {
        // Set before parsing because populateCCName and populateExtensions call isClusterPresent,
        // which would otherwise re-enter populateCluster.
        cPopulated = true;
        processParseCommand(cmviewclCommand, forceCluster);
        // The continental cluster name must be set before populateExtensions, which uses it to
        // choose between the CONFIGURED and INSTALLED states.
        populateCCName();
        populateExtensions();
    }

    private void processParseCommand(Command cmviewclCommand, boolean forceCluster) throws SGErrorException, PrivilegeException {
        // Parse stderr for permission denied errors in a separate thread
        CmviewclStderrHandler csh = new CmviewclStderrHandler(cmviewclCommand);
        csh.start();

        try {
            CmdLineParser parser = new CmdLineParser(this, forceCluster);
            parser.parse(cmviewclCommand.getStdout());
            // Only the first parsed output is kept, so a later unused-node parse does not replace
            // the cluster output that the copy constructor reparses.
            if(cmdStdoutStr == null) {
                cmdStdoutStr = parser.getStdoutStr();
            }
        } catch (IOException ex) {
            throw new SGErrorException(ex);
        }


        // Check for errors from the command execution below
        int exitCode = cmviewclCommand.waitFor(true);
        if (exitCode != 0) {
            String errorMsg = "Command id=" + cmviewclCommand.getID() + " exited abnormally: " + exitCode + ". ";
            // Exit codes 192 to 199 each raise their own message. Any other nonzero code raises an
            // error only when a cluster configuration file is present, raises PrivilegeException
            // when stderr reported a permission problem, and is otherwise ignored. For example,
            // exit 1 with no configuration file and no matching stderr line keeps whatever was
            // parsed.
            switch(exitCode) {
                case 192:
                    throw new SGErrorException(errorMsg + "Failed to view unused nodes");
                case 193:
                    throw new SGErrorException(errorMsg + "Failed to view OS version for node");
                case 194:
                    throw new SGErrorException(errorMsg + "Failed to view SG version for node");
                case 195:
                    throw new SGErrorException(errorMsg + "Failed to view local cluster storage");
                case 196:
                    throw new SGErrorException(errorMsg + "Failed to generate unused nodes configuration");
                case 197:
                    throw new SGErrorException(errorMsg + "Failed to generate cluster nodes configuration");
                case 198:
                    throw new SGErrorException(errorMsg + "Failed to generate cluster configuration");
                case 199:
                    throw new SGErrorException(errorMsg + "Serviceguard not installed");
                default:
                    if(dm.getCommandEngine().isClusterConfigFilePresent()) {
                        throw new SGErrorException(errorMsg);
                    }
                    // Without a cluster configuration file, only permission problems are reported
                    if (csh.isPermissionDenied()) {
                        throw new PrivilegeException("Permission denied");
                    }
                    break;
            }
        }

        // Re-resolved after every parse; null when hostName is not a key of nodes.
        localSGNode = nodes.get(hostName);
    }

    /**
     * Does nothing without a cluster. HP-UX clusters get the SGeRAC, metro and continental cluster
     * extensions, other clusters get the XDC and the two CLX extensions, and every cluster gets
     * the SAP extension.
     */
    void populateExtensions() {
        if( ! isClusterPresent())
            return;
        ClusterImpl cluster = (ClusterImpl) getCluster();
        if (cluster.isHPUX()) {
            SoftwareExtensionImpl erac = new SoftwareExtensionImpl(SoftwareExtension.TYPE.SGeRAC);
            erac.setSoftwareState(cluster.isSGeRAC() ?
                                  SoftwareState.CONFIGURED :
                                  SoftwareState.SUPPORTED);
            cluster.addExtension(erac);
            cluster.addExtension(cluster.getMetroCluster());

            SoftwareExtensionImpl cc = new SoftwareExtensionImpl(SoftwareExtension.TYPE.CC);
            // A non-HP-UX platform gives NOT_SUPPORTED. If continental clusters are not installed
            // the state is SUPPORTED; if installed, a named continental cluster gives CONFIGURED
            // and otherwise INSTALLED.
            cc.setSoftwareState(
                (dm.getPlatform().isHPUX()) ?
                (dm.getCommandEngine().getDataSource().isContinentalClustersInstalled() ?
                 (cluster.getContinentalClusterName() != null ? SoftwareState.CONFIGURED : SoftwareState.INSTALLED) :
                 SoftwareState.SUPPORTED) :
                SoftwareState.NOT_SUPPORTED
            );
            cluster.addExtension(cc);
        } else {
            cluster.addExtension(cluster.getXDC());
            cluster.addExtension(cluster.getCLXEVA());
            cluster.addExtension(cluster.getCLXXP());
        }

        cluster.addExtension(new SAPExtensionImpl(cluster, dm.getSession()));
    }

    private void populateCCName() {
        if( ! isClusterPresent())
            return;

        if( ! dm.getCommandEngine().getDataSource().isContinentalClustersInstalled()) {
            return;
        }
        // Only the first line of the output is used as the name; empty output leaves the name
        // unset.
        BufferedReader r = dm.getCmdHelper().getCCData(true);
        try {
            String s = r.readLine();
            if(s != null) {
                ((ClusterImpl) getCluster()).setContinentalClusterName(s);
            }
        } catch (IOException ex) {
            throw new SGErrorException(ex);
        }
    }

    /**
     * Parses the full continental cluster data into a new object. Returns null when the software
     * is not installed or the parse set no name.
     */
    private ContinentalClusterImpl populateContinentalCluster()
        throws SGErrorException {

        if ( ! dm.getCommandEngine().getDataSource().isContinentalClustersInstalled()) {
            return null;
        }
        CmdLineParser cmdParser = new CmdLineParser(this, false);
        CmdHelper cmdHelper = dm.getCmdHelper();
        BufferedReader data = cmdHelper.getCCData(false);
        ContinentalClusterImpl cc = new ContinentalClusterImpl();
        try {
            cmdParser.parseCC(data, cc, false);
        } catch (IOException ex) {
            throw new SGErrorException(ex);
        }

        // Installed but this cluster is in no continental cluster: the output named none.
        return cc.getName() != null ? cc : null;
    }

    /**
     * Returns only the first output line, or null when the output is empty.
     */
    public String getSGConfigParam(String param) {
        BufferedReader r = dm.getCmdHelper().getSGConfigParam(param);
        try {
            return r.readLine();
        } catch (IOException ex) {
            throw new SGErrorException(ex);
        }
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String s) {
        domainName = s;
    }

    /**
     * Returns whether EMS web is installed
     */
    public boolean hasEmsWeb() {
        return hasEmsWeb;
    }

    public void setHasEmsWeb(boolean webup) {
        this.hasEmsWeb = webup;
    }

    /**
     * Drains one command's stderr on its own thread; the result fields are guarded by this
     * handler's monitor.
     */
    private class CmviewclStderrHandler implements Runnable {
        private BufferedReader r;
        private boolean permissionDenied = false;
        private IOException exceptionFromThread = null;
        private Thread t;

        CmviewclStderrHandler(Command cmd) {
            r = cmd.getStderr();
            t = new Thread(this, "CmviewclStderrParser:id=" + cmd.getID());
        }

        public void start() {
            t.start();
        }

        /**
         * Joins the reader thread, so the result reflects all of stderr; an IOException from that
         * thread is rethrown here as SGErrorException.
         */
        public boolean isPermissionDenied() throws SGErrorException {
            // Wait for the STDERR handling to complete
            try {
                t.join();
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }

            synchronized(this) {
                if (exceptionFromThread != null) {
                    throw new SGErrorException(exceptionFromThread);
                }
                return permissionDenied;
            }
        }

        public void run() {
            try {
                // Keeps reading after a match so the stream is consumed to its end.
                for(String s = r.readLine(); s != null; s = r.readLine()) {
                    if(s.indexOf("Permission denied") != -1) {
                        synchronized(this) {
                            permissionDenied = true;
                        }
                    }
                }
            } catch (IOException ex) {
                synchronized(this) {
                    exceptionFromThread = ex;
                }
            } finally {
                try {
                    // The reader is closed whether reading ended normally or failed.
                    r.close();
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    
}
