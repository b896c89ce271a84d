/*
 * Turns a ClusterTotalValues into a gadget. The text lists each total as "count - label", joined
 * by commas. When useChart is set, a mini bar chart scaled to the largest value, a spacer and the
 * text go side by side in one row of a three-column table.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.MiniBarChartG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;

import java.util.Map;

class ClusterTotalsRenderer extends FieldRenderer
{
ClusterTotalsRenderer(boolean useChart)
	{
	super(Map.class);
	this.useChart = useChart;
	}

/**
 * A null value gives an empty gadget. Otherwise the same totals feed both the chart items, with
 * each constant's color, and the text.
 */
public Gadget createGadget(PageHelper h, Field f, Object value)
	{
	if(value==null)
		{
		return createEmptyGadget(h, "");
		}
	ClusterTotalValues tv = (ClusterTotalValues)value;

	StringG s = h.createString(makeTotalsString(h, tv));

	if(useChart)
		{
		LayoutG result = new LayoutG(h.getContext(), h.autoName(), 3, false);

		result.addTableAttr("cellpadding", "0");
		result.addTableAttr("cellspacing", "0");
		result.addTableAttr("border", "0");
		result.addTableAttr("width", "auto");

		MiniBarChartG chart = new MiniBarChartG(h.getContext(), h.autoName(), 50, tv.getMaxValue());

		for(ClusterTotals ct : tv.getTotals())
			{
			chart.addItem(tv.getValue(ct), h.getLabel(ct), ct.getColor());
			}

		result.setCell(0, 0, chart);
		result.setCell(0, 1, new SpacerG(h.getContext(), h.autoName(), 1, 4));
		result.setCell(0, 2, s);

		return result;
		}
	else
		{
		return s;
		}
	}
	
/**
 * Example: totals ALL_NODES=4 and UP_NODES=3 give "4 - " plus the first label, then ", 3 - " plus
 * the second. The comma is added only once the buffer is non-empty.
 */
private String makeTotalsString(PageHelper h, ClusterTotalValues tv)
	{
	StringBuffer result = new StringBuffer(100);

	for(ClusterTotals ct : tv.getTotals())
		{
		if(result.length()>0)
			result.append(", ");

		result.append(Integer.toString(tv.getValue(ct)));
		result.append(" - ");
		result.append(h.getLabel(ct));
		}
	return result.toString();
	}


/**
 * Set once at construction. It decides whether createGadget wraps the text with a chart.
 */
private boolean useChart;
}
