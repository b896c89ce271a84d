/*
 * Renders a package as a name link, a 5 by 5 spacer and a status or state indicator. This happens
 * only for PKG_DEP_DEPENDENT and PKG_DEP_DEPENDEE; a null value or any other field gives an empty
 * gadget.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.SpacerG;

class PackageLinkStatusRenderer extends FieldRenderer
  {
    PackageLinkStatusRenderer()
      {
        super(NamedObject.class);
      }

    public String toString(PageHelper helper, Field f, Object value)
      {
        return ((NamedObject) value).getName();
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        // Fields are compared by identity, so f must be the same Field constant and not just an
        // equal one.
        if (value == null || (f != Field.PKG_DEP_DEPENDENT && f != Field.PKG_DEP_DEPENDEE))
          {
            return createEmptyGadget(helper, "");
          }
        else
          {
            // Although the renderer is built for NamedObject.class, this branch needs an
            // SGPackage; any other NamedObject would throw ClassCastException.
            SGPackage pkg = (SGPackage)value;
            Status s = pkg.getStatus(); 
            ContainerG cG = new ContainerG(helper.getContext(), helper.autoName());

            cG.addChild(helper.createNameLink((NamedObject) value));        
            cG.addChild(new SpacerG(helper.getContext(), helper.autoName(), 5, 5));              
      
            // MAINTENANCE state is checked first and wins. Otherwise UP or DOWN show the package's
            // own state, and any other status is shown as a status.
            if (pkg.getState().equals(SGPackage.State.MAINTENANCE))
              cG.addChild(helper.createMaintenanceStatus(s));
            else if (s.equals(Status.DOWN) || s.equals(Status.UP))
              cG.addChild(helper.createState(pkg.getState()));        
            else
              cG.addChild(helper.createStatus(s));        
 
            return cG;
          }
      }

  }
