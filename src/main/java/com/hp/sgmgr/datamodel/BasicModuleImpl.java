/*
 * Holds the general settings of a package module and writes them as package configuration text.
 * Most attributes are read and written straight through to the owning package `pkg`, while the
 * description, log level and operation sequence live on this object. The constructor gets or
 * creates a companion priority module on the same package, and `resetToDefaultValues` and
 * `setVersion` keep that module in step with this one. `toPackageAscii` prints these settings, one
 * line per module of the package, and then the superclass's output.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PriorityModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the BasicModule interface
 */
public class BasicModuleImpl extends PriorityModuleImpl implements BasicModule {

    // Framework Variables
    private PriorityModule priorityModule;

    /**
     * Ordered operation names, kept only on this object; duplicates are allowed, and the getter
     * hands out this same list, so changes made by callers show up here.
     */
    private List<String> operationSequence;
    /**
     * Kept in 0..5 by `setLogLevel`; it starts at 0 and `resetToDefaultValues` sets it back to 0.
     */
    private int logLevel;

    // UPCC Variables
    protected static final String UPCC_DEFAULT_DESCRIPTION = "Serviceguard Package";
    /**
     * Stored here rather than on the package, so only this module's setter and reset change it.
     */
    String description = UPCC_DEFAULT_DESCRIPTION;

    public BasicModuleImpl(SGPackage pkg, String moduleName) {
        this(pkg, moduleName, null);
    }

    public BasicModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
        super(pkg, moduleName, moduleVersion);

        // Has to follow the super call, because it reads `pkg` and `version`, which the superclass
        // sets up.
        priorityModule = initializePriorityModule();

        // Set the default log level
        logLevel = 0;

        operationSequence = new ArrayList<String>();

        // The default log path is applied only when the package has none, either null or "", so a
        // path the package already holds survives building this module; a DatamodelException from
        // the setter leaves the path unset.
        try {
            // default scriptLogPath
            if (pkg.getScriptLogPath() == null || pkg.getScriptLogPath().equals("")) {
                this.setScriptLogPath("$SGRUN/log/$SG_PACKAGE.log");
            }
        } catch (DatamodelException e) {
            // ignored
        }

    }

    private PriorityModule initializePriorityModule() {
        // Reuses the package's existing priority module if it has one, so several basic modules on
        // one package share a single priority module.
        return (PriorityModule) pkg.getOrCreateModule(ModuleName.PRIORITY, version);
    }

    /**
     * Puts the companion priority module and every setting this class handles back to its default.
     */
    public void resetToDefaultValues() {

        // The steps run in order, and a DatamodelException from any setter skips all the steps
        // after it without reporting anything.
        try {

            // Reset all plugins
            priorityModule.resetToDefaultValues();

            setDescription(UPCC_DEFAULT_DESCRIPTION);
            setAutorun(true);
            setInitialAutorun(true);
            setHaltScriptTimeout(TimeDuration.NOTIMEOUT);
            logLevel = 0;
            setNodeFailFast(false);
            setRunScriptTimeout(TimeDuration.NOTIMEOUT);
            setScriptLogPath("$SGRUN/log/$SG_PACKAGE.log");
            setSuccessorHaltTimeout(TimeDuration.NOTIMEOUT);

            clearOperationSequence();
            // Configures every node the cluster knows by name, while the "all nodes" flag stays
            // false, so the package is written out with an explicit node list.
            setConfiguredNodes(pkg.getCluster().getNodeNamesArray());
            setConfiguredOnAllNodes(false);

        } catch (DatamodelException e) {
            // ignored
        }

    }

    /**
     * Appends `name value` lines, with keys padded to a fixed column, to `output`; the order of
     * the lines is fixed by the order of the calls.
     */
    public void toPackageAscii(StringBuffer output) {
        // An empty description is written as a literal pair of quotes, so the key never ends up
        // with no value.
        if (getDescription().length() > 0)
            output.append("package_description         " + getDescription() + '\n');
        else
            output.append("package_description         \"\"" + '\n');

        // Lists every module registered on the package, this one included, in the order the
        // package's module map gives.
        Iterator moduleIterator = pkg.getModules().values().iterator();
        while (moduleIterator.hasNext()) {
            Module m = (Module) moduleIterator.next();
            output.append("module_name                 " + m.getName() + '\n');
            output.append("module_version              " + m.getVersion() + '\n');
        }
        output.append("package_type                " + pkg.getPackageType().getAsciiFileToken() + '\n');
        // When the package is configured on all nodes, a single `*` line takes the place of the
        // per-node lines.
        if (isConfiguredOnAllNodes()) {
            output.append("node_name                   " + "*" + '\n');
        } else {
            output.append(pkg.cfgNodesToString(true));
        }

        // Written from the initial autorun flag, not from `isAutoRunEnabled`.
        output.append("auto_run                    " + (isInitialAutoRunEnabled() ? "yes" : "no") + '\n');
        output.append("node_fail_fast_enabled      " + (isNodeFailFastEnabled() ? "yes" : "no") + '\n');
        // A timeout of zero or fewer seconds is written as `no_timeout`. For example, 600 seconds
        // writes `600`, and 0 writes `no_timeout`.
        output.append("run_script_timeout          " + (getRunScriptTimeout().getSeconds() <= 0 ? "no_timeout\n":getRunScriptTimeout().getSeconds()+"\n") );
        output.append("halt_script_timeout         " + (getHaltScriptTimeout().getSeconds() <= 0 ? "no_timeout\n":getHaltScriptTimeout().getSeconds()+"\n") );
        output.append("script_log_file             " + pkg.getScriptLogPath() + '\n');

        output.append("log_level                   "+getLogLevel()+'\n');

        // The superclass's lines come last, after the general package settings.
        super.toPackageAscii(output);

    }

    // overridden methods

    public void setVersion(String version) {
        // Also sets the same version on the priority module, so the two modules always report
        // matching versions.
        super.setVersion(version);
        // propagate the version to all plugins
        priorityModule.setVersion(version);
    }

    // Package attribute accessors, delegated to the package
    public String getPackageName() {
        return pkg.getName();
    }

    public void setPackageName(String packageName) throws DatamodelException {
        pkg.setName(packageName);
    }

    public SGPackage.TYPE getPackageType() {
        return pkg.getPackageType();
    }

    public boolean isFailoverPackage() {
        return pkg.isFailoverPackage();
    }

    public boolean isSystemMultiNodePackage() {
        return pkg.isSystemMultiNodePackage();
    }

    public boolean isMultiNodePackage() {
        return pkg.isMultiNodePackage();
    }

    public void setPackageType(SGPackage.TYPE type) {
        pkg.setPackageType(type);
    }

    public boolean isConfiguredOnAllNodes() {
        return pkg.isConfiguredOnAllNodes();
    }

    public void setConfiguredOnAllNodes(boolean isConfiguredOnAllNodes) {
        pkg.setConfiguredOnAllNodes(isConfiguredOnAllNodes);
    }

    public String[] getConfiguredNodes() {
        return pkg.getConfiguredNodes();
    }

    public void setConfiguredNodes(String[] nodeList) {
        pkg.setConfiguredNodes(nodeList);
    }

    public Map<String, PackageOnNode> getNodes() {
        return pkg.getNodes();
    }

    public PackageOnNode addNode(String nodeName) {
        return pkg.addNode(nodeName);
    }

    public PackageOnNode getNode(String nodeName) {
        return pkg.getNode(nodeName);
    }

    public void clearNodes() {
        pkg.clearNodes();
    }

    public boolean isInitialAutoRunEnabled() {
        return pkg.isInitialAutoRunEnabled();
    }

    public void setInitialAutorun(boolean enableFlag) {
        pkg.setInitialAutorun(enableFlag);
    }

    public boolean isAutoRunEnabled() {
        return pkg.isAutoRunEnabled();
    }

    // UPCC Data Access Methods
    public void setDescription(String desc) {
        // TODO - need to check around in datamodel and cmds to see if
        // need to get a SanityCheck in here
        description = desc;
    }

    public String getDescription() {
        return description;
    }

    public void setAutorun(boolean enableFlag) {
        pkg.setAutorun(enableFlag);
    }

    public boolean isNodeFailFastEnabled() {
        return pkg.isNodeFailFastEnabled();
    }

    public void setNodeFailFast(boolean failfastFlag) {
        pkg.setNodeFailFast(failfastFlag);
    }

    public TimeDuration getRunScriptTimeout() {
        return pkg.getRunScriptTimeout();
    }

    public void setRunScriptTimeout(TimeDuration rst) throws DatamodelException {
        pkg.setRunScriptTimeout(rst);
    }

    public TimeDuration getHaltScriptTimeout() {
        return pkg.getHaltScriptTimeout();
    }

    public void setHaltScriptTimeout(TimeDuration hst) throws DatamodelException {
        pkg.setHaltScriptTimeout(hst);
    }

    public TimeDuration getSuccessorHaltTimeout() {
        return pkg.getSuccessorHaltTimeout();
    }

    public void setSuccessorHaltTimeout(TimeDuration timeout) throws DatamodelException {
        pkg.setSuccessorHaltTimeout(timeout);
    }

    public String getScriptLogFilePath() {
        return pkg.getScriptLogPath();
    }

    public void setScriptLogPath(String scriptLogPathOverride) throws DatamodelException {
        pkg.setScriptLogPath(scriptLogPathOverride);
    }

    public List<String> getOperationSequence() {
        return operationSequence;
    }

    public void addOperationToSequence(String operation) {

        // Assertions run only when they are switched on in the JVM; without them, null or "" is
        // added as-is.
        assert (operation != null && !operation.equals(""));

        operationSequence.add(operation);

    }

    public boolean removeOperationFromSequence(String operation) {

        assert (operation != null && !operation.equals(""));

        // Removes only the first matching entry and returns false if the name is absent.
        return operationSequence.remove(operation);

    }

    public void clearOperationSequence() {

        operationSequence.clear();

    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Parses a decimal string and accepts 0 through 5 inclusive. For example, "3" stores 3, while
     * "6", "-1" or "abc" throws a DatamodelException with reason LOG_LEVEL_OUT_OF_RANGE and leaves
     * the stored level unchanged.
     */
    public void setLogLevel(String logLevelStr) throws DatamodelException {
        try {
            // This local shadows the field, which is why the assignment below uses `this.`.
            int logLevel = Integer.parseInt(logLevelStr);
            if ((logLevel < 0) || (logLevel > 5)) {
                ValidationResultImpl vr = new ValidationResultImpl();
                vr.addFailureReason(ValidationFailure.REASON.LOG_LEVEL_OUT_OF_RANGE);
                // This exception is not a NumberFormatException, so it passes through the catch
                // below unchanged.
                throw new DatamodelException("Log level out of range", vr);
            }
            this.logLevel = logLevel;
        } catch (NumberFormatException e) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.LOG_LEVEL_OUT_OF_RANGE);
            throw new DatamodelException("Log level out of range", vr);
        }
    }
}
