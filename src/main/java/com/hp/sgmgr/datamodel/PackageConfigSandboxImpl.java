/*
 * Keeps an editable copy of the cluster so packages can be created or modified, then checked or
 * applied as a single command. initialize() builds a mutable cluster from the local system, and
 * modifyPackage and createPackage register packages in mutablePackages while tracking the last one
 * handled. checkOrApplyPackages then runs its phases in a fixed order. prepareForCheckorApply
 * stores a PackagesData in the session, doControlScripts distributes missing control scripts, and
 * stagePkgAsciiFiles writes each config file into the command's log directory before the command
 * runs. The dependency helpers edit dependee packages temporarily around a preview, check or
 * apply, and restore them afterwards.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.PackageDeleteOperationImpl;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.BadPackagesSpecifiedException;
import com.hp.sgmgr.interfaces.datamodel.BadStateForAdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PackageConfigSandboxImpl implements PackageConfigSandbox {

    /**
     * Rebuilt by prepareForCheckorApply; the later phases reload it from the session attribute, so
     * the session copy is the one they actually use.
     */
    private PackagesData pkgsData = new PackagesData();
    private DatamodelModule dm;
    /**
     * Unedited cluster from the local system; used to decide between creating and modifying a
     * package, and to read the old dependencies when restoring them.
     */
    private ClusterImpl initialCluster;

    private SGPackage lastManagedPackage = null;
    private DataSource dataSource;
    private ClusterImpl mutableCluster;
    /**
     * Maps package name to the SGPackageImpl being edited; entries are added only by modifyPackage
     * and createPackage, removed by removePackage, and emptied by clear().
     */
    private Map mutablePackages;
    private Command checkOrApplyCmd = null;
    /**
     * True only after initialize() succeeds; clear() resets it, and modifyPackage and
     * createPackage call initialize() lazily while it is false.
     */
    private boolean available = false;
    private PackageDeleteOperationImpl pkgDeleteOp = null;

    private Map customData;

    /**
     * Session attribute key that carries the PackagesData from one check/apply phase to the next.
     */
    private final String PACKAGES_DATA_ATTRIBUTE = "packagesData";

    /**
     * The two maps are created once and only cleared later, so getMutablePackages and
     * getCustomData always hand out the same live instances.
     */
    public PackageConfigSandboxImpl(DatamodelModule datamodel) {
        this.dm = datamodel;

        dataSource = dm.getCommandEngine().getDataSource();
        this.mutablePackages = new HashMap();
        this.customData = new HashMap() ;

    }

    public synchronized void initialize()
            throws SGErrorException {

        // Clearing first keeps edits from an earlier session out of the new copy; the second clear
        // on failure leaves available false before the wrapped exception is raised.
        clear();
        try {
            LocalSystemImpl initial = (LocalSystemImpl) dm.getLocalSystem();
            // The mutable cluster comes from a second local system built from the initial one;
            // only this cluster is flagged mutable.
            LocalSystemImpl mutable = dm.createLocalSystem(initial);
            this.initialCluster = (ClusterImpl) initial.getCluster();
            this.mutableCluster = (ClusterImpl) mutable.getCluster();
            this.mutableCluster.setMutable(true);
            available = true;
            lastManagedPackage = null;
        } catch (SGErrorException ex) {
            clear();
            throw new SGErrorException("Couldn't retrieve data to configure cluster.\n", ex);
        }
    }

    public synchronized Map getMutablePackages() {
        return mutablePackages;
    }

    public synchronized Cluster getInitialCluster() {
        return initialCluster;
    }

    public synchronized void clear() {
        available = false;
        lastManagedPackage = null;
        customData.clear();
        mutablePackages.clear();
    }

    public synchronized boolean isConfigurationAvailable() {
        return available;
    }

    public synchronized SGPackage modifyPackage(String pkgName)
            throws DatamodelException {
        // Checks run in order, and the first failure throws a DatamodelException with one reason:
        // no cluster, package not in the cluster, unsupported module, CFS package, or in
        // maintenance mode but not DOWN. A maintenance-mode package that is DOWN is accepted.
        assert pkgName != null && !pkgName.equals("");

        ValidationResultImpl v = new ValidationResultImpl();

        if (!available) {
            initialize();
        }

        if (mutableCluster == null) {
            v.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND);
            throw new DatamodelException("Cluster configuration was not found", v);
        }

        SGPackageImpl pkgToModify = (SGPackageImpl) mutableCluster.getPackage(pkgName);

        if (pkgToModify == null) {
            v.addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER,
                    new String[]{pkgName, mutableCluster.getName()});
            throw new DatamodelException("Could not find " + pkgName + " to modify.",
                    v);
        }

        if (pkgToModify.hasUnsupportedModule()) {
            v.addFailureReason(ValidationFailure.REASON.PACKAGE_HAS_UNSUPPORTED_MODULE,
                    new String[]{pkgName});
            throw new DatamodelException("Package " + pkgName + " is UPCC.", v);
        }

        if (pkgToModify.isCFSPackage()) {
            v.addFailureReason(ValidationFailure.REASON.PACKAGE_IS_CFS,
                    new String[]{pkgName});
            throw new DatamodelException("Package " + pkgName + " is CFS.", v);
        }
        if (pkgToModify.isInMaintenanceMode() && !pkgToModify.getStatus().equals(Status.DOWN)) {
            v.addFailureReason(ValidationFailure.REASON.PACKAGE_IS_NOT_DOWN_IN_MAINTENANCE_MODE,
                    new String[]{pkgName});

            throw new DatamodelException("Package " + pkgName + " is not down in maintenance mode.", v);
        }

        // A repeated call for the same name leaves the map as it is. Both paths return the
        // cluster's package and make it the last managed package.
        if (mutablePackages.get(pkgName) != null) {
            lastManagedPackage = pkgToModify;
            return pkgToModify;
        }

        mutablePackages.put(pkgName, pkgToModify);
        lastManagedPackage = pkgToModify;
        return pkgToModify;
    }

    public synchronized SGPackage createPackage(String pkgName)
            throws DatamodelException {
        // Checks run in this order: cluster present, name valid per
        // SGPackageImpl.checkPackageName, and name not already used in the mutable cluster.
        if (!available) {
            initialize();
        }

        if (mutableCluster == null) {
            ValidationResultImpl v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND);
            throw new DatamodelException("Cluster configuration was not found", v);
        }

        ValidationResultImpl v = (ValidationResultImpl) SGPackageImpl.checkPackageName(pkgName);

        if (!v.isValid()) {
            throw new DatamodelException("Illegal package name " + pkgName, v);
        }

        if (mutableCluster.getPackage(pkgName) != null) {
            v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.PKG_NAME_ALREADY_EXISTS,
                    new String[]{pkgName});
            throw new DatamodelException("Package " + pkgName + " already exists in this cluster", v);
        }

        // A name created earlier in this sandbox is not yet in mutableCluster, so it is found here
        // and the same pending object is returned instead of a second one.
        SGPackageImpl pkgToCreate = (SGPackageImpl) mutablePackages.get(pkgName);
        if (pkgToCreate != null) {
            lastManagedPackage = pkgToCreate;
            return pkgToCreate;
        }
        pkgToCreate = new SGPackageImpl(mutableCluster, pkgName);
        // A new package is configured on every node of the cluster by default.
        pkgToCreate.setConfiguredNodes(mutableCluster.getNodeNamesArray());
        mutablePackages.put(pkgName, pkgToCreate);
        lastManagedPackage = pkgToCreate;

        return pkgToCreate;
    }

    public synchronized SGPackage getLastManagedPackage() {
        return lastManagedPackage;
    }

    public synchronized void setManagedPackage(SGPackage pkg) {
        assert pkg != null;
        // Only a package already in the sandbox, matched by value with containsValue, can become
        // the last managed one; any other package throws a RuntimeException.
        if (!mutablePackages.isEmpty() && mutablePackages.containsValue(pkg)) {
            lastManagedPackage = pkg;
        } else {
            throw new RuntimeException("Package " + pkg.getName() + " is not present in the package config sandbox!");
        }
    }

    public synchronized boolean removePackage(String pkgName) {
        assert pkgName != null && !pkgName.equals("");
        assert mutablePackages != null;

        // Returns false when the name is not registered. Otherwise it drops the package from the
        // sandbox only and leaves mutableCluster untouched.
        SGPackage pkgToRemove = (SGPackageImpl) mutablePackages.get(pkgName);

        if (pkgToRemove == null) {
            return false;
        }

        mutablePackages.remove(pkgName);
        return true;
    }

    public synchronized Map getCustomData() {
        return customData;
    }

    public synchronized Command getLastCheckOrApplyCommand() {
        return checkOrApplyCmd;
    }

    public synchronized Command checkPackages(boolean flag) throws DatamodelException {
        // The boolean parameter is not consulted; this always takes the check path with applyFlag
        // set to false.
        return checkOrApplyPackages(false);
    }

    public synchronized Command applyPackages() throws DatamodelException {
        return checkOrApplyPackages(true);
    }

    private Command checkOrApplyPackages(boolean applyFlag) throws DatamodelException {
        // Every phase adds its failures to the same v, and the first phase that ends invalid
        // throws with that phase named in the message. The command must exist before staging,
        // because staging needs its log directory to fill the <LOGDIR> placeholder. Only the apply
        // command receives the initial cluster's node list.
        ValidationResultImpl v = new ValidationResultImpl();
        String op = applyFlag ? "Apply" : "Check";

        if (!prepareForCheckorApply(applyFlag, v).isValid()) {
            throw new DatamodelException(op + " package failed initialization phase.", v);
        }
        if (!doControlScripts(applyFlag, v).isValid()) {
            throw new DatamodelException(op + " package failed writing control scripts.", v);
        }
        pkgsData = (PackagesData) dm.getSession().getAttribute(PACKAGES_DATA_ATTRIBUTE);

        assert (pkgsData != null);
        checkOrApplyCmd = (applyFlag) ? dataSource.getApplyPackagesCommand(initialCluster.getNodeList(),
                pkgsData.getPkgNameList(), pkgsData.getCmdPkgOptions())
                : dataSource.getCheckPackagesCommand(pkgsData.getPkgNameList(), pkgsData.getCmdPkgOptions());

        String logDir = checkOrApplyCmd.getCmdLogDirectory();

        if (!stagePkgAsciiFiles(logDir, v).isValid()) {
            throw new DatamodelException(op + " package failed staging package configuration files.", v);
        }

        // The return value of runCommand is not examined here; the command is kept in
        // checkOrApplyCmd, so getLastCheckOrApplyCommand returns it.
        dm.getCommandEngine().runCommand(checkOrApplyCmd, false);


        return checkOrApplyCmd;
    }

    private synchronized ValidationResult prepareForCheckorApply(boolean applyFlag, ValidationResult v) {

        // An empty sandbox records NO_PACKAGES_SPECIFIED and returns before the previous pkgsData
        // or session attribute is touched.
        if (mutablePackages.isEmpty()) {
            ((ValidationResultImpl) v).addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
            return v;
        }

        // clear() must come first: it also sets both strings to "" so the concatenations below
        // don't start from null. Entries follow HashMap order. Example: two legacy packages A and
        // B give a pkgNameList of "A, B" and cmdPkgOptions of "-P <LOGDIR>/fa -P <LOGDIR>/fb".
        pkgsData.clear();
        int pkgCnt = 0;
        String asciiFilePath;
        boolean create;
        Iterator i = mutablePackages.values().iterator();
        while (i.hasNext()) {
            SGPackageImpl p = (SGPackageImpl) i.next();
            // An SGeRAC template package produces one entry per element, each marked as create,
            // bound to a single node, and placed at <LOGDIR>/parentName/racPkgName.
            if (p.isSGeRACTemplateEnabled()) {
                List racSglNdPkgData = p.toSGeRACPackageAscii();
                for (int j = 0; j < racSglNdPkgData.size(); j++) {
                    pkgCnt++;
                    SGPackageImpl.RACsglNodePkgElement elem;
                    elem = (SGPackageImpl.RACsglNodePkgElement) racSglNdPkgData.get(j);
                    asciiFilePath = "<LOGDIR>/" + p.getName() + "/" + elem.getRACpkgName();
                    PkgData pd = new PkgData(p, elem.getRACpkgName(), true, elem.getNodeName(), asciiFilePath, elem.getPkgAsciiFile());
                    pkgsData.pkgNameList = pkgsData.pkgNameList + ((pkgsData.pkgNameList.equals("")) ? pd.getPkgName() : ", " + pd.getPkgName());
                    pkgsData.cmdPkgOptions = pkgsData.cmdPkgOptions + "-P " + pd.getAsciiFilePath() + " ";
                    pkgsData.pkgDataList.add(pd);
                }
            } else {
                pkgCnt++;
                asciiFilePath = "<LOGDIR>/";
                // create is true only when the initial cluster lacks this name; the node "*" means
                // all configured nodes, which doControlScripts expands.
                create = (getInitialCluster().getPackages().containsKey(p.getName())) ? false : true;
                PkgData pd;
                if (p.isUPCC()) {
                    asciiFilePath += DataSource.UTIL.getUPCCPackageAsciiFileName(p.getName());
                    pd = new PkgData(p, p.getName(), create, "*", asciiFilePath, p.toUPCCPackageAscii());
                } else {
                    asciiFilePath += DataSource.UTIL.getLegacyPackageAsciiFileName(p.getName());
                    pd = new PkgData(p, p.getName(), create, "*", asciiFilePath, p.toPackageAscii());
                }
                pkgsData.pkgNameList = pkgsData.pkgNameList + ((pkgsData.pkgNameList.equals("")) ? pd.getPkgName() : ", " + pd.getPkgName());
                pkgsData.cmdPkgOptions = pkgsData.cmdPkgOptions + "-P " + pd.getAsciiFilePath() + " ";
                pkgsData.pkgDataList.add(pd);
            }
        }

        // Drops the trailing space left after the last -P entry.
        pkgsData.cmdPkgOptions = pkgsData.cmdPkgOptions.trim();

        // Replaces the session attribute so the next phases read exactly this list.
        dm.getSession().removeAttribute(PACKAGES_DATA_ATTRIBUTE);
        dm.getSession().setAttribute(PACKAGES_DATA_ATTRIBUTE, pkgsData);

        return v;
    }

    private synchronized ValidationResult doControlScripts(boolean applyFlag, ValidationResult v) {
        // UPCC entries are skipped. For each other entry, the run script, and the halt script when
        // its path differs, are checked on the target nodes. "*" expands to the package's
        // configured nodes; otherwise only the entry's one node is used. Failures collect in v and
        // are not thrown here.
        pkgsData = (PackagesData) dm.getSession().getAttribute(PACKAGES_DATA_ATTRIBUTE);
        for (int i = 0; i < pkgsData.getPkgDataList().size(); ++i) {
            PkgData p = (PkgData) pkgsData.getPkgDataList().get(i);
            SGPackageImpl pkg = p.getSGPackageImpl();
            if (!pkg.isUPCC()) {
                String[] nodes;
                if (p.getNode().equals("*")) {
                    nodes = pkg.getConfiguredNodes();
                } else {
                    nodes = new String[]{p.getNode()};
                }

                ClusterFileProperty cfp =
                        dm.getCommandEngine().getClusterFileProperty(pkg.getRunScriptPath(), nodes);
                fillInWithScriptTemplate(v, cfp, pkg, nodes, pkg.getRunScriptPath());
                if (!pkg.getRunScriptPath().equals(pkg.getHaltScriptPath())) {
                    cfp = dm.getCommandEngine().getClusterFileProperty(pkg.getHaltScriptPath(), nodes);
                    fillInWithScriptTemplate(v, cfp, pkg, nodes, pkg.getHaltScriptPath());
                }
            }
        }
        return v;
    }

    private synchronized void fillInWithScriptTemplate(ValidationResult v, ClusterFileProperty cfp,
                                                       SGPackage pkg,
                                                       String[] nodes,
                                                       String scriptPath) {
        // A node whose getSizeInBytes is null is treated as lacking the script. Example: nodes n1,
        // n2 and n3 with null only for n1 and n3 give "n1 n3", so one distribute command targets
        // both.
        String nList = "";
        for (int i = 0; i < nodes.length; ++i) {
            if (cfp.getSizeInBytes(nodes[i]) == null) {
                nList = nList + nodes[i] + " ";
            }
        }
        nList = nList.trim();
        // When no node lacks the script, no command runs and v is unchanged.
        if (nList.length() != 0) { // Use scriptPath as the template
            Command distrCmd = dataSource.getDistributePackageCtrlScriptToNodesCommand(pkg.getName(),
                    nList, scriptPath, true);
            // A non-zero result records FAILED_TO_WRITE_CTRL_SCRIPT with the script path and the
            // node list.
            if (dm.getCommandEngine().runCommand(distrCmd, true) != 0) {
                ((ValidationResultImpl) v).addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
                        new String[]{scriptPath, nList});
            }
        }
    }

    private synchronized ValidationResult stagePkgAsciiFiles(String logDir, ValidationResult v) {
        pkgsData = (PackagesData) dm.getSession().getAttribute(PACKAGES_DATA_ATTRIBUTE);
        List pkgs = this.pkgsData.getPkgDataList();
        for (int i = 0; i < pkgs.size(); ++i) {
            PkgData p = (PkgData) pkgs.get(i);
            // Example: "<LOGDIR>/A/racA" with logDir L becomes "L/A/racA".
            String stageTo = p.getAsciiFilePath().replace("<LOGDIR>", logDir);
            try {
                dm.getCommandEngine().createFile(stageTo, p.getAsciiFile());
            } catch (Exception ex) {
                System.out.println("Writing package config file failed: " + stageTo + "\n" + ex.getMessage());
                ((ValidationResultImpl) v).addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
                        new String[]{stageTo});
            }
        }
        return v;
    }

    public synchronized Command deletePackages(String[] packages) throws AdminOperationException {
        dm.getLocalSystem();
        // Each call replaces the previous delete operation. getLastDeletePackageCommand reads from
        // this field, so it needs a prior deletePackages call.
        this.pkgDeleteOp = new PackageDeleteOperationImpl(dm.getCommandEngine(), dm);
        this.pkgDeleteOp.setPackageNames(packages);
        return pkgDeleteOp.invoke(false);
    }

    public synchronized Command getLastDeletePackageCommand() {
        return pkgDeleteOp.getCommand();
    }

    public synchronized boolean isDeletePackagesValid(Cluster cluster, String[] pkgs) throws BadPackagesSpecifiedException, BadStateForAdminOperationException {
        // Returns true or throws on the first problem: a name missing from the cluster or a
        // package whose status is not DOWN. It never returns false.
        assert ((cluster != null) && (pkgs != null) && (pkgs.length > 0));
        HashMap packages;
        packages = (HashMap) cluster.getPackages();

        assert (packages != null && packages != null && packages.size() > 0);

        SGPackage pkg = null;
        for (int i = 0; i < pkgs.length; i++) {
            pkg = (SGPackage) packages.get(pkgs[i]);
            if (pkg == null) {
                throw new BadPackagesSpecifiedException("Package " + pkgs[i] + " is not part of cluster " + cluster.getName());
            } else if (pkg.getStatus() != Status.DOWN) {
                throw new BadStateForAdminOperationException("Package " + pkg.getName() + " is not down and cannot be deleted!");
            }
        }
        return true;
    }

    public Collection<String> getOldDependees(SGPackage newPackage , SGPackage oldPackage){

        // Collects DOWN-status dependees the old package had and the new one dropped, keeping only
        // those that still hold the reverse dependency back on the old package. A null oldPackage,
        // which means a new package, gives an empty set.
        Set<String> oldDependees = new HashSet<String>();
        if(oldPackage==null)
            return oldDependees;

        for(PackageDependency dep: oldPackage.getOutgoingDependencies().values()){
            if(dep.getStatus().equals(PackageDependency.STATUS.DOWN)){
                if(!newPackage.containsDependency(dep.getDependee(),dep.getStatus(),dep.getLocation())){
                    SGPackage dependeePkg = oldPackage.getCluster().getPackage(dep.getDependee());
                    if(dependeePkg.containsDependency(oldPackage.getName(),dep.getStatus(),dep.getLocation())){
                        oldDependees.add(dep.getDependee());
                    }
                }
            }
        }
        return oldDependees;
    }

    public Collection<String> getNewDependees(SGPackage newPackage){
        // Collects DOWN-status dependees of the new package that lack the matching reverse
        // dependency back on it; setUpSandboxForPreviewOrCheckOrApply adds that dependency to
        // them.
        Set<String> newDependees = new HashSet<String>();

        for(PackageDependency dep: newPackage.getOutgoingDependencies().values()){
             if(dep.getStatus().equals(PackageDependency.STATUS.DOWN)){
                 SGPackage dependeePkg = newPackage.getCluster().getPackage(dep.getDependee());
                 if(!dependeePkg.containsDependency(newPackage.getName(),dep.getStatus(),dep.getLocation())){
                     newDependees.add(dep.getDependee());
                 }
             }
        }
        return newDependees;
    }


    //Dependent packages are modified temporarily till we preview or check or apply the package.
    //cleanUpSandboxAfterPreviewOrCheckOrApply then removes the preview dependencies and adds back the original ones.
    public void setUpSandboxForPreviewOrCheckOrApply(Collection<String> newDependees,Collection<String> oldDependees) throws DatamodelException {
        // Works on the last managed package. A dependee missing from the sandbox is loaded through
        // modifyPackage, which can throw for that dependee. New dependees gain a dependency on the
        // new package, and old dependees lose theirs on the old package.
        SGPackage newPackage = getLastManagedPackage();
        SGPackage oldPackage = getInitialCluster().getPackage(newPackage.getName());

        for(String dependee:newDependees){
            SGPackage dependeePkg = (SGPackage)getMutablePackages().get(dependee);
            if (dependeePkg == null) dependeePkg = this.modifyPackage(dependee);

            PackageDependency newPackageDep = newPackage.getDependency(dependee);
            if(newPackageDep!=null){
                PackageDependency.CONDITION condition =
                             new PackageDependency.CONDITION(newPackage.getName(), newPackageDep.getStatus());
                // For a UPCC dependee, the dependency module is created first, at its latest
                // version, before a dependency is added.
                if(dependeePkg.isUPCC()){
                        dependeePkg.getOrCreateModule(ModuleName.DEPENDENCY , ModuleName.DEPENDENCY.getLatestVersion());
                }
                dependeePkg.addPackageDependency(newPackage.getName(), condition.toString(),newPackageDep.getLocation(), newPackage);
            }
        }

        for(String dependee:oldDependees){
            SGPackage dependeePkg = (SGPackage)getMutablePackages().get(dependee);
             if (dependeePkg == null) dependeePkg = this.modifyPackage(dependee);

            PackageDependency depToRemove = dependeePkg.getDependency(oldPackage.getName());
            if(depToRemove!=null)
                dependeePkg.removePackageDependency(depToRemove.getName(), newPackage);
        }

        // modifyPackage above moves lastManagedPackage to each dependee, so the new package is
        // restored as the managed one here.
        setManagedPackage(newPackage);

    }

    public void cleanUpSandboxAfterPreviewOrCheckOrApply(Collection<String> newDependees,Collection<String> oldDependees) throws DatamodelException {
        // Reverses the setup: new dependees lose their dependency on the new package, and old
        // dependees get back the dependency read from the initial cluster's copy of the package.
        SGPackage newPackage = getLastManagedPackage();
        SGPackage oldPackage = getInitialCluster().getPackage(newPackage.getName());

        for(String dependee:newDependees){
            SGPackage dependeePkg = (SGPackage)getMutablePackages().get(dependee);
            if (dependeePkg == null) dependeePkg = this.modifyPackage(dependee);

            PackageDependency depToRemove = dependeePkg.getDependency(newPackage.getName());
            if(depToRemove!=null)
                dependeePkg.removePackageDependency(depToRemove.getName(), newPackage);
        }

        for(String dependee:oldDependees){
            SGPackage dependeePkg = (SGPackage)getMutablePackages().get(dependee);
            if (dependeePkg == null) dependeePkg = this.modifyPackage(dependee);

            PackageDependency oldPackageDep = oldPackage.getDependency(dependee);
            if(oldPackageDep!=null){
                PackageDependency.CONDITION condition =
                             new PackageDependency.CONDITION(oldPackage.getName(), oldPackageDep.getStatus());
                dependeePkg.addPackageDependency(oldPackage.getName(), condition.toString(),oldPackageDep.getLocation(), newPackage);
            }
        }

        // Copying the values first lets removePackage change the map without breaking the
        // iteration; in the end only the new package stays in the sandbox.
        Collection mutables =new ArrayList(getMutablePackages().values());
        //Remove All other packages
        for(Object o:mutables){
           String pkgName = ((SGPackage)o).getName();
           if(!pkgName.equals(newPackage.getName())){
               removePackage(pkgName);
           }
        }        
        // Done last, after the removals, so the surviving package is again the last managed one.
        setManagedPackage(newPackage);
    }

    /**
     * One staged config file: the owning package, the name used on the command line, a create
     * flag, the target node or "*", a path with the <LOGDIR> placeholder, and the file content.
     */
    private class PkgData {

        private SGPackageImpl pkg_;
        private String pkgName_;
        private boolean create_;
        private String node_;
        private String asciiFilePath_;
        private String asciiFile_;

        PkgData(SGPackageImpl pkg, String pkgName, boolean create, String node,
                String asciiFilePath, String asciiFile) {
            this.pkg_ = pkg;
            this.pkgName_ = pkgName;
            this.create_ = create;
            this.node_ = node;
            this.asciiFilePath_ = asciiFilePath;
            this.asciiFile_ = asciiFile;
        }

        SGPackageImpl getSGPackageImpl() {
            return pkg_;
        }

        String getPkgName() {
            return pkgName_;
        }

        boolean isCreate() {
            return create_;
        }

        String getNode() {
            return node_;
        }

        String getAsciiFilePath() {
            return asciiFilePath_;
        }

        String getAsciiFile() {
            return asciiFile_;
        }
    } // private class PkgData

    /**
     * Output of prepareForCheckorApply: the entries plus the comma-separated name list and the -P
     * options passed to the check or apply command. Both strings stay null until clear() runs.
     */
    private static class PackagesData {

        private List pkgDataList = new ArrayList();
        private String pkgNameList;
        private String cmdPkgOptions;

        void clear() {
            pkgDataList.clear();
            pkgNameList = "";
            cmdPkgOptions = "";
        }

        String getPkgNameList() {
            return pkgNameList;
        }

        String getCmdPkgOptions() {
            return cmdPkgOptions;
        }

        List getPkgDataList() {
            return pkgDataList;
        }
    }
}
