/*
 * Renders a row of icon links for choosing among a fixed list of view types, plus a hidden form
 * field with the current choice. The choice is read once in the constructor from the gadget's
 * "selected" value. It is checked against the gadget's own list, falls back to the first entry and
 * is written back. Clicking an unselected icon submits the form with that view's id as the new
 * "selected" value.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Renders a set of icon links that allow the user to
 *  select views. Renders the actions as a javascript call to the
 *  formSubmit() function.
 */
public class ViewSelectG extends Gadget
{
	private PageHelper helper;
	private ViewType[] viewTypes;
	private ViewType defaultView;
	private ViewType selectedView;

	public ViewSelectG(PageHelper helper, String compName,
		ViewType[] viewTypes)
	{
		super(helper.getContext(), compName);
		this.helper = helper;
		this.viewTypes = viewTypes;
		// The first entry is the default, so the array must not be empty.
		this.defaultView = viewTypes[0];

		selectedView = getSelectedViewType0();
	}

	public ViewType getSelectedViewType()
	{
		return selectedView;
	}

	public ViewType getSelectedViewType0()
	{
		String key = "selected";
		// An id naming no view, or a view not in this gadget's list, falls back to the default.
		// The result is stored back so the gadget's state always holds a valid choice.
		String id = get(key);
		ViewType result = null;
		if(id!=null)
			result = ViewType.getById(id);
		if(!isValidViewType(result))
			result = null;
		if(result==null)
			result = defaultView;
		set(key, result.toString());
		return result;
	}

	private boolean isValidViewType(ViewType vt)
	{
		// Compares by identity, which relies on each view type being a single shared constant.
		for(int i=0; i<viewTypes.length; i++)
			if(viewTypes[i] == vt)
				return true;
		return false;
	}

	public NodeList getNodeList(Document document)
	{
		GNodeList nodes = new GNodeList(document);
		Element container = document.createElement("div");
		container.setAttribute("class", "ViewSelector");
		for(int i=0; i<viewTypes.length; i++)
		{
			ViewType vt = viewTypes[i];
			Element viewDiv = document.createElement("div");
			container.appendChild(viewDiv);
			// The selected view gets the "SelectedView" class and an icon without a link; the
			// others are "AvailableView" and clickable.
			boolean selected = vt == selectedView;
			if(selected)
				viewDiv.setAttribute("class", "View SelectedView");
			else
				viewDiv.setAttribute("class", "View AvailableView");
			Element img = makeViewLink(document, vt, selected);
			container.appendChild(viewDiv);
			viewDiv.appendChild(img);
		}
		nodes.add(container);

		// Hidden field carrying the selected view with the form.
		Element field = document.createElement("input");
		field.setAttribute("type", "hidden");
		// The field name matches the one used in the links' formSubmit call, so either path sets
		// the same value.
		field.setAttribute("name", getName() + ".selected");
		field.setAttribute("value", selectedView.toString());
		nodes.add(field);

		return nodes;
	}

	private Element makeViewLink(Document doc, ViewType vt, boolean selected)
	{
		String fileName = helper.getIconFileName(vt, "icon");
		Element link = doc.createElement("a");
		if(!selected)
		{
			// For a gadget named "views", the map view gives
			// javascript:formSubmit('views.selected=map').
			String js = "javascript:formSubmit('"
			+ getName() + "." + "selected" + "="
			+ vt.toString() + "')";
			link.setAttribute("href", js);
		}
		link.setAttribute("title", helper.getLabel(vt));
		Element wrapDiv = doc.createElement("div");
		Element img = doc.createElement("img");
		img.setAttribute("src", fileName);
		wrapDiv.appendChild(img);
		link.appendChild(wrapDiv);
		return link;
	}

}
