package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the gadgets that render a form input. The rendered nodes are the
 * label (if any), then the input nodes of the subclass, then the hints.
 * The input element gets the gadget name as its DOM id; the subclass sets
 * the name attribute itself.
 */
public abstract class FormElementG extends Gadget
{
	/**
	 * The value of the element. It starts as the literal "" so that
	 * subclasses can test for the unset value by reference.
	 */
	protected String valuestring = "";

	/**
	 * Extra attributes put on the input element by applyCommonInputAttr.
	 * addAttribute and the form change events fill it.
	 */
	protected AttributeMap newAttributes = new AttributeMap();

	private String label;
	private boolean labelTextBold = false;
	private boolean disabled = false;

	/**
	 * Hints shown after the input, in the order they were set.
	 */
	private List<Hint> hints = new ArrayList<Hint>();

	private static class Hint
	{
		final String text;
		final boolean hintStyle;

		Hint(String text, boolean hintStyle)
		{
			this.text = text;
			this.hintStyle = hintStyle;
		}
	}

	/**
	 * @param context the context
	 * @param name the gadget name, also the DOM id of the input
	 * @param label text shown before the input; null or "" for none
	 */
	public FormElementG(Context context, String name, String label)
	{
		super(context, name);
		this.label = label;
	}

	/**
	 * Creates the input element(s) of this gadget. Called by getNodeList
	 * after addFormChangeEvents.
	 */
	protected abstract NodeList getInputObjectNodeList(Document document);

	/**
	 * Puts the event handlers of the element into the extra attributes
	 * (through addAttribute). Called by getNodeList before the input is built.
	 */
	protected abstract void addFormChangeEvents();

	/**
	 * Returns the event handlers of this element by attribute name.
	 */
	protected AttributeMap getFormChangeEvents()
	{
		return new AttributeMap();
	}

	public NodeList getNodeList(Document document)
	{
		GNodeList nodes = new GNodeList(document);

		// The events must be in place before the input applies the extra attributes.
		addFormChangeEvents();
		NodeList input = getInputObjectNodeList(document);

		if (label != null && label.length() > 0)
		{
			if (labelTextBold)
			{
				Element b = document.createElement("b");
				b.appendChild(document.createTextNode(label));
				nodes.add(b);
			}
			else
			{
				nodes.add(document.createTextNode(label));
			}
			nodes.add(document.createTextNode(NBSP));
		}

		nodes.add(input);

		// Read after the input is built, because option buttons set their hints while building it.
		Iterator<Hint> iter = hints.iterator();
		while (iter.hasNext())
		{
			Hint hint = iter.next();
			if (hint.hintStyle)
			{
				Element span = document.createElement("span");
				span.setAttribute("class", CLASS_HINT);
				span.appendChild(document.createTextNode(hint.text));
				nodes.add(span);
			}
			else
			{
				nodes.add(document.createTextNode(hint.text));
			}
		}
		return nodes;
	}

	/**
	 * Adds an attribute for the input element. A null value gives an
	 * attribute without value.
	 */
	public void addAttribute(String key, String value)
	{
		newAttributes.put(key, value);
	}

	/**
	 * Sets the attributes common to all inputs: id (the gadget name),
	 * disabled, then the extra attributes. The name attribute is left to
	 * the caller.
	 */
	protected void applyCommonInputAttr(Element input)
	{
		input.setAttribute("id", getName());
		if (disabled)
		{
			input.setAttribute(DISABLED, DISABLED);
		}
		newAttributes.apply(input);
	}

	public String getId()
	{
		return getName();
	}

	public String getValue()
	{
		return valuestring;
	}

	public void setValue(String value)
	{
		valuestring = value;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * Adds a hint shown after the input in the hint style.
	 */
	public void setHint(String hint)
	{
		setHint(hint, true);
	}

	/**
	 * Adds a text shown after the input.
	 * @param hint the text
	 * @param hintStyle true for the hint style, false for plain caption text
	 */
	public void setHint(String hint, boolean hintStyle)
	{
		hints.add(new Hint(hint, hintStyle));
	}

	public void setLabelTextBold(boolean bold)
	{
		labelTextBold = bold;
	}
}
