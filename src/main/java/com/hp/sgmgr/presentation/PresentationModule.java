/*
 * Builds, per Field, the accessor that pulls a value out of a model bean and the renderer that
 * turns that value into a Gadget, and hands itself to each PresentationImpl it creates so rows can
 * look both up. The constructor fills accessors before renderers because fields without an
 * explicit renderer get one chosen from their accessor's value type. Once built, both maps are
 * only read, through getFieldAccessor and getFieldRenderer. The session and module repository are
 * kept for code in this package.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.Totals;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PresentationModule implements PresentationIF {
	/**
	 * Maps each Field to its FieldAccessor; filled once by initFieldAccessors and afterwards only
	 * read.
	 */
	private Map fieldAccessors;
	/**
	 * Maps each Field to its FieldRenderer; after construction every field from Field.getAllFields
	 * has an entry, either explicit or chosen by value type.
	 */
	private Map fieldRenderers;
	private ModuleRepository modules;
	private Session session;

	/**
	 * Order matters: initFieldRenderes ends by calling assignValueTypeRenderers, which reads
	 * fieldAccessors, so accessors must exist first. Used on its own, this constructor leaves
	 * session and modules null.
	 */
	PresentationModule() {
		initFieldAccessors();
		initFieldRenderes();
	}

	public PresentationModule(Session session) {
		this();

		this.session = session;
		// getModuleRepository is called right away, so session must be non-null.
		this.modules = session.getModuleRepository();
	}

	private void initFieldAccessors() {
		fieldAccessors = new HashMap();
		// Generic pass first: every field flagged as a bean accessor gets one of two accessors,
		// and the hand-written accessors below are added after it.
		Iterator i = Field.getAllFields().iterator();
		while (i.hasNext()) {
			Field f = (Field) i.next();
			if (f.isBeanAccessor()) {
				// A property named "this" selects SimpleFieldAccessor instead of the bean-info
				// default; getPropertyName is checked for null first so equals is never called on
				// null.
				if (f.getPropertyName() != null && f.getPropertyName().equals("this")) {
					addFieldAccessor(new SimpleFieldAccessor(f));
				} else {
					// use BeanInfoFieldAccessor as default
					addFieldAccessor(new BeanInfoFieldAccessor(f));
				}
			}
		}

		// Hand-written accessors for specific fields. Each field may be registered only once,
		// because addFieldAccessor asserts that no accessor was there before, so none of these
		// fields may also be flagged as a bean accessor.
		addFieldAccessor(new Cluster_SGVersionsAccessor());
		addFieldAccessor(new NamedObjectAccessor(Field.CL_LINK));
		addFieldAccessor(new NamedObjectAccessor(Field.NODE_LINK));
		addFieldAccessor(new NamedObjectAccessor(Field.PKG_LINK));

		// One accessor class serves several fields; each instance is registered under the Field it
		// is given.
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.CL_ALERTS));
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.NDS_ALERTS));
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.PKGS_ALERTS));
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.ADVPKGS_ALERTS));
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.CL_NODE_COUNT));
		addFieldAccessor(new ClusterSummaryStatusAccessor(Field.CL_PKG_COUNT));

		addFieldAccessor(new AlertSummaryAccessor(Field.NODE_SUMMARY_STATUS));

		addFieldAccessor(new ComputerSystem_OperatingSystemAccessor());

		addFieldAccessor(new SGPackage_PackageTypeAccessor());
		addFieldAccessor(new SGPackage_StatusStateAccessor());
		addFieldAccessor(new SGPackage_HA_Alert_Accessor());
		addFieldAccessor(new SGPackage_AutoRunEnabledAccessor());
		addFieldAccessor(new SGPackage_LanFailoverEnabledAccessor());
		addFieldAccessor(new SGPackage_NodeFailFastEnabledAccessor());
		addFieldAccessor(new SGPackage_InitialAutoRunEnabledAccessor());
		addFieldAccessor(new SGPackage_FailoverPolicyAccessor());
		addFieldAccessor(new SGPackage_FailbackPolicyAccessor());
		addFieldAccessor(new SGPackage_CurrentNodeAccessor());
		addFieldAccessor(new SGPackage_SwitchingTotalsAccessor());
		addFieldAccessor(new SGPackage_ServiceTotalsAccessor());
		addFieldAccessor(new SGPackage_TotalServiceRestartsAccessor());
		addFieldAccessor(new PackageOnNode_TotalServiceRestartsAccessor());
		addFieldAccessor(new PackageOnNode_NodeSwitchingEnabledAccessor());
		addFieldAccessor(new PackageOnNode_NodeOrderAccessor());

		addFieldAccessor(new AlertSummaryAccessor(Field.PKG_ALERTS));
		addFieldAccessor(new AlertSummaryAccessor(Field.CC_ALERTS));

		addFieldAccessor(new Node_PackageTotalsAccessor());
		addFieldAccessor(new SGPackage_PrimaryNodeAccessor());
		addFieldAccessor(new SGPackage_HasDependenciesAccessor());

		addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_USER));
		addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_ROLE));
		addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_HOST));
        addFieldAccessor(new AccessPolicyEntry_ObjectAccessor());

		addFieldAccessor(new CCCluster_ObjectAccessor(Field.CC_PRIMARY_CLUSTER_LINK));
		addFieldAccessor(new CCCluster_ObjectAccessor(Field.CC_RECOVERY_CLUSTER_LINK));

		addFieldAccessor(new ServiceOnNode_MaxRestartsAccessor());
		addFieldAccessor(new SGPackage_ScriptLogPathAccessor());
		addFieldAccessor(new MonitoredEMSResource_ConditionAccessor());
		addFieldAccessor(new PackageDependency_DependeeAccessor());

		// Each ClusterTotalsAccessor pairs a totals field with the ClusterTotals keys passed after
		// it; the number of keys varies, from one for DEPENDENCY_TOTALS to three for
		// FAILOVER_PACKAGE_TOTALS.
		addFieldAccessor(new ClusterTotalsAccessor(Field.FAILOVER_PACKAGE_TOTALS,
		ClusterTotals.ALL_FAILOVER_PACKAGES,
		ClusterTotals.HA_FAILOVER_PACKAGES,
		ClusterTotals.NOTHA_FAILOVER_PACKAGES)
		);
		addFieldAccessor(new ClusterTotalsAccessor(Field.MN_PACKAGE_TOTALS,
		ClusterTotals.ALL_MN_PACKAGES,
		ClusterTotals.UP_MN_PACKAGES));
		addFieldAccessor(new ClusterTotalsAccessor(Field.NODE_TOTALS,
		ClusterTotals.ALL_NODES,
		ClusterTotals.UP_NODES));
		addFieldAccessor(new ClusterTotalsAccessor(Field.VG_TOTALS,
		ClusterTotals.ALL_VGS,
		ClusterTotals.ACTIVE_VGS));
		addFieldAccessor(new ClusterTotalsAccessor(Field.DEPENDENCY_TOTALS,
		ClusterTotals.ALL_DEPENDENCIES));
		addFieldAccessor(new ClusterTotalsAccessor(Field.SUBNET_TOTALS,
		ClusterTotals.MONITORED_SUBNETS,
		ClusterTotals.HEARTBEAT_SUBNETS));
		addFieldAccessor(new ClusterTotalsAccessor(Field.ROLE_TOTALS,
		ClusterTotals.CLUSTER_ROLES,
		ClusterTotals.PACKAGE_ROLES));
		addFieldAccessor(new ClusterTotalsAccessor(Field.EXTENSION_TOTALS,
		ClusterTotals.INSTALLED_EXTENSIONS,
		ClusterTotals.CONFIGURED_EXTENSIONS));

		/* Highly Available property */
		addFieldAccessor(new SGPackage_HighlyAvailableAccessor());
	}

	/**
	 * Keys the accessor by its own getField. With assertions on, a second accessor for the same
	 * field fails the assert and reports the earlier one; with assertions off the later one
	 * replaces it without notice.
	 */
	private void addFieldAccessor(FieldAccessor fa) {
		Object prev = fieldAccessors.put(fa.getField(), fa);
		assert prev == null : prev;
	}

	private void initFieldRenderes() {
		fieldRenderers = new HashMap();

		// Explicit renderers come first. These puts are unchecked, so a repeated field keeps the
		// last renderer put. Several fields share a renderer class, but each field gets its own
		// instance.
		fieldRenderers.put(Field.PKG_ALERTS, new AlertSummaryRenderer());
		fieldRenderers.put(Field.CC_ALERTS, new AlertSummaryRenderer());
		fieldRenderers.put(Field.NODE_SUMMARY_STATUS, new AlertSummaryRenderer());

		fieldRenderers.put(Field.CL_ALERTS, new Cluster_AlertRenderer());
		fieldRenderers.put(Field.NDS_ALERTS, new Cluster_NodesAlertRenderer());
		fieldRenderers.put(Field.PKGS_ALERTS, new Cluster_PackagesAlertRenderer());
		fieldRenderers.put(Field.ADVPKGS_ALERTS, new Cluster_AdvancedPackagesAlertRenderer());
		fieldRenderers.put(Field.CL_NODE_COUNT, new Cluster_NodeCountRenderer());
		fieldRenderers.put(Field.CL_PKG_COUNT, new Cluster_PackageCountRenderer());
		fieldRenderers.put(Field.CL_FORMATION_TIME, new DateRenderer(DateType.CLUSTER_FORMATION_TIME));

		fieldRenderers.put(Field.CS_OS, new ComputerSystem_OperatingSystemRenderer());

		fieldRenderers.put(Field.PKG_CURNODE, new SGPackage_CurrentNodeRenderer());
		fieldRenderers.put(Field.PKG_SWITCHING_TOTALS, new SGPackage_SwitchingTotalsRenderer());

		fieldRenderers.put(Field.PKG_NODE_ORDER, new PackageOnNode_NodeOrderRenderer());

		fieldRenderers.put(Field.NODE_PACKAGE_TOTALS, new NodePackageTotalsRenderer());

		fieldRenderers.put(Field.ACCESSPE_USER, new AccessPolicyEntry_UserRenderer());
		fieldRenderers.put(Field.ACCESSPE_HOST, new AccessPolicyEntry_HostRenderer());
		fieldRenderers.put(Field.ACCESSPE_ROLE, new AccessPolicyEntry_RoleRenderer());

		fieldRenderers.put(Field.CC_PRIMARY_CLUSTER_LINK, new CCCluster_NameLinkRenderer());
		fieldRenderers.put(Field.CC_RECOVERY_CLUSTER_LINK, new CCCluster_NameLinkRenderer());

		fieldRenderers.put(Field.SRV_NODE_MAX_RESTARTS, new ServiceOnNode_MaxRestartsRenderer());

		fieldRenderers.put(Field.PKG_DATA_REPLICATION, new EnabledRenderer());

		fieldRenderers.put(Field.PKG_DEP_DEPENDENT, new PackageLinkStatusRenderer());
		fieldRenderers.put(Field.PKG_DEP_DEPENDEE, new PackageLinkStatusRenderer());

		// Run and halt times are both built with DateType.PACKAGE_RUN_TIME.
		fieldRenderers.put(Field.PKG_NODE_LAST_RUN_TIME, new DateRenderer(DateType.PACKAGE_RUN_TIME));
		fieldRenderers.put(Field.PKG_NODE_LAST_HALT_TIME, new DateRenderer(DateType.PACKAGE_RUN_TIME));

		fieldRenderers.put(Field.EXT_TYPE, new ExtensionTypeRenderer());

		fieldRenderers.put(Field.PKG_STATUS, new Pacakge_StatusStateRenderer());
		fieldRenderers.put(Field.PKG_NODE_STATUS, new Pacakge_StatusStateRenderer());

		fieldRenderers.put(Field.PKG_HA_ALERTS, new Package_HA_Alert_Renderer());

		fieldRenderers.put(Field.PKG_DEP_LINK, new PackageDependency_LinkRenderer());

		fieldRenderers.put(Field.PKG_RUN_SCRIPT_PATH, new ScriptPathRenderer());
		fieldRenderers.put(Field.PKG_HALT_SCRIPT_PATH, new ScriptPathRenderer());

		fieldRenderers.put(Field.PKG_TYPE, new Package_PackageTypeRenderer());

        fieldRenderers.put(Field.PKG_LOG_PATH, new ScriptLogPathRenderer());

		fieldRenderers.put(Field.FAILOVER_PACKAGE_TOTALS, new ClusterTotalsRenderer(true));
		fieldRenderers.put(Field.MN_PACKAGE_TOTALS, new ClusterTotalsRenderer(true));
		fieldRenderers.put(Field.NODE_TOTALS, new ClusterTotalsRenderer(true));
		fieldRenderers.put(Field.VG_TOTALS, new ClusterTotalsRenderer(true));
		// DEPENDENCY_TOTALS is the only totals field whose renderer is built with false; the other
		// seven use true.
		fieldRenderers.put(Field.DEPENDENCY_TOTALS, new ClusterTotalsRenderer(false));
		fieldRenderers.put(Field.SUBNET_TOTALS, new ClusterTotalsRenderer(true));
		fieldRenderers.put(Field.ROLE_TOTALS, new ClusterTotalsRenderer(true));
		fieldRenderers.put(Field.EXTENSION_TOTALS, new ClusterTotalsRenderer(true));

		fieldRenderers.put(Field.NODE_STATUS_STATE, new Cluster_NodeStatusStateRenderer());

		fieldRenderers.put(Field.PKG_HAS_DEPENDENCIES, new Package_HasDependenciesRenderer());

		fieldRenderers.put(Field.WEIGHT_VALUE, new DoubleRenderer());
		fieldRenderers.put(Field.WEIGHT_NODE_USED_BY_PACKAGE, new DoubleRenderer());
		fieldRenderers.put(Field.DEFAULT_WEIGHT_VALUE, new DoubleRenderer());
		fieldRenderers.put(Field.NODE_CAPACITY_VALUE, new NodeCapacityRenderer());
		fieldRenderers.put(Field.WEIGHT_NODE_LIMIT, new NodeCapacityRenderer());
		fieldRenderers.put(Field.WEIGHT_NODE_USED_BY_ALL_PACKAGES, new NodeCapacityUsedRenderer());

		fieldRenderers.put(Field.PKG_DEP_CONDITION, new PackageDependencyConditionRenderer());

		// register value type renderes
		assignValueTypeRenderers();
	}

	/**
	 * Gives each field that still has no renderer one picked from its accessor's value type, so it
	 * must run after the explicit puts and after initFieldAccessors. A field with no accessor gets
	 * DefaultRenderer.
	 */
	private void assignValueTypeRenderers() {
		Iterator i = Field.getAllFields().iterator();
		while (i.hasNext()) {
			Field f = (Field) i.next();
			if (fieldRenderers.get(f) == null) {

				FieldAccessor fa = getFieldAccessor(f);
				FieldRenderer fr = null;
				if (fa == null) {
					fr = new DefaultRenderer();
				} else {
					// The checks run top to bottom and the first match wins, so a value type
					// fitting two of them gets the earlier renderer. Example: an Integer type gets
					// IntegerRenderer, and String[] matches Object[] and gets ArrayRenderer, while
					// String or int[] fall through to DefaultRenderer.
					Class valueType = fa.getValueType();
					if (Integer.class.isAssignableFrom(valueType)) {
						fr = new IntegerRenderer();
					} else if (Status.class.isAssignableFrom(valueType)) {
						fr = new StatusRenderer();
					} else if (TimeDuration.class.isAssignableFrom(valueType)) {
						fr = new TimeDurationRenderer();
					} else if (Priority.class.isAssignableFrom(valueType)) {
						fr = new PriorityRenderer();
					} else if (Version.class.isAssignableFrom(valueType)) {
						fr = new VersionRenderer();
					} else if (Object[].class.isAssignableFrom(valueType)) {
						fr = new ArrayRenderer();
					} else if (NamedObject.class.isAssignableFrom(valueType)) {
						fr = new NameLinkRenderer();
					} else if (BasicEnum.class.isAssignableFrom(valueType)) {
						// Only EnumRenderer is given the concrete value type.
						fr = new EnumRenderer(valueType);
					} else if (Boolean.class.isAssignableFrom(valueType)) {
						fr = new YesNoRenderer();
					} else if (List.class.isAssignableFrom(valueType)) {
						fr = new ListRenderer();
					} else if (Totals.class.isAssignableFrom(valueType)) {
						fr = new TotalsRenderer();
					} else {
						fr = new DefaultRenderer();
					}
				}
				fieldRenderers.put(f, fr);
			}
		}
	}

	/**
	 * Passes this module so the presentation and its rows can reach the accessor and renderer
	 * maps.
	 */
	public Presentation createPresentation(PageHelper helper, String name, FieldSet fields) {
		return new PresentationImpl(helper, name, fields, this);
	}

	public FieldSet getFieldSet(Field field) {
		// A null field yields an empty set through the array overload's null filtering.
		return getFieldSet(new Field[] { field });
	}

	public FieldSet getFieldSet(Field[] fields) {
		// Null entries are dropped, so {A, null, B} yields a set of A and B. The list is sized for
		// the case with no nulls, and a null array throws NullPointerException on fields.length.
		ArrayList list = new ArrayList(fields.length);
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] != null) {
				list.add(fields[i]);
			}
		}
		return new FieldSetImpl(list);
	}

	/**
	 * Returns null for a field with no registered accessor; PresentationRowImpl asserts against
	 * that.
	 */
	FieldAccessor getFieldAccessor(Field f) {
		return (FieldAccessor) fieldAccessors.get(f);
	}

	/**
	 * Non-null for every field in Field.getAllFields, since assignValueTypeRenderers fills any
	 * gap.
	 */
	FieldRenderer getFieldRenderer(Field f) {
		return (FieldRenderer) fieldRenderers.get(f);
	}

	ModuleRepository getModules() {
		return modules;
	}

	Session getSession() {
		return session;
	}

	/**
	 * Hands the renderer the raw string rather than an accessor's value, so no bean is involved; a
	 * field outside Field.getAllFields has no renderer and fails here with NullPointerException.
	 */
	public Gadget renderFieldValueForHelp(PageHelper helper, Field f, String stringValue) {
		FieldRenderer fr = getFieldRenderer(f);
		return fr.createValueForHelp(helper, f, stringValue);
	}
}
