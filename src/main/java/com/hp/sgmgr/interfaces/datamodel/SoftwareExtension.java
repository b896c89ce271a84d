package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * Interface for installed/supported HA software packages (SGeRAC, etc) or
 * extra features (CLX EVA, etc) on a node.
 */
public interface SoftwareExtension
{
    /**
     * HA software names. Should be used as map keys
     */
    public static class TYPE extends BasicEnum
    {
        /**
         * Each type pairs a localization key with a product web page URL. MC and CC share the same
         * URL.
         */
        public static final TYPE SG      = new TYPE("SG", "http://www.hp.com/go/serviceguard");
        public static final TYPE SGeRAC  = new TYPE("SGeRAC", "http://www.hp.com/go/SGeRAC");
        public static final TYPE SGeSAP  = new TYPE("SGeSAP", "http://www.hp.com/go/SGeSAP");
        public static final TYPE MC      = new TYPE("MC", "http://www.hp.com/go/DT");
        public static final TYPE CC      = new TYPE("CC", "http://www.hp.com/go/DT");
        public static final TYPE XDC     = new TYPE("XDC", "http://www.hp.com/go/xdclinux/");
        public static final TYPE CLXEVA  = new TYPE("CLXEVA", "http://www.hp.com/go/clxeva/");
        public static final TYPE CLXXP   = new TYPE("CLXXP", "http://www.hp.com/go/clxxp/");
        /**
         * NPAR and VPAR have no web page, so their URL is null.
         */
        public static final TYPE NPAR    = new TYPE("NPAR", null);
        public static final TYPE VPAR    = new TYPE("VPAR", null);

        /**
         * The field is not final but is assigned only in the constructor.
         */
        private String url = null;

        private TYPE(String localizationKey, String url)
        {
            super(localizationKey);
            this.url = url;
        }

        /**
         * Returns null for NPAR and VPAR, so callers must check before building a link.
         */
        public String getURL()
        {
            return url;
        }
    }

    /**
     * Type of software
     */
    public TYPE getType();

    /**
     * Software installation state on a node
     */
    public SoftwareState getSoftwareState();

    /**
     * Sets installation state of the software
     */
    public void setSoftwareState(SoftwareState softwareState);

    /**
     * Is software supported on this node
     */
    public boolean isSupported();

    /**
     * Is software supported and installed on this node
     */
    public boolean isInstalled();

    /**
     * Is software configured on this node
     */
    public boolean isConfigured();
}
