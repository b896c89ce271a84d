package com.hp.vse.ui.glib;

import org.w3c.dom.Element;

/**
 * CheckBoxGroupG is a grouping of CheckBoxes that do nonmutually exclusive selection. 
 */
public class CheckBoxGroupG extends OptionGroupG
{
	public CheckBoxGroupG(Context context, String name, String label, boolean vertical)
	{
		super (context, name, label, vertical);
	}

  	public class CBoxG extends RButtonG
  	{
		//
		// Hidden constructor since the user isn't allowed to
		// create checkboxes on its own.
		//
		private CBoxG (Context context, String id, String name, String value, String hint)
		{
			super(context, id, name, value, hint);
		}

		protected void initInputTag (Element inputTag)
		{
			// Only the input type differs from the option button base, which allows several items
			// to be selected at once.
			inputTag.setAttribute ("type", "checkbox");
		}
   }

  	public CheckBoxGroupG(Context context, String sName)
	{
		super(context, sName);
 	}
	
	protected OptionGroupG.RButtonG createOptionButton(String name, String id, String label, String hint)
	{
		return new CBoxG(getContext(), name, id, label, hint);
	}

	/**
	 * Obtains the selected checkbox from the current state of the Context.
	 *
	 * @param context		The Context to inspect for the postback values.
	 * @param name			The name of the checkbox in which to check for selection
	 * @return A list of the selected values.
	 */
	public static String[] getSelection(Context context, String name)
	{
		//Retrieve the checkbox values
		String[] result = context.getPropertyValues(name);
		// Checkboxes sharing a name each submit their own value, so this holds one entry per
		// checked box.
		return result;
	}
}
