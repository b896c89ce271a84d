package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The ContentPaneG lays out a grey panel holding the contents (and any
 * errors of the context) above a panel holding the button group.
 */
public class ContentPaneG extends Gadget
{
	private Gadget contents;
	private ButtonGroupG buttonGroup;
	
	public ContentPaneG(Context context, String name)
	{
		super(context, name);
	}
	
	/**
	 * Sets the primary contents gadget that will 
	 * be displayed in the center of the dialog.
	 * 
	 * @param contents The primary contents gadget that will be displayed in the center of the dialog.
	 */
	public void setContents(Gadget contents)
	{
		this.contents = contents;
	}

	/**
	 * Constructs the actual layout.
	 */
	public NodeList getNodeList(Document document)
	{
		// The layout is rebuilt on every call, so setter changes show on the next render.
		LayoutG containerLayout = new LayoutG(getContext(), getName()+".container",1,true);
		LayoutG container = containerLayout;		
		int row = 0;

		container.setCell(row++, 0, createPanel());
		container.setCell(row++, 0, createButtonPanel());
		
		return container.getNodeList(document);
	}


	private PanelG createPanel()
	{
		PanelG panel = new PanelG(getContext(), getName()+".panel");
		panel.setBorder(Insets.insets(5, 0, 5, 10));
		panel.setPadding(Insets.NONE);
		panel.setGrey(true);

		panel.setContents(createCenterRegion());
		
		return panel;
	}
	
	private Gadget createCenterRegion()
	{
		int row = 0;
		LayoutG result = new LayoutG(getContext(), getName()+".tabLayout",1);
		if (contents instanceof TabG)
		{
			TabG tabs = (TabG)contents;
			// The tabs do not emit their own pane. The selected pane is placed once, inside the
			// white panel below the tab strip.
			tabs.setEmitTabPane(false);
			Gadget centerGadget = tabs.getSelectedTabPane();
			result.setCell(row++, 0, tabs);
			result.setCell(row++, 0, wrapCenterGadget(centerGadget));
		}
		else
		{
			result.setCell(row++, 0, wrapCenterGadget(contents));
		}
		return result;
	}

	private Gadget wrapCenterGadget(Gadget center)
	{
		PanelG whitePanel = new PanelG(getContext(), getName()+".centerPanel");
		whitePanel.setPadding(Insets.even(10));

		// When the context has errors, the error list and a 10-pixel spacer are placed above the
		// contents.
		if(getContext().getErrors().size()==0)
		{
			whitePanel.setContents(center);				
		}
		else
		{
			LayoutG layout = new LayoutG(getContext(), getName()+".centerLayout",1);

			layout.setCell(0, 0, new DisplayErrorsG(getContext(), getName()+".errors"));
			layout.setCell(1, 0, createVerticalSeparator(10, getName()+".errorsSep"));
			layout.setCell(2, 0, center);
			whitePanel.setContents(layout);				
		}
		
		return whitePanel;
	}

	private Gadget createVerticalSeparator(int size, String name)
	{
		return new SpacerG(getContext(), name, size, 1);
	}

	
	/**
	 * Creates the panel that will store the button group.
	 * 
	 * @return The created button panel.
	 */
	private PanelG createButtonPanel()
	{
		PanelG buttonPanel = new PanelG(getContext(), getName()+".bp");
		
		buttonPanel.setWidth(Length.AUTO);
		buttonPanel.setBorder(Insets.insets(10, 0, 10, 0));
		buttonPanel.setPadding(Insets.NONE);
		buttonPanel.setGrey(true);
		
		// Without a button group, an empty grey panel is still emitted.
		if(buttonGroup != null)
		{
			LayoutG bgLayout = new LayoutG(getContext(), getName() + ".bg",2,true);
			
			LayoutG buttonPanelLayout = bgLayout;
			
			// Alignment is forced to right here, replacing any alignment the caller set.
			buttonGroup.setAlign(Gadget.Alignment.RIGHT);
			
			// The group sits in column 1 of two, and column 0 is left empty.
			buttonPanelLayout.setCell(0,1,buttonGroup);
			
			buttonPanel.setContents(buttonPanelLayout);	
		}
		
		return buttonPanel;
	}	
	
	public void setButtonGroup(ButtonGroupG bg)
	{
		this.buttonGroup = bg;
	}
	
	@Override
	public Gadget[] getChildren() {
		
		// Either entry is null if its setter was never called.
		return new Gadget[]{contents, buttonGroup};
	}
}
