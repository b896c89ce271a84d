/*
 * Builds a page heading as one full-width table inside a single-node list. A first row, present
 * only when a title is set, holds an optional logo cell, the title as an h1 and, if one exists, a
 * help button cell. A second row holds the description as an h5, and a third row holds the extra
 * controls. Each of these rows appears only when its field is non-null.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PageTitleG extends Gadget {
	private String title;
    private IconG logo;
	private String description;
	private Gadget controls = null;
	private ButtonG helpButton = null;

	/**
	 * This constructor creates no logo and no help button, so the title row holds only the h1
	 * cell.
	 */
	public PageTitleG(Context context, String name, String title) {
		super(context, name);
        this.title = title;
		description = null;
	}

	public PageTitleG(Context context, String name, String title, String desc,
			String topicID) {
        this(context, name, null, title, desc, topicID);
    }

    /**
     * Every heading built here gets a help button for topicID, marked with the disableminimumwidth
     * attribute.
     */
    public PageTitleG(Context context, String name, IconG logo, String title, String desc,
           String topicID) {
        super(context, name);
        this.title = title;
        this.logo = logo;
        description = desc;
		helpButton = new HelpButtonG(context, name + "_helpbutton", topicID);
        helpButton.addAttribute("disableminimumwidth", "true");
    }

	public void setControls(Gadget controls) {
		this.controls = controls;
    }

    public void setLogo(IconG logo) {
        this.logo = logo;
    }

	public NodeList getNodeList(Document document) {
		GNodeList nodeList = new GNodeList(document);
		Element table = document.createElement("table");
		table.setAttribute("width", "100%");
		table.setAttribute("class", "greyPanel pageTitle");
		nodeList.add(table);

		// With a null title the whole first row is skipped, so neither the logo nor the help
		// button is rendered.
		if (title != null) {
			Element tr1 = document.createElement("tr");
			tr1.setAttribute("valign", "top");
			table.appendChild(tr1);

            if (logo != null) {
                Element td = document.createElement("td");
                td.setAttribute("class", "pageLogo");
                // A zero width, paired with the title cell taking 100% below, keeps the logo
                // column as narrow as its content.
                td.setAttribute("width", "0");
                td.setAttribute("align", "left");
                tr1.appendChild(td);

                td.setAttribute("valign", "middle");
                appendChildren(td, logo.getNodeList(document));
            }

			Element td1 = document.createElement("td");
			if (logo != null) {
                td1.setAttribute("width", "100%");
            }
			td1.setAttribute("align", "left");
			td1.setAttribute("valign", "top");
			tr1.appendChild(td1);

			Element h1 = document.createElement("h1");
			h1.setAttribute("class", "pageTitle");
			td1.appendChild(h1);
			h1.appendChild(document.createTextNode(title));

			if (helpButton != null) {
				Element td3 = document.createElement("td");
				td3.setAttribute("align", "right");
				td3.setAttribute("valign", "bottom");
				tr1.appendChild(td3);
				Element helpSpan = document.createElement("span");
				helpSpan.setAttribute("style", "font-size:larger");
				appendChildren(helpSpan, helpButton.getNodeList(document));
				td3.appendChild(helpSpan);
			}
		}

		if (description != null) {
			Element tr2 = document.createElement("tr");
			tr2.setAttribute("valign", "top");
			table.appendChild(tr2);

			Element td2 = document.createElement("td");
			td2.setAttribute("width", "100%");
			tr2.appendChild(td2);

			Element h5 = document.createElement("h5");
			h5.setAttribute("class", "pageTitle");
			td2.appendChild(h5);

			// The description text is written with a single leading space.
			Text descriptionText = document.createTextNode(" " + description);
			h5.appendChild(descriptionText);
		}
		if (controls != null) {
			Element tr3 = document.createElement("tr");
			table.appendChild(tr3);

			Element td3 = document.createElement("td");
			// A colspan of 3 matches the logo, title and help cells of the first row, so the
			// controls run under the whole heading.
			td3.setAttribute("colspan", "3");
			td3.setAttribute("width", "100%");
			tr3.appendChild(td3);

			appendChildren(td3, controls.getNodeList(document));
		}

		return nodeList;
	}

	/**
	 * Either entry may be null: controls until setControls is given one, and helpButton when the
	 * three-argument constructor was used.
	 */
	public Gadget[] getChildren() {
		return new Gadget[] { controls, helpButton };
	}
}
