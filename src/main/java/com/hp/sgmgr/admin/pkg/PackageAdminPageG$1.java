/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.hp.sgmgr.admin.pkg;

class PackageAdminPageG$1
  {
}
