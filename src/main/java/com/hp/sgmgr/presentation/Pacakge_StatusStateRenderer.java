/*
 * Renders a package status or state gadget from a Status, an SGPackage.State or a whole SGPackage.
 * stringToValue turns a string back into a Status or, failing that, an SGPackage.State.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

class Pacakge_StatusStateRenderer extends FieldRenderer
  {
    Pacakge_StatusStateRenderer()
      {
        super(SGPackage.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
      	// Null gives an empty gadget carrying Status.NA.
      	if (value == null)
		      return createEmptyGadget(helper, Status.NA);
         else if (value instanceof Status)
           {
             // A bare Status is shown as a package state when it can be: DOWN becomes HALTED and
             // UP becomes RUNNING. Any other status is shown as a status.
             Status pkgStatus = (Status) value;
             if (pkgStatus.equals(Status.DOWN))
               return helper.createState(SGPackage.State.HALTED);
             else if(pkgStatus.equals(Status.UP))
               return helper.createState(SGPackage.State.RUNNING);
             else
               return helper.createStatus((Status) value);
           }
         else if (value instanceof SGPackage.State)
           {
              return helper.createState((SGPackage.State) value);
           }
      	else
         {
            /** SGPackage **/			
            SGPackage pkg = (SGPackage)value;
            // For a whole package, MAINTENANCE state is checked first and takes precedence over
            // the status. Otherwise UP or DOWN show the package's own state, and any other status
            // is shown as a status.
            Status status =  pkg.getStatus();
            
            if (pkg.getState().equals(SGPackage.State.MAINTENANCE))
              return helper.createMaintenanceStatus(status);
            else if (status.equals(Status.DOWN) || status.equals(Status.UP))
              return helper.createState(pkg.getState());
            else
              return helper.createStatus(status);
         }
      }

    /**
     * Tries Status first. If that throws ConvertException, tries SGPackage.State, whose
     * ConvertException reaches the caller when neither enum matches.
     */
    protected Object stringToValue(PageHelper helper, Field f, String stringValue)
      throws ConvertException
      {
        try
          {
            return findEnumValue(helper, Status.class, stringValue);
          }
        catch (ConvertException e)
          {
            // not a status string, try to find a state string
            return findEnumValue(helper, SGPackage.State.class, stringValue);
          }
      }

  }
