/*
 * A module view of the package's weights that holds no weight state of its own. Every read, add,
 * remove and clear call goes to the owning package, so changes made here appear on the package
 * directly. toPackageAscii writes nothing at all when the package cannot take weights. When it
 * can, it writes a comment if there are no weights, and otherwise a WEIGHT_NAME and WEIGHT_VALUE
 * pair for each weight.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.PackageWeightsModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * <b>Description:</b> <br>
 * Objects of this class represent the package weights module.
 */
public class PackageWeightsModuleImpl extends ModuleImpl implements PackageWeightsModule
{


public PackageWeightsModuleImpl(SGPackage pkg, String name){
        super(pkg, name);
    }

public PackageWeightsModuleImpl(SGPackage pkg, String name, String version){
        super(pkg, name, version);
    }

	@Override
	public void resetToDefaultValues() {
		// Clearing goes through the package, so resetting this module removes the weights from the
		// package itself.
		this.clearPackageWeights();
	}

	/**
	 * Append ASCII presentation of the package weights elements to the specified StringBuffer.
	 *
	 * @param s
	 *            - the string buffer to append the elements to
	 */
	@Override
	public void toPackageAscii(StringBuffer s) {
		if (this.canWeightsBeAssignedToPackage()) {
			// Writes a comment instead of entries when weights are allowed but none are
			// configured.
			if (this.getPackageWeights().isEmpty()) {
				s.append("\n# No weights are configured for this package.\n");
			}
			else {
				s.append("\n# Package weights\n");
				for (PackageWeight w: this.getPackageWeights().values()) {

				s.append("WEIGHT_NAME                 ");
				s.append(w.getName());
				s.append("\n");

				s.append("WEIGHT_VALUE                ");
				// Double.toString is used here rather than locale formatting, so a value of 2 is
				// written as "2.0". Each weight needs a non-null value at this point.
				s.append(w.getValue().toString());
				s.append("\n\n");

				}
			}
		}
	}

	public List<PackageWeight> getAllApplicableWeights() {
		return pkg.getAllApplicableWeights();
	}

	public boolean canWeightsBeAssignedToPackage() {
		return pkg.canWeightsBeAssignedToPackage();
	}

	public Map<String, PackageWeight> getPackageWeights() {
		return pkg.getPackageWeights();
	}

	public void addPackageWeight(String name, String value, Locale loc) throws DatamodelException {
		// Parsing the value with the given locale and any DatamodelException are left to the
		// package.
		pkg.addPackageWeight(name,value,loc);
	}

	public boolean removePackageWeight(String name) {
		return pkg.removePackageWeight(name);
	}

	public void clearPackageWeights() {
		pkg.clearPackageWeights();
	}

}
