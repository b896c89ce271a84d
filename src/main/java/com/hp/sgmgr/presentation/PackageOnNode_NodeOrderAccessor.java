/*
 * Field accessor that returns the row object itself, cast to PackageOnNode, as the PKG_NODE_ORDER
 * value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;

class PackageOnNode_NodeOrderAccessor extends FieldAccessor
{
    PackageOnNode_NodeOrderAccessor()
      {
        super(Field.PKG_NODE_ORDER);
      }

    public Object getValue(Object obj)
      {
        return (PackageOnNode)obj;
      }
}
