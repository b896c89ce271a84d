package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * A checkbox is a toggle switch that can either be on 
 * or off. The caption to the right of the checkbox is 
 * typically a description of what happens if the checkbox 
 * is turned on.
 * 
 */
public class CheckBoxG extends FormElementG
{
	//
	// A callable method when the checkbox is selected
	//
	private CompoundNotifier mySelectNotifier = new CompoundNotifier();

	//
	// A callable method when the checkbox is deselected
	//
	private CompoundNotifier myDeselectNotifier = new CompoundNotifier();

	//The hidden field that will hold the checkbox's value from the last submit.
	private HiddenInputG myHiddenField;

	// Constants used to set the hidden field "value" so that way we can be able
	// to retrieve information about if the CheckBoxG was checked or not from
	// the last form submission.
	//
	private static final String CHECKBOX_ON = "on";
	/**
	 * These are the only two values the hidden field holds. Any other posted value trips the
	 * assertion in getHiddenValue.
	 */
	private static final String CHECKBOX_RESET = "reset";

	private Action action;
	
	/** 
	 * Constructor
	 * @param context		the context
	 * @param name			the name that the checkbox is identified by
	 * @param label			the caption to the right of the checkbox (a hint)
	 */
	public CheckBoxG (Context context, String name, String label)
	{
		this (context, name, label, false);
	}

	/** 
	 * Constructor
	 * @param context		the context
	 * @param name			the name that the checkbox is identified by
	 * @param label			the caption to the right of the checkbox
	 * @param defaultState	true if the checkbox should default to selected
	 */
	public CheckBoxG (Context context, String name, String label, boolean defaultState)
	{
		this(context, name, label, defaultState, false);
	}
	
	public CheckBoxG (Context context, String name, String label, boolean defaultState, boolean leftDisplay)
	{
		// With leftDisplay, the label goes to the superclass. Otherwise it becomes a hint, so the
		// text appears only once.
		super (context, name, (leftDisplay ? label : ""));
		
		//
		// Create the hidden field and assign it the default value
		// from the parameter above.
		//
		// The hidden field is assigned a name which is a derivation
		// of the checkbox's name so it can be retrieved later from the
		// context by either itself (when selected) or another gadget
		// which for some reason would know or would care about what the
		// checkbox's state is.
		//
		String hiddenInputName = getHiddenInputName (getName());
		// A checkbox named "debug" gets a hidden field "debug_hiddenField". The default state
		// picks the field's starting value.
		myHiddenField = new HiddenInputG (getContext (), hiddenInputName, defaultState ? CHECKBOX_ON : CHECKBOX_RESET);

		assert label != "";
		if (!leftDisplay && label!=null)
			setHint (label, false);

		// Default the states so that when they change, the hidden field
		// will be updated.
		//
		Notifier onSelect = new ChangeAttributeNotifier (hiddenInputName, "value", CHECKBOX_ON);
		// Browsers do not submit unchecked checkboxes. These client-side updates keep the hidden
		// field posting either state.
		addSelectNotifier (onSelect);
		Notifier onDeselect = new ChangeAttributeNotifier (hiddenInputName, "value", CHECKBOX_RESET);
		addDeselectNotifier (onDeselect);
		//
		// Added so that the underlying value will be updated on form submission.
		//
		myHiddenField.setOnValueChange (new ValueChangeListener()
		{
			// A change to the hidden field is reported as this checkbox's own event.
			public void valueChanged(Gadget sender, Context context) throws Exception
			{
				// Forward on the event to anyone that was listening to this checkbox object.
				//
				sendEvent (context);
			}
		});
	}

	/**
	 * Determines the name of the hidden input field that holds the real value of the CheckBoxG
	 * checkbox's state (checked or unchecked).
	 * @param name		The name of the checkbox.
	 * @return the hidden field name.
	 */
	private static String getHiddenInputName (String name)
	{
		return name + "_hiddenField";
	}

	/**
	 * Retrieves the hidden field's value from the current state of the Context.
	 * The context can be "this" if there was an existing context, or it can be
	 * a previous context if it's being processed by ValueChangeListener.valueChanged().
	 * 
	 * @param context		The current context.
	 * @param name			The name of checkbox.
	 * @return true if the hidden field holds CHECKBOX_ON (returns false if the checkbox value is null).
	 */
	private static boolean getHiddenValue (Context context, String name)
	{
		String hiddenName = getHiddenInputName (name);		
		// null means the hidden field was not posted, and that is read as unselected.
		String hiddenPost = get (context, hiddenName);
		if (hiddenPost == null)
		{
			return false;
		}
		else
		{
			assert CHECKBOX_ON.equals (hiddenPost) || CHECKBOX_RESET.equals (hiddenPost) :
				"CheckBox's hidden input " + hiddenName + 
				" has the invalid value " + hiddenPost;
			return CHECKBOX_ON.equals (hiddenPost);
		}
	}

	/**
	 * Sets the state of the checkbox.
	 * @param isSelected	true if the checkbox should be selected, false is not.
	 */
	public void setSelected(boolean isSelected)
	{
		String value = isSelected ? CHECKBOX_ON : CHECKBOX_RESET;

		// Cause the hidden input to be updated with the new value
		//
		myHiddenField.setValue (value);
	}
	
	/**
	 * Returns if this checkbox is checked.
	 * 
	 * @return true if it's checked, false if it's not.
	 */
	public boolean isSelected()
	{
		String value = this.myHiddenField.getValue();
		// A hidden field with no value reads as unselected.
		return (value == null) ? false : value.equals (CHECKBOX_ON);
	}
	/**
	 * Determines if a checkbox is selected or not.
	 * @param context		The Context to inspect for the postback values.
	 * @param lookupName	The name of the checkbox in which determine if it is selected.
	 */
	public final static boolean isSelected(Context context, String lookupName)
	{
		return getHiddenValue(context, lookupName);
	}
	
	protected void addFormChangeEvents()
	{		 
	}
	
	/**
	 * Adds an event which will invoke the supplied actions when the checkbox
	 * is selected,
	 * 
	 * @param selectNotifier The notifier that will be emitted when the
	 *                       checkbox is selected.
	 */
	public void addSelectNotifier(Notifier selectNotifier)
	{
		mySelectNotifier.addNotifier(selectNotifier);
	}
	
	/**
	 * Adds an event which will invoke the supplied actions when the checkbox
	 * is deselected,
	 * 
	 * @param deselectNotifier The notifier that will be emitted when the
	 *                      checkbox is deselected.
	 */
	public void addDeselectNotifier(Notifier deselectNotifier)
	{
		myDeselectNotifier.addNotifier(deselectNotifier);
	}

	/**
	 * Returns if this checkbox is selected.
	 * 
	 * @return true if the chexkbox is checked, false if not.
	 */
	public boolean getSelected()
	{
		return CHECKBOX_ON.equals(myHiddenField.getValue());
	}
	
	public NodeList getInputObjectNodeList(Document document)
	{
		GNodeList returnList = new GNodeList(document);
		
		// Create the checkbox part
		//
		Element inputTag = document.createElement ("input");

		inputTag.setAttribute ("type", "checkbox");
		inputTag.setAttribute ("name", getName());		
		// Common attributes are applied first. The assertion below rejects an added onclick,
		// because the one set here would replace it.
		applyCommonInputAttr (inputTag);
		
		//
		// Since the onclick is being overwritten (so that it can submit the onchange
		// notifier), make sure it's not being used before we overwrite.  The logic here
		// is that the onclick will be overwritten and indicates some potential error
		// going on by the caller (this CheckBoxG does it's own form submission if
		// onchange is called - which happens when onclick happens).
		//
		assert (newAttributes.get ("onclick") == null) : (this.getClass().getName() +
								   "s onclick was set and will be overwritten by notifier.");
		
		//
		// Add the notifier
		//		
		assert mySelectNotifier != null && myDeselectNotifier != null;
		// The script looks up the element whose id equals the checkbox name. It runs the select
		// notifiers if the box is checked after the click, and the deselect notifiers otherwise.
		inputTag.setAttribute("onclick", "var actionId='" + getName() + "';" +
			"{ if ( document.getElementById('" + getName() + "').checked ) " +
			"" +"  { " + mySelectNotifier.emit() +" } " +
			"" + "  else { " + myDeselectNotifier.emit() + "  } }");
		
		// The checked state comes from the hidden field, so the state survives a postback.
		boolean selected = getSelected();		
		if(selected)
		{
			inputTag.setAttribute("checked", "on");
		}
		
		returnList.add(inputTag);
		
		Comment comment = document.createComment("End: " +getName());
		returnList.add(comment);
		
		return returnList;
	}
	
	public NodeList getNodeList(Document document)
	{
		GNodeList nodeList = new GNodeList(document);
		// The hidden input is emitted before the checkbox itself.
		NodeList hiddenList = myHiddenField.getNodeList(document);		
		nodeList.add(hiddenList);
		nodeList.add(super.getNodeList(document));
		return nodeList;
	}	

	/**
	 * Allows inserting a value into the context for the checkbox.
	 *
	 * @param context		The Context that the value will be inserted into
	 * @param name			The name of the checkbox
	 * @param selected		true if the checkbox should be selected
	 */
	public static void setSelected (Context context, String name, boolean selected)
	{
		String hiddenInputName = getHiddenInputName (name);		
		// Writes the same derived hidden name, so it works without a CheckBoxG instance.
		set (context, hiddenInputName, selected ? CHECKBOX_ON : CHECKBOX_RESET);
	}


	public void setDefault()
	{
		// The field is defaulted to selected only when the hidden field holds no value. An
		// existing "reset" is kept.
		String hiddenValue = myHiddenField.get();
		if (hiddenValue == null)
			setSelected(true);
	}

	/**
	 * Despite their names, these setters add notifiers. Earlier ones, including the hidden-field
	 * updaters, remain.
	 */
	public void setSelectNotifier(Notifier selectNotifier) { addSelectNotifier(selectNotifier); }
	public void setDeselectNotifier(Notifier deselectNotifier) { addDeselectNotifier( deselectNotifier); }



	@Override
	public Gadget[] getChildren() {
		
		return new Gadget[]{myHiddenField};
	}
	
	/**
	 * Sets the action associated with this checkbox.
	 * 
	 * @param a The action.
	 */
	public void setAction(Action a)
	{
		this.action = a;
	}
	@Override
	public Action getAction() {
		return action;
	}
}
