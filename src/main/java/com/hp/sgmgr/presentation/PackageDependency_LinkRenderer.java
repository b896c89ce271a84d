/*
 * Renders a PackageDependency as a name link to its dependent package followed by " : " and the
 * dependency's name. Both parts go into one container that also carries the dependency as its cell
 * value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class PackageDependency_LinkRenderer extends FieldRenderer
  {
    PackageDependency_LinkRenderer()
      {
        super(PackageDependency.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        // Casting null succeeds, so a null value still reaches the empty-gadget branch below
        // before pd is used.
        PackageDependency pd = (PackageDependency)value;
        if (value == null)
          {
            return createEmptyGadget(helper, null);
          }

        Gadget pkgLinkG = helper.createNameLink(pd.getDependent());
        StringG depG = helper.createString(" : " + pd.getName());

        ContainerG result =
          new ContainerG(helper.getContext(), helper.autoName());
        result.addChild(pkgLinkG);
        result.addChild(depG);
        result.setCellValue(pd);

        return result;      
      }

  }
