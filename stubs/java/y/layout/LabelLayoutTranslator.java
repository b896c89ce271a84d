/*
 * Stand-in for y.layout.LabelLayoutTranslator of the commercial graph library used by the
 * dependency graph, which no registry serves. Only what com.hp.sgmgr.depgraph and the
 * y.layout.hierarchic stand-in use.
 */
package y.layout;

/**
 * Tells a layouter which labels to make room for.
 */
public class LabelLayoutTranslator {
	private boolean translateNodeLabels;
	private boolean translateEdgeLabels;

	public void setTranslateNodeLabelsEnabled(boolean enabled) {
		translateNodeLabels = enabled;
	}

	public boolean isTranslateNodeLabelsEnabled() {
		return translateNodeLabels;
	}

	public void setTranslateEdgeLabelsEnabled(boolean enabled) {
		translateEdgeLabels = enabled;
	}

	public boolean isTranslateEdgeLabelsEnabled() {
		return translateEdgeLabels;
	}
}
