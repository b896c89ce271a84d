/*
 * Base class for package-on-node renderers. It supplies a gadget for the node's position in the
 * package's node order, and a yes/no gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

abstract class BasePackageOnNodeRenderer extends FieldRenderer {
  BasePackageOnNodeRenderer() {
    super(PackageOnNode.class);
  }
  
  protected StringG createNodeOrderGadget(PageHelper helper, 
    PackageOnNode pn, 
    boolean primaryText,  
    boolean adoptiveText) 
  {
    // A null pairing renders as an N/A gadget with the value -1.
    if (pn == null)
      return createNAGadget(helper, new Integer(-1));
    
    StringG result = helper.createString(pn.getOrder());
    SGPackage pkg = pn.getPackage();

    // Suffixes apply only to failover packages. For example, order 1 with primaryText set gets the
    // primary label after a space, and order 3 with adoptiveText set gets the adoptive label.
    if (pkg.getPackageType() == SGPackage.TYPE.FAILOVER) {
      if (pn.getOrder() == 1 && primaryText) {
        result.append(" " + helper.getResourceString(
          "PropertyPage",
          "currentNode",
          "primary"
        ));
      }
      else if (pn.getOrder() > 1 && adoptiveText) {
        result.append(" " + helper.getResourceString(
          "PropertyPage",
          "currentNode",
          "adoptive"
        ));
      }
    }
    
    return result;
  }
  
  protected Gadget createYesNo(PageHelper helper, YesNo yn) {
    // Only YES shows a labelled icon; NO and null both render the empty gadget keyed by NO's
    // ordinal.
    if (yn == YesNo.YES)
      return helper.createIcon(yn, "newIcon", 10, 10, helper.getLabel(yn));
    
    return createEmptyGadget(helper, new Integer(YesNo.NO.getOrdinal()));
  }
}
