/*
 * Three fixed tool identifiers built on BasicEnum; the private constructor allows no other
 * instances, and getToolName delegates to the inherited toString.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class ToolId extends BasicEnum {

    public static final ToolId CC_MANAGER = new ToolId("ccManager");
    public static final ToolId SG_MANAGER = new ToolId("sgManager");
    public static final ToolId UNKNOWN = new ToolId("unknown");

    private ToolId(String toolName) {
        super(toolName);
    }

    public String getToolName() {
        return toString();
    }
}
