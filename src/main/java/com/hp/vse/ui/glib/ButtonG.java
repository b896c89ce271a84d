package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The ButtonG supports primary, secondary, and tertiary layout buttons of
 * arbitrary width and height (in pixels). Attributes that can not be
 * specified in CSS are width, height, width/height proportions, and
 * whether resolving the button results in an attempt to execute an
 * Action (default) or a Notifier.
*/
public class ButtonG extends FormElementG
{
	private static final String EMPHASIZED = "bEmphasized";
	private static final String BUTTON_WRAP = "bWrapperUp";
	private static final String ALIGN_LEFT = "buttonsAreLeftAligned";
	private static final String ALIGN_NONE = "buttonsNoAligned";

	/**
	 * The button size.
	 */
	public static enum Size {
		/**
		 * Each constant's text is the CSS class put on the input tag. With justification,
		 * "Justified" is appended to it, so PRIMARY gives "hpButtonJustified".
		 */
		PRIMARY("hpButton"), SECONDARY("hpButtonSmall"), TERTIARY("hpButtonVerySmall");
		
		private final String txt;
		static String JUSTIFIED = "Justified";
		Size(String in) { txt = in; }
		public String toString() { return txt; }
		
		// The size and justified style combines both attributes, "hpButtonJustified"
	}
	
	// The button's action
	private ActionView actionView;
	
	
	
	/**
	 * The button's size
	 */
	private Size size = Size.PRIMARY;

	
	private boolean emphasized = false;
	
	/**
	 * Constructor
	 * 
	 * @param context       The context to use.
	 * @param name          The name of the button.
	 * @param actionView The action associated with this button
	 */
	public ButtonG(Context context, String name, ActionView actionView)
	{
		// The label passed to the superclass is empty. The button's text comes from the action
		// view's label instead.
		super(context, name, "");
		this.actionView = actionView;
	}
	
	public ButtonG(Context context, String name)
	{
		this(context, name, new ActionView());
	}
	
	public ButtonG(Context context, String name, String label)
	{
		this(context, name);
		actionView.setLabel(label);
	}
	public ButtonG(Context context, String name, String label, Action action)
	{
		this(context, name, label);
		setAction(action);
	}
	public ButtonG(Context context, String name, String label, Notifier notifier)
	{
		this(context, name, label);
		setNotifier(notifier);
	}
	public ButtonG(Context context, String name, String label, Action action, Notifier notifier)
	{
		this(context, name, label);
		setAction(action);
		setNotifier(notifier);
	}
	public ActionView getActionView() { return actionView; }
	public void setAction(Action action) { actionView.setAction(action); }
	public void setNotifier(Notifier notifier) { actionView.setNotifier(notifier); }
	
	//--- Sizing attributes -----------------------
	
	/**
	 * Sets the height and width to the attributes specified in the style sheet. This is the
	 * recommended setting in most cases.
	 * 
	 * @param size The size.
	 */
	public void setSize(Size size)
	{
		this.size = size;
	}

	private boolean useDefaultStyleSize = true;
	
	/** Overwrites the style size's button width/height with a custom size
	 * @param value false to use the custom width and height
	 */
	public void setUseDefaultStyleSize(boolean value)
	{
		this.useDefaultStyleSize = value;
	}


	/**
	 * -1 means unset. These values are only written when setUseDefaultStyleSize(false) has been
	 * called, and an unset value is emitted as "-1px".
	 */
	private int width = -1;
	private int height = -1;

	/** Explicitly sets the button's width. This should be the last resort.
	 * @param widthInPixels The button's width in pixels
	 */
	public void setWidth(int widthInPixels)
	{
		// Zero is accepted. This check only runs with assertions enabled.
		assert widthInPixels > -1 ;
		this.width = widthInPixels;
	}
	/** Explicitly sets the button's height. This should be the last resort.
	 * @param heightInPixels The button's height in pixels
	 */
	public void setHeight(int heightInPixels)
	{
		assert heightInPixels > -1 ;
		this.height = heightInPixels;
	}
	
	/**
	 * Sets the emphasized flag indicating that this button should be emphasized.
	 * @param emphasized
	 */
	public void setEmphasized(boolean emphasized)
	{
		this.emphasized = emphasized;
	}
	/**
	 * Converts the button to a standard HTML input object.
	 * 
	 * @see FormElementG#getInputObjectNodeList(Document)
	 */
	protected NodeList getInputObjectNodeList(Document document) 
	{
		// actionView is null only if null was passed to the three-argument constructor.
		assert actionView != null : getName();
		GNodeList toRet = new GNodeList(document);
		Element inputTag = createButtonInputTag(document);
		
		// NONE wraps the button in inline span elements. LEFT and RIGHT use block div elements.
		String elem = align == Alignment.NONE ? "span" : "div";
		Element topDiv = null;
		Element inmostTag = null;
		topDiv = document.createElement(elem);
		{
			// Here we define styleClass as a string and update it with both the bWrapperUp 
			// and the text:
			String styleClass = BUTTON_WRAP + (emphasized ? " "+ EMPHASIZED : "") 
					+ (align == Alignment.LEFT ? " " + ALIGN_LEFT : align==Alignment.NONE ? " " + ALIGN_NONE : "");
			// For example, an emphasized, left-aligned button gets "bWrapperUp bEmphasized
			// buttonsAreLeftAligned". RIGHT adds no alignment class.
			topDiv.setAttribute("class", styleClass);
			inmostTag = topDiv;
		}
		Element midDiv = document.createElement(elem);
		inmostTag.appendChild(midDiv);
		{
			inmostTag = midDiv;
		}
		// Primary and secondary buttons get three nested wrappers, while tertiary buttons get two.
		if(!Size.TERTIARY.equals(size))
		{
			Element botDiv = document.createElement(elem);
			inmostTag.appendChild(botDiv);
			{
				inmostTag = botDiv;
			}
		}
		// The input is always the innermost element. Only topDiv is returned, and it carries the
		// whole chain.
		inmostTag.appendChild(inputTag);
		{
			inmostTag = inputTag;
		}
		
		toRet.add(topDiv);
		return toRet;
	}
	
	/**
	 * Creates the ButtonInputTag and sets up the various attributes.
	 * 
	 * @param document    The htmlDocument for which to generate the document fragment.
	 * @return The input element of the button.
	 */
	private Element createButtonInputTag(Document document)
	{
		// Create an HTML Input element and set its type to
		// button (push button) so we can replace its 
		// default styling with something more pretty than the 
		// greyed 3D button provided by default.
		Element inputTag = document.createElement("input");


		if(!useDefaultStyleSize)
		{
			inputTag.setAttribute("style", "width: " + width + "px; height: " + height +"px;");
		}
		inputTag.setAttribute("name", getName());
		inputTag.setAttribute("type", "button");
		inputTag.setAttribute("class", widthJustified ? size.toString() + Size.JUSTIFIED : size.toString());
		inputTag.setAttribute("value", actionView.getLabelEllipsis());

		applyCommonInputAttr(inputTag);
		
		return inputTag;
	}

	private boolean widthJustified = false;
	private Alignment align = Alignment.RIGHT;
	public void setAlign(Alignment align)
	{
		// Only these three alignments pass when assertions are enabled.
		assert align == Alignment.LEFT || align == Alignment.RIGHT || align == Alignment.NONE;
		this.align = align;
	}

	public void setJustified(boolean value)
	{
		widthJustified = value;
	}
	
	
	// Adds the onclick notifier of the action view
	protected void addFormChangeEvents() {	
		// The onclick script is built by the action view for this button.
		addAttribute("onclick", actionView.createOnClickNotifier(this).emit());
	}
	@Override
	public Action getAction() {
		// Lets a button with no action view report no action.
		if(actionView ==null) return null;
		return actionView.getAction();
	}
	
}
