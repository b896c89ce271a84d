/*
 * Stand-in for y.base.NodeMap of the commercial graph library used by the dependency graph,
 * which no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Data attached to the nodes of a graph.
 */
public class NodeMap {
	private final Map<Node, Object> values = new HashMap<Node, Object>();

	public void set(Node node, Object value) {
		values.put(node, value);
	}
}
