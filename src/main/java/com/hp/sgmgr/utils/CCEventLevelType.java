/*
 * Lists six event levels, each a lowercase string handed to BasicEnum. The private constructor
 * keeps these the only instances, so they can be compared by identity.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class CCEventLevelType extends BasicEnum {
	
	private CCEventLevelType(String s) {
	   super(s);
	}

	public static final CCEventLevelType UNKNOWN = new CCEventLevelType("unknown");
	public static final CCEventLevelType NORMAL = new CCEventLevelType("normal");
	public static final CCEventLevelType ERROR = new CCEventLevelType("error");
	public static final CCEventLevelType UNMONITORED = new CCEventLevelType("unmonitored");
	public static final CCEventLevelType ALERT = new CCEventLevelType("alert");
	public static final CCEventLevelType ALARM = new CCEventLevelType("alarm");
}
