/*
 * Stand-in for y.base.Node of the commercial graph library used by the dependency graph, which
 * no registry serves. Only what com.hp.sgmgr.depgraph uses.
 */
package y.base;

/**
 * A node of a y.view.Graph2D: an opaque handle that the graph maps to its realizer.
 */
public class Node {
}
