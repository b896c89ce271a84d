/*
 * Supplies the per-node maximum restarts field by returning the service-on-node object unchanged,
 * so the renderer can read both the policy and the count.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;

class ServiceOnNode_MaxRestartsAccessor extends FieldAccessor
{
    ServiceOnNode_MaxRestartsAccessor()
    {
        super(Field.SRV_NODE_MAX_RESTARTS);
    }

    @Override
    public Object getValue (final Object obj)
    {
        return (ServiceOnNode) obj;
    }
}
