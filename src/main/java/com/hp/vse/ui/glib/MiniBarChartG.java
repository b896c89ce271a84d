package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Background;
import com.hp.vse.ui.styles.Color;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Margin;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A single-line bar chart.
 * Each bar is represented by an HTML cell.
 * Cell widths are given in percentages.
 * Each cell has a color and contains the item's gadget.
 * 
 * This is how you use it:
 * 	MiniBarChartG g = new MiniBarChartG(context, name, width, maxValue);
 *  Item item1 = g.addItem(2, "OK", Color.GREEN);
 *  Item item2 = g.addItem(9, "Warning", Color.YELLOW);
 * 
 */
public class MiniBarChartG extends Gadget {

    /**
     * width is the table width in pixels; maxValue is the value that fills 100%.
     */
    private int width;
    private int maxValue;
    private List<Item> items;

    public MiniBarChartG(Context context, String name, int width, int maxValue) {
        super(context, name);
        this.width = width;
        this.maxValue = maxValue;

        this.items = new ArrayList<Item>();
    }

    public class Item {
        private int value;
        private String categoryName;
        private Color color;
        private Gadget g;
        /**
         * Percent of the table width, set by calcItemWidths before each render.
         */
        private int width;
        
        Item(int value, String categoryName, Color color) {
        	this.value = value;
        	this.color = color;
        	this.categoryName = categoryName;
        	// The default cell content is a colored div whose tooltip reads "value - category".
        	this.g = new ItemG(MiniBarChartG.this.getContext(), this);
		}
		public Gadget getGadget() {
			return g;
		}
		public void setGadget(Gadget g) {
			this.g = g;
		}
    }

    public Item addItem(int value, String categoryName, Color color) {
        Item item = new Item(value, categoryName, color);
        items.add(item);
        return item;
    }
    
    public NodeList getNodeList(final Document document) {
    	calcItemWidths();
    	
    	// Create table, cells, and set width
  		Element table = document.createElement("table");

  		// Create attributes
  		Style style = Style.make(new StyleElement[]{Dimension.make(Length.pixels(width), Length.pixels(14))});
  		style.apply(table);
  		table.setAttribute("class", "");
  		table.setAttribute("cellpadding", "0");
  		table.setAttribute("cellspacing", "0");
  		table.setAttribute("border", "1");
  		
  		Element tr = document.createElement("tr");
  		table.appendChild(tr);
  		
  		boolean firstItem = true;
  		for (Item item : items) {
  			Element td = document.createElement("td");
  			tr.appendChild(td);
  			td.setAttribute("width", Length.percent(item.width).toString());
  			Style tdStyle = Style.make(new StyleElement[]{Background.bgColor(item.color)});
  			tdStyle.apply(td);
  			appendChildren(td, item.g.getNodeList(document));
  			firstItem = false;
  		}
        
  		Gadget.GNodeList result = new Gadget.GNodeList(document);
  		result.add(table);
  		return result;
    }

	/**
	 * The item list changes on every render. Zero-valued items are removed for good. The first
	 * item with value >= maxValue is taken out and re-added at the end, unless the remaining
	 * values sum to maxValue.
	 */
	private void calcItemWidths() {
		for (Iterator<Item> i = items.iterator(); i.hasNext(); ) {
			Item item = i.next();
			if (item.value == 0) {
				i.remove();
			}
		}

		// In order to ensure that a bar appears with width 100% if it has value == maxValue
		// We don't use the generic calculation to set that item's width.
		Item mainItem = retrieveHundredPercentItem();
		
		// Total the values of all items
		// If that's equal to maxValue, then it is safe to honor the percentage
		// calculations for all remaining items, else we need to divide the
		// extra space according to distribution.
		int totalValue = 0;
		for (Item item : items) {
			totalValue += item.value;
		}
		if (totalValue == maxValue) {
			// Calculate width normally
			mainItem = null;
		}
		
		// Compute the widths of other items
		int remainingWidth = 100;
		assert items.size() < 50;
		for (Item item : items) {
			// Percentages are integers and truncate; e.g. maxValue 3 with values 1, 1, 1 gives 33
			// each and leaves 1. A maxValue of zero divides by zero if any item is left here.
			item.width = 100 * item.value / maxValue;
			remainingWidth -= item.width;
		}
		
		if (mainItem != null) {
			// Set the width for item
			mainItem.width = Math.max(remainingWidth, 0);
			remainingWidth -= mainItem.width;
			items.add(mainItem);
		}
		
		// Leftover points are spread only when the values sum to maxValue, one per item from the
		// front in a single pass; with 33, 33, 33 the first item becomes 34. A negative leftover
		// is taken back only from items wider than 1.
		if (mainItem == null && totalValue == maxValue) {
			// Do tweaking for roundoff
			for (Item item : items) {
				if (remainingWidth == 0) {
					// DONE
					break;
				} else if (remainingWidth > 0) {
					// Add 1 to this item
					item.width++;
					remainingWidth--;
				} else if (remainingWidth < 0) {
					// Remove 1 from this item if its width is greater than 1
					if (item.width > 1) {
						item.width--;
						remainingWidth++;
					}
				}
			}
		}
	}

	private Item retrieveHundredPercentItem() {
		for (Iterator<Item> i = items.iterator(); i.hasNext(); ) {
			Item item = i.next();
			if (item.value >= maxValue) {
				i.remove();
				return item;
			}
		}
		return null;
	}

	private class ItemG extends Gadget {
		
		private Item item;
    	
    	ItemG(Context context, Item item) {
			super(context, null);
			this.item = item;
		}
    	
    	public NodeList getNodeList(final Document document) {
          	Gadget.GNodeList result = new Gadget.GNodeList(document);
          	
            Element div = document.createElement("div");
            Style style = Style.make(new StyleElement[]{
            							Dimension.height(Length.MAX),
            							Dimension.width(Length.MAX),
            							Background.bgColor(item.color),
            							Padding.make(Insets.NONE),
            							Margin.make(Insets.NONE)
            						});
            style.apply(div);
 	   		div.setAttribute("title", Integer.toString(item.value) + " - " + item.categoryName);
 	   		result.add(div);
            return result;
        }
	}

	/**
	 * Gadgets come in the current item order, so the last render's removals and reordering show
	 * here. Before the first render, zero-valued items are still listed.
	 */
	public Gadget[] getChildren() {
		Gadget[] result = new Gadget[items.size()];
		
		for (int i = 0; i < items.size(); i++) {
			result[i] = items.get(i).g;
		}
		
		return result;
	}
}
