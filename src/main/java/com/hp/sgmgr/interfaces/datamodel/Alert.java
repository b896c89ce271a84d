package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.AlertCode;
import com.hp.sgmgr.utils.Severity;

import java.util.List;

/**
 * An Alert is a logical message that queries the cluster data and determines
 * an important condition that is worth making the user aware of. For instance, if
 * the roll upgrade is in progress, we can add an alert to the cluster (if passing
 * in a cluster to getAlertsFor(..)) that rolling upgrade is in progress. So
 * an alert is a message with a code, severity, and the object it is associated with.
 * Intended use for alerts is perhaps showing client messages such as in a pop up dialog
 * at the right time and also gathering all currently active alerts for an object and
 * displaying them.
 */
public interface Alert
{
    /**
     * @return alert code of the problem found
     */
    public AlertCode getAlertCode();

    /**
     * @return severity of alert found (e.g. WARNING / CRITICAL)
     */
    public Severity getSeverity();

    /**
     * @return which object the alert is associated with
     */
    public SGObject getObject();

    /**
     * @return collection of any sub alerts that also occurred for the given object from which the
     * alert was found. They may not be visible in the list of current alerts if the super
     * alert has 'blocked' them by suppressing them for clarity. For instance, if cluster wants
     * to warn user that cluster unavailable, then if this alert found for the cluster, all
     * other sub alerts on nodes/pkgs can be suppressed. But in a tree view we can still use them
     * to attach to individual object tree nodes.
     */
    public List<Alert>  getSubAlerts();
}
