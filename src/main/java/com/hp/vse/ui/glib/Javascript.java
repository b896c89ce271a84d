package com.hp.vse.ui.glib;

/**
 * JavaScript helpers.
 */
public class Javascript
{
	private Javascript()
	{
	}

	/**
	 * Escapes a string so it can be placed inside a single-quoted JavaScript
	 * string literal: backslash, single quote, CR and LF are escaped. For
	 * example, it's gives it\'s.
	 */
	public static String encode(String s)
	{
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '\\':
				buf.append("\\\\");
				break;
			case '\'':
				buf.append("\\'");
				break;
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
