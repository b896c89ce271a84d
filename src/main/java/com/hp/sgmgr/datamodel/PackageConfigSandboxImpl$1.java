/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.hp.sgmgr.datamodel;

class PackageConfigSandboxImpl$1 {

}
