/*
 * Renders a package's order on a node. Failover packages show the order number with a localized
 * primary or adoptive suffix; null values and other package types get a gadget from createNAGadget
 * carrying -1.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class PackageOnNode_NodeOrderRenderer extends BasePackageOnNodeRenderer
  {
    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        PackageOnNode pn = (PackageOnNode) value;

        if (pn != null && pn.getPackage().getPackageType() == SGPackage.TYPE.FAILOVER)
          {
            StringG result = helper.createString(pn.getOrder());

            // Order 1 adds the primary suffix and any order above 1 adds the adoptive suffix. For
            // example, order 2 shows "2" followed by the adoptive text, while order 0 or below
            // shows just the number.
            if (pn.getOrder() == 1)
              result.append(" " + helper.getResourceString("PropertyPage", 
                  "currentNode", "primary"));
            else if (pn.getOrder() > 1)
              result.append(" " + helper.getResourceString("PropertyPage", 
                  "currentNode", "adoptive"));
            return result;
          }
        else
          {
            return createNAGadget(helper, new Integer(-1));
          }

      }

  }
