/*
 * Holds one set of CLog settings, starting from fixed defaults, and renders them as the KEY=value
 * text produced by toCLogCfgFile. Setters are meant to be called while mutable is true, and most
 * of them assert it, so with assertions enabled a write after setMutable(false) fails. reset
 * restores every field to the same defaults as the field initializers. The DatamodelModule is kept
 * only to answer getLocalSystem.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.utils.TimeHelper;

import java.util.Locale;

/**
 * A container for the CLog configuration data.
 */
public class CLogDataImpl implements
    CLogData
{
    /**
     * Starts true so a freshly built object can be filled in; it is read only by the asserts in
     * the setters and by isMutable.
     */
    private boolean                        mutable                 = true;

    /**
     * Selects which branch toCLogCfgFile writes: the package storage and network keys for
     * LOCAL_CONSOLIDATOR, otherwise only CLOG_CONS_IP.
     */
    private CLogData.TYPE                  clogType	             = CLogData.TYPE.LOCAL_CONSOLIDATOR ;
    private String						   clogRemoteHostOrIP	   = "" ;                 
    /**
     * Read by isCLogConfigured only; toCLogCfgFile writes CLOG_CONFIGURED=1 whatever this flag
     * holds.
     */
    private boolean                        isConfiguredFlag        = false;  
    
    /**
     * Default package name, restored by reset; it is not written into the generated file.
     */
    private String                         clogPkgName             = "clog";
    private String                         clogVG                  = "";
    private String                         clogLV                  = "";
    private String                         clogFS                  = "";
    private String                         clogFSType              = "";
    private String                         clogMntOpts             = "";
    private String                         clogPkgIP               = "";
    private String                         clogSubnet              = "";
    /**
     * Only TCP causes CLOG_TCP_PORT to be written; any other transport writes CLOG_TCP=0 and no
     * port line.
     */
    private CLogData.LOG_TRANSPORT_TYPE    clogTransportType       = CLogData.LOG_TRANSPORT_TYPE.TCP;
    /**
     * Default port, also restored by reset; the sandbox validation rejects values at or below zero
     * when the transport is TCP.
     */
    private int                            clogTcpPort             = 1776;
    private boolean                        clogForSyslogFlag       = true;
    private boolean                        clogForAllPackagesFlag  = true;
    private boolean                        sshPortForwardingFlag   = false;
    /**
     * Zero means no port chosen; the value reaches the generated file only when
     * sshPortForwardingFlag is true.
     */
    private int                            sshPortNumber           = 0;     
    
    private DatamodelModule dm;

    public CLogDataImpl(DatamodelModule dm) {
        this.dm = dm;
    }
   
    /**
     * Must mirror the field initializers above, or a reset object would differ from a new one. It
     * also sets mutable back to true, so a frozen object becomes writable again.
     */
    public synchronized void reset()
    {
        mutable = true;
        clogType = CLogData.TYPE.LOCAL_CONSOLIDATOR;
        clogRemoteHostOrIP = "";
        isConfiguredFlag = false;
        clogPkgName = "clog";
        clogVG = "";
        clogLV = "";
        clogFS = "";
        clogFSType = "";
        clogMntOpts = "";
        clogPkgIP = "";
        clogSubnet = "";
        clogTransportType = CLogData.LOG_TRANSPORT_TYPE.TCP;
        clogTcpPort = 1776;
        clogForSyslogFlag = true;
        clogForAllPackagesFlag = true;
        sshPortForwardingFlag = false;
        sshPortNumber = 0;
    }

    /**
     * Sets whether the attributes of this data may still be changed;
     * the setters assert that it is mutable.
     */
    protected void setMutable(boolean mutable)
    {
        this.mutable = mutable;
    } 
    
    public boolean isMutable()
    {
        return mutable;
    }
    
    /**
     * Delegates to the DatamodelModule given to the constructor.
     */
    public LocalSystem getLocalSystem() {
    	return dm.getLocalSystem();
    }
    
	protected void setCLogConfigured(boolean cfgFlag)
    {
        assert(mutable);
        this.isConfiguredFlag = cfgFlag;
    }
	
    public boolean isCLogConfigured()
    {
        return isConfiguredFlag;
    }
    
	public void setConsolidatorType(CLogData.TYPE clogType)
    {
        assert(mutable);
        this.clogType = clogType;
    }
	
    public CLogData.TYPE getConsolidatorType()
    {
        return clogType;
    }
    
    public String getCLogRemoteHostOrIP()
    {
        return clogRemoteHostOrIP;
    }
    
    public void setCLogRemoteHostOrIP(String hostOrIP)
    {
        this.clogRemoteHostOrIP = hostOrIP;
    } 
    
    public void setCLogPackageName(String clogPkgName)
    {
        assert(mutable);
        this.clogPkgName = clogPkgName;
    }
    
    public String getCLogPackageName()
    {
        return clogPkgName;
    }
    
    public String getVGName()
    {
        return clogVG;
    }
    
    public void setVGName(String VGName)
    {
        assert(mutable);
        this.clogVG = VGName;
    }
    
    public String getLVName()
    {
        return clogLV;
    }
    
    public void setLVName(String LVName)
    {
        assert(mutable);
        this.clogLV = LVName;
    }
    
    public String getCLogFS()
    {
        return clogFS;
    }
    
    public void setCLogFS(String FS)
    {
        assert(mutable);
        this.clogFS = FS;
    }
    
    public String getCLogFSType()
    {
        return clogFSType;
    }
    
    public void setCLogFSType(String FSType)
    {
        assert(mutable);
        this.clogFSType = FSType;
    }
    
    public String getMountOptions()
    {
        return clogMntOpts;
    }
    
    public void setMountOptions(String mountOptions)
    {
        assert(mutable);
        this.clogMntOpts = mountOptions;
    }
    
    public String getPkgIPAddress()
    {
        return clogPkgIP;
    }
    
    public void setPkgIPAddress(String IPAddress)
    {
        assert(mutable);
        this.clogPkgIP = IPAddress;
    }

    public String getSubnet()
    {
        return this.clogSubnet;
    }
    
    public void setSubnet(String subnet)
    {
        assert(mutable);
        this.clogSubnet = subnet;
    }
    
    public CLogData.LOG_TRANSPORT_TYPE getLogTransportType()
    {
    	return this.clogTransportType;
    }
    
    public void setLogTransportTCP(CLogData.LOG_TRANSPORT_TYPE logTransportType)
    {
    	this.clogTransportType = logTransportType;
    }
    
    public int getTcpPortNumber()
    {
    	return this.clogTcpPort;
    }
    
    public void setTcpPortNumber(int portNumber)
    {
        assert(mutable);
    	this.clogTcpPort = portNumber;
    }
    
    public boolean isCLogForSyslog()
    {
    	return clogForSyslogFlag;
    }
    
    public void setCLogForSyslog(boolean syslogFlag)
    {
        assert(mutable);
        this.clogForSyslogFlag = syslogFlag;
    }
    
    public boolean isCLogForAllPackages()
    {
    	return this.clogForAllPackagesFlag;
    }
    
    public void setCLogForAllPackages(boolean allPackagesFlag)
    {
        assert(mutable);
        this.clogForAllPackagesFlag = allPackagesFlag;
    }
    
    public boolean isSshPortForwardingEnabled()
    {
    	return this.sshPortForwardingFlag;
    }
    
    public void setSshPortForwarding(boolean enableFlag)
    {
        assert(mutable);
        this.sshPortForwardingFlag = enableFlag;
    }
    
    public int getSshPortNumber()
    {
    	return this.sshPortNumber;
    }
    
    public void setSshPortNumber(int sshPortNumber)
    {
        assert(mutable);
        this.sshPortNumber = sshPortNumber;
    }
    
    /**
     * Builds the text line by line: a header with the current time in the default locale, then
     * keys in a fixed order, with 1 or 0 for booleans. For example, a remote consolidator using
     * UDP without SSH yields CLOG_CONFIGURED=1, CLOG_CONSOLIDATOR=0, CLOG_CONS_IP, CLOG_TCP=0, the
     * CLOG_SYSLOG and CLOG_PACKAGE flags, and CLOG_SSH=0.
     */
    public String toCLogCfgFile() {
    	StringBuffer output = new StringBuffer("# Auto-generated CLog configuration file #\n");
    	output.append("# Generated on " + TimeHelper.getCurrentDateAndTime(System.currentTimeMillis(), Locale.getDefault()) + "\n");
    	// Always 1, independent of isConfiguredFlag, so a file produced here always parses back as
    	// configured.
    	output.append("CLOG_CONFIGURED=1" + "\n");
		output.append("CLOG_CONSOLIDATOR=" + (clogType == CLogData.TYPE.LOCAL_CONSOLIDATOR ? "1" : "0") + "\n");
		// Local and remote keys are exclusive: a local consolidator never emits CLOG_CONS_IP, and
		// a remote one never emits the volume, file system or network keys.
		if (clogType == CLogData.TYPE.LOCAL_CONSOLIDATOR) {
			output.append("CLOG_PKG_VOL_GRP=" + clogVG + "\n");
			output.append("CLOG_PKG_LOG_VOL=" + clogLV + "\n");
			output.append("CLOG_PKG_FS=" + clogFS + "\n");
			output.append("CLOG_PKG_MNT_OPT=" + clogMntOpts + "\n");
			output.append("CLOG_PKG_FS_TYPE=" + clogFSType + "\n");
			output.append("CLOG_PKG_IP=" + clogPkgIP + "\n");
			output.append("CLOG_PKG_SUBNET=" + clogSubnet + "\n");
		} else {
			output.append("CLOG_CONS_IP=" + clogRemoteHostOrIP + "\n");
		}
		output.append("CLOG_TCP=" + (clogTransportType == CLogData.LOG_TRANSPORT_TYPE.TCP ? "1" : "0") + "\n");
		if (clogTransportType == CLogData.LOG_TRANSPORT_TYPE.TCP) {
			output.append("CLOG_TCP_PORT=" + clogTcpPort + "\n");
		}
		output.append("CLOG_SYSLOG=" + (isCLogForSyslog() ? "1" : "0") + "\n");
		output.append("CLOG_PACKAGE=" + (isCLogForAllPackages() ? "1" : "0") + "\n");
		// CLOG_SSH_PORT is emitted only when forwarding is on, following the same rule as the TCP
		// port above.
		output.append("CLOG_SSH=" + (sshPortForwardingFlag ? "1" : "0") + "\n");
		if (sshPortForwardingFlag) {
			output.append("CLOG_SSH_PORT=" + sshPortNumber + "\n");
		}
    	return output.toString();
    }

}
