/*
 * Models a resource path monitored for a package: an automatic or deferred type, a polling
 * interval that defaults to one minute, a per-node status map and a set of up-value criteria. Up
 * values are stored under a key normalized by getUpValueKey, so adding and removing match values
 * regardless of case and whitespace. Mutating methods assert that the owning package, cast to
 * SGPackageImpl, is mutable.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.HashMap;
import java.util.Map;

public class  MonitoredEMSResourceImpl
  implements MonitoredEMSResource {

  private String             path;
  private SGPackage          pkg;
  private MonitoredEMSResource.TYPE type=MonitoredEMSResource.TYPE.AUTOMATIC;
  private Map        /* MAP<NODE,MONITOREDEMSRESOURCEONNODEIMPL>*/ statusOnNodes;
  private TimeDuration pollingInterval = new TimeDuration(60000000); // default is 1 minute
  private Map  upValues;                 /* MAP<STRING,STRING> */


  public MonitoredEMSResourceImpl(SGPackage p, String path) {
    this.path = path;
    this.pkg = p;
    statusOnNodes = new HashMap();
    upValues = new HashMap();
  }

  public SGPackage      getPackage() {
    return pkg;
  }

  public String         getId() {
    return this.path;
  }
  public String         getPath() {
    return this.path;
  }

  public MonitoredEMSResource.TYPE getType() {
    return this.type;
  }
  public void                      setType(MonitoredEMSResource.TYPE deferredorAutomatic) {
    assert ((SGPackageImpl) pkg).mutable == true;
    this.type = deferredorAutomatic;
  }

  public void          setPollingInterval(TimeDuration pi) {
    assert ((SGPackageImpl) pkg).mutable == true;
    pollingInterval = pi;
  }

  public TimeDuration      getPollingInterval() {
    return pollingInterval;
  }

  public Map               getStatusOnNodes() {
    return this.statusOnNodes;
  }

  public Map               getUpValues() {
    return upValues;
  }

  public String  addUpValue(String upValue, String unspecifiedString)
    throws DatamodelException {
    assert ((SGPackageImpl) pkg).mutable == true;
    // On null or blank input the placeholder is stored as both key and value before the exception
    // is thrown, so the map gains an entry even though the add fails.
    if ((upValue == null) || (upValue.trim().equals ("")))
    {
        /**Store the placeholder value for display*/
        upValues.put (unspecifiedString, unspecifiedString);
        ValidationResultImpl v = new ValidationResultImpl();
        v.addFailureReason(ValidationFailure.REASON.CRITERION_IS_NULL_OR_EMPTY, new String[] {getPath()});
        throw new DatamodelException("upValue is null or empty!\n", v);
    }

    String key = getUpValueKey(upValue);
    // An upValue made only of whitespace is rejected above, so the key is never empty here.
    assert (key.length() != 0);

    // Duplicates are judged on the normalized key, so "Up == 1" and "up==1" collide.
    if (upValues.containsKey(key)) {
      ValidationResultImpl v = new ValidationResultImpl();
      v.addFailureReason(ValidationFailure.REASON.CANNOT_ADD_DUP_RESOURCE_UP_VALUE, new String[] {upValue});
      throw new DatamodelException("Can't add duplicate upValue=" + upValue + "!\n",v);
    }
    // The value is trimmed only at its ends and keeps its inner spacing and case; callers can pass
    // the returned key to removeUpValue.
    upValues.put(key, upValue.trim());
    return key;
  }

  public boolean                   removeUpValue(String upValueKey) {
    assert ((SGPackageImpl) pkg).mutable == true;
    assert ( (upValueKey != null) && (! upValueKey.equals ("")));

    // The argument is normalized again, so either the key or the original value text removes the
    // entry.
    String key = getUpValueKey (upValueKey);
    assert (key.length() != 0);

    if (upValues.containsKey(key)) {
      upValues.remove(key);
      return true;
    }
    return false;
  }
  public  String  getUpValueKey(String upValue) {
    // Example: "  Value >= 5 " trims to "Value >= 5", lowercases to "value >= 5", and then loses
    // all whitespace, giving "value>=5".
    String result = upValue.trim().toLowerCase();
    result = result.replaceAll("\\s","");
    result = result.replaceAll("\\t","");
    return result;
  }

}
