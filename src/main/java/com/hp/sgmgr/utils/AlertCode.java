/*
 * Defines a fixed set of alert codes. Each one pairs a string handed to BasicEnum with a Severity,
 * and they are grouped into general, cluster, node and package alerts. The constructor is private,
 * so these constants are the only instances and can be compared by identity. Callers read an
 * alert's level through getSeverity. Plural codes such as NODES_DOWN sit beside singular ones such
 * as NODE_DOWN, and each keeps its own severity.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class AlertCode extends BasicEnum {

	/**
	 * Set once by the constructor and never changed, so an alert's severity stays fixed for the
	 * life of the program.
	 */
	private Severity severity;

	/**
	 * Private, so no code outside this class can add alert codes.
	 */
	private AlertCode(String s, Severity severity) {
		super(s);
		this.severity = severity;
	}

	public Severity getSeverity() {
		return severity;
	}
	
	/**
	 * The catch-all code, CRITICAL like CLUSTER_DOWN and PKGS_FAILED.
	 */
	public static final AlertCode GENERAL_UNKNOWN = new AlertCode("GENERAL_UNKNOWN", Severity.CRITICAL);
	
	// Cluster Alerts
	public static final AlertCode CLUSTER_DOWN = new AlertCode("CLUSTER_DOWN", Severity.CRITICAL);
	public static final AlertCode CLUSTER_STARTING = new AlertCode("CLUSTER_STARTING", Severity.DEGRADED);
	/**
	 * CLUSTER_UNKNOWN and CLUSTER_DOWN_NODES_UNREACHABLE carry UNKNOWN severity, not CRITICAL as
	 * CLUSTER_DOWN does.
	 */
	public static final AlertCode CLUSTER_UNKNOWN = new AlertCode("CLUSTER_UNKNOWN", Severity.UNKNOWN);
	public static final AlertCode CLUSTER_DOWN_NODES_UNREACHABLE = new AlertCode("CLUSTER_DOWN_NODES_UNREACHABLE", Severity.UNKNOWN);
	
	
	// Node Alerts 
	public static final AlertCode NODES_UNREACHABLE = new AlertCode("NODES_UNREACHABLE", Severity.DEGRADED);
	/**
	 * Every node alert, plural or singular, is DEGRADED.
	 */
	public static final AlertCode NODES_STARTING = new AlertCode("NODES_STARTED", Severity.DEGRADED);
	public static final AlertCode NODES_STOPPING = new AlertCode("NODES_STOPPED", Severity.DEGRADED);
	public static final AlertCode NODES_DEGRADED = new AlertCode("NODES_DEGRADED", Severity.DEGRADED);
	public static final AlertCode NODES_DOWN = new AlertCode("NODES_DOWN", Severity.DEGRADED);
	public static final AlertCode NODE_UNREACHABLE = new AlertCode("NODE_UNREACHABLE", Severity.DEGRADED);
	public static final AlertCode NODE_STARTED = new AlertCode("NODE_STARTED", Severity.DEGRADED);
	public static final AlertCode NODE_STOPPED= new AlertCode("NODE_STOPPED", Severity.DEGRADED);
	public static final AlertCode NODE_DEGRADED = new AlertCode("NODE_DEGRADED", Severity.DEGRADED);
	public static final AlertCode NODE_DOWN = new AlertCode("NODE_DOWN", Severity.DEGRADED);

	public static final AlertCode NODE_NETWORK_INTERFACE_NOT_UP = new AlertCode("NODE_NETWORK_INTERFACE_NOT_UP", Severity.DEGRADED);
	public static final AlertCode NODE_CLUSTER_LOCK_CONNECTION_NOT_UP = new AlertCode("NODE_CLUSTER_LOCK_CONNECTION_NOT_UP", Severity.DEGRADED);
	
	// Package Alerts
	public static final AlertCode PKGS_DEGRADED = new AlertCode("PKGS_DEGRADED", Severity.DEGRADED);
	/**
	 * Among the package alerts only PKGS_FAILED is CRITICAL; the single-package PKG_FAILED is
	 * DEGRADED, as are all the rest.
	 */
	public static final AlertCode PKGS_STARTING = new AlertCode("PKGS_STARTING", Severity.DEGRADED);
	public static final AlertCode PKGS_STOPPING = new AlertCode("PKGS_STOPPING", Severity.DEGRADED);
	public static final AlertCode PKGS_HALTED = new AlertCode("PKGS_HALTED", Severity.DEGRADED);
	public static final AlertCode PKGS_FAILED = new AlertCode("PKGS_FAILED", Severity.CRITICAL);
	
	public static final AlertCode PKG_DEGRADED = new AlertCode("PKG_DEGRADED", Severity.DEGRADED);
	public static final AlertCode PKG_STARTING = new AlertCode("PKG_STARTING", Severity.DEGRADED);
	public static final AlertCode PKG_STOPPING = new AlertCode("PKG_STOPPING", Severity.DEGRADED);
	public static final AlertCode PKG_HALTED = new AlertCode("PKG_HALTED", Severity.DEGRADED);
	public static final AlertCode PKG_FAILED = new AlertCode("PKG_FAILED", Severity.DEGRADED);
	
	/**
	 * The codes from here on concern a package on a node, its switching and monitoring, or its
	 * dependencies, and all are DEGRADED.
	 */
	public static final AlertCode PKG_STARTING_ON_NODE = new AlertCode("PKG_STARTING_ON_NODE", Severity.DEGRADED);
	public static final AlertCode PKG_STOPPING_ON_NODE = new AlertCode("PKG_STOPPING_ON_NODE", Severity.DEGRADED);
	
	public static final AlertCode PKG_AUTORUN_DISABLED = new AlertCode("PKG_AUTORUN_DISABLED", Severity.DEGRADED);
	public static final AlertCode PKG_MAINTENANCE_MODE = new AlertCode("PKG_MAINTENANCE_MODE", Severity.DEGRADED);
	public static final AlertCode PKG_CANNOT_FAILOVER_TO_NODE = new AlertCode("PKG_CANNOT_FAILOVER_TO_NODE", Severity.DEGRADED);
	public static final AlertCode PKG_NODE_DOWN = new AlertCode("PKG_NODE_DOWN", Severity.DEGRADED);
	public static final AlertCode PKG_NODE_SWITCHING_DISABLED = new AlertCode("PKG_NODE_SWITCHING_DISABLED", Severity.DEGRADED);
	public static final AlertCode PKG_NODE_MONITORED_SUBNET_DOWN = new AlertCode("PKG_NODE_MONITORED_SUBNET_DOWN", Severity.DEGRADED);
	public static final AlertCode PKG_NODE_EMS_DOWN = new AlertCode("PKG_NODE_EMS_DOWN", Severity.DEGRADED);
	public static final AlertCode PKG_DEP_PKG_DEGRADED = new AlertCode("PKG_DEP_PKG_DEGRADED", Severity.DEGRADED);
	public static final AlertCode PKG_DEP_NOT_MET = new AlertCode("PKG_DEP_NOT_MET", Severity.DEGRADED);
	public static final AlertCode PKG_NODE_DEP_NOT_MET = new AlertCode("PKG_NODE_DEP_NOT_MET", Severity.DEGRADED);
}
