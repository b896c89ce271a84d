package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.swing.ImageIcon;

import y.base.Edge;
import y.base.EdgeMap;
import y.base.Node;
import y.base.NodeMap;
import y.io.ImageIoOutputHandler;
import y.io.ImageOutputHandler;
import y.layout.LabelLayoutTranslator;
import y.layout.hierarchic.HierarchicLayouter;
import y.view.Arrow;
import y.view.EdgeLabel;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.LineType;
import y.view.NodeLabel;
import y.view.NodeRealizer;

/**
 * Generate in-memory representation of a dependency graph. The image is
 * rendered by yFiles library internally.
 */
final class DepGraphDataFactory {
	protected static String LOCAL_CLUSTER_REF_KEY = "LOCAL_CLUSTER_REF_KEY";
	private static final double ZOOM_SCALE = 1.0d;

	// The node label data.
	public static final String NODE_DATA = "NODEDATA";

	// The edge label data.
	public static final String EDGE_DATA = "EDGEDATA";

	// GIF image output file type.
	public static final int IMG_FILE_TYPE_GIF = 0;

	// JPG image output file type.
	public static final int IMG_FILE_TYPE_JPG = 0;

	private boolean needFineTuneScale_ = false;

	// Default insets for the labels.
	private Insets DEFAULT_INSETS = new Insets(5, 5, 5, 2);
	private Insets NODE_INSETS = new Insets(1, 1, 1, 1);

	// Package icons depending on package status
	private static String PKG_UP_ICON = "package_green_48.gif";
	private static String PKG_WARNING_ICON = "package_yellow_48.gif";
	private static String PKG_DOWN_ICON = "package_red_48.gif";
	private static String PKG_UNKNOWN_ICON = "package_grey_48.gif";

	// Package icon in Multi-Node Package
	private static String MNP_UP_ICON = "mnp_icon_green_48.gif";
	private static String MNP_WARNING_ICON = "mnp_icon_yellow_48.gif";
	private static String MNP_DOWN_ICON = "mnp_icon_red_48.gif";
	private static String MNP_UNKNOWN_ICON = "mnp_icon_grey_48.gif";

	// Package icon in System Multi-Node Package
	private static String SMNP_UP_ICON = "smnp_icon_green_48.gif";
	private static String SMNP_WARNING_ICON = "smnp_icon_yellow_48.gif";
	private static String SMNP_DOWN_ICON = "smnp_icon_red_48.gif";
	private static String SMNP_UNKNOWN_ICON = "smnp_icon_grey_48.gif";

	// Package icons
	private ImageIcon iPkgUp_ = new ImageIcon(getClass().getResource(
			PKG_UP_ICON));
	private ImageIcon iPkgWarning_ = new ImageIcon(getClass().getResource(
			PKG_WARNING_ICON));
	private ImageIcon iPkgDown_ = new ImageIcon(getClass().getResource(
			PKG_DOWN_ICON));
	private ImageIcon iPkgUnknown_ = new ImageIcon(getClass().getResource(
			PKG_UNKNOWN_ICON));

	// Multi-Node Package icons
	private ImageIcon iMnpUp_ = new ImageIcon(getClass().getResource(
			MNP_UP_ICON));
	private ImageIcon iMnpWarning_ = new ImageIcon(getClass().getResource(
			MNP_WARNING_ICON));
	private ImageIcon iMnpDown_ = new ImageIcon(getClass().getResource(
			MNP_DOWN_ICON));
	private ImageIcon iMnpUnknown_ = new ImageIcon(getClass().getResource(
			MNP_UNKNOWN_ICON));

	// System Multi-Node Package icons
	private ImageIcon iSmnpUp_ = new ImageIcon(getClass().getResource(
			SMNP_UP_ICON));
	private ImageIcon iSmnpWarning_ = new ImageIcon(getClass().getResource(
			SMNP_WARNING_ICON));
	private ImageIcon iSmnpDown_ = new ImageIcon(getClass().getResource(
			SMNP_DOWN_ICON));
	private ImageIcon iSmnpUnknown_ = new ImageIcon(getClass().getResource(
			SMNP_UNKNOWN_ICON));

	// The yFiles Views.
	private Graph2DView view_;

	// The dependency graph data.
	private byte[] dg_;

	// The Canvas size.
	private Dimension d_;

	// Find out whether it is renderable.
	private boolean isRenderable_;

	// Dependency Graph information
	private Cluster cluster;
	private SGPackage targetPackage;
	private HashMap pNodeMap = new HashMap();
	private ArrayList registeredDependencies = new ArrayList();

	private PageHelper helper;
	private Context context;

	/*
	 * Names of the packages already visited while walking the dependency tree
	 * rooted at the target package, one list per direction, so that each
	 * package is expanded only once per direction.
	 */
	private ArrayList visitedPkgForOutgoingDependencies = new ArrayList();
	private ArrayList visitedPkgForIncomingDependencies = new ArrayList();

	DepGraphDataFactory(Cluster cluster, Context context, PageHelper helper) {
		this(null, cluster, context, helper);
	}

	/**
	 * Builds everything eagerly: registration, layout and PNG rendering all happen here, so the
	 * public getters only return stored results. A null pkg graphs every cluster dependency;
	 * otherwise only packages reachable from pkg in either direction. cluster is used in both
	 * modes and must be non-null.
	 */
	DepGraphDataFactory(SGPackage pkg, Cluster cluster, Context context,
			PageHelper helper) {

		this.cluster = cluster;
		this.targetPackage = pkg;
		this.context = context;
		this.helper = helper;

		// A graph needs at least one dependency; with none, no view is built and nothing is
		// rendered.
		if (pkg == null) {
			this.isRenderable_ = !cluster.getPackageDependencies().isEmpty();
		} else {
			this.isRenderable_ = !pkg.getIncomingDependencies().isEmpty()
					|| !pkg.getOutgoingDependencies().isEmpty();
		}

		// Order matters: generateGraph2DView reads pNodeMap and registeredDependencies, and the
		// PNG step reads view_, so each must be filled first.
		if (isRenderable()) {
			if (pkg == null) {
				pNodeMap.clear();
				registeredDependencies.clear();
				registerClusterPackageDependencyNodeMap(cluster);
			} else {
				pNodeMap.clear();
				registeredDependencies.clear();
				// Both walks share registeredDependencies, so a dependency reached from both
				// directions yields one edge; the visited lists are separate, so the target is
				// expanded in each direction.
				registerSGPackageIncomingDependencies(pkg);
				registerSGPackageOutgoingDependencies(pkg);
			}
			view_ = generateGraph2DView();

			// Generate the PNG stream.
			dg_ = generatePNGByteArrayAndSetDimension();
		} else {
			// Callers get a zero-length array, not null, and getCanvasSize reports 0x0.
			view_ = null;
			dg_ = new byte[0];
		}
	}

	/**
	 * Get user selection stored in the context.
	 * 
	 * @return the user selection of graph orientation
	 */
	private byte getGraphOrientation() {
		// No selection and "leftRightOrientation" both give 3; any unrecognised value gives 0. The
		// same value drives both the layouter and label placement, so the two stay consistent.
		String s = Gadget.get(context, "graphOrientationSelect");

		if (s == null)
			return 3;

		if (s.equals("leftRightOrientation"))
			return 3;

		if (s.equals("rightLeftOrientation"))
			return 1;

		if (s.equals("topBottomOrientation"))
			return 2;

		return 0;

	}

	/**
	 * Get the preferred canvas size.
	 * 
	 * @return the preferred canvas size values.
	 */
	public final Dimension getCanvasSize() {
		if (isRenderable()) {
			return d_;
		}
		return new Dimension(0, 0);
	}

	/**
	 * Check whether it is renderable.
	 * 
	 * @return true if renderable.
	 */
	public final boolean isRenderable() {
		return isRenderable_;
	}

	/**
	 * Initialize yFiles Output.
	 */
	private ImageOutputHandler createPNGOutputHandler() {
		// Takes the first registered PNG writer; returns null when ImageIO has none.
		Iterator it = ImageIO.getImageWritersBySuffix("png");
		ImageWriter iw = (ImageWriter) (it.hasNext() ? it.next() : null);
		return iw == null ? null : new ImageIoOutputHandler(iw);
	}

	/**
	 * Create a Node Label.
	 * 
	 * @return the node label.
	 */
	private NodeLabel createNodeLabel() {
		NodeLabel n = new NodeLabel();
		n.setModel((byte) 5);
		n.setFontSize(12);
		n.setInsets(NODE_INSETS);
		n.setAlignment((byte) 0);

		return n;
	}

	/**
	 * Check whether a package's incoming and outgoing dependencies are all
	 * exclusion dependencies
	 * 
	 * @param pkg
	 *            the package to check
	 * @return true if only has exclusion dependencies
	 */
	private boolean allDependenciesAreExclusion(SGPackage pkg) {
		// One dependency whose dependee status token equals UP's is enough to return false. A
		// package with no dependencies at all returns true.
		for (Iterator i = pkg.getOutgoingDependencies().values().iterator(); i
				.hasNext();) {
			PackageDependency dep = (PackageDependency) i.next();
			if (dep.getCondition().getDependeeStatus().getAsciiFileToken()
					.equals(PackageDependency.STATUS.UP.getAsciiFileToken())) {
				return false;
			}
		}

		for (Iterator i = pkg.getIncomingDependencies().values().iterator(); i
				.hasNext();) {
			PackageDependency dep = (PackageDependency) i.next();
			if (dep.getCondition().getDependeeStatus().getAsciiFileToken()
					.equals(PackageDependency.STATUS.UP.getAsciiFileToken())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Set the node name label position
	 * 
	 * @param n
	 *            the node label
	 * @param pkg
	 *            the package
	 */
	private void setNodeNameLabelPosition(NodeLabel n, SGPackage pkg) {
		// Orientations 1 and 3 use one position for every package. Orientations 0 and 2 pick by
		// which side is empty, with the incoming and outgoing checks in mirrored order.
		byte orientation = getGraphOrientation();
		if ((orientation == 1) || (orientation == 3)) {
			n.setPosition((byte) 108);
		}

		if (orientation == 0) {
			if (pkg.getOutgoingDependencies().isEmpty()) {
				n.setPosition((byte) 108);
			} else if (pkg.getIncomingDependencies().isEmpty()) {
				n.setPosition((byte) 109);
			} else if (allDependenciesAreExclusion(pkg)) {
				n.setPosition((byte) 111);
			} else {
				n.setPosition((byte) 108);
			}
		}

		if (orientation == 2) {
			if (pkg.getIncomingDependencies().isEmpty()) {
				n.setPosition((byte) 108);
			} else if (pkg.getOutgoingDependencies().isEmpty()) {
				n.setPosition((byte) 109);
			} else if (allDependenciesAreExclusion(pkg)) {
				n.setPosition((byte) 111);
			} else {
				n.setPosition((byte) 108);
			}
		}
	}

	/**
	 * Visit every incoming dependencies of a SGPackage, and inject it (not its
	 * incoming dependencies) into our memory data structure, so later on, we
	 * can add representation for these injected nodes and their dependencies
	 * into the node/edge graph
	 * 
	 * @param pkg
	 *            SGPackage to check
	 */
	private void registerSGPackageIncomingDependencies(SGPackage pkg) {
		// Visited is tracked by name and marked before recursing, so a cycle such as A->B->A ends
		// instead of recursing forever.
		if (visitedPkgForIncomingDependencies.contains(pkg.getName())) {
			// we visited, so we skip
			return;
		}

		// before recursing, we mark it as visited
		visitedPkgForIncomingDependencies.add(pkg.getName());

		// if no dependencies, do nothing
		for (Iterator i = pkg.getIncomingDependencies().values().iterator(); i
				.hasNext();) {
			PackageDependency dep = (PackageDependency) i.next();

			// contains() on a list is a linear equals() scan, so registration cost grows with the
			// square of the dependency count.
			if (!registeredDependencies.contains(dep)) {
				// register the dependency info into the memory data structure
				registeredDependencies.add(dep);
				registerPackageDependencyDependentDependee(dep);
			}

			SGPackage dependent = dep.getDependent();

			// Recursion continues even when the dependency was already registered; only the
			// visited list stops repeats.
			registerSGPackageIncomingDependencies(dependent);
		}
	}

	/**
	 * Visit every outgoing dependencies of a SGPackage, and inject it (not its
	 * outgoing dependencies) into our memory data structure, so later on, we
	 * can add representation for these injected nodes and their dependencies
	 * into the node/edge graph
	 * 
	 * @param pkg
	 *            SGPackage to check
	 */
	private void registerSGPackageOutgoingDependencies(SGPackage pkg) {
		if (visitedPkgForOutgoingDependencies.contains(pkg.getName())) {
			// we visited, so we skip
			return;
		}

		// before recursing, we mark it as visited
		visitedPkgForOutgoingDependencies.add(pkg.getName());

		// if no dependencies, do nothing
		for (Iterator i = pkg.getOutgoingDependencies().values().iterator(); i
				.hasNext();) {
			PackageDependency dep = (PackageDependency) i.next();
			if (!registeredDependencies.contains(dep)) {

				// register the dependency info into the memory data structure
				registeredDependencies.add(dep);
				registerPackageDependencyDependentDependee(dep);
			}

			// Recurse into the dependee, so the packages this one depends on
			// are visited.
			SGPackage dependee = getPackage(dep.getDependee());

			registerSGPackageOutgoingDependencies(dependee);
		}
	}

	/**
	 * Register the dependent and dependee packages of a PackageDependency
	 * into pNodeMap.
	 * 
	 * @param dep
	 *            PackageDependency
	 */
	private void registerPackageDependencyDependentDependee(PackageDependency dep) {
		SGPackage dependent = dep.getDependent();

		// Keyed by name, so there is one node per package name.
		if (!pNodeMap.containsValue(dependent))
			pNodeMap.put(dependent.getName(), dependent);

		SGPackage dependee = getPackage(dep.getDependee());

		if (!pNodeMap.containsValue(dependee))
			pNodeMap.put(dependee.getName(), dependee);
	}

	/**
	 * Inject a External PackageDependencies into pNodeMap and
	 * registeredDependencies
	 */
	private void registerClusterPackageDependencyNodeMap(Cluster cluster) {
		// Cluster mode registers every dependency directly, without walking, so every package
		// named in any dependency becomes a node.
		Map deps = cluster.getPackageDependencies();
		pNodeMap.clear();
		registeredDependencies.clear();

		for (Iterator i = deps.values().iterator(); i.hasNext();) {
			PackageDependency dep = (PackageDependency) i.next();

			// make sure we only visit this once
			if (!registeredDependencies.contains(dep)) {
				registeredDependencies.add(dep);
			}

			SGPackage[] pkgpair = { dep.getDependent(),
					getPackage(dep.getDependee()) };
			for (int index = 0; index < pkgpair.length; index++) {
				if (pNodeMap.get(pkgpair[index]) == null) {
					pNodeMap.put(pkgpair[index].getName(), pkgpair[index]);
				}
			}
		}
	}

	/**
	 * Create Graph 2D View.
	 * 
	 * @return the graph view.
	 */
	private Graph2DView generateGraph2DView() {
		// Nodes come only from pNodeMap and edges only from registeredDependencies, so both must
		// be complete before this runs.
		Graph2DView view = new Graph2DView();
		Graph2D g = view.getGraph2D();

		// Create Layout
		byte orientation = getGraphOrientation();

		// create nodes along with their attributes
		Locale locale = haveGlyph() ? context.getLocale() : Locale.ENGLISH;

		NodeMap yDataNodeMap = g.createNodeMap();
		HashMap gNodeMap = new HashMap();

		for (Iterator it = pNodeMap.values().iterator(); it.hasNext();) {
			SGPackage pkg = (SGPackage) it.next();
			NodeLabel pkgNameLabel = createNodeLabel();

			setNodeNameLabelPosition(pkgNameLabel, pkg);

			String stp; // string of priority;

			// NOPRIORITY and UNSPECIFIED show no suffix; any other value is appended in
			// parentheses, e.g. priority 20 shows "(20)".
			int p = pkg.getPriority().getValue();
			if (p == Priority.NOPRIORITY.getValue())
				stp = "";
			else if (p == Priority.UNSPECIFIED.getValue())
				stp = "";
			else
				stp = "(" + p + ")";

			// Only the target package, matched by name, gets the bold, larger label.
			if ((targetPackage != null)
					&& (pkg.getName().equals(targetPackage.getName()))) {
				pkgNameLabel
						.setText("<html><i><b><font size=4 face=\"arial\">"
								+ pkg.getName() + "</font></b>&nbsp</i>" + stp
								+ "</html>");
			} else {
				pkgNameLabel.setText("<html><i>" + pkg.getName()
						+ "</i><i>&nbsp</i>" + stp + "</html>");
			}

			Node node = g.createNode(getDepGraphNodeRealizer(pkg));
			g.getRealizer(node).setLabel(pkgNameLabel);

			// Each node's data under NODE_DATA is the package status as a string.
			yDataNodeMap.set(node, pkg.getStatus().toString());

			// Edges below find their nodes by package name through this map.
			gNodeMap.put(pkg.getName(), node);
		}

		g.addDataProvider(NODE_DATA, yDataNodeMap);

		// Add edge labels.
		EdgeMap yDataEdgeMap = g.createEdgeMap();
		// Configured before any edge is created, so every edge added below takes these settings
		// from the default realizer.
		EdgeRealizer er = g.getDefaultEdgeRealizer();
		er.setLineType(LineType.LINE_2);

		EdgeLabel el = er.getLabel();
		el.setModel((byte) 4);
		el.setPosition((byte) 99);
		el.setPreferredPlacement((byte) 32);
		el.setFontSize(12);
		el.setAlignment((byte) 0);
		el.setInsets(DEFAULT_INSETS);

		// Orientation 0 overrides the preferred placement set above.
		if (orientation == 0) {
			el.setPreferredPlacement((byte) 16);
		}

		for (Iterator it = registeredDependencies.iterator(); it.hasNext();) {
			PackageDependency dep = (PackageDependency) it.next();

			String dependent = dep.getDependent().getName();
			String dependee = dep.getDependee();

			// The edge runs from dependee to dependent, and the source arrow puts the arrowhead at
			// the dependee end.
			Edge edge = g.createEdge((Node) gNodeMap.get(dependee),
					(Node) gNodeMap.get(dependent));
			// Each edge's data under EDGE_DATA is the dependency name.
			yDataEdgeMap.set(edge, dep.getName());

			{
                // The label has three lines: "<dependee>=", the localized dependee status indented
                // by two spaces, then the localized location.
                g.getRealizer(edge).setLabelText(
                        dep.getConditionObject().getDependeeName()
                                + "="
                                + "\n  "
                                + dep.getConditionObject().getDependeeStatus()
                                        .toLocalizedString(helper, locale)
                                + "\n"
                                + dep.getLocation().toLocalizedString(helper,
                                        locale));
                g.getRealizer(edge).setSourceArrow(Arrow.STANDARD);

			}
		}

		g.addDataProvider(EDGE_DATA, yDataEdgeMap);

		// Add yFiles Layouting components.
		HierarchicLayouter layouter = new HierarchicLayouter();
		layouter.setLayoutStyle((byte) 0);
		layouter.setRoutingStyle((byte) 1);
		// Same orientation value that setNodeNameLabelPosition used.
		layouter.setLayoutOrientation(orientation);

		// Add layout translators for labels, so that their
		// positioning is independent from that of nodes
		LabelLayoutTranslator llt = new LabelLayoutTranslator();
		llt.setTranslateNodeLabelsEnabled(true);
		llt.setTranslateEdgeLabelsEnabled(true);
		layouter.setLabelLayouter(llt);
		layouter.setLabelLayouterEnabled(true);

		// Layout runs in place on g; node and edge positions must exist before the PNG export
		// reads them.
		layouter.doLayout(g);

		return view;
	}

	/**
	 * Ensure we can display any package dependent characters according to the
	 * nodes in the graph
	 * 
	 * @return true, if we can display, otherwise false
	 */
	private boolean haveGlyph() {
		// Tests only the first character of one resource string against the default label font. A
		// false result, including for an empty graph, makes labels use English instead of the
		// context locale.
		if (pNodeMap.isEmpty())
			return false;

		Iterator it = pNodeMap.values().iterator();

		SGPackage pkg = (SGPackage) it.next();

		NodeLabel label = createNodeLabel();

		String string = helper.getResourceString("PageHelper.priority.nopriority");
		if (string == null || string.length() <= 0)
			return false;

		Font font = label.getFont();
		if (font == null)
			return false;

		if (font.canDisplay(string.charAt(0)))
			return true;

		return false;
	}

	/**
	 * Generate a package node with color representing its status
	 * 
	 * @param pkg
	 * @return a node realizer
	 */
	private NodeRealizer getDepGraphNodeRealizer(SGPackage pkg) {
		// UP, DOWN and UNKNOWN pick matching icons, and any other status gets the warning icon. A
		// package type outside the three listed gets no icon.
		DepGraphNodeRealizer dnr = new DepGraphNodeRealizer();

		Status status = pkg.getStatus();
		SGPackage.TYPE type = pkg.getPackageType();

		if (status.equals(Status.UP)) {
			if (type.equals(SGPackage.TYPE.FAILOVER)) {
				dnr.setImageIcon(iPkgUp_);
			} else if (type.equals(SGPackage.TYPE.MULTI_NODE)) {
				dnr.setImageIcon(iMnpUp_);
			} else if (type.equals(SGPackage.TYPE.SYSTEM_MULTI_NODE)) {
				dnr.setImageIcon(iSmnpUp_);
			}
		} else if (status.equals(Status.DOWN)) {
			if (type.equals(SGPackage.TYPE.FAILOVER)) {
				dnr.setImageIcon(iPkgDown_);
			} else if (type.equals(SGPackage.TYPE.MULTI_NODE)) {
				dnr.setImageIcon(iMnpDown_);
			} else if (type.equals(SGPackage.TYPE.SYSTEM_MULTI_NODE)) {
				dnr.setImageIcon(iSmnpDown_);
			}
		} else if (status.equals(Status.UNKNOWN)) {
			if (type.equals(SGPackage.TYPE.FAILOVER)) {
				dnr.setImageIcon(iPkgUnknown_);
			} else if (type.equals(SGPackage.TYPE.MULTI_NODE)) {
				dnr.setImageIcon(iMnpUnknown_);
			} else if (type.equals(SGPackage.TYPE.SYSTEM_MULTI_NODE)) {
				dnr.setImageIcon(iSmnpUnknown_);
			}
		} else {
			if (type.equals(SGPackage.TYPE.FAILOVER)) {
				dnr.setImageIcon(iPkgWarning_);
			} else if (type.equals(SGPackage.TYPE.MULTI_NODE)) {
				dnr.setImageIcon(iMnpWarning_);
			} else if (type.equals(SGPackage.TYPE.SYSTEM_MULTI_NODE)) {
				dnr.setImageIcon(iSmnpWarning_);
			}
		}
		return dnr;
	}

	/**
	 * Get the image data in PNG format of the graph.
	 * 
	 * @return A PNG image view
	 */
	public final byte[] getPNGByteArray() {
		return dg_;
	}

	/**
	 * Generate the PNG output from the graph. Initialize the drawing canvas
	 * size inside the graph as well.
	 * 
	 * @return the byte array.
	 */
	private byte[] generatePNGByteArrayAndSetDimension() {
		// Only called from the constructor, after view_ has been assigned.
		assert isRenderable();

		// Generate an output handler and write the image into memory.
		Graph2D g = view_.getGraph2D();
		ImageOutputHandler pngoh = createPNGOutputHandler();

		// Kept so it can be restored after the export, leaving g's current view as it was.
		Graph2DView originalView = (Graph2DView) g.getCurrentView();

		Graph2DView exportView = pngoh.createDefaultGraph2DView(g);

		if (needFineTuneScale_) {
			exportView.setZoom(ZOOM_SCALE);
		}

		// The export view draws with the same renderer as the original view.
		exportView.setGraph2DRenderer(originalView.getGraph2DRenderer());

		g.setCurrentView(exportView);

		// Taken from the export view, the one the image is written from.
		d_ = exportView.getCanvasSize();

		// 300 is only the initial capacity; the stream grows as needed.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(300);
		try {
			pngoh.write(g, byteStream);
		} catch (IOException ex) {
			// Wrapped unchecked so the constructor does not declare IOException.
			throw new RuntimeException(ex);
		}
		byte pngImage[] = byteStream.toByteArray();

		// Remove the export view to restore the original view.
		g.removeView(g.getCurrentView());

		// Reset previous view.
		g.setCurrentView(originalView);

		return pngImage;
	}

	/**
	 * Get the package object: the target package itself if the name matches
	 * it, otherwise the package from the cluster.
	 * 
	 * @param name
	 *            of the package
	 * @return SGPackage object
	 */
	private SGPackage getPackage(String name) {
		// When names match, the target object is returned instead of the cluster's entry. name
		// must be non-null.
		if ((targetPackage != null) && (name.equals(targetPackage.getName())))
			return targetPackage;

		return cluster.getPackage(name);
	}
}
