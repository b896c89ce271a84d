/*
 * Provides the single MAYBE_OFFLINE constant and looks up its icon file name and tooltip through a
 * PageHelper, using resource keys built for this enum value.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;

import java.text.MessageFormat;

public class OfflineOrMaybeOfflineParameter extends BasicEnum {
	
	
	/**
	 * Package-private, so only classes in this package can add further values.
	 */
	OfflineOrMaybeOfflineParameter(String s) {
		super(s);
	}
	
	private static final String ICON_FILE_NAME_PROPERTY = "iconFileName";
	private static final String TOOL_TIP_PROPERTY = "toolTip";
	
public static final OfflineOrMaybeOfflineParameter MAYBE_OFFLINE = new OfflineOrMaybeOfflineParameter("MaybeOffline");

public String getIconFileName(final PageHelper helper) {
	return helper.getResourceString(helper.getEnumKey(this, ICON_FILE_NAME_PROPERTY));
}
public String getIconToolTip(final PageHelper helper, 
							 final SGObjectType object, 
							 final String reason) {
	String template = helper.getResourceString(helper.getEnumKey(this, TOOL_TIP_PROPERTY));
	// MessageFormat fills placeholder {0} with the object's label from the helper and {1} with the
	// reason.
	return MessageFormat.format(template,
								new String[]{
									helper.getLabel(object),
									reason
								});
}
	
}
