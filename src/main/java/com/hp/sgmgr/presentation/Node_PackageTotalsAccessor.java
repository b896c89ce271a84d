/*
 * Field accessor that returns the row object itself, cast to Node, as the NODE_PACKAGE_TOTALS
 * value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;

class Node_PackageTotalsAccessor extends FieldAccessor
  {
    Node_PackageTotalsAccessor()
      {
        super(Field.NODE_PACKAGE_TOTALS);
      }

    public Object getValue(Object obj)
      {
        return (Node) obj;
      }
  }
