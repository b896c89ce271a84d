/*
 * Renders a node's package totals through createTotalsGadget: the number of the node's packages
 * with UP status as the running count, and the size of its package map as the configured count.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

class NodePackageTotalsRenderer extends FieldRenderer
  {
    NodePackageTotalsRenderer()
      {
        super(Node.class);
      }

    public Gadget createGadget(PageHelper helper, Field f, Object value)
      {
        Node n = (Node) value;

        // A null node gives an empty gadget carrying -1.
        if (n == null)
          return createEmptyGadget(helper, new Integer(-1));

        int configured = n.getPackages().size();
        int running = 0;
        Iterator i = n.getPackages().values().iterator();

        while (i.hasNext())
          {
            PackageOnNode pn = (PackageOnNode) i.next();

            // Statuses other than UP and UNKNOWN are not counted as running. An UNKNOWN status
            // sets running to -1 and stops the loop. For example, UP, DOWN, UP give 2 of 3, while
            // UP, UNKNOWN give -1 of 2.
            if (pn.getStatus().equals(Status.UP))
              running++;
            else if (pn.getStatus().equals(Status.UNKNOWN))
              {
                running = -1;
                break;
              }
          }

        return createTotalsGadget(helper, running, configured, false);
      }

  }
