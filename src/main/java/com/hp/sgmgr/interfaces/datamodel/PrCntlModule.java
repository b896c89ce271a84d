package com.hp.sgmgr.interfaces.datamodel;

/**
 * This interface represents the PrCntlModule Module. It holds nothing beyond what Module declares.
 */
public interface PrCntlModule extends Module {
}
