package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.HPVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Accesses the list of Serviceguard versions in a cluster.
 */
class Cluster_SGVersionsAccessor extends FieldAccessor
{
    /**
     * Built with the cluster Serviceguard version field; getValue returns a sorted list of version
     * strings.
     */
    Cluster_SGVersionsAccessor()
    {
        super( Field.CL_SG_VERSION );
    }

    public Object getValue( Object object )
    {
        return getClusterSGVersions( (Cluster)object );
    }

    private List getClusterSGVersions( Cluster cluster )
    {
        assert( cluster != null );

        // Compile the list of Serviceguard versions in the cluster.
        List result = new ArrayList();

        Iterator iter = cluster.getNodes().values().iterator();
        while( iter.hasNext() )
        {
            Node node = (Node)iter.next();
            String sgVersion = node.getSGVersionAndPatch();

            // Nodes reporting an empty version are skipped, and each distinct version string is
            // kept once, so two nodes on the same release give one entry.
            if( (sgVersion.length() > 0) && !result.contains( sgVersion ) )
                result.add( sgVersion );
        }

        // If no versions were reported, add a zero version.
        if( result.isEmpty() )
            result.add( (new HPVersion()).toString() );

        // Sorting uses String order, not numeric version order.
        Collections.sort( result );

        return result;
    }
}
