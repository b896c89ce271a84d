/*
 * Reads the text status output of Oracle OPS databases and instances and records the results on a
 * cluster. The output is read one line at a time. Known error phrases set an OPS error on the
 * cluster and stop the parse. Each "Database" line picks the current database, and the "Instance"
 * lines after it add per-node up or down entries to that database. If no error was seen and no
 * database was found, the cluster gets a NO_DATABASES error.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.OPSDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The cluster Oracle OPS database object.
 */
public class OPSDatabaseImpl extends NamedObjectImpl implements OPSDatabase {

	/**
	 * Keyed by node name, because parse stores each instance status under the node it runs on. A
	 * second instance reported for the same node uses the same key.
	 */
	private Map nodeStatus;   // Map<String, OPSDatabaseNodeStatus>
	
	/**
	 * Constructor
	 * @param name the name
	 */
	public OPSDatabaseImpl(String name) {
		super();
		this.name = name;
		// The database name also serves as its id, so both lookups use the same string.
		this.id = name;
		nodeStatus = new HashMap();
	}

	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.OPSDatabase#getNodeStatus()
	 */
	public Map getNodeStatus() {return this.nodeStatus;}

	/**
	 * Parses OPS database and instance status output into the cluster. 
	 * @param reader the reader for the input
	 * @param cluster the cluster receiving the databases and any OPS error
	 */
	protected static synchronized void parse(BufferedReader reader,
		ClusterImpl cluster) {

		// The class is synchronized, so calls to parse from different threads run one at a time.
		// The reader is closed in the finally block whether parsing succeeds or fails.
		try {
			String line = reader.readLine();
			OPSDatabaseImpl lastdb = null;
			
			while (line != null) {
				if (line.startsWith("#")) {
					line = reader.readLine();
					continue;
				}

				// indexOf > 0 means the phrase must come after at least one character, so a line
				// that begins with the phrase does not match.
				if (line.indexOf("Oracle is not installed") > 0) {
					cluster.setOPSError(Cluster.OPS_ERROR.ORACLE_NOT_INSTALLED);
					break;
				}
				else if (line.indexOf("Unable to communicate with CRS services") 
						> 0) {
					cluster.setOPSError(Cluster.OPS_ERROR.CRS_NOT_RUNNING);
					break;
				}
				else if (line.indexOf("timed out") > 0) {
					cluster.setOPSError(Cluster.OPS_ERROR.CRS_NOT_RUNNING);
					break;
				}
				
				if (line.startsWith("Database")) {
					line = line.replaceAll("Database ", "").trim();
					if (line != null && line.length() > 0)
						lastdb = (OPSDatabaseImpl)
							CmdLineParser.lookupStoreObject(
								cluster.getOPSDatabases(),
								line,
								new OPSDatabaseImpl(line));
				}
				else if (line.startsWith("Instance") && lastdb != null) {
					// Each "Instance" marker becomes a token separator. So "Instance a is running
					// on node n1 Instance b is not running on node n2" splits into one element per
					// instance.
					line = line.replaceAll("Instance", "~");
					StringTokenizer instanceElements =
						new StringTokenizer(line, "~");
					while (instanceElements.hasMoreTokens()) {
						String element = instanceElements.nextToken().trim();
						if (element.indexOf(" is not running ") > 0) {
							element = element.replaceAll(
								" is not running on node ", "~");
							StringTokenizer instanceNodePair = 
								new StringTokenizer(element, "~");
							String instance =
								instanceNodePair.nextToken().trim();
							String node = instanceNodePair.nextToken();
							CmdLineParser.lookupStoreObject(
								lastdb.getNodeStatus(),
								node,
								new OPSDatabaseNodeStatusImpl(
									lastdb,
									instance,
									node,
									"down"));
						}
						else if (element.indexOf(" is running ") > 0) {
							element = 
								element.replaceAll(" is running on node ", "~");
							StringTokenizer instanceNodePair = 
								new StringTokenizer(element, "~");
							String instance =
								instanceNodePair.nextToken().trim();
							String nodeDesc = instanceNodePair.nextToken();
							String[] nodeDescParts = nodeDesc.split(" ");
							// Only the first word after the node marker is kept, so any text after
							// the node name is dropped.
							String node = nodeDescParts[0];
							CmdLineParser.lookupStoreObject(
								lastdb.getNodeStatus(),
								node,
								new OPSDatabaseNodeStatusImpl(
									lastdb,
									instance,
									node,
									"up"));
						}
					}
				}

				line = reader.readLine();
			}

			// An earlier error takes priority, so NO_DATABASES is set only when no other OPS error
			// was recorded and the database map is still empty.
			if (cluster.getOPSError() == null && cluster.getOPSDatabases().isEmpty())
				cluster.setOPSError(Cluster.OPS_ERROR.NO_DATABASES);
		}
		catch (IOException ex) {
			// I/O failures are rethrown unchecked with the cause attached, so callers do not have
			// to declare IOException.
			throw new RuntimeException(
				"Couldn't parse OPS data ", ex);
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
				throw new RuntimeException(
					"Couldn't parse OPS data ", e);
			}
		}
	}
}
