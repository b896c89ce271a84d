/*
 * Renders a service's per-node maximum restarts. The label comes from the restart policy, or from
 * the allowed count when the policy is not one of the three special ones. For the special
 * policies, the cell value is set to a fixed number so that they sort around real counts.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class ServiceOnNode_MaxRestartsRenderer extends FieldRenderer
{
    /** Constructor */
    ServiceOnNode_MaxRestartsRenderer()
    {
        super(Integer.class);
    }

    /** @see FieldRenderer */
    @Override
    public Gadget createGadget (
        final PageHelper helper, final Field f, final Object value)
    {
        if (value == null)
        {
            // -2 sits one below the -1 given to UNKNOWN, so empty cells get the lowest value of
            // all.
            return createEmptyGadget(helper, new Integer(-2));
        }
        else
        {
            final ServiceOnNode sn = (ServiceOnNode) value;
            final ServiceOnNode.RESTART_POLICY policy = sn.getRestartPolicy();

            // The gadget shows the policy as its label; the branches below change only its cell
            // value, except the last, which replaces the gadget.
            StringG maxRestarts = helper.createString(policy);

            // sort values so policies without a count order around real counts
            if (policy == ServiceOnNode.RESTART_POLICY.UNKNOWN)
            {
                maxRestarts.setCellValue(new Integer(-1));
            }
            else
            if (policy == ServiceOnNode.RESTART_POLICY.DISALLOWED)
            {
                maxRestarts.setCellValue(new Integer(0));
            }
            else
            if (policy == ServiceOnNode.RESTART_POLICY.UNLIMITED)
            {
                // 999999 puts UNLIMITED above any real count smaller than that, giving the order
                // empty -2, UNKNOWN -1, DISALLOWED 0, counts, UNLIMITED.
                maxRestarts.setCellValue(new Integer(999999));
            }
            else
            {
                // Any other policy is shown with the allowed count, in a new gadget built from
                // that count.
                maxRestarts = helper.createString(sn.getRestartsAllowed());
            }

            return maxRestarts;
        }
    }
}
