package com.hp.vse.ui.glib;

/**
 * The hidden form field that carries the client's selection, encoded as
 * SelectedObject.encode does. The page scripts write the current selection
 * into it before the form is submitted.
 */
public class SelectionG extends HiddenInputG
{
	/** Name and DOM id of the selection field. */
	public static final String FIELD_NAME = "selectionField";

	public SelectionG(Context context)
	{
		super(context, FIELD_NAME, "");
	}

	/**
	 * Returns the encoded selection posted with the request, or null if the
	 * request has no selection field.
	 */
	public static String getValue(Context context)
	{
		return context.getParameter(FIELD_NAME);
	}
}
