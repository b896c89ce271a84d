package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

/**
 * RadioButtonGroupG is a grouping of radio buttons that do mutually exclusive selection.
 */
public class RadioButtonGroupG extends OptionGroupG
{
	public RadioButtonGroupG(Context context, String name, String label, boolean vertical)
	{
		super(context, name, label, vertical);
	}

	/**
	 * Creates a group whose buttons are emitted separately, e.g. one per table row.
	 */
	public RadioButtonGroupG(Context context, String name)
	{
		super(context, name);
	}

	public class RadioG extends RButtonG
	{
		//
		// Hidden constructor since the user isn't allowed to
		// create radio buttons on its own.
		//
		private RadioG(Context context, String id, String value, String displayString, String hintString)
		{
			super(context, id, value, displayString, hintString);
		}

		protected void initInputTag(Element inputTag)
		{
			inputTag.setAttribute("type", "radio");
		}
	}

	protected OptionGroupG.RButtonG createOptionButton(String id, String value, String displayString, String hintString)
	{
		return new RadioG(getContext(), id, value, displayString, hintString);
	}
}
