/*
 * Accessor for alert-summary fields that returns the status object itself, so the renderer can
 * read its severity.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;

class AlertSummaryAccessor extends FieldAccessor {

  AlertSummaryAccessor(Field f) {
    super(f);
    assert f.getValueType().equals(StatusObject.class);
  }

  @Override
  public Object getValue(Object obj) {
    return (StatusObject) obj;
  }
}
