/*
 * Builds the data model for one session. The constructor takes the command engine and platform
 * from the session's module repository and wraps the engine in a CmdHelper. It then creates one
 * instance of each of the four sandboxes, each bound to this module, and starts a
 * LocalSystemCacheImpl. getLocalSystem hands out a LocalSystem fetched from that cache and keeps
 * it until invalidate clears it, while invalidateAll also flushes the cache. The create and modify
 * calls all reinitialize the same cluster sandbox. populate and createLocalSystem build fresh
 * local-system objects that carry a timestamp and the host name split into host and domain.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ClusterConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.utils.TimeStamp;

import java.util.ArrayList;

/**
 * Primary module for creating/maintaining a logical view of the Serviceguard Cluster and its componets.

 */
public class DatamodelModule implements DatamodelIF {

    private Session sgmgrSession;

    private ModuleRepository moduleRepository;
    private CmdHelper cmdHelper;
    private CommandEngineIF cmdEngine;

    private ClusterConfigSandboxImpl clusterCfgSandbox;
    private PackageConfigSandboxImpl packageCfgSandbox;
    private AdminSandboxImpl adminSandbox;
    private CLogSandboxImpl clogSandbox;

    private LocalSystemImpl ls;
    private Platform platform;

    private LocalSystemCacheImpl lsCache;


    /**
     * Datamodel creation
     *
     * @param session active session
     */
    public DatamodelModule(Session session) {
        sgmgrSession = session;
        moduleRepository = sgmgrSession.getModuleRepository();
        cmdEngine = moduleRepository.getCommandEngine();
        platform = cmdEngine.getPlatform();
        // The helper must exist before the cache created below, which is given it.
        cmdHelper = new CmdHelper(cmdEngine);
        clusterCfgSandbox = new ClusterConfigSandboxImpl(this);
        packageCfgSandbox = new PackageConfigSandboxImpl(this);
        adminSandbox = new AdminSandboxImpl(this);
        clogSandbox = new CLogSandboxImpl(this);
        // Created last because it takes the helper, the session and this module; it is started at
        // once and stopped again in finalize.
        lsCache = new LocalSystemCacheImpl(cmdHelper, sgmgrSession, this);
        lsCache.start();
    }

    protected String getUser() {
        return sgmgrSession.getUserCredentials().getUser();
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

     public CmdHelper getCmdHelper(){
         return cmdHelper;
     }

    protected CommandEngineIF getCommandEngine(){
        return cmdEngine;
    }

    @Override
    public synchronized LocalSystem getLocalSystem() throws PrivilegeException, SGErrorException {
        if (ls==null) {
            ls = lsCache.getLocalSystem();
        }
        return ls;
    }

    @Override
    public ClusterConfigSandbox getClusterConfigSandbox() {
        return clusterCfgSandbox;
    }

    @Override
    public ClusterConfigSandbox createCluster(String newName, ArrayList memberNodes, boolean fullNetworkProbing) throws DatamodelException, SGErrorException {
        // The name is checked before the sandbox is touched, so an invalid name leaves the shared
        // sandbox as it was.
        ValidationResultImpl v = (ValidationResultImpl) ClusterImpl.checkName(newName);
        if (!v.isValid())
            throw new DatamodelException("Cluster name " + newName + " is invalid", v);
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.CREATE_NEW, memberNodes, newName, fullNetworkProbing);
    }

    @Override
    public ClusterConfigSandbox modifyCluster() throws DatamodelException, SGErrorException {
        // Null nodes and a null name mean the existing cluster is reused; this overload never asks
        // for full network probing.
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.MODIFY_EXISTING, null, null, false);
    }

    @Override
    public ClusterConfigSandbox modifyCluster(boolean fullNetworkProbing) throws DatamodelException, SGErrorException {
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.MODIFY_EXISTING, null, null, fullNetworkProbing);
    }

    public ClusterConfigSandbox modifyClusterMembership(ArrayList allDesiredNodes, boolean fullNetworkProbing) throws DatamodelException, SGErrorException {
        return getClusterConfigSandbox(ClusterConfigSandbox.TYPE.CHG_MEMBERSHIP, allDesiredNodes, null, fullNetworkProbing);
    }

    private ClusterConfigSandbox getClusterConfigSandbox(ClusterConfigSandbox.TYPE type, ArrayList nodes, String newClusterName, boolean fullNetworkProbing) throws DatamodelException, SGErrorException {
        // Each call reinitializes the one shared sandbox and returns it, so a caller still holding
        // it from an earlier call sees the new setup.
        clusterCfgSandbox.initialize(type, nodes, newClusterName, fullNetworkProbing);
        return clusterCfgSandbox;
    }

    @Override
    public PackageConfigSandbox getPackageConfigSandbox() {
        return packageCfgSandbox;
    }

    @Override
    public AdminSandbox getAdminSandbox() {
        return adminSandbox;
    }

    @Override
    public CLogSandbox getCLogSandbox() {
        return clogSandbox;
    }

    /**
     * Get the session related to this module.
     *
     * @return the session
     */
    @Override
    public Session getSession() {
        return this.sgmgrSession;
    }

    /**
     * Actual population code...separate from constructor
     *
     * @return the newly created local system
     */
    LocalSystemImpl populate() throws SGErrorException, PrivilegeException {
        // Builds a new local system each time without going through the cache, then initializes
        // the log sandbox before returning it.
        LocalSystemImpl localSystem = createLocalSystem(); 
        clogSandbox.initialize();
        return localSystem;
    }

    /**
     * Differs from createLocalSystem() only in passing the source object to the LocalSystemImpl
     * constructor.
     */
    LocalSystemImpl createLocalSystem(LocalSystemImpl source) {
        LocalSystemImpl  localSystem = new LocalSystemImpl(sgmgrSession.getUserCredentials(), this, source );
        localSystem.setTimeStamp(new TimeStamp(System.currentTimeMillis()));

        // Split the fully qualified name into host and domain parts
        String fullHostName = cmdHelper.getLocalSystemName();
        // Splits at the first dot: "node1.example.com" gives host "node1" and domain
        // "example.com"; a name with no dot leaves the domain unset.
        int i = fullHostName.indexOf(".");
        if (i >= 0) {
            localSystem.setHostName(fullHostName.substring(0, i));
            localSystem.setDomainName(fullHostName.substring(i + 1));
        } else {
            localSystem.setHostName(fullHostName);
        }
        return localSystem;
    }

    LocalSystemImpl createLocalSystem() {
        LocalSystemImpl  localSystem = new LocalSystemImpl(sgmgrSession.getUserCredentials(), this );
        localSystem.setTimeStamp(new TimeStamp(System.currentTimeMillis()));

        // Split the fully qualified name into host and domain parts
        String fullHostName = cmdHelper.getLocalSystemName();
        // Same split as the other overload: a leading dot gives an empty host name, and a trailing
        // dot gives an empty domain.
        int i = fullHostName.indexOf(".");
        if (i >= 0) {
            localSystem.setHostName(fullHostName.substring(0, i));
            localSystem.setDomainName(fullHostName.substring(i + 1));
        } else {
            localSystem.setHostName(fullHostName);
        }
        return localSystem;
    }

    public synchronized void invalidate() {
        // Only drops the held reference, so the next getLocalSystem call asks the cache again; the
        // cache itself is left alone, which is what invalidateAll adds.
        ls = null;
    }

    public void invalidateAll() {
        invalidate();
        lsCache.flush();
    }

   @Override
   protected void finalize() throws Throwable {
       // The try/finally makes super.finalize run even when stopping the cache throws.
       try {
           lsCache.stop();
       } finally {
           super.finalize();
       }
   }

}
