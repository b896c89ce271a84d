package com.hp.vse.ui.glib;

import java.util.ArrayList;

/**
 * A command line preview. Used when the dialog is doing some work on the
 * user's behalf or to indicate the effects of the input the user has
 * provided in a text input.
 */
public class CommandPreviewG extends LayoutG 
{
	private final static int HEIGHT = 300; // in pixels
	private final static String WIDTH = "640px";
	private final static String REGION = "_region";
	private final static String BLANK = "_blank";
	private final static String LAYOUT = "_preview";
	private final static String LABEL = "_label";
	private final static String ARG = "_arg";
	private final static String CMD = "_cmd";
	private final static String INTRO = "_intro";
	private final static String NOWRAP = "nowrap";
	
	/**
	 * Constructor
	 * @param context The context
	 * @param name The gadget name for this gadget.
	 * @param introText A optional text that is displayed above the preview
	 * @param buttonLabel The optional label of the button used by the command.  
	 * If this is non-null, it is displayed in front of the command preview. 
	 * @param commandText The command text or preview.
	 * @param scrollable If true, create the preview with a scrollbar. 
	 * Otherwise do not use a scrollbar.
	 */
	public CommandPreviewG(Context context, String name, String introText, 
			String buttonLabel, String commandText, boolean scrollable)
	{
		super(context, name, 1, true);
		assert commandText != null : "Command text must not be null.";
		
		// row starts at -1 and every helper pre-increments it, so the first cell lands in row 0.
		int row = -1;
		row = addIntroText(row, context, name, introText);
		
		Gadget preview;
		StringG cmdText;
		
		cmdText = new StringG(context, name + CMD, commandText);

		if (buttonLabel != null) 
		{
			LayoutG layout = new LayoutG(context, name + LAYOUT, 2, false);
			layout.addTableAttr("cellspacing", "0");
			layout.addTableAttr("cellpadding", "0");
			layout.addTableAttr("border", "0");
			
			StringG label = new StringG(context, name + LABEL, "[" 
				+ buttonLabel + "]:" + "\u00A0" + "\u00A0");
			label.setBold(true);
			layout.setCell(0, 0, label);
			layout.addCellAttr(0, 1, "nowrap", "nowrap");
			layout.setCell(0, 1, cmdText);
			preview = layout;
		}
		else
		{
			preview = cmdText;
		}
		// row is incremented here and again inside addPreview. The preview therefore lands in row
		// 3 with intro text and in row 1 without it.
		row++;
		
		addPreview(row, scrollable, context, name, preview);

	}
	
	/**
	 * Constructor where the command is represented as an ArrayList of String objects.
	 * @param context The context
	 * @param name The gadget name for this gadget.
	 * @param introText A optional text that is displayed above the preview
	 * @param buttonLabel The optional label of the button used by the command.  
	 * If this is non-null, it is displayed in front of the command preview. 
	 * @param command The command.  The first String in the ArrayList is the 
	 * command name.  The subsequent Strings are the command arguments.
	 * @param scrollable If true, create the preview with a scrollbar. 
	 * Otherwise do not use a scrollbar.
	 */
	public CommandPreviewG (Context context, String name, String introText, 
			String buttonLabel, ArrayList command, boolean scrollable)
	{
		super(context, name, 1, true);
		// An empty list would also fail at command.get(0) below.
		assert command != null && command.size() > 0 : "Command must non-null and non-empty.";

		int row = -1;
		row = addIntroText(row, context, name, introText);
		
		int cmdCol = 0, argCol = 1;
		int size = command.size();
		String val;
		StringG sVal;
		String argName = name + ARG;
		
		LayoutG layout;
		if (buttonLabel != null)
		{
			layout = new LayoutG(context, name + LAYOUT, 3, false);
			
			sVal = new StringG(context, name + LABEL, 
				"[" + buttonLabel + "]:" + "\u00A0");
			sVal.setBold(true);
			layout.setCell(0, 0, sVal);
			// With a label in column 0, the command and its arguments shift one column right.
			cmdCol++;
			argCol++;
		}
		else
		{
			layout = new LayoutG(context, name + LAYOUT, 2, false);
		}
		
		layout.addTableAttr("cellspacing", "0");
		layout.addTableAttr("cellpadding", "0");
		layout.addTableAttr("border", "0");
		
		sVal = new StringG(context, name + CMD, "\u00A0" +
			(String)command.get(0));
		layout.setCell(0, cmdCol, sVal);

		if (size > 1)
		{
			//
			// Only display the last argument without 
			// the backslash.
			//
			int last = size - 1;
			
			// Argument i goes in row i-1 of the argument column. For ["cmd","-a","-b"], row 0
			// holds "-a \" and row 1 holds "-b".
			for (int i = 1; i < last; ++i)
			{
				val = (String)command.get(i);

				sVal = new StringG(context, argName + Integer.toString(i), 
					"\u00A0" + val + "\u00A0" + "\\");
				
				// nowrap keeps each argument on a single line.
				layout.addCellAttr(i - 1, argCol, NOWRAP, NOWRAP);
				layout.setCell(i - 1, argCol, sVal);
			}
			
			//
			// The last arg follows the above pattern, but without 
			// the backslash.
			//
			val = (String)command.get(last);
			
			sVal = new StringG(context, argName + Integer.toString(last), 
				"\u00A0" + val);

			layout.addCellAttr(last - 1, argCol, NOWRAP, NOWRAP);
			layout.setCell(last - 1, argCol, sVal);
		}
		
		row++;
		addPreview(row, scrollable, context, name, layout);
	}

	/**
	 * Constructor
	 * @param context The context
	 * @param name The gadget name for this gadget.
	 * @param introText A optional text that is displayed above the preview
	 * @param buttonLabel The optional label of the button used by the command.  
	 * If this is non-null, it is displayed in front of the command preview.
	 * @param commandText The command text or preview.
	 */
	public CommandPreviewG(Context context, String name, String introText,
			String buttonLabel, String commandText)
	{
		this(context, name, introText, buttonLabel, commandText, true);
	}
	

	/**
	 * Constructor.  Scrollable by default.
	 * 
	 * @param context The context.
	 * @param name The gadget name.
	 * @param introText A optional text that is displayed above the preview
	 * @param buttonLabel The optional label of the button used by the command.  
	 * If this is non-null, it is displayed in front of the command preview. 
	 * @param command The command.  The first String in the ArrayList is the 
	 * command name.  The subsequent Strings are the command arguments.
	 */
	public CommandPreviewG(Context context, String name, String introText,
		String buttonLabel, ArrayList command)
	{
		this (context, name, introText, buttonLabel, command, true);
	}

	private int addIntroText (int row, Context c, String name, 
		String introText)
	{
		if (introText != null)
		{
			StringG intro = new StringG(c, name + INTRO, introText);
			
			row++;
			// The intro takes one row and a non-breaking-space spacer takes the next.
			setCell(row, 0, intro);
			
			row++;
			setCell(row, 0, new StringG(c, name + BLANK, "\u00A0"));
		}
		return row;
	}
	
	private void addPreview(int row, boolean scrollable, 
			Context c, String name, Gadget preview)
	{
		if (scrollable)
		{
			// The scrollable region is fixed at 300 pixels high and 640px wide.
			ScrollableRegionG region = 
				new ScrollableRegionG(c, name + REGION, preview, HEIGHT, WIDTH);
			row++;
			setCell(row, 0, region);
		}
		else
		{
			row++;
			setCell(row, 0, preview);
		}	
	}
}
