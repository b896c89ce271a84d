/*
 * Packs a computer system's OS type, OS version and virtual environment into a three-element
 * array, in that order, which the operating-system renderer reads back by position.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;

class ComputerSystem_OperatingSystemAccessor extends FieldAccessor
{
    ComputerSystem_OperatingSystemAccessor()
    {
        super( Field.CS_OS );
    }

    public Object getValue( Object object )
    {
        ComputerSystem cs = (ComputerSystem)object;

        return new Object[]
            {
            cs.getOSType(),
            cs.getOSversion(),
            cs.getVirtualEnvironment()
            };
    }
}
