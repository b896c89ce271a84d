package com.hp.sgmgr.interfaces.datamodel;

/**
 * This exception should be thrown when the cmviewcl command cannot be found.
 */
public class SGNoCmviewclException extends Exception { }
