package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The ButtonGroupG gathers button(s) together. If there are multiple 
 * '{@link ButtonG}' in the group, align them horizontally.
 *
 */
public class ButtonGroupG extends Gadget
{
	/**
	 * The set of buttons in the button group.
	 */
	private List<Gadget> buttons = new ArrayList<Gadget>();

	/**
	 * The alignment of the buttons in the group.
	 */
	private Gadget.Alignment align;
	
	/**
	 * CSS class name added to the div that encapsulates the button set.
	 */
	protected static final String BUTTON_SET_CLASS = "buttonSet";

	/**
	 * CSS class added to the buttonset to indicate left alignment.
	 */
	protected static final String BUTTON_SET_LEFT = " buttonsAreLeftAligned";

	/**
	 * Constructor for ButtonGroupG
	 * @param context the context
	 * @param name the name of ButtonGroupG.  This will be the parent div's Id.
	 */
	public ButtonGroupG(Context context, String name) {
		super(context, name);
	}

	public void setAlign(Alignment align) {
		// NONE is not accepted here. align starts as null, which renders like RIGHT: no extra
		// class and no reversal.
		assert align == Alignment.LEFT || align == Alignment.RIGHT;
		this.align = align;
	}
	
	public NodeList getNodeList(Document document)
	{
		GNodeList nodeList = new GNodeList(document);
		Element divElement = document.createElement("div");
		divElement.setAttribute("id", getName() );
		nodeList.add(divElement);

		// The outer div carries the id. The inner button-set div carries the name.
		appendChildren(divElement, getInputObjectNodeList(document));
		return nodeList;
	}
	
	/**
	 * Returns the NodeList of this ButtonGroup.
	 * 
	 * @param document The document used to generate the corresponding NodeList.
	 * @return The NodeList holding the div with the buttons.
	 */
	public NodeList getInputObjectNodeList(Document document)
	{
		Element divTag = document.createElement("div");
		// pick the CSS class for the alignment
		String alignStyle = (align==Alignment.LEFT ? BUTTON_SET_CLASS+BUTTON_SET_LEFT : BUTTON_SET_CLASS);
		divTag.setAttribute("class", alignStyle);
		divTag.setAttribute("name", getName());
	
		// add each button to the button set
		List<Gadget> btns;
		if(align == Alignment.LEFT)
		{
			// If aligning to the left, the ButtonSet must
			// defined for right alignment, and must be
			// reversed around to left align.
			// 
			btns = new ArrayList<Gadget>(buttons);
			// The copy is reversed so the stored list keeps its order across repeated renders.
			Collections.reverse(btns);
		}
		else
		{
			btns = buttons;
		}
		
		for ( Gadget button : btns )
		{
			NodeList nl = button.getNodeList(document);
			appendChildren(divTag, nl );
		}
		
		GNodeList toRet = new GNodeList(document);
		toRet.add(divTag);		
		
		return toRet;
	}

	/*
	 * @see ButtonG#addFormChangeEvents() 
	 */
	protected void addFormChangeEvents() {
	}	
	
	
	/**
	 * Adds a button to the ButtonSet.
	 * 
	 * @param button The button to add to the ButtonSet.
	 */
	public void addButton(ButtonG button)
	{
		assert button != null;
		
		// Buttons are inserted at the front. Adding A, B, C stores C, B, A, so RIGHT emits C, B, A
		// and LEFT emits A, B, C.
		buttons.add(0, button);
	}

	@Override
	public Gadget[] getChildren() {
		return buttons.toArray(new Gadget[buttons.size()]);
	}

}
