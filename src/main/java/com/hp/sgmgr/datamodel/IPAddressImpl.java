/*
 * Wraps one IP address string, trimmed and lowercased, which also serves as its id; the
 * constructor rejects it through checkAddress, while the subnet and the configured-in-cluster flag
 * are set afterwards.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

public class IPAddressImpl implements IPAddress {

	private String  ipAddress;
	private Subnet  subnet;
	private NetworkInterface ni;
	private boolean cfgedInCluster = false;

	public IPAddressImpl(NetworkInterface ni, String address) throws DatamodelException  {
		this.ni = ni;
		// Lowercasing before the check lets an address such as FE80::1 pass, since the check
		// accepts only lowercase a to f.
		this.ipAddress = address.trim().toLowerCase();
		ValidationResult v = checkAddress(ipAddress);
		if ( !v.isValid()) {
			throw new DatamodelException(
					"IP address is invalid: " + address, v
					);
		}
	}

	private ValidationResult checkAddress(String address) {
		ValidationResultImpl reason = new ValidationResultImpl();
		if (address.length() == 0) {
                        reason.addFailureReason(ValidationFailure.REASON.IP_ADDRESS_NOT_SPECIFIED);
			return reason;
		}

		char[] addr = address.toCharArray();
		for (int i = 0; i < address.length(); i++) {
			char    c  = addr[i];
			if (  Character.isDigit(c)
					|| c == ':' || c == '.' || c == '/'
					|| c == 'x' || c == 'a' || c == 'b' || c == 'c'
					|| c == 'd' || c == 'e' || c == 'f') {
				continue;
			}
			reason.addFailureReason(ValidationFailure.REASON.IP_ADDRESS_HAS_BAD_CHARS,
                                new String[] { address });
			return reason;
		}

		return reason;
	}

	public String getId() {
		return ipAddress;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.IPAddress#getAddress()
	 */
	public String getAddress() {
		return ipAddress;
	}

	protected void setSubnet(Subnet subnet) {
		this.subnet = subnet;
	}

	public Subnet  getSubnet() {
		return subnet;
	}

	/**
	 * @see IPAddress#getNetworkInterface()
	 */
	public NetworkInterface getNetworkInterface() {
		return this.ni;
	}

	/**
	 * @see IPAddress#setIsConfigured(boolean)
	 */
	public void setIsConfigured(boolean flag) {
		cfgedInCluster = flag;
	}

	/**
	 * @see IPAddress#isConfigured()
	 */
	public boolean isConfigured() {
		return cfgedInCluster;
	}

	public boolean isIPv6() {
		return ipAddress.indexOf(":") >= 0;
	}
}
