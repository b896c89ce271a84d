/*
 * Reports which of two packages, a dependent and the package it depends on, are up on one node.
 * getDependencyChain checks the node first. It then asks isRunning about each package and joins
 * the names that pass.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Iterator;

public class PackageDependencyChain {
	private Node         node;
	private SGPackage    dependent;
	private SGPackage    dependee;
	
	public PackageDependencyChain(Node node, SGPackage dependent, SGPackage dependee) {
		this.node      = node;
		this.dependent = dependent;
		this.dependee  = dependee;
	}
	
	public String getDependencyChain() {
		boolean      isFirst        = true;
		StringBuffer runningPkgList = new StringBuffer();
		
		// A node that is not UP yields an empty string without either package being checked.
		if(node.getStatus() == Status.UP) {
			if(isRunning(dependent)) {
				runningPkgList.append(dependent.getName());
				isFirst = false;
			}
			
			if(isRunning(dependee)) {
				// The comma goes in only if the dependent was listed: both running gives "A, B",
				// and only the dependee gives "B".
				if(!isFirst) runningPkgList.append(", ");
				runningPkgList.append(dependee.getName());
			}
			
			return runningPkgList.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Check if package is running on the given node.
	 */
	private boolean isRunning(SGPackage p) {
		Iterator iterator = p.getNodes().values().iterator();
		
		while(iterator.hasNext()) {
			PackageOnNode packageOnNode = (PackageOnNode)iterator.next();
			Node pkgNode = packageOnNode.getNode();
			
			// Nodes are matched by name, not identity; a package counts as running only when its
			// entry on that node is UP.
			if(pkgNode.getName().equals(node.getName())) {
				if(packageOnNode.getStatus() == Status.UP) {
					return true;
				}
			}
		}
		return false;
	}
}
