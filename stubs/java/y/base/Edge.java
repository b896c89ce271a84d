/*
 * Stand-in for y.base.Edge of the commercial graph library used by the dependency graph, which
 * no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.base;

/**
 * An edge of a y.view.Graph2D: an opaque handle that the graph maps to its realizer.
 */
public class Edge {
}
