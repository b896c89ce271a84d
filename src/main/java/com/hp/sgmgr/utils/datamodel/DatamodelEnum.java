package com.hp.sgmgr.utils.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.Serializable;

/**
 * DatamodelEnum adds getAsciiFileToken() to BasicEnum, so enums can be easily
 * written to the ascii file.
 */
public abstract class DatamodelEnum extends BasicEnum implements Serializable {

    /**
     * The token written to the ascii file is kept apart from the display label given to BasicEnum.
     */
    private final String myAsciiFileToken;

    public DatamodelEnum(String label, String asciiFileToken) {
        super(label);
        myAsciiFileToken = asciiFileToken;
    }

    public String getAsciiFileToken() {
        return myAsciiFileToken;
    }

}
