/*
 * Renders an alert-summary field for a status object. A package or node whose severity is neither
 * INFO nor OK becomes an icon linking to its alerts page, and one at INFO or OK renders blank.
 * Other status objects get the helper's alert summary. Help pages turn a severity name into its
 * icon.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;

class AlertSummaryRenderer extends FieldRenderer {
  
  AlertSummaryRenderer() {
    super(StatusObject.class);
  }

  @Override
  public Gadget createGadget(PageHelper helper, Field f, Object value) {
    // Packages and nodes link to their alerts page; anything else gets an alert summary
    if(value == null) {
      // A null value shows the empty gadget for the UNKNOWN severity.
      return createEmptyGadget(helper, Severity.UNKNOWN);
    }
    if (value instanceof SGPackage) {
      Severity sev = ((StatusObject)value).getSummaryStatus();
      // An INFO or OK severity yields an empty string rather than an icon.
      if(sev == Severity.INFO || sev == Severity.OK)
        return helper.createString("");
      return helper.createPkgAlertsPageLink((StatusObject)value,
                            helper.createIcon(sev));
    }
    if (value instanceof Node) {
      Severity sev = ((StatusObject)value).getSummaryStatus();
      if(sev == Severity.INFO || sev == Severity.OK)
        return helper.createString("");
      return helper.createNodeAlertsPageLink((StatusObject)value,
      						helper.createIcon(sev));
    }
    return helper.createAlertSummary((StatusObject)value);
  }

  @Override
  public Gadget createValueForHelp(PageHelper h, Field f, String stringValue) {
    try {
      // Parses the help text as a Severity constant; an unknown name throws ConvertException.
      Severity value = (Severity)findEnumValue( h, Severity.class, stringValue );
      return h.createIcon(value);
    } catch (ConvertException ex) {
      // Text that does not parse is shown as it is, in the helpFieldValueError format.
      TextFormatG redString = new TextFormatG(
        h.getContext(),
        h.autoName(),
        h.createString( stringValue ),
        "helpFieldValueError"
      );
      return redString;
    }
  }
}
