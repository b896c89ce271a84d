/*
 * Fills a cluster datamodel held by a LocalSystemImpl from text lines of the form
 * seg|seg|...=value, where each segment is either a plain attribute or a type:id object. parse (or
 * parseCC, for a continental cluster) splits each line, leaving the segments in nameTokenizer and
 * the text after the first = in value. parseRoot then descends through the parse methods, each
 * consuming one segment with readToken. lookupStoreObject fetches or creates objects, so repeated
 * lines about one id update one object. Fields such as cluster, clstrCfgedData, netmask, lastHost
 * and userName carry state between lines, so line order matters.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageIpModule;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ServiceOnNode;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.ServiceRestartCountType;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.scale.TimeDurationScale;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

// parses "name|name=value" line output into the datamodel

class CmdLineParser
{

	/**
	 * Only the first = splits name from value, so a value may itself contain = while a name may
	 * not.
	 */
	private static final String NAME_VALUE_SEPARATOR = "=";

	/**
	 * Separates the path segments of the name; StringTokenizer skips empty segments, so a||b reads
	 * the same as a|b.
	 */
	private static final String TOKEN_SEPARATOR = "|";

	/**
	 * Separates type from id inside one segment; readToken keeps everything after the first colon
	 * as the id, so ids such as IPv6 addresses may contain colons.
	 */
	private static final String OBJECT_TOKEN_SEPARATOR = ":";

	/**
	 * Base name of the resource bundle loaded in the constructor; the loaded bundle is also handed
	 * to the TimeDurationScale.
	 */
	public static final String BUNDLE = "com.hp.sgmgr.resources.localize";

	/**
	 * Appended after each accepted line when rebuilding stdoutStr.
	 */
	private static final String NEWLINE_CHAR = "\n";

	/**
	 * Accepted lines of the last parse call, each ending in a newline; null while a call is
	 * running, and set in its finally block even when the call ends with an exception.
	 */
	private String stdoutStr;

	/**
	 * Set by a cluster_configured_data line and reset at the start of parse; while true, later
	 * interface, address, subnet, polling-target and standby lines are treated as configured data,
	 * so it affects only lines that come after it.
	 */
	private boolean clstrCfgedData;

	/**
	 * Local system that owns the node store and receives the cluster this parser fills.
	 */
	private LocalSystemImpl ls;

	/**
	 * Host from the most recent authorized_host host line; kept across lines so that the following
	 * user name and role lines can be paired with it.
	 */
	private String lastHost;

	/**
	 * User name from the most recent authorized_host name line, used when the role line arrives.
	 */
	private String userName;

	private String netmask = null; // used to associate netmask with the next ip address scanned

	/**
	 * Target cluster; it stays null unless the constructor forces one or a name line is parsed, so
	 * lines that touch the cluster must come after one of these.
	 */
	private ClusterImpl cluster;

	/**
	 * Localized resources, shared with timeDurationScale.
	 */
	protected final ResourceBundle bundle;

	/**
	 * Parses duration strings with a unit chosen by each caller: seconds in most places,
	 * microseconds for the quorum server values.
	 */
	protected TimeDurationScale timeDurationScale;

	/**
	 * Segments of the current line's name; every parse method consumes from it through readToken,
	 * so each call moves one level down the name.
	 */
	private StringTokenizer nameTokenizer;

	/**
	 * Text after the first = of the current line, read by whichever parse method handles the last
	 * segment.
	 */
	private String value;

	/**
	 * When forceCreateCluster is true, a fresh cluster replaces whatever the local system held, so
	 * lines may use the cluster before any name line; otherwise the cluster is created or reused
	 * when a name line appears.
	 */
	public CmdLineParser(LocalSystemImpl localSystem, boolean forceCreateCluster)
	{
		ls = localSystem;

		bundle = ResourceBundle.getBundle(BUNDLE);
		timeDurationScale = new TimeDurationScale(bundle);

		if (forceCreateCluster)
		{
			// The cluster stays mutable for the whole parse and is made immutable again at the end
			// of parse.
			cluster = new ClusterImpl(ls);
			ls.setCluster(cluster);
			cluster.setMutable(true);
		}
	}

	/**
	 * Runs once after all lines are read. It derives each package's script-path flag from the
	 * collected paths and then builds the cluster's alerts.
	 */
	private void postParseProcessing(ClusterImpl targetCluster)
	{
		// Initialise the flags isDifferentStartAndStopScripts for all packages.
		Collection pkgs = targetCluster.getPackages().values();
		Iterator pkgIterator = pkgs.iterator();

		while (pkgIterator.hasNext())
		{
			SGPackage pkg = (SGPackage) pkgIterator.next();
			String runPath = pkg.getRunScriptPath();
			String haltPath = pkg.getHaltScriptPath();
			// The flag is true only when both paths are present and differ: run and halt both
			// /a/pkg.cntl gives false, and a missing halt path also gives false.
			pkg.setDifferentScriptPaths(runPath != null && haltPath != null && !runPath.equals(haltPath));
		}

		// Runs after the loop, so populateAlerts sees the script flags that were just set.
		targetCluster.populateAlerts();
	}

	/**
	 * Reads every line, keeps the well-formed ones and dispatches each through parseRoot. The
	 * reader is closed and the cluster finalized in the finally block, even when a line throws.
	 */
	public synchronized void parse(BufferedReader reader) throws IOException
	{
		// Only these two are reset per call; netmask, lastHost and userName keep their values from
		// earlier calls.
		clstrCfgedData = false;
		stdoutStr = null;

		StringBuffer stdoutBuf = new StringBuffer();

		try
		{

			// loop over all lines in config file
			for (String s = reader.readLine(); s != null; s = reader.readLine())
			{
				// Lines whose first character is # are dropped before the = check and are not
				// copied into stdoutStr.
				if (s.startsWith("#"))
				{
					// ignore comments
					continue;
				}

				// parse name and value
				// (does it have something? is it
				// well-formated?)
				int delimIndex = s.indexOf(NAME_VALUE_SEPARATOR);
				// Skips lines with no = and lines whose only = is the last character. For example,
				// in name= the = is at index 4, which equals the length 5 minus 1, so the line is
				// dropped.
				if (delimIndex == -1 || delimIndex >= s.length() - 1)
				{
					continue;
				}

				// Only lines that pass both checks are recorded for getStdoutStr.
				stdoutBuf.append(s);
				stdoutBuf.append(NEWLINE_CHAR);

				String name = s.substring(0, delimIndex);
				// A fresh tokenizer is made for each line. For example,
				// package:pkgA|service:s1|command=x gives the segments package:pkgA, service:s1
				// and command, with value x.
				nameTokenizer = new StringTokenizer(name, TOKEN_SEPARATOR);
				value = s.substring(delimIndex + 1);

				// parse the line
				parseRoot();
			}

		}
		finally
		{

			// Closed in finally, so the reader is released even when a parse method throws, for
			// example a RuntimeException from an unparsable duration.
			reader.close();

			// cluster is null here when neither the constructor nor a name line created it, and
			// then no post-processing runs.
			if (cluster != null)
			{
				postParseProcessing(cluster);
				// Locks the cluster against further changes once parsing ends, whether or not it
				// succeeded.
				cluster.setMutable(false);
			}
			// Set last, so getStdoutStr holds every line accepted before any failure.
			stdoutStr = stdoutBuf.toString();
		}
	}

	/**
	 * Returns the accepted lines of the most recent parse call; parseCC never changes it.
	 */
	public String getStdoutStr()
	{
		return stdoutStr;
	}

	/**
	 * Dispatches on the first segment. An object segment (type:id) selects a node, package, lock
	 * or other root object and hands the rest of the name to its parser, and a plain segment is a
	 * cluster attribute. Unknown object types are ignored.
	 */
	private void parseRoot()
	{
		Token t = readToken();
		if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			// a site entry marks the cluster as site aware
			if (ot.type.equals("site"))
			{
				// This test is not chained to the branches below; none of them matches site, so a
				// site line ends after this flag is set.
				cluster.setSiteAware(true);
			}

			// node
			if (ot.type.equals("node"))
			{
				// Nodes live in the local system's store, not in the cluster's; parseNode adds a
				// node to the cluster only when it sees a non-zero id.
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));
				parseNode(node);
			}
			else
			// package
			if (ot.type.equals("package"))
			{
				// Packages are keyed by their id, so a package already created as a dependee
				// placeholder by parseDependency is reused here.
				SGPackageImpl pkg = (SGPackageImpl) lookupStoreObject(cluster.getPackages(), ot.id, new SGPackageImpl(
						cluster, ot.id));
				parsePackage(pkg, ot.id);
			}
			else
			// authorized host
			if (ot.type.equals("authorized_host"))
			{
				// null selects a cluster-level access policy entry rather than a package-level
				// one.
				parseAuthorizedHost(null);
			}
			else if (ot.type.equals("quorum_server"))
			{
				// The lock type is set on every quorum_server line before the cast below, which
				// relies on getClusterLock then returning a LockQuorumServerImpl.
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_QUORUM_SERVER);
				ClusterLock clLock = cluster.getClusterLock();
				parseQuorumServer((LockQuorumServerImpl) clLock);
			}
			else if (ot.type.equals("volume_group"))
			{
				// Any volume_group line marks storage as queried, even one that only carries a
				// name.
				cluster.setStorageQueriedFlag();
				VolumeGroupImpl vg = (VolumeGroupImpl) lookupStoreObject(cluster.getVolumeGroups(), ot.id,
						new VolumeGroupImpl(ot.id));
				parseVolumeGroup(vg);
			}
			else if (ot.type.equals("weight_default"))
			{
				// true marks this weight as a cluster default, as opposed to the per-package
				// weights that parsePackage creates with false.
				PackageWeightImpl weight = (PackageWeightImpl) lookupStoreObject(cluster.getPackageWeightDefaults(),
						ot.id, new PackageWeightImpl(ot.id, true));
				parsePackageWeightDefault(weight);
			}
			else if (ot.type.equals("emsweb"))
			{
				// Only the presence of an emsweb segment matters; the value is not read.
				ls.setHasEmsWeb(true);
			}
		}
		else
		// cluster
		{
			// Any first segment without a colon is handled as a cluster attribute.
			PropertyToken pt = (PropertyToken) t;
			parseCluster(pt);
		}
	}

	// for continental cluster
	public synchronized void parseCC(BufferedReader reader, ContinentalClusterImpl cc, boolean nameOnly)
			throws IOException
	{
		// Uses the same line format as parse, but fills the given continental cluster instead of
		// the local cluster. Lines are not copied into stdoutStr and no post-processing runs; the
		// reader is closed in finally.
		try
		{

			if (nameOnly)
			{ // then we only read the first line
				// In name-only mode the whole first line is the name, with no name=value split and
				// no comment check.
				String s = reader.readLine();
				if (s != null)
				{
					cc.setName(s);
				}
			} else
			{
				// loop over all lines in config file
				for (String s = reader.readLine(); s != null; s = reader.readLine())
				{
					if (s.startsWith("#"))
					{
						// ignore comments
						continue;
					}

					// parse name and value
					// (does it have something? is it well-formated?)
					int delimIndex = s.indexOf(NAME_VALUE_SEPARATOR);
					// Same filters as in parse: a line with no =, or with an empty value after it,
					// is skipped.
					if (delimIndex == -1 || delimIndex >= s.length() - 1)
					{
						continue;
					}

					String name = s.substring(0, delimIndex);
					nameTokenizer = new StringTokenizer(name, TOKEN_SEPARATOR);
					value = s.substring(delimIndex + 1);

					Token t = readToken();
					if (t instanceof ObjectToken)
					{
						ObjectToken ot = (ObjectToken) t;

						// primary cluster
						if (ot.type.equals("primary_cluster"))
						{
							// The cluster and its data object use the same id as key and are
							// linked both ways before the rest of the name is parsed, so
							// parsePrimaryCluster can write to either.
							CCClusterImpl primaryCluster = (CCClusterImpl) lookupStoreObject(cc.getCCClusters(),
									ot.id, new CCClusterImpl(ot.id, ls));
							CCClusterDataImpl clusterData = (CCClusterDataImpl) lookupStoreObject(cc
									.getCCClustersData(), ot.id, new CCClusterDataImpl(ot.id));
							primaryCluster.setCCClusterData(clusterData);
							clusterData.setPrimaryCluster(primaryCluster);
							parsePrimaryCluster(cc, primaryCluster, clusterData);
						}
						else if (ot.type.equals("recovery_group"))
						{
							// Recovery groups are keyed by id in the continental cluster, so the
							// group's name and packages can arrive on separate lines.
							CCRecoveryGroupImpl recoveryGroup = (CCRecoveryGroupImpl) lookupStoreObject(cc
									.getRecoveryGroups(), ot.id, new CCRecoveryGroupImpl(ot.id));
							parseRecoveryGroup(recoveryGroup);
						}
					}
					// continental_cluster_name, continental_cluster_status
					else
					{
						// Only the two continental cluster attributes are recognized; other plain
						// segments are ignored.
						PropertyToken pt = (PropertyToken) t;
						if (pt.attribute.equals("continental_cluster_name"))
						{
							// The name also serves as the id.
							cc.setId(value);
							cc.setName(value);
						}
						else if (pt.attribute.equals("continental_cluster_status"))
						{
							cc.setSummaryStatus(value);
						}
					}
				}
			}
		} finally
		{
			reader.close();
		}
	}

	/**
	 * Handles the segment after primary_cluster:<id>. Plain attributes go to the cluster (name,
	 * status) or to its data object (event_level, warning, polling_interval). Object segments add
	 * monitored events, member nodes or the recovery cluster.
	 */
	private void parsePrimaryCluster(ContinentalClusterImpl cc, CCClusterImpl cl, CCClusterDataImpl cData)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			// attribute
			PropertyToken pt = (PropertyToken) t;

			// name, status
			if (pt.attribute.equals("name"))
			{
				cl.setName(value);
			}
			else if (pt.attribute.equals("status"))
			{
				cl.setStatus(value);
			}

			// event_level
			else if (pt.attribute.equals("event_level"))
			{
				cData.setEventLevel(value);
			}

			// warning
			else if (pt.attribute.equals("warning"))
			{
				cData.setWarning(value);
			}

			else if (pt.attribute.equals("polling_interval"))
			{
				TimeDuration pi;
				try
				{
					// The polling interval is parsed with seconds as the unit; a value the scale
					// cannot parse ends the whole parseCC call with a RuntimeException.
					pi = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
					cData.setPollingInterval(pi);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse run script timeout in seconds", e);
				}
			}

		}
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("cluster_event"))
			{
				// cluster_event:<event_name>
				CCMonitoredEventLevelImpl el = (CCMonitoredEventLevelImpl) lookupStoreObject(cData
						.getMonitoredEventLevels(), ot.id, new CCMonitoredEventLevelImpl(ot.id));
				parseCCClusterEvent(el);
			}
			else if (ot.type.equals("node"))
			{
				// Member nodes are separate CCNodeImpl objects in this cluster's own map, not
				// entries of the local node store.
				CCNodeImpl ccnode = (CCNodeImpl) lookupStoreObject(cl.getNodes(), ot.id, new CCNodeImpl(ot.id));
				ccnode.initReachable();
			}
			else if (ot.type.equals("recovery_cluster"))
			{
				// Recovery clusters share the continental cluster's map with primary clusters,
				// keyed by id, so a cluster named in both roles is one object.
				CCClusterImpl recoveryCluster = (CCClusterImpl) lookupStoreObject(cc.getCCClusters(), ot.id,
						new CCClusterImpl(ot.id, ls));

				// Each recovery_cluster line clears the data link of the object it finds,
				// whichever role that object was first created for.
				recoveryCluster.setCCClusterData(null);
				parseCCRecoveryCluster(recoveryCluster);
				// Set after the sub-parse, so the data object refers to the same map entry that
				// was just filled.
				cData.setRecoveryCluster(recoveryCluster);
			}
		}
	}

	/**
	 * Fills one monitored event level. Durations are kept both on the level itself and as separate
	 * duration events keyed by their text.
	 */
	private void parseCCClusterEvent(CCMonitoredEventLevelImpl eventL)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			// attribute
			PropertyToken pt = (PropertyToken) t;

			// status
			if (pt.attribute.equals("status"))
			{
				eventL.setStatus(value);
			}

			// duration
			else if (pt.attribute.equals("duration"))
			{
				// duration of the event
				CCDurationEventImpl de = (CCDurationEventImpl) lookupStoreObject(eventL.getDurationEvents(), value,
						new CCDurationEventImpl(value));

				// set event duration
				TimeDuration d;
				// A duration=300 line keys the duration event by the raw text and sets the
				// trimmed, parsed value on both objects; because the key is not trimmed, ' 300'
				// and '300' make two entries.
				try
				{
					d = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
					eventL.setDuration(d);
					de.setDuration(d);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse run script timeout in seconds", e);
				}
			}

		}
		else if (t instanceof ObjectToken)
		{
			// cluster_event:<event_name>
			ObjectToken ot = (ObjectToken) t;
			// The duration event is looked up before the type is checked, so an object segment of
			// any type creates an entry keyed by its id.
			CCDurationEventImpl de = (CCDurationEventImpl) lookupStoreObject(eventL.getDurationEvents(), ot.id,
					new CCDurationEventImpl(ot.id));

			// duration:<duration>
			if (ot.type.equals("duration"))
			{

				// set event duration
				TimeDuration d;
				try
				{
					// Here the duration comes from the id, not from value: in
					// cluster_event:e1|duration:600|type=x the event is keyed and timed by 600,
					// and x becomes its type.
					d = timeDurationScale.parse(ot.id.trim(), TimeDurationScale.Unit.SECONDS);
					de.setDuration(d);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse run script timeout in seconds", e);
				}

				// The segment after duration:<id> is cast to PropertyToken without a check; it is
				// null when the name ends there, and then nothing more is set.
				PropertyToken pt = (PropertyToken) readToken();
				if (pt != null)
				{
					// type
					if (pt.attribute.equals("type"))
					{
						de.setEventType(value);
					}
					// last notification sent
					else if (pt.attribute.equals("last_notification_sent"))
					{
						// last_notification_sent must be a decimal long; otherwise a
						// NumberFormatException ends the parse.
						de.setLastNotificationSent(Long.valueOf(value));
					}
				}
			}

		}
	}

	/**
	 * Fills a recovery cluster with its name and status, and with its nodes from
	 * node:<id>|name=... segments.
	 */
	private void parseCCRecoveryCluster(CCClusterImpl rc)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			if (pt.attribute.equals("name"))
			{
				rc.setName(value);
			}
			else if (pt.attribute.equals("status"))
			{
				rc.setStatus(value);
			}
		}
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("node"))
			{
				PropertyToken pt = (PropertyToken) readToken();
				if (pt != null)
				{
					if (pt.attribute.equals("name"))
					{
						// Keyed by the node id from the segment but constructed with the value:
						// for node:n1|name=host1 the map key is n1 and the object is built from
						// host1. Later lines for n1 reuse that first object.
						CCNodeImpl ccnode = (CCNodeImpl) lookupStoreObject(rc.getNodes(), ot.id, new CCNodeImpl(value));
						ccnode.initReachable();
					}
				}
			}
		}
	}

	/**
	 * Sets the recovery group's name, or passes package:<id> segments on to parseCCPackage.
	 */
	private void parseRecoveryGroup(CCRecoveryGroupImpl recGrp)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			if (pt.attribute.equals("name"))
			{
				recGrp.setName(value);
			}
		}
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("package"))
			{
				CCPackageImpl pkg = (CCPackageImpl) lookupStoreObject(recGrp.getPackages(), ot.id,
						new CCPackageImpl(ot.id));
				parseCCPackage(pkg);
			}
		}
	}

	/**
	 * Fills a package of a recovery group. The name attribute carries both the cluster and the
	 * package name.
	 */
	private void parseCCPackage(CCPackageImpl pkg)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			if (pt.attribute.equals("name"))
			{
				// 'value' = ContinentalClusterName/PackageName
				String longName = value;

				// The value must contain '/': cc1/pkgA yields cluster cc1 and package pkgA, and
				// only the first '/' splits, so cc1/a/b gives package a/b. With no '/', indexOf
				// returns -1 and substring throws.
				String clusterName = longName.substring(0, longName.indexOf("/"));
				String pkgName = longName.substring(longName.indexOf("/") + 1);

				pkg.setName(pkgName);
				pkg.setClusterName(clusterName);
			}
			else if (pt.attribute.equals("status"))
			{
				pkg.setStatus(value);
			}
			else if (pt.attribute.equals("role"))
			{
				pkg.setRole(value);
			}
		}
	}

	/**
	 * Consumes one segment of the current name. A segment with a colon becomes an ObjectToken,
	 * whose type is the text before the first colon and whose id is everything after it
	 * (node:fe80::1 gives type node and id fe80::1). A segment without a colon becomes a
	 * PropertyToken. Returns null once the name is used up.
	 */
	private Token readToken()
	{
		if (!nameTokenizer.hasMoreTokens())
		{
			return null;
		}

		String s = nameTokenizer.nextToken();

		StringTokenizer t = new StringTokenizer(s, OBJECT_TOKEN_SEPARATOR);
		String type = t.nextToken();

		// A trailing colon alone, as in abc:, yields no second token, so abc is returned as a
		// plain attribute.
		if (t.hasMoreTokens())
		{
			String id = s.substring(s.indexOf(OBJECT_TOKEN_SEPARATOR) + 1);
			return new ObjectToken(type, id);
		}
		else
		{
			return new PropertyToken(type);
		}
	}

	/**
	 * Get-or-insert on a raw map: returns the value stored for key, or else stores newObject under
	 * key and returns it. The caller builds newObject before the call even when it is then
	 * discarded, so constructors run, and may throw, on every lookup. A key mapped to null counts
	 * as absent.
	 */
	protected static Object lookupStoreObject(Map list, String key, Object newObject)
	{
		Object o = list.get(key);
		if (o == null)
		{
			o = newObject;
			list.put(key, newObject);
		}

		return o;
	}

	/**
	 * Common base for the two segment kinds that readToken produces; callers tell them apart with
	 * instanceof.
	 */
	private abstract class Token
	{
	}

	/**
	 * A segment without a colon: an attribute name whose value is the line's value field.
	 */
	private class PropertyToken extends Token
	{
		public String attribute;

		public PropertyToken(String attribute)
		{
			this.attribute = attribute;
		}
	}

	/**
	 * A type:id segment naming an object; its id may contain further colons.
	 */
	private class ObjectToken extends Token
	{
		public String type, id;

		public ObjectToken(String type, String id)
		{
			this.type = type;
			this.id = id;
		}
	}

	/**
	 * Applies one cluster-level attribute. cluster_configured_data and name work with no cluster
	 * yet, while every other attribute dereferences cluster and so needs an earlier name line or a
	 * forced cluster. The lock attributes go on to read the rest of the name to fill in lock
	 * details.
	 */
	private void parseCluster(PropertyToken pt)
	{

		// cluster configured data flag
		if (pt.attribute.equals("cluster_configured_data"))
		{
			// Any value other than exactly true, TRUE included, clears the flag.
			clstrCfgedData = value.equals("true");
		}

		// name
		else if (pt.attribute.equals("name"))
		{
			// if cluster already exists in the datamodel store, then use that
			// object
			if (ls.isClusterPresent())
			{
				// Reuses the local system's existing cluster, so a second parse adds to it instead
				// of replacing it.
				cluster = (ClusterImpl) ls.getCluster();
			}
			else
			{
				cluster = new ClusterImpl(ls);
				ls.setCluster(cluster);
				// A newly created cluster is made mutable here, the same as in the constructor.
				cluster.setMutable(true);
			}
			try
			{
				// If setName throws a DatamodelException, the previous name stays and parsing
				// continues.
				cluster.setName(value);
			} catch (DatamodelException ex)
			{
				// Can't do anything about it
			}
		}

		// other properties
		else if (pt.attribute.equals("id"))
		{
			cluster.setId(value);
		}
		else if (pt.attribute.equals("status"))
		{
			cluster.setStatus(value);
		}
		else if (pt.attribute.equals("state"))
		{
			cluster.setState(value);
		}
		else if (pt.attribute.equals("summary"))
		{
			cluster.setSummaryStatus(value);
		}
		else if (pt.attribute.equals("coordinator"))
		{
			cluster.setCoordinator(value);
		}
		// node_timeout and heartbeat_interval mark a CM1 cluster, member_timeout a CM2 cluster
		else if (pt.attribute.equals("node_timeout"))
		{
			// The numeric attributes use Long.valueOf without trimming; a non-numeric or padded
			// value throws a NumberFormatException and ends the parse.
			cluster.setNodeTimeout(Long.valueOf(value).longValue());
			// node_timeout and heartbeat_interval clear the CM2 flag and member_timeout sets it,
			// so whichever of these lines comes last decides the flag.
			cluster.setCm2(false);
		}
		else if (pt.attribute.equals("member_timeout"))
		{
			cluster.setMemberTimeout(Long.valueOf(value).longValue());
			cluster.setCm2(true);
		}
		else if (pt.attribute.equals("auto_start_timeout"))
		{
			cluster.setAutostartTimeout(Long.valueOf(value).longValue());
		}
		else if (pt.attribute.equals("heartbeat_interval"))
		{
			cluster.setHeartbeatInterval(Long.valueOf(value).longValue());
			cluster.setCm2(false);
		}
		// network polling interval and IO timeout extenstion are common to both CM1 and CM2
		else if (pt.attribute.equals("io_timeout_extension"))
		{
			cluster.setIOTimeoutExtension(Long.valueOf(value).longValue());
		}
		else if (pt.attribute.equals("network_polling_interval"))
		{
			cluster.setNetworkPollingInterval(Long.valueOf(value).longValue());
		}
		else if (pt.attribute.equals("max_configured_packages"))
		{
			// Parsed as an int, unlike the long-valued timing attributes above.
			cluster.setMaxConfiguredPackages(Integer.valueOf(value));
		}
		else if (pt.attribute.equals("max_reformation_duration"))
		{
			// The value stored on the cluster is in microseconds!
			cluster.setMaxReformationDuration(1000000L * Long.valueOf(value.trim()));
		}
		else if (pt.attribute.equals("cluster_formation_time"))
		{
			// Unlike max_reformation_duration, which is scaled to microseconds, the formation time
			// is stored as read, after trimming.
			cluster.setClusterFormationTime(Long.valueOf(value.trim()));
		}
		else if (pt.attribute.equals("network_failure_detection"))
		{
			// Only the exact value inout selects INOUT; any other word maps to INONLY_OR_INOUT.
			cluster.setNetworkFailureDetectionMode((value.equals("inout")) ? Cluster.NET_FAILURE.INOUT
					: Cluster.NET_FAILURE.INONLY_OR_INOUT);
		}
		else if (pt.attribute.equals("hostname_address_family"))
		{
			// Separate tests on exact values; a value other than ipv4, ipv6 or any leaves the
			// family unchanged.
			if (value.equals("ipv4"))
			{
				cluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV4);
			}
			if (value.equals("ipv6"))
			{
				cluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.IPV6);
			}
			if (value.equals("any"))
			{
				cluster.setHostnameAddressFamily(Cluster.HOSTNAME_ADDRESS_FAMILY.ANY);
			}
		}
		else if (pt.attribute.equals("network_auto_failback"))
		{
			// Only yes gives YES; every other value, including YES, gives NO.
			cluster.setNetworkAutoFailback((value.equals("yes")) ? YesNo.YES : YesNo.NO);
		}

		/* CLUSTER LOCK */
		else if (pt.attribute.equals("cluster_lock"))
		{
			// The cast below relies on getClusterLock returning a LockLunImpl once the type has
			// been set to LOCK_LUN.
			cluster.setClusterLock(ClusterLock.TYPE.LOCK_LUN);
			ClusterLock clLock = cluster.getClusterLock();
			parseLockLun((LockLunImpl) clLock);
		}
		else if (pt.attribute.equals("first_cluster_lock"))
		{
			// The cast below relies on getClusterLock returning a LockDiskSingleImpl once the type
			// has been set to LOCK_DISK_SINGLE.
			cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_SINGLE);
			ClusterLock clLock = cluster.getClusterLock();
			parseLockDiskSingle((LockDiskSingleImpl) clLock);
		}

		else if (pt.attribute.equals("second_cluster_lock"))
		{
			// A second lock line turns whatever lock is present into a dual lock; the three cases
			// below differ in what is carried over.
			ClusterLock clLock = cluster.getClusterLock();
			if (clLock instanceof LockNotSetImpl)
			{
				// With no lock yet, only the type changes to dual; the remaining segments of this
				// line are not read.
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL);
			}
			else if (clLock instanceof LockDiskSingleImpl)
			{
				LockDiskSingleImpl sglLock = (LockDiskSingleImpl) clLock;
				cluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL);
				LockDiskDualImpl dualLock = (LockDiskDualImpl) cluster.getClusterLock();
				dualLock.setFirstVGName(sglLock.getFirstVGName());
				// The dual lock takes over the single lock's maps by reference, keeping the
				// first-disk entries already read, and this line is then parsed into the
				// second-disk fields.
				dualLock.pvMapFirst = sglLock.pvMap;
				dualLock.pvStatusMapFirst = sglLock.pvStatusMap;
				parseLockDiskDual(dualLock);
			}
			else if (clLock instanceof LockDiskDualImpl)
			{
				// The lock is already dual, so only this line's second-disk data is added.
				parseLockDiskDual((LockDiskDualImpl) clLock);
			}
		}
	}

	/**
	 * Applies a node attribute or a node sub-object. Most attributes are written to the node's
	 * computer system. The object branches handle interfaces, subnets seen from the node, serial
	 * heartbeat and capacities.
	 */
	private void parseNode(NodeImpl node)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// id
			if (pt.attribute.equals("id"))
			{
				// Stored under the node's own id, not under this value; an id of 0 leaves the node
				// out of the cluster's node map.
				if (!value.equals("0")) // sometimes id is 0
				{
					cluster.getNodes().put(node.getId(), node);
					node.setCluster(cluster);
				}
			}
			// other properties
			else if (pt.attribute.equals("name"))
			{
				node.setName(value);
			}
			else if (pt.attribute.equals("status"))
			{
				node.setStatus(value);
			}
			else if (pt.attribute.equals("os_status"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setOSStatus(value);
			}
			else if (pt.attribute.equals("state"))
			{
				node.setState(value);
			}
			else if (pt.attribute.equals("summary"))
			{
				node.setSummaryStatus(value);
			}
			else if (pt.attribute.equals("sg_version"))
			{
				node.setSGversion(value);
			}
			else if (pt.attribute.equals("sg_patch"))
			{
				node.setSGPatchInfo(value);
			}
			else if (pt.attribute.equals("sgerac_installed"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setSGERACinstalled(value);
			}
			else if (pt.attribute.equals("os_release"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setOSversion(value);
				((ComputerSystemImpl) node.getComputerSystem()).setOSType(value);
			}
			else if (pt.attribute.equals("os_distribution"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setOSDistribution(value);
			}
			else if (pt.attribute.equals("os_distribution_release"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setOSDistributionRelease(value);
			}
			else if (pt.attribute.equals("os_distribution_description"))
			{
				((ComputerSystemImpl) node.getComputerSystem())
						.setOSDistributionDescription(value);
			}
			else if (pt.attribute.equals("cpu_architecture"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setCPUarchitecture(value);
			}
			else if (pt.attribute.equals("host_type"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setHostType(value);
			}
			else if (pt.attribute.equals("vmhost_name"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setVmHostName(value);
			}
			else if (pt.attribute.equals("vmguest_name"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setVmGuestName(value);
			}
			else if (pt.attribute.equals("virtual_node_type"))
			{
				((ComputerSystemImpl) node.getComputerSystem()).setVirtualNodeType(value);
			}
		}
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			// network interface
			if (ot.type.equals("interface"))
			{
				// Interfaces are keyed by host name, a colon and the interface name, so equal
				// interface names on different hosts stay separate; the object itself is built
				// with only the interface name.
				ComputerSystemImpl cs = (ComputerSystemImpl) node.getComputerSystem();
				String niId = cs.getHostName() + ":" + ot.id;
				NetworkInterfaceImpl ni = (NetworkInterfaceImpl) lookupStoreObject(node.getComputerSystem()
						.getNetworkInterfaces(), niId, new NetworkInterfaceImpl(cs, ot.id));
				// This only ever sets the mark, so an interface once seen as configured stays
				// configured.
				if (clstrCfgedData)
				{
					ni.setIsConfigured(true);
				}

				parseNetworkInterface(ni);
			}

			// subnet
			if (ot.type.equals("subnet"))
			{
				// Subnets are keyed by the address with any IPv6 prefix removed, while the new
				// SubnetImpl receives the id unchanged.
				SubnetImpl s = (SubnetImpl) lookupStoreObject(cluster.getSubnets(), SubnetImpl
						.getIPv6AddressWithoutPrefix(ot.id), new SubnetImpl(cluster, ot.id));

				Token nextToken = readToken();
				if (nextToken instanceof PropertyToken)
				{
					PropertyToken pt = (PropertyToken) nextToken;

					// route_id must be a decimal int; Integer.parseInt throws otherwise.
					if (pt.attribute.equals("route_id"))
					{
						s.setRouteId(Integer.parseInt(value));
					}
					else if (pt.attribute.equals("ip_monitor"))
					{
						s.setIPMonitoring(value);
					}
					else if (pt.attribute.equals("polling_target")) if (clstrCfgedData) try
					{
						// Polling targets are recorded only in configured-data mode, and a target
						// rejected with a DatamodelException is ignored.
						s.addPollingTarget(value);
					} catch (DatamodelException e)
					{
						// ignore
					}
				}
			}

			// serial
			if (ot.type.equals("serial"))
			{
				// Any serial segment, even one with an unknown attribute, marks serial heartbeat
				// as configured for the whole cluster.
				cluster.setSerialHeartbeatConfigured(true);

				Token nextToken = readToken();
				if (nextToken instanceof PropertyToken)
				{
					PropertyToken pt = (PropertyToken) nextToken;

					if (pt.attribute.equals("name"))
					{
						node.setSerialHeartbeatDevice(value);
					}
					else if (pt.attribute.equals("status"))
					{
						node.setSerialHeartbeatDeviceStatus(value);
					}
				}
			}

			// node capacity
			if (ot.type.equals("capacity"))
			{
				// Capacities are keyed by the segment id within the node, so the name, limit and
				// usage lines for one capacity update a single object.
				NodeCapacityImpl capacity = (NodeCapacityImpl) lookupStoreObject(node.getCapacities(), ot.id,
						new NodeCapacityImpl(ot.id));
				parseNodeCapacity(capacity);
			}

		}
	}

	/**
	 * Fills a network interface from either a plain attribute or an ip_address:<addr> sub-object.
	 * Address lines create IPAddressImpl entries on the interface and, through the subnet
	 * attribute, link them to cluster subnets. Netmask and subnet lines cooperate through the
	 * netmask field.
	 */
	private void parseNetworkInterface(NetworkInterfaceImpl ni)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// status
			if (pt.attribute.equals("status"))
			{
				ni.setStatus(value);
			}

			// mac_address
			else if (pt.attribute.equals("mac_address"))
			{
				ni.setMACAddress(value);
			}

			// ppa
			else if (pt.attribute.equals("ppa"))
			{
				ni.setPPA(value);
			}

			// bridged_net
			else if (pt.attribute.equals("bridged_net"))
			{
				// Equivalent to bridged net unset (-1) or not in configured-data mode. With
				// clstrCfgedData true only the first value sticks, so lines with 3 then 5 leave 3;
				// otherwise the last value wins.
				if (ni.getBridgedNet() == -1 || (ni.getBridgedNet() != -1 && !clstrCfgedData))
				{
					ni.setBridgedNet(Integer.valueOf(value));
				}
			}

			// mac_type
			else if (pt.attribute.equals("mac_type"))
			{
				ni.setMacType(value);
			}

			// hardware_path
			else if (pt.attribute.equals("hardware_path"))
			{
				ni.setHardwarePath(value);
			}

			// type(primary|standby)
			else if (pt.attribute.equals("type"))
			{
				// Compared after trimming and lower-casing, so ' Standby' counts; any other value
				// changes nothing.
				if (value.trim().toLowerCase().equals("primary"))
				{
					ni.setPrimary(true);
				}
				else if (value.trim().toLowerCase().equals("standby"))
				{
					ni.setPrimary(false);

					if (clstrCfgedData)
					{
						try
						{
							// In configured-data mode the interface is also marked as standby, and
							// a failure is rethrown unchecked, which ends the parse.
							ni.markAsStandby();
						} catch (DatamodelException ex)
						{
							throw new RuntimeException("Exception marking " + ni.getId() + " as standby. "
									+ ex.getMessage(), ex);
						}
					}
				}
			}

			// ip address;
			else if (pt.attribute.equals("ip_address"))
			{
				// create the IPAddress object and register it directly to the
				// NetworkInterface
				IPAddressImpl ip = null;
				try
				{
					// The address text is the key; if creating the IPAddressImpl throws a
					// DatamodelException, the line is dropped.
					ip = (IPAddressImpl) lookupStoreObject(ni.getIPAddresses(), value, new IPAddressImpl(ni, value));
				} catch (DatamodelException e)
				{
					return;
				}
				if (clstrCfgedData)
				{
					ip.setIsConfigured(true);
				}
			}
		}
		else if (t instanceof ObjectToken)
		{
			// parameter of the ip address
			ObjectToken ot = (ObjectToken) t;

			// ip address
			if (ot.type.equals("ip_address"))
			{
				// create the IPAddress object and register it directly to the
				// NetworkInterface
				IPAddressImpl ip = null;
				try
				{
					// Same as the plain ip_address case but keyed by the segment id; the attribute
					// that follows then describes this address.
					ip = (IPAddressImpl) lookupStoreObject(ni.getIPAddresses(), ot.id, new IPAddressImpl(ni, ot.id));
				} catch (DatamodelException e)
				{
					return;
				}
				if (clstrCfgedData)
				{
					ip.setIsConfigured(true);
				}

				// Null when the name ends after ip_address:<addr>; the address is still created.
				PropertyToken pt = (PropertyToken) readToken();
				if (pt != null)
				{

					// subnet
					if (pt.attribute.equals("subnet"))
					{
						// get the subnet
						SubnetImpl s = (SubnetImpl) lookupStoreObject(cluster.getSubnets(), value, new SubnetImpl(
								cluster, value));

						// set the subnet to the ip address
						lookupStoreObject(s.getIPAddresses(), ip.getAddress(), ip);
						// The address is stored in the subnet's map under its own text and linked
						// back to the subnet. The heartbeat and route_id branches read
						// ip.getSubnet(), so they rely on a subnet line for this address having
						// come earlier.
						ip.setSubnet(s);

						if (netmask != null)
						{
							s.setNetmask(netmask);
							netmask = null;
						}

						if (clstrCfgedData)
						{
							// In configured-data mode, a subnet reached through an interface
							// address is flagged for stationary use.
							s.initUsage(Subnet.USAGE.FOR_STATIONARY);
						}
					}

					// netmask
					else if (pt.attribute.equals("netmask"))
					{
						// the netmask always (?) comes before the
						// subnet
						// so hold the netmask for a while!
						// (otherwise it is assigned to a wrong
						// Subnet)
						netmask = value;
					}
					// heartbeat
					else if (pt.attribute.equals("heartbeat"))
					{
						// Only exactly true flags the subnet for heartbeat use.
						if (value.equals("true"))
						{
							((SubnetImpl) ip.getSubnet()).initUsage(Subnet.USAGE.FOR_HEARTBEAT);
						}
					}
					// route_id
					else if (pt.attribute.equals("route_id"))
					{
						((SubnetImpl) ip.getSubnet()).setRouteId(Integer.parseInt(value));
					}
				}
			}

		}
	}

	/**
	 * Copies a capacity's name, limit, used and percent figures as raw strings; other attributes
	 * and object segments are ignored.
	 */
	private void parseNodeCapacity(NodeCapacityImpl capacity)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("name"))
			{
				capacity.setName(value);
			}
			else if (((PropertyToken) t).attribute.equals("limit"))
			{
				capacity.setValue(value);
			}
			else if (((PropertyToken) t).attribute.equals("used"))
			{
				capacity.setUsed(value);
			}
			else if (((PropertyToken) t).attribute.equals("percent_used"))
			{
				capacity.setPercentUsed(value);
			}
		}
	}

	/**
	 * Applies one package attribute or package sub-object. Plain attributes set package fields or,
	 * for module-related ones, fields of a module fetched with getOrCreateModule. Object segments
	 * create nodes, dependencies, services, resources, subnets, modules, scripts, storage, file
	 * systems and weights, and pass the rest of the name to their parsers. pkgId is the key used
	 * to cross-link the package into node maps.
	 */
	private void parsePackage(SGPackageImpl pkg, String pkgId)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// Any attribute ending in style matches, and it is tested before every other
			// attribute; only the value modular marks the package as UPCC.
			if (pt.attribute.endsWith("style"))
			{
				// only modular packages are UPCC
				if (value.equals("modular"))
				{
					pkg.setUPCC(true);
				}
				else
				{
					pkg.setUPCC(false);
				}
			}
			else if (pt.attribute.equals("type"))
			{
				// Maps the three type words to enum constants through Utils.lookup.
				pkg
						.setPackageType((SGPackage.TYPE) Utils.lookup(value, new String[]
						{ "system_multi_node", "multi_node", "failover" }, new BasicEnum[]
						{ SGPackage.TYPE.SYSTEM_MULTI_NODE, SGPackage.TYPE.MULTI_NODE, SGPackage.TYPE.FAILOVER }));
			}
			else if (pt.attribute.equals("status"))
			{
				pkg.setStatus(value);
			}
			else if (pt.attribute.equals("state"))
			{
				pkg.setState(value);
			}
			else if (pt.attribute.equals("summary"))
			{
				pkg.setSummaryStatus(value);
			}
			else if (pt.attribute.equals("highly_available"))
			{
				// The true word differs between attributes: yes here, enabled for autorun and most
				// switches, true for all_cluster_nodes. Every other value means false.
				pkg.setHighlyAvailable(value.equals("yes"));
			}
			else if (pt.attribute.equals("autorun"))
			{
				pkg.setAutorun(value.equals("enabled"));
			}
			else if (pt.attribute.equals("owner"))
			{
				// owner records the name of the node the package is currently on.
				pkg.setCurrentNode(value);
			}
			else if (pt.attribute.equals("initial_autorun"))
			{
				pkg.setInitialAutorun(value.equals("enabled"));
			}
			else if (pt.attribute.equals("all_cluster_nodes"))
			{
				pkg.setConfiguredOnAllNodes(value.equals("true"));
			}
			else if (pt.attribute.equals("local_lan_failover_allowed"))
			{
				pkg.setLANFailoverAllowed(value.equals("enabled"));
			}
			else if (pt.attribute.equals("failfast"))
			{
				pkg.setNodeFailFast(value.equals("enabled"));
			}
			else if (pt.attribute.equals("data_replication"))
			{
				pkg.setDataReplication(value.equals("enabled"));
			}
			else if (pt.attribute.equals("data_rep_method"))
			{
				pkg.setDataReplicationMethod(value);
			}

			// start and other scripts
			// run script
			else if (pt.attribute.equals("run_script"))
			{
				try
				{
					// A DatamodelException leaves the path unset and parsing continues; the run
					// and halt paths are compared later in postParseProcessing.
					pkg.setRunScriptPath(value);
				} catch (DatamodelException ex)
				{
					// Can't do anything about it
				}
			}
			else if (pt.attribute.equals("run_script_timeout"))
			{
				// no_timeout maps to TimeDuration.NOTIMEOUT and any other value is parsed in
				// seconds. A parse failure ends the whole parse with a RuntimeException, while a
				// value the package rejects is ignored.
				try
				{
					// no timeout?
					if (value.equals("no_timeout"))
					{
						pkg.setRunScriptTimeout(TimeDuration.NOTIMEOUT);
					}
					// there is a timeout
					else
					{
						TimeDuration rst = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
						pkg.setRunScriptTimeout(rst);
					}
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse run script timeout in seconds", e);
				} catch (DatamodelException e)
				{
				}
			}

			// halt script
			else if (pt.attribute.equals("halt_script"))
			{
				try
				{
					pkg.setHaltScriptPath(value);
				} catch (DatamodelException ex)
				{
					// Can't do anything about it
				}
			}
			else if (pt.attribute.equals("halt_script_timeout"))
			{
				// Same no_timeout and seconds scheme as the run script timeout.
				try
				{
					// no timeout?
					if (value.equals("no_timeout"))
					{
						pkg.setHaltScriptTimeout(TimeDuration.NOTIMEOUT);
					}
					// there is a timeout
					else
					{
						TimeDuration hst = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
						pkg.setHaltScriptTimeout(hst);
					}
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse halt script timeout in seconds", e);
				} catch (DatamodelException ex)
				{
				}
			}

			// script log file
			else if (pt.attribute.equals("script_log_file"))
			{
				try
				{
					pkg.setScriptLogPath(value);
				} catch (DatamodelException ex)
				{
					// Can't do anything about it
				}
				// Set even when the path was rejected above.
				pkg.setDifferentScriptLogPath(true);
			}

			// failover policy
			else if (pt.attribute.equals("failover_policy"))
			{
				// Values other than the three known words leave the policy unchanged.
				if (value.equals("configured_node"))
				{
					pkg.setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
				}
				else if (value.equals("min_package_node"))
				{
					pkg.setFailoverPolicy(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE);
				}
				else if (value.equals("site_preferred"))
				{
					pkg.setFailoverPolicy(SGPackage.FAILOVER_POLICY.SITE_PREFERRED);
				}
			}

			// failback policy
			else if (pt.attribute.equals("failback_policy"))
			{
				// Only manual gives MANUAL; every other value gives AUTOMATIC.
				pkg.setFailbackPolicy((value.equals("manual")) ? SGPackage.FAILBACK_POLICY.MANUAL
						: SGPackage.FAILBACK_POLICY.AUTOMATIC);
			}

			// successor halt timeout
			else if (pt.attribute.equals("successor_halt_timeout"))
			{
				// Same no_timeout and seconds scheme as the script timeouts.
				try
				{
					// no timeout?
					if (value.equals("no_timeout"))
					{
						pkg.setSuccessorHaltTimeout(TimeDuration.NOTIMEOUT);
					}
					// there is a timeout
					else
					{
						TimeDuration sht = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
						pkg.setSuccessorHaltTimeout(sht);
					}
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse successor halt timeout in seconds", e);
				} catch (DatamodelException e)
				{
				}
			}

			// priority
			else if (pt.attribute.equals("priority"))
			{
				try
				{
					// no_priority maps to NOPRIORITY; otherwise the value must be a decimal int. A
					// NumberFormatException is not caught here, while a DatamodelException from
					// the package is.
					if (value.equals("no_priority"))
					{
						pkg.setPriority(Priority.NOPRIORITY);
					}
					else
					{
						Priority pri = new Priority(Integer.valueOf(value));
						pkg.setPriority(pri);
					}
				} catch (DatamodelException e)
				{
				}
			}
			// basic module information

			// log level
			else if (pt.attribute.equals("log_level"))
			{
				// Fetched with getOrCreateModule on each such line; the cast relies on it
				// returning a BasicModule for ModuleName.BASIC.
				BasicModule module = (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, null);
				try
				{
					module.setLogLevel(value);
				} catch (DatamodelException e)
				{
				}
			}

			// description
			else if (pt.attribute.equals("package_description"))
			{
				BasicModule module = (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, null);
				module.setDescription(value);
			}

			// environment variables
			else if (pt.attribute.toLowerCase().startsWith("pev_"))
			{
				try
				{
					// The attribute itself, in its original case, is the variable name; the pev_
					// test ignores case, so PEV_X and pev_x both land here.
					pkg.addEnvironmentVariable(pt.attribute, value);
				} catch (DatamodelException e)
				{
				}
			}

			// volume group module information

			// concurrent vgchange operations
			else if (pt.attribute.equals("concurrent_vgchange_operations"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				// Converted before the try, so a non-numeric value throws a NumberFormatException
				// out of parse; only the module's DatamodelException is swallowed.
				int ops = Integer.valueOf(value);
				try
				{
					module.setConcurrentVgChangeOperations(ops);
				} catch (DatamodelException e)
				{
				}
			}

			// whether threaded vgchange is enabled
			else if (pt.attribute.equals("enable_threaded_vgchange"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				boolean enabled = value.equals("1"); // only "1" counts as enabled
				module.setThreadedVgChangeEnabled(enabled);
			}

			// vgchange_command
			else if (pt.attribute.equals("vgchange_cmd"))
			{
				// The first and last characters are dropped as quotes without checking them, so
				// "vgchange -a e" becomes vgchange -a e; a one-character value makes substring
				// throw.
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);

				// remove quotes
				module.setVgChangeCmd(value.substring(1, value.length() - 1));
			}

			// cvm_activation_cmd
			else if (pt.attribute.equals("cvm_activation_cmd"))
			{
				// Same quote stripping as vgchange_cmd.
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);

				// remove quotes
				module.setCvmActivationCmd(value.substring(1, value.length() - 1));
			}

			// vxvol_cmd
			else if (pt.attribute.equals("vxvol_cmd"))
			{
				// Same quote stripping as vgchange_cmd.
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);

				// remove quotes
				module.setVxvolCmd(value.substring(1, value.length() - 1));
			}

			// deactivation retry count
			else if (pt.attribute.equals("deactivation_retry_count"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				// As with the other counts, a non-numeric value throws before the try.
				int count = Integer.valueOf(value);
				try
				{
					module.setDeactivationRetryCount(count);
				} catch (DatamodelException e)
				{
				}
			}

			// whether killing proccesses accessing raw devices is enabled
			else if (pt.attribute.equals("kill_processes_accessing_raw_devices"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				// Only yes enables it.
				boolean enabled = value.equals("yes");
				module.setKillingProccessesAccessingRawDevicesEnabled(enabled);
			}

			// file system module
			// concurrent fsck operations
			else if (pt.attribute.equals("concurrent_fsck_operations"))
			{
				FilesystemModule module = (FilesystemModule) pkg.getOrCreateModule(ModuleName.FILESYSTEM, null);
				// As with the other counts, a non-numeric value throws before the try.
				int ops = Integer.valueOf(value);
				try
				{
					module.setConcurrentFsckOperations(ops);
				} catch (DatamodelException e)
				{
				}
			}

			// concurrent mount and umount
			else if (pt.attribute.equals("concurrent_mount_and_umount_operations"))
			{
				FilesystemModule module = (FilesystemModule) pkg.getOrCreateModule(ModuleName.FILESYSTEM, null);
				int ops = Integer.valueOf(value);
				try
				{
					module.setConcurrentMountandUmountOperations(ops);
				} catch (DatamodelException e)
				{
				}
			}

			// fs_mount_retry_count
			else if (pt.attribute.equals("fs_mount_retry_count"))
			{
				FilesystemModule module = (FilesystemModule) pkg.getOrCreateModule(ModuleName.FILESYSTEM, null);
				int count = Integer.valueOf(value);
				try
				{
					module.setFsMountRetryCount(count);
				} catch (DatamodelException e)
				{
				}
			}

			// fs_umount_retry_count
			else if (pt.attribute.equals("fs_umount_retry_count"))
			{
				FilesystemModule module = (FilesystemModule) pkg.getOrCreateModule(ModuleName.FILESYSTEM, null);
				int count = Integer.valueOf(value);
				try
				{
					module.setFsUmountRetryCount(count);
				} catch (DatamodelException e)
				{
				}
			}

		}
		else if (t instanceof ObjectToken)
		{
			// parameter object of the package: eg. package node pkgName id:
			// parName=parValue

			ObjectToken ot = (ObjectToken) t;

			// eg. package node pkgName id: nodeName=nodeStatus

			// cross link the package and the node
			if (ot.type.equals("node"))
			{
				// The node is taken from the local store, so package lines and node lines refer to
				// the same NodeImpl.
				String nodeId = ot.id;

				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(nodeId));

				// The same PackageOnNodeImpl is kept in the package's map under the node id and in
				// the node's map under the package id, so both sides see the updates made by
				// parsePackageOnNode.
				PackageOnNodeImpl pn = (PackageOnNodeImpl) lookupStoreObject(pkg.getNodes(), nodeId,
						new PackageOnNodeImpl(pkg, node));

				// cross link the node and the package
				lookupStoreObject(node.getPackages(), pkgId, pn);

				// parse the properties of the pn
				parsePackageOnNode(pn);
			}

			// authorized host
			else if (ot.type.equals("authorized_host"))
			{
				// Package-level access entry; it shares lastHost and userName with cluster-level
				// entries.
				parseAuthorizedHost(pkg);
			}

			// package dependency
			else if (ot.type.equals("dependency"))
			{
				// The id is built from the package and the dependee name, and the same object is
				// stored under it in the package's outgoing map and in the cluster's dependency
				// map.
				String depId = PackageDependencyImpl.mkPackageDependencyId(pkg, ot.id);
				PackageDependencyImpl pd = (PackageDependencyImpl) lookupStoreObject(pkg.getOutgoingDependencies(),
						depId, new PackageDependencyImpl(pkg, ot.id));

				// also register the dependency on the cluster
				lookupStoreObject(cluster
						.getPackageDependencies(), depId, pd);

				// properties like name, location, condition
				parseDependency(pkg, pd);
			}

			// service
			else if (ot.type.equals("service"))
			{
				// Services are keyed by the package's datamodel name, a colon and the service
				// name, so equal service names in different packages stay distinct; the service is
				// built with only its name.
				String srvId = pkg.getDatamodelName() + ":" + ot.id;
				ServiceImpl srv = (ServiceImpl) lookupStoreObject(pkg.getServices(), srvId, new ServiceImpl(pkg, ot.id));
				parseService(srv);
			}

			// EMS resource
			else if (ot.type.equals("resource"))
			{
				// EMS resources are keyed by the segment id within the package;
				// parseMonitoredEMSResource fills either a resource attribute or a per-node
				// status.
				MonitoredEMSResourceImpl e = (MonitoredEMSResourceImpl) lookupStoreObject(pkg
						.getMonitoredEMSResources(), ot.id, new MonitoredEMSResourceImpl(pkg, ot.id));
				parseMonitoredEMSResource(e);
			}

			// monitored subnet
			else if (ot.type.equals("subnet"))
			{
				// get the subnet
				SubnetImpl s = new SubnetImpl(cluster, ot.id);
				// A SubnetImpl is built to compute its address key; if the cluster already has a
				// subnet at that address, the stored one is used and the new one is discarded.
				s = (SubnetImpl) lookupStoreObject(cluster.getSubnets(), s.getAddress(), s);

				// create a new monitored subnet
				MonitoredSubnet ms = (MonitoredSubnet) lookupStoreObject(pkg.getMonitoredSubnets(), s.getAddress(),
						new MonitoredSubnetImpl(pkg, s));
				// Fill it in
				parseMonitoredSubnet(ms);
			}

			// module name
			else if (ot.type.equals("module_name"))
			{
				// Any module_name segment marks the package as modular, just as the style
				// attribute does for the value modular.
				pkg.setUPCC(true);
				// The module id is passed on so that parseModuleName, which also handles a null
				// module by treating the package as using an unsupported module, can test it.
				String moduleId = ot.id;

				// create the module and cross-link it to the SGPackage
				Module module = pkg.getOrCreateModule(moduleId, null);

				// parse the properties of the module
				parseModuleName(moduleId, module, pkg);
			}

			// environment
			else if (ot.type.equals("environment"))
			{
				// Variables are keyed by the segment id; their name and value come from later
				// lines.
				String varId = ot.id;
				EnvironmentVariableImpl var = (EnvironmentVariableImpl) lookupStoreObject(pkg
						.getEnvironmentVariables(), varId, new EnvironmentVariableImpl(varId));
				// eg. environment:varName
				// varName="varValue"
				parseEnvironmentVariable(var);
			}

			// operation sequence
			else if (ot.type.equals("operation_sequence"))
			{
				// This uses the two-argument parseOperationSequence, which records the operation
				// on the basic module.
				BasicModule module = (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, null);

				// parse the property of the basic module
				parseOperationSequence(pkg, module);
			}

			// ip subnet
			else if (ot.type.equals("ip_subnet"))
			{
				PackageIpModule module = (PackageIpModule) pkg.getOrCreateModule(ModuleName.PACKAGE_IP, null);

				String subnetId = ot.id;
				// Create one
				PackageIpSubnet subnet = (PackageIpSubnetImpl) module.getPackageIpSubnets().get(subnetId);
				// A new IP subnet starts as covering all package nodes; an ip_subnet_node line
				// narrows it later.
				if (subnet == null)
				{
					subnet = module.addPackageIpSubnet(subnetId);
					subnet.setAllPackageNodesOnSubnet(true);
				}
				parsePackageIPSubnet(subnet);
			}

			// external script
			else if (ot.type.equals("external_script"))
			{
				ExternalModule module = (ExternalModule) pkg.getOrCreateModule(ModuleName.EXTERNAL, null);

				String scriptId = ot.id;

				SGPackageControlScriptImpl script = null;
				try
				{
					// addExternalScript is called for every such line; if it throws a
					// DatamodelException, the line is dropped.
					script = (SGPackageControlScriptImpl) module.addExternalScript(scriptId);
				} catch (DatamodelException e)
				{
					return;
				}

				parseExternalScript(script);
			}

			// external pre script
			else if (ot.type.equals("external_pre_script"))
			{
				ExternalPreModule module = (ExternalPreModule) pkg.getOrCreateModule(ModuleName.EXTERNAL_PRE, null);

				String scriptId = ot.id;

				SGPackageControlScriptImpl script = null;
				try
				{
					// addExternalPreScript is called for every such line; if it throws a
					// DatamodelException, the line is dropped.
					script = (SGPackageControlScriptImpl) module.addExternalPreScript(scriptId);
				} catch (DatamodelException e)
				{
					return;
				}

				parseExternalPreScript(script);
			}

			// volume group
			else if (ot.type.equals("vg"))
			{
				// The vg, cvm_dg and vxvm_dg segments only select the module; the name itself
				// comes from a following attribute of the same name.
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				parseVolumeGroup(module);
			}

			// cvm disk group
			else if (ot.type.equals("cvm_dg"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				parseCvmDiskGroup(module);
			}

			// vxvm disk group
			else if (ot.type.equals("vxvm_dg"))
			{
				VolumeGroupModule module = (VolumeGroupModule) pkg.getOrCreateModule(ModuleName.VOLUME_GROUP, null);
				parseVxvmDiskGroup(module);
			}

			// filesystem
			else if (ot.type.equals("fs_name"))
			{
				FilesystemModule module = (FilesystemModule) pkg.getOrCreateModule(ModuleName.FILESYSTEM, null);
				String fsId = ot.id;
				// Mount order is the number of file systems already stored: the first new fs_name
				// gets 0 and the third gets 2. Later lines for an existing id reuse the stored
				// object and its original order.
				int mountOrder = module.getFileSystems().size();
				PackageFileSystemImpl fs = (PackageFileSystemImpl) lookupStoreObject(module.getFileSystems(), fsId,
						new PackageFileSystemImpl(fsId, mountOrder));
				parseFileSystem(fs);
			}

			// weight
			else if (ot.type.equals("weight"))
			{
				String weightId = ot.id;
				// false marks a per-package weight, as opposed to the cluster defaults.
				PackageWeightImpl weight = (PackageWeightImpl) lookupStoreObject(pkg.getPackageWeights(), weightId,
						new PackageWeightImpl(weightId, false));
				parsePackageWeight(weight);
			}
		}
	}

	// older variant: only records the module name taken from the operation sequence
	private void parseOperationSequence(SGPackage pkg)
	{

		// The scripts path and the suffix are matched only by position: indexOf finds the first
		// /scripts/, and the last three characters are treated as the suffix.
		final String scriptSuffix = ".sh";
		final String scriptsPathElement = "/scripts/";

		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("operation_sequence"))
			{
				// "..../scripts/xxx.sh"
				int delimIndex = value.indexOf(scriptsPathElement);
				// A /scripts/ found at position 0 is ignored, as in
				// getModuleNameFromOperationSequence.
				if (delimIndex > 0)
				{

					delimIndex += scriptsPathElement.length();

					// check if there are some more characters before the ".sh"
					if (value.length() - scriptSuffix.length() > delimIndex + 1)
					{
						String moduleName = value.substring(delimIndex + 1, value.length() - scriptSuffix.length());
						pkg.addModuleToOperationSequence(moduleName);
					}
				}
			}
		}
	}

	/**
	 * Stores the weight's name and its value as text; other attributes are ignored.
	 */
	private void parsePackageWeight(PackageWeightImpl weight)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("name"))
			{
				weight.setName(value);
			}
			else if (((PropertyToken) t).attribute.equals("value"))
			{
				weight.setStringValue(value);
			}
		}
	}

	/* this method processes file system sub objects */
	private void parseFileSystem(PackageFileSystemImpl fs)
	{
		// The quote bounds are computed for every plain attribute but applied only to the type and
		// options; fs_name and fs_directory keep any quotes.
		int startIndex = 0;
		int endIndex = value.length();

		Token t = readToken();
		// parameter of the filesystem
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// A value made only of two quotes becomes an empty string.
			if (value.equals("\"\""))
			{
				// value is equal to ""
				endIndex = startIndex;
			}
			else
			{
				// check if value starts and ends with quotation marks
				startIndex = value.length() > 0 && value.charAt(0) == '\"' ? 1 : 0;
				// Each side is stripped on its own: "-o rw" gives -o rw, "abc gives abc, and a
				// lone quote gives an empty string.
				endIndex = value.length() >= 2 && value.charAt(value.length() - 1) == '\"' ? value.length() - 1
						: value.length();
			}

			// name
			if (pt.attribute.equals("fs_name"))
			{
				fs.setName(value);
			}

			// directory
			else if (pt.attribute.equals("fs_directory"))
			{
				fs.setDirectory(value);
			}

			// type
			else if (pt.attribute.equals("fs_type"))
			{
				fs.setType(value.substring(startIndex, endIndex));
			}

			// mount options
			else if (pt.attribute.equals("fs_mount_opt"))
			{
				fs.setMountOptions(value.substring(startIndex, endIndex));
			}

			// umount options
			else if (pt.attribute.equals("fs_umount_opt"))
			{
				fs.setUmountOptions(value.substring(startIndex, endIndex));
			}

			// fsck options
			else if (pt.attribute.equals("fs_fsck_opt"))
			{
				fs.setFsckOptions(value.substring(startIndex, endIndex));
			}
		}
	}

	// volume group
	private void parseVolumeGroup(VolumeGroupModule module)
	{
		// Adds the value of a vg attribute as a package volume group; a name rejected with a
		// DatamodelException is ignored.
		Token t = readToken();
		// parameter of the volume group
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			if (pt.attribute.equals("vg"))
			{
				try
				{
					module.addVolumeGroup(value);
				} catch (DatamodelException e)
				{
				}
			}
		}
	}

	private void parseCvmDiskGroup(VolumeGroupModule module)
	{
		// Adds the value of a cvm_dg attribute as a disk group; a name rejected with a
		// DatamodelException is ignored.
		Token t = readToken();
		// parameter of the volume group
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			if (pt.attribute.equals("cvm_dg"))
			{
				try
				{
					module.addCvmDiskGroup(value);
				} catch (DatamodelException e)
				{
				}
			}
		}
	}

	private void parseVxvmDiskGroup(VolumeGroupModule module)
	{
		// Adds the value of a vxvm_dg attribute as a disk group; a name rejected with a
		// DatamodelException is ignored.
		Token t = readToken();
		// parameter of the volume group
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			if (pt.attribute.equals("vxvm_dg"))
			{
				try
				{
					module.addVxvmDiskGroup(value);
				} catch (DatamodelException e)
				{
				}
			}
		}
	}

	// external_script:<path>
	// <path> = "/..../<name>"
	private void parseExternalScript(SGPackageControlScript script)
	{
		// Only an attribute named external_script sets the path; other attributes after the object
		// segment are ignored.
		Token t = readToken();
		// parameter of the external script
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// path
			if (pt.attribute.equals("external_script"))
			{
				script.setPath(value);
			}
		}
	}

	// external_pre_script:<path>
	// <path> = "/..../<name>"
	private void parseExternalPreScript(SGPackageControlScript script)
	{
		// Only an attribute named external_pre_script sets the path; other attributes after the
		// object segment are ignored.
		Token t = readToken();
		// parameter of the external script
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// path
			if (pt.attribute.equals("external_pre_script"))
			{
				script.setPath(value);
			}
		}
	}

	private void parsePackageIPSubnet(PackageIpSubnet subnet)
	{
		// ip_address adds one address. ip_subnet_node switches the subnet to an explicit node list
		// and adds the node, so the first such line clears the all-nodes default.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// ip_address
			if (pt.attribute.equals("ip_address"))
			{
				try
				{
					// a new ip address is added for the Ip Subnet Package Module
					subnet.addIPAddress(value);
				} catch (DatamodelException e)
				{
				}
			}

			// ip_subnet_node
			if (pt.attribute.equals("ip_subnet_node"))
			{
				subnet.setAllPackageNodesOnSubnet(false);
				subnet.addPackageNodeToSubnet(value);
			}
		}
	}

	private void parseEnvironmentVariable(EnvironmentVariableImpl var)
	{
		// A value line is recognized by its attribute matching the name set earlier:
		// environment:v1|name=FOO followed by environment:v1|FOO=bar sets FOO to bar. A value line
		// that comes before its name line is not matched.
		Token t = readToken();
		// parameter of the environment variable
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			// eg. environment:varName
			// varName="varValue"
			if (pt.attribute.equals("name"))
			{
				var.setName(value);
			}

			// set the value of the variable
			else if (pt.attribute.equals(var.getName()))
			{
				var.setValue(value);
			}
		}
	}

	private void parseModuleName(String moduleId, Module module, SGPackageImpl pkg)
	{
		// A null module means the package uses a module this model does not support; the module id
		// then decides the special package flags instead of a name being stored.
		Token t = readToken();
		// parameter of the module
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			// eg. module_name:<moduleName>>
			// module_name=<moduleName>>
			if (pt.attribute.equals("module_name"))
			{
				// if the value for instance is "sgerac/erac_tk_oc" then
				// set the toolkit type
				if (module == null)
				{
					// Set it as non-supported module
					pkg.setUnsupportedModule(true);
					// dts/sc marks a site controller package, which also flags the cluster; the
					// two sgerac ids mark an SGeRAC package and set its toolkit.
					pkg.setMetroRacSiteController(moduleId.equals("dts/sc"));
					pkg.setSGeRACPackage(moduleId.equals("sgerac/erac_tk_oc")
							|| moduleId.equals("sgerac/erac_tk_rac"));
					if (pkg.isSGeRACPackage()) pkg.setToolkit(SGPackage.TOOLKIT.SGERAC);
					if (pkg.isMetroRacSiteController()) cluster.setHasSiteController(true);
				}
				// if there is a module, do the normal setting
				else
				{
					module.setName(value);
				}
			}

			// version
			// module_version=<version>
			else if (pt.attribute.equals("module_version"))
			{
				// Versions are kept only for modules that exist in the model.
				if (module != null)
				{
					module.setVersion(value);
				}
			}

		}
	}

	// parse the value of the operation sequence and record it on the basic module;
	// for values like /.../scripts/xxx.sh also record the module name
	private void parseOperationSequence(SGPackage pkg, BasicModule module)
	{
		// Every operation is appended to the basic module as given; a module name is added to the
		// package's sequence only when one can be extracted.
		Token t = readToken();
		// parameter of the basic module
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("operation_sequence"))
			{
				module.addOperationToSequence(value);
				String moduleName = getModuleNameFromOperationSequence(value);
				if (moduleName != null)
				{
					pkg.addModuleToOperationSequence(moduleName);
				}
			}
		}
	}

	// tries to extract the module name from the full value
	// of the operation sequence

	// if it contains /scripts/xxx.sh
	// return xxx
	// else
	// return null
	private String getModuleNameFromOperationSequence(String operation)
	{

		// For /opt/scripts/sg/basic.sh, /scripts/ is found at 4, so the name starts at 13; the end
		// is the length 24 minus 3, and the result is sg/basic. The last three characters are
		// dropped without checking that they are .sh, and a /scripts/ at position 0 or too short a
		// tail gives null.
		final String scriptSuffix = ".sh";
		final String scriptsPathElement = "/scripts/";

		// "..../scripts/xxx.sh"
		int startIndex = operation.indexOf(scriptsPathElement);
		if (startIndex > 0)
		{
			startIndex += scriptsPathElement.length();

			// get the last index of the string
			int endIndex = operation.length() - scriptSuffix.length();
			if (endIndex > startIndex)
			{
				return operation.substring(startIndex, endIndex);
			}

		}
		return null;
	}

	private void parseMonitoredSubnet(MonitoredSubnet ms)
	{
		// node:<id> records the subnet's status on that node; plain attributes set the
		// interconnect and partial-access flags.
		Token t = readToken();
		// the node that is interacting with the subnet
		if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("node"))
			{
				// Node entries come from the local store, so they match the objects used
				// elsewhere; the status map is keyed by the segment id.
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));

				// Associate the node to the monitored subnet
				MonitoredSubnetOnNodeImpl mson = (MonitoredSubnetOnNodeImpl) lookupStoreObject(
						ms.getStatusOnNodes(), ot.id, new MonitoredSubnetOnNodeImpl(node));
				// Any following attribute name is accepted, and the value is stored as the status
				// whatever the attribute is called.
				PropertyToken p = (PropertyToken) readToken();
				if (p != null)
				{
					// Set the status of monitored subnet on this node
					mson.setStatus(value);
				}

			}

		}
		else
		// if the property is found
		{
			PropertyToken pt = (PropertyToken) t;

			if (pt.attribute.equals("cluster_interconnect"))
			{
				// yes here and partial below are the only values that set the flags.
				ms.setInterconnectSubnet(value.equals("yes"));
			}

			if (pt.attribute.equals("monitored_subnet_access"))
			{
				ms.setPartialAccessSubnet(value.equals("partial"));
			}

		}
	}

	// Parse the values of the EMS resource and the node it runs
	private void parseMonitoredEMSResource(MonitoredEMSResourceImpl emsResource)
	{
		// start=automatic gives AUTOMATIC and every other value DEFERRED. polling_interval is read
		// in seconds and ends the parse on failure, and each up_value line adds one up value with
		// a null second argument.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// type
			if (pt.attribute.equals("start"))
			{
				emsResource.setType(value.equals("automatic") ? MonitoredEMSResource.TYPE.AUTOMATIC
						: MonitoredEMSResource.TYPE.DEFERRED);
			}
			// polling interval
			else if (pt.attribute.equals("polling_interval"))
			{
				TimeDuration pi;
				try
				{
					pi = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
					emsResource.setPollingInterval(pi);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse resource polling interval", e);
				}
			}

			// text value
			else if (pt.attribute.equals("up_value"))
			{
				try
				{
					emsResource.addUpValue(value, null);
				} catch (DatamodelException ex)
				{
				}
			}

		}
		// the node that is interacting with the EMS resource
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("node"))
			{
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));

				// Associate the node to the monitored resource
				MonitoredEMSResourceOnNodeImpl meon = (MonitoredEMSResourceOnNodeImpl) lookupStoreObject(emsResource
						.getStatusOnNodes(), ot.id, new MonitoredEMSResourceOnNodeImpl(node));
				// Any following attribute name is accepted, and the value is stored as the status
				// on that node.
				PropertyToken p = (PropertyToken) readToken();
				if (p != null)
				{
					// Set the status of monitored resource on this node
					meon.setStatus(value);
				}

			}
		}
	}

	// Parse the values of the package on node
	private void parsePackageOnNode(PackageOnNodeImpl pn)
	{
		// Copies the per-node package state; the numeric attributes throw a NumberFormatException
		// on non-decimal values.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// status
			if (pt.attribute.equals("status"))
			{
				pn.setStatus(value);
			}
			// if node can accept package
			else if (pt.attribute.equals("available"))
			{
				pn.setAvailable(value.equals("yes"));
			}

			// if node participates in switching
			else if (pt.attribute.equals("switching"))
			{
				pn.setSwitching(value.equals("enabled"));
			}

			// package p-node or a-node
			else if (pt.attribute.equals("type"))
			{
				// primary in any case gives PRIMARY; any other value gives ALTERNATE.
				pn.setType(value.toLowerCase().equals("primary") ? PackageOnNode.TYPE.PRIMARY
						: PackageOnNode.TYPE.ALTERNATE);
			}

			// order
			else if (pt.attribute.equals("order"))
			{
				pn.setOrder(Integer.valueOf(value));
			}

			// lastRunTime
			else if (pt.attribute.equals("last_run_time"))
			{
				pn.setLastRunTime(Long.valueOf(value));
			}
			// lastHaltTime
			else if (pt.attribute.equals("last_halt_time"))
			{
				pn.setLastHaltTime(Long.valueOf(value));
			}
		}
	}

	/**
	 * Access entries arrive over several lines that share lastHost and userName. A line whose next
	 * segment is plain records its value as the host. After a further object segment, a name
	 * attribute records the user, and any other attribute is the role, which completes and stores
	 * an entry. The authorized_host id itself is not used, so entries pair only by line order.
	 */
	private void parseAuthorizedHost(SGPackageImpl pkg)
	{
		Token hostToken = readToken();
		String userRole = null;
		if (hostToken instanceof PropertyToken)
		{
			// this is a first line of the authorized host
			lastHost = value;
		}
		else
		{
			// this is a following line of the authorized host
			Token attributeToken = readToken();
			if (attributeToken instanceof PropertyToken)
			{
				PropertyToken pt = (PropertyToken) attributeToken;
				if (pt.attribute.equals("name"))
				{
					userName = value;
				}
				else
				{
					// The role line stores an entry with whatever host and user were seen last,
					// even if those came from lines of another package or of the cluster.
					userRole = value;

					if (pkg == null)
					{
						storeClusterAccessPolicyEntry(lastHost, userName, userRole);
					}
					else
					{
						storePackageAccessPolicyEntry(pkg, lastHost, userName, userRole);
					}
				}
			}
		}
	}

	/**
	 * Two special host words map to ANY_NODE and CLUSTER_NODE with no host name, and any other
	 * text is a specific host. Roles other than monitor, package_admin and full_admin become
	 * UNKNOWN, and any exception from adding the entry is ignored.
	 */
	private void storeClusterAccessPolicyEntry(String host, String userName, String userRole)
	{
		String hostName = null;
		AccessPolicyEntry.HOST_TYPE hostType;
		if (host.equals("ANY_SERVICEGUARD_NODE"))
		{
			hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
		}
		else if (host.equals("CLUSTER_MEMBER_NODE"))
		{
			hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
		}
		else
		{
			hostType = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			hostName = host;
		}

		ClusterAccessPolicyEntry.ROLE role;
		if (userRole.equals("monitor"))
		{
			role = ClusterAccessPolicyEntry.ROLE.MONITOR;
		}
		else if (userRole.equals("package_admin"))
		{
			role = ClusterAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		}
		else if (userRole.equals("full_admin"))
		{
			role = ClusterAccessPolicyEntry.ROLE.FULL_ADMIN;
		}
		else
		{
			role = ClusterAccessPolicyEntry.ROLE.UNKNOWN;
		}

		try
		{
			cluster.addClusterAccessPolicyEntry(hostType, hostName, userName, role);
		} catch (Exception ex)
		{
			// Nothing we can do with exception
		}
	}

	/**
	 * Like the cluster version, but it also accepts the lower-case host words and rewrites
	 * any_user to ANY_USER. Only monitor and package_admin are roles here, so full_admin becomes
	 * UNKNOWN.
	 */
	private void storePackageAccessPolicyEntry(SGPackageImpl pkg, String host, String userName, String userRole)
	{
		String hostName = null;
		String user = userName;
		// accept the lower-case form of ANY_USER
		if (user.equals("ANY_USER".toLowerCase()))
		{
			user = "ANY_USER";
		}
		AccessPolicyEntry.HOST_TYPE hostType;
		// both upper- and lower-case forms are accepted
		if (host.equals("ANY_SERVICEGUARD_NODE") || host.equals("any_serviceguard_node"))
		{
			hostType = AccessPolicyEntry.HOST_TYPE.ANY_NODE;
		}
		else if (host.equals("CLUSTER_MEMBER_NODE") || host.equals("cluster_member_node"))
		{
			hostType = AccessPolicyEntry.HOST_TYPE.CLUSTER_NODE;
		}
		else
		{
			hostType = AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE;
			hostName = host;
		}

		PackageAccessPolicyEntry.ROLE role;
		if (userRole.equals("monitor"))
		{
			role = PackageAccessPolicyEntry.ROLE.MONITOR;
		}
		else if (userRole.equals("package_admin"))
		{
			role = PackageAccessPolicyEntry.ROLE.PACKAGE_ADMIN;
		}
		else
		{
			role = PackageAccessPolicyEntry.ROLE.UNKNOWN;
		}

		try
		{
			pkg.addPackageAccessPolicyEntry(hostType, hostName, user, role);
		} catch (Exception ex)
		{
			// Nothing we can do with exception
		}
	}

	/**
	 * Fills a dependency's name, location and condition, or its per-node satisfaction for
	 * node:<id> segments; an unknown location word maps to UNSUPPORTED.
	 */
	private void parseDependency(SGPackageImpl pkg, PackageDependencyImpl dep)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// name
			if (pt.attribute.equals("name"))
			{
				dep.setName(value);
			}

			// location
			else if (pt.attribute.equals("location"))
			{
				if (value.equals("same_node"))
				{
					dep.setLocation(PackageDependency.LOCATION.SAME_NODE);
				}
				else if (value.equals("different_node"))
				{
					dep.setLocation(PackageDependency.LOCATION.DIFFERENT_NODE);
				}
				else if (value.equals("any_node"))
				{
					dep.setLocation(PackageDependency.LOCATION.ANY_NODE);
				}
				else if (value.equals("all_nodes"))
				{
					dep.setLocation(PackageDependency.LOCATION.ALL_NODES);
				}
				else
				{
					dep.setLocation(PackageDependency.LOCATION.UNSUPPORTED);
				}
			}

			// condition
			else if (pt.attribute.equals("condition"))
			{
				dep.setCondition(value);

				// Need to cross-link this dependency incoming dependency of the depended package
				// - the so called dependee package

				String dependeeName = dep.getDependee();
				// When the condition names a dependee, that package is fetched or created as a
				// placeholder in the cluster, and this dependency is stored in its incoming map
				// under the same id, so the link exists whichever package's lines come first.
				if (dependeeName != null)
				{
					SGPackageImpl dependee = (SGPackageImpl) lookupStoreObject(cluster.getPackages(), dependeeName,
							new SGPackageImpl(cluster, dependeeName));
					PackageDependencyImpl pd = (PackageDependencyImpl) lookupStoreObject(dependee
							.getIncomingDependencies(), dep.getId(), dep);
				}
			}
		}
		else
		// eg. dependency<depName> id: nodeName=satisfied
		{
			ObjectToken ot = (ObjectToken) t;
			// node
			if (ot.type.equals("node"))
			{
				String nodeId = ot.id;

				// Per-node satisfaction: only yes after trimming counts as MET.
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), nodeId, new NodeImpl(nodeId));

				// get the package dependency on this node
				PackageDependencyOnNodeImpl pdon = (PackageDependencyOnNodeImpl) lookupStoreObject(dep
						.getStatusOnNodes(), nodeId, new PackageDependencyOnNodeImpl(node));

				// satisfied?
				pdon.setSatisfied(value.trim().equals("yes") ? PackageDependencyOnNode.STATUS.MET
						: PackageDependencyOnNode.STATUS.NOT_MET);
			}
		}
	}

	/**
	 * Fills a service's fail-fast, command, restart and halt-timeout settings, or its per-node
	 * status and restart figures for node:<id> segments.
	 */
	private void parseService(ServiceImpl s)
	{
		Token t = readToken();
		// property of the service
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;

			// is there fail fast?
			if (pt.attribute.equals("failfast"))
			{
				s.setNodeFailFast(value.equals("enabled"));
			}

			// cmd
			else if (pt.attribute.equals("command"))
			{
				try
				{
					s.setCmd(value);
				} catch (DatamodelException e)
				{
				}
			}

			// restart type and no of restarts
			else if (pt.attribute.equals("restart"))
			{
				// none and unlimited select those types; any other value is a count, and a
				// non-numeric one throws a NumberFormatException after the type has already been
				// set to COUNT.
				if (value.equals("none"))
				{
					s.setRestartType(ServiceRestartCountType.NONE);
				}
				else if (value.equals("unlimited"))
				{
					s.setRestartType(ServiceRestartCountType.UNLIMITED);
				}
				else
				{
					s.setRestartType(ServiceRestartCountType.COUNT);
					int count = Integer.parseInt(value);
					try
					{
						s.setRestartCount(count);
					} catch (DatamodelException e)
					{
					}
				}
			}

			// halt timeout
			else if (pt.attribute.equals("halt_timeout"))
			{
				// get the halt_timeout from the value
				TimeDuration ht;
				try
				{
					// unlimited maps to UNLIMITED and none to a zero duration; anything else is
					// parsed in seconds.
					if (value.trim().equals("unlimited"))
					{
						ht = TimeDuration.UNLIMITED;
					}
					else if (value.trim().equals("none"))
					{
						ht = new TimeDuration(0L);
					}
					else
					{
						ht = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.SECONDS);
					}
					s.setHaltTimeout(ht);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse service halt timeout in seconds", e);
				} catch (DatamodelException e)
				{
				}
			}
		}
		else
		{
			ObjectToken ot = (ObjectToken) t;

			// node
			if (ot.type.equals("node"))
			{
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));

				ServiceOnNodeImpl son = (ServiceOnNodeImpl) lookupStoreObject(s.getStatusOnNodes(), node.getId(),
						new ServiceOnNodeImpl(node));

				// An attribute after node:<id> is required here, and its name picks the field.
				PropertyToken pt = (PropertyToken) readToken();

				// status
				if (pt.attribute.equals("status"))
				{
					son.setStatus(value);
				}

				// restart count
				else if (pt.attribute.equals("restart_count"))
				{
					son.setRestartsAttempted(Integer.valueOf(value));
				}

				// restart limit
				else if (pt.attribute.equals("restart_limit"))
				{
					// unlimited in any case, exactly 0, or a number select UNLIMITED, DISALLOWED
					// or LIMITED. For a number the count is stored before the policy, so a value
					// that fails to parse keeps the old count and sets UNKNOWN.
					if (value.toLowerCase().trim().equals("unlimited"))
					{
						son.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.UNLIMITED);
					}
					else if (value.trim().equals("0"))
					{
						son.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.DISALLOWED);
						son.setRestartsAllowed(0);
					}
					else
					{
						try
						{
							son.setRestartsAllowed(Integer.valueOf(value));
							son.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.LIMITED);
						} catch (Exception ex)
						{
							son.setRestartsPolicy(ServiceOnNode.RESTART_POLICY.UNKNOWN);
						}
					}
				}

			}
		}
	}

	// qs
	private void parseQuorumServer(LockQuorumServerImpl qs)
	{
		// Fills the quorum server lock. Unlike other durations in this class, polling_interval and
		// timeout_extension are parsed with MICROSECONDS as the unit. node:<id> lines record
		// per-node status and state, and ip_address:<addr> lines record the server's addresses.
		Token t = readToken();

		// property of QS
		if (t instanceof PropertyToken)
		{

			PropertyToken pt = (PropertyToken) t;

			if (pt.attribute.equals("name"))
			{
				qs.setQsHost(value);
			}

			else if (pt.attribute.equals("polling_interval"))
			{
				TimeDuration pi;
				try
				{
					pi = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.MICROSECONDS);
					qs.setPollingInterval(pi);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse QS polling interval", e);
				}
			}

			else if (pt.attribute.equals("timeout_extension"))
			{
				TimeDuration te;
				try
				{
					te = timeDurationScale.parse(value.trim(), TimeDurationScale.Unit.MICROSECONDS);
					qs.setTimeoutExtension(te);
				} catch (ParseException e)
				{
					throw new RuntimeException("Failed to parse QS timeout extension", e);
				}
			}
		}
		else
		{
			// <quorum_server>: <node>
			ObjectToken ot = (ObjectToken) t;
			if (ot.type.equals("node"))
			{
				String nodeId = ot.id;
				ClusterLock clLock = cluster.getClusterLock();

				// A new per-node entry is built with the server host known at that moment, so a
				// name line must come before the node lines for the host to be set on them.
				QuorumServerOnNodeImpl qn = (QuorumServerOnNodeImpl) lookupStoreObject(((LockQuorumServer) clLock)
						.getNodes(), nodeId, new QuorumServerOnNodeImpl(((LockQuorumServer) clLock).getQsHost(), nodeId));

				// Get the Node from the Node store
				NodeImpl node = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(nodeId));

				// Set the quorum server on the node
				qn = (QuorumServerOnNodeImpl) lookupStoreObject(((LockQuorumServer) clLock).getNodes(), nodeId, qn);

				// The attribute after node:<id> picks the field; the lookups above make sure both
				// the node in the local store and the entry under nodeId exist.
				PropertyToken pt = (PropertyToken) readToken();

				// status of the node for the quorum server
				if (pt.attribute.equals("status"))
				{
					qn.setStatus(value);
				}

				// state of the quorum server
				else if (pt.attribute.equals("state"))
				{
					qn.setState(value);
				}

			}
			else if (ot.type.equals("ip_address"))
			{
				// IP Address of the QS
				ClusterLock clLock = cluster.getClusterLock();
				Map ips = ((LockQuorumServer) clLock).getIpAddress();

				QuorumServerIpAddressImpl ipAddr;

				// The first address stored gets true and later ones false. The flag is decided
				// before the lookup, so repeating an address keeps its original object and flag.
				if (ips.size() == 0)
				{
					ipAddr = new QuorumServerIpAddressImpl(ot.id, true);
				}
				else
				{
					ipAddr = new QuorumServerIpAddressImpl(ot.id, false);
				}
				QuorumServerIpAddressImpl ip = (QuorumServerIpAddressImpl) lookupStoreObject(((LockQuorumServer) clLock)
						.getIpAddress(), ot.id, ipAddr);

				Token token = readToken();
				if (token instanceof PropertyToken)
				{
					PropertyToken pt = (PropertyToken) token;
					if (pt.attribute.equals("name"))
					{
						ip.setName(value);
					}
				}
			}

		}
	}

	// lock_disk_single
	private void parseLockDiskSingle(LockDiskSingleImpl lock)
	{
		// A volume_group attribute names the first lock VG. Otherwise the segment is node:<id>
		// followed by physical_volume or status, stored per node id; for example,
		// first_cluster_lock|node:n1|physical_volume=pv1 maps n1 to pv1.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("volume_group"))
			{
				lock.setFirstVGName(value);
			}
		}
		else
		{
			ObjectToken nodeToken = (ObjectToken) t;
			PropertyToken pt = (PropertyToken) readToken();
			if (nodeToken != null && pt != null)
			{
				if (pt.attribute.equals("physical_volume"))
				{
					lock.setFirstLockPV(nodeToken.id, value);
				}
				else if (pt.attribute.equals("status"))
				{
					lock.setFirstLockPVStatus(nodeToken.id, value);
				}
			}
		}
	}

	// lock_disk_dual
	private void parseLockDiskDual(LockDiskDualImpl lock)
	{
		// Same layout as the single lock, writing the second-disk fields.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("volume_group"))
			{
				lock.setSecondVGName(value);
			}
		}
		else
		{
			ObjectToken nodeToken = (ObjectToken) t;
			PropertyToken pt = (PropertyToken) readToken();
			if (nodeToken != null && pt != null)
			{
				if (pt.attribute.equals("physical_volume"))
				{
					lock.setSecondLockPV(nodeToken.id, value);
				}
				else if (pt.attribute.equals("status"))
				{
					lock.setSecondLockPVStatus(nodeToken.id, value);
				}
			}
		}
	}

	// lock_lun
	private void parseLockLun(LockLunImpl lock)
	{
		// Every lock-LUN line is node:<id> followed by lun or status; for example,
		// cluster_lock|node:n1|lun=x records x as the LUN for n1.
		Token t = readToken();
		{
			ObjectToken nodeToken = (ObjectToken) t;
			PropertyToken ll = (PropertyToken) readToken();
			if (nodeToken != null && ll != null)
			{
				if (ll.attribute.equals("lun"))
				{
					lock.setLockLun(nodeToken.id, value);
				}
				else if (ll.attribute.equals("status"))
				{
					lock.setLockLunStatus(nodeToken.id, value);
				}
			}
		}
	}

	// weight_defaults
	private void parsePackageWeightDefault(PackageWeightImpl weight)
	{
		// Stores a cluster default weight's name and its value as text; other attributes are
		// ignored.
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("name"))
			{
				weight.setName(value);
			}
			else if (((PropertyToken) t).attribute.equals("value"))
			{
				weight.setStringValue(value);
			}
		}
	}

	/**
	 * Fills a storage volume group: its name, whether it belongs to this cluster, its per-node
	 * activation, and its physical and logical volumes.
	 */
	private void parseVolumeGroup(VolumeGroupImpl vg)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			if (((PropertyToken) t).attribute.equals("name"))
			{
				vg.setName(value);
			}
			else if (((PropertyToken) t).attribute.equals("cluster_id"))
			{
				// The VG is linked to the cluster only when its cluster_id equals the cluster's
				// id, so the cluster's id line must be parsed earlier; a VG of another cluster
				// stays unlinked.
				if (value.equals(cluster.getId()))
				{
					vg.setCluster(cluster);
				}
			}

		}
		else
		{
			ObjectToken ot = (ObjectToken) t;
			if (ot.type.equals("node"))
			{
				NodeImpl n = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));

				PropertyToken pt = (PropertyToken) readToken();
				// The connection is keyed by the node's computer-system id in the VG and by the VG
				// id in the computer system, and the same object is stored on both sides.
				ConnectedVolumeGroupImpl cvg = (ConnectedVolumeGroupImpl) lookupStoreObject(vg.getConnections(), n
						.getComputerSystem().getId(), new ConnectedVolumeGroupImpl(n.getComputerSystem(), vg));

				cluster.setStorageQueriedFlag();
				lookupStoreObject(n.getComputerSystem()
						.getConnectedVolumeGroups(), vg.getId(), cvg);

				// The attribute after node:<id> is required. activated=false also resets the mode
				// to unknown, while activation_mode=shared additionally marks the VG as configured
				// for shared activation.
				if (pt.attribute.equals("activated"))
				{
					if (value.equals("true"))
					{
						cvg.setActive(true);
					}
					else
					{
						cvg.setActive(false);
						cvg.setActivationMode("unknown");
					}
				}
				else if (pt.attribute.equals("activation_mode"))
				{
					cvg.setActivationMode(value);
					if (value.equals("shared"))
					{
						vg.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_SHARED);
					}
				}
			}
			else if (ot.type.equals("physical_volume"))
			{
				PhysicalVolumeImpl pv = (PhysicalVolumeImpl) lookupStoreObject(vg.getPhysicalVolumes(), ot.id,
						new PhysicalVolumeImpl(vg, ot.id));
				parsePhysicalVolume(vg, pv);
			}
			else if (ot.type.equals("logical_volume"))
			{
				LogicalVolumeImpl lv = (LogicalVolumeImpl) lookupStoreObject(vg.getLogicalVolumes(), ot.id,
						new LogicalVolumeImpl(vg, ot.id));
				parseLogicalVolume(vg, lv);
			}
		}
	}

	private void parsePhysicalVolume(VolumeGroupImpl vg, PhysicalVolumeImpl pv)
	{
		// Only node:<id> segments are handled, and the value is taken as the device name without
		// reading the attribute that follows.
		Token t = readToken();
		if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("node"))
			{
				NodeImpl n = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));
				ConnectedPhysicalVolumeImpl cpv = (ConnectedPhysicalVolumeImpl) lookupStoreObject(pv.getConnections(),
						n.getComputerSystem().getId(), new ConnectedPhysicalVolumeImpl(vg, pv));
				cpv.setDeviceName(value);
				// The VG connection for the node is fetched or created here as well, so a physical
				// volume line can create it before any activation line; the PV connection is
				// stored in it under the PV id.
				ConnectedVolumeGroupImpl cvg = (ConnectedVolumeGroupImpl) lookupStoreObject(vg.getConnections(), n
						.getComputerSystem().getId(), new ConnectedVolumeGroupImpl(n.getComputerSystem(), vg));
				lookupStoreObject(cvg
						.getConnectedPhysicalVolumes(), pv.getId(), cpv);
			}
		}
	}

	/**
	 * Only node:<id> segments have an effect: they set the node on the volume's file system and,
	 * for mount_directory, its mount point.
	 */
	private void parseLogicalVolume(VolumeGroupImpl vg, LogicalVolumeImpl lv)
	{
		Token t = readToken();
		if (t instanceof PropertyToken)
		{
			PropertyToken pt = (PropertyToken) t;
			if (pt.attribute.equals("has_filesystem"))
			{

			}
		}
		else if (t instanceof ObjectToken)
		{
			ObjectToken ot = (ObjectToken) t;

			if (ot.type.equals("node"))
			{
				NodeImpl n = (NodeImpl) lookupStoreObject(ls.getNodes(), ot.id, new NodeImpl(ot.id));
				// Relies on the logical volume already holding a file system object, which is used
				// directly below.
				FileSystemImpl fs = (FileSystemImpl) lv.getFileSystem();
				fs.setFileSystemNode(n);

				Token t1 = readToken();
				if (t1 instanceof PropertyToken)
				{
					PropertyToken pt1 = (PropertyToken) t1;
					if (pt1.attribute.equals("mount_directory"))
					{
						fs.setMountDirectory(value);
					}
				}
			}
		}
	}

}
