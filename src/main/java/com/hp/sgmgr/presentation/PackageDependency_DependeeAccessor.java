/*
 * Gives the dependee of a PackageDependency as an SGPackage by passing getDependee's result to
 * getPackage on the dependent package's cluster.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class PackageDependency_DependeeAccessor extends FieldAccessor
{
    PackageDependency_DependeeAccessor()
      {
        super(Field.PKG_DEP_DEPENDEE);
      }

    public Object getValue(Object obj)
      {
        PackageDependency pd = (PackageDependency)obj;
        Cluster cl = pd.getDependent().getCluster();
        // Whatever getPackage returns for that key is returned without further checks.
        SGPackage dependee = cl.getPackage(pd.getDependee());
        return dependee;
      }
}
