package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * A quorum server host and address, polling and timeout-extension durations, and a set of IP
 * addresses.
 */
public interface LockQuorumServer extends ClusterLock
{
	public boolean isMutable();

	/**
	 * @return Returns the qsHost.
	 */
	public String getQsHost();

	/**
	 * @param qsHost The qsHost to set.
	 */
	void setQsHost(String qsHost);

	/**
	 * @return Returns the pollingInterval.
	 */
	TimeDuration getPollingInterval();

	/**
	 * @param pollingInterval The pollingInterval to set.
	 */
	void setPollingInterval(final TimeDuration pollingInterval);

	/**
	 * @return Returns the timeoutExtension.
	 */
	TimeDuration getTimeoutExtension();

	/**
	 * @param timeoutExtension The timeoutExtension to set.
	 */
	void setTimeoutExtension(TimeDuration timeoutExtension);

	Map getNodes();
	
/**
 * @return Returns the IP addresses.
 */
public Map getIpAddress();

/**
 * @return Returns the qsAddr.
 */
public String getQsAddr();

/**
 * @param qsAddr The qsAddr to set.
 */
public void setQsAddr(String qsAddr);
	
	/**
	 * Adding an address can be rejected with DatamodelException. Removal returns a boolean instead
	 * of throwing.
	 */
	public QuorumServerIpAddress addIpAddress(final String ipAddress) throws DatamodelException;
	public boolean removeIpAddress(final String ipAddress);
}
