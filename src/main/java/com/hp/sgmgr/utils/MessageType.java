/*
 * Three message levels, info, warning and error, as private-constructor BasicEnum constants that
 * compare by identity.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class MessageType extends BasicEnum {

	private MessageType(String s) {
		super(s);
	}

	public static final MessageType INFO = new MessageType("info");
	public static final MessageType WARNING = new MessageType("warning");
	public static final MessageType ERROR = new MessageType("error");

}
