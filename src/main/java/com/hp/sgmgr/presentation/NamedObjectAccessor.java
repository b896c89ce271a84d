/*
 * Field accessor that returns the row object itself, cast to NamedObject, as the value of its
 * field.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;

class NamedObjectAccessor extends FieldAccessor
  {
    NamedObjectAccessor(Field f)
      {
        super(f);
      }

    public Object getValue(Object obj)
      {
        return (NamedObject) obj;
      }
  }
