package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.ServiceRestartCountType;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.HashMap;
import java.util.Map;

/**
 * NamedObjectImpl: ServiceImpl is implemented as a distinct datamodel object
 * with an id made of the package's datamodel name and the service name, while
 * some of its attributes such as service_fail_fast_enabled are configured in
 * the package ascii file, so the owning package object is kept.
 * serviceOnNodes: map: keep track of the status of the configured service
 * on the nodes
 */
public class ServiceImpl extends NamedObjectImpl implements Service {

    private String serviceName;

    private boolean nodeFailfast = false;

    private TimeDuration haltTimeout = new TimeDuration(0L);

    private String cmd = null;

    private ServiceRestartCountType restartType =
                 ServiceRestartCountType.NONE;

    private int restartCount = 0;

    private SGPackage pkg;

    private Map serviceOnNodes;

    protected ServiceImpl(SGPackage pkg, String srvName) {
        this.pkg = pkg;
        this.serviceName = srvName;
        // The id joins the package's datamodel name and the service name with ":", e.g. package
        // "pkgA" and service "web" give "pkgA:web". The package must be an SGPackageImpl, or the
        // cast throws ClassCastException.
        this.id = ServiceImpl.mkServiceId((SGPackageImpl)pkg,
                                                 this.serviceName);
        serviceOnNodes = new HashMap();
    } // end ServiceImpl

    public static String mkServiceId(SGPackageImpl pkg, String
                                         serviceName){
        // This is checked only when assertions are enabled; otherwise a null package still fails
        // on the next line, but an empty name is accepted.
        assert (pkg != null && serviceName !=null &&
                ! serviceName.equals(""));
        return pkg.getDatamodelName()+":"+serviceName;
    }

    public String getName() {
        return this.serviceName;
    } // end getName

    public void setHaltTimeout(TimeDuration ht) throws DatamodelException {
        // Configuration setters expect the owning package to be in its mutable state.
        assert (((SGPackageImpl)getPackage()).mutable);
        // The limit is inclusive: 4294 seconds is accepted and 4295 is rejected. A rejected value
        // leaves the previous timeout in place. A null argument throws NullPointerException here.
        if (ht.getSeconds() > SGPackage.MAX_TIMEOUT_SECONDS) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.SERVICE_HALT_TIMEOUT_TOO_LARGE);
            throw new DatamodelException("Service halt timeout too large"
                    , vr);
        }
        haltTimeout = ht;
    } // end setHaltTimeout

    public TimeDuration getHaltTimeout() {
        return this.haltTimeout;
    } // end getHaltTimeout

    public void setNodeFailFast(boolean failfast){
        assert (((SGPackageImpl)getPackage()).mutable);
        nodeFailfast = failfast;
    } // end setNodeFailFast

    public boolean isNodeFailFastEnabled(){
        return nodeFailfast;
    } // end isNodeFailFastEnabled

    public String getCmd() {
        return cmd;
    } // end getCmd

    public void setCmd(String cmd) throws DatamodelException {
        assert (((SGPackageImpl)getPackage()).mutable);
        // Only null and zero-length are rejected, so a whitespace-only command is stored.
        if (cmd == null || cmd.length()==0) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.SERVICE_CMD_MISSING);
            throw new DatamodelException("Service cmd must be " +
                                         "speciifed", vr);

        }
        this.cmd = cmd;
    } // end setCmd

    public int getRestartCount() {
        return this.restartCount;
    } // end getRestartCount

    public ServiceRestartCountType getRestartType() {
        return this.restartType;
    } // end getRestartType

    public void setRestartType(ServiceRestartCountType restartType) {
        this.restartType = restartType;
        // NONE and UNLIMITED force the count to 0. Switching to COUNT keeps whatever count was
        // stored, so set the type before calling setRestartCount.
        if (restartType.equals
            (ServiceRestartCountType.NONE)||restartType.equals
                (ServiceRestartCountType.UNLIMITED) ){
            this.restartCount = 0;
        }
    } // end setRestartType

    public void setRestartCount(int restartCount) throws
                                              DatamodelException {
        assert (((SGPackageImpl)getPackage()).mutable);
        // If the type is not COUNT, the call is silently ignored, with no error and no change.
        if (restartType.equals(ServiceRestartCountType.COUNT)) {
            if (restartCount <= 0) {
                ValidationResultImpl vr = new ValidationResultImpl
                    ();
                vr.addFailureReason(ValidationFailure.REASON.RESTART_COUNT_MUST_BE_POSITIVE);
                throw new DatamodelException("Restart count not positive integer", vr);
            } // if restart count <= 0
            this.restartCount = restartCount;
        } // if restart type is count
    } // end setRestartCount

    public SGPackage getPackage() {
        return this.pkg;
    } // getPackage

    /**
     * This returns the live map rather than a copy, so callers update the per-node status in
     * place.
     */
    public Map getStatusOnNodes(){
        return serviceOnNodes;
    }
} // end class
