/*
 * Stand-in for y.base.EdgeMap of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Data attached to the edges of a graph.
 */
public class EdgeMap {
	private final Map<Edge, Object> values = new HashMap<Edge, Object>();

	public void set(Edge edge, Object value) {
		values.put(edge, value);
	}
}
