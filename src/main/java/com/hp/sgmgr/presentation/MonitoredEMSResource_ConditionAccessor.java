/*
 * Gives the EMS_CONDITION value of a MonitoredEMSResource: the values of its getUpValues map,
 * copied into a new list and sorted in natural order.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MonitoredEMSResource_ConditionAccessor extends FieldAccessor
{
    MonitoredEMSResource_ConditionAccessor()
      {
        super(Field.EMS_CONDITION);
      }

    public Object getValue(Object obj)
      {
        MonitoredEMSResource ems = (MonitoredEMSResource)obj;
        // Sorting the copy leaves the resource's map untouched. The values must be mutually
        // Comparable, or the sort throws.
        List result = new ArrayList(ems.getUpValues().values());
        Collections.sort(result);
        return result;
      }
}
