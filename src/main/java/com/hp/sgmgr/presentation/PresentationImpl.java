/*
 * Holds the rows of one named presentation and renders them as a property list, with field labels
 * down the side and one column per row, or as a column table with one line per row. Presentations
 * can be chained master to detail: a detail shows the detail row groups keyed by the master's
 * current selection, narrowed by every filter added. A master's selection is computed only when
 * its table is rendered, so that must happen before a detail's rows are read. Labels, captions and
 * empty messages come from resource strings.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.Filter;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.styles.Length;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

public class PresentationImpl
	implements Presentation {
	private PageHelper helper;
	private FieldSet fields;
	/**
	 * Starts empty; a label gets the required asterisk only when its field is both editable and
	 * required.
	 */
	private FieldSet editableFields;
	/**
	 * Starts as all fields, so every editable field is required unless excluded via setRequired.
	 */
	private FieldSet requiredFields;
	private List rows;
	private String name;
	private PresentationModule owner;
	private Object[] titleParams;
	private boolean menuBound;
	/**
	 * SINGLE by default, giving radio buttons; MULTIPLE gives checkboxes.
	 */
	private SELECTION_MODE selectionMode;
	private boolean selectionEnabled;
	private PresentationImpl master;
	/**
	 * Filled by createDetailRow and keyed by the master id as passed in, not the composite detail
	 * id.
	 */
	private Map detailRowGroups; // masterId ==> List of PresRow
	private List detailPresentations; // List of Presentation
	private List filters; // List of Filter
	/**
	 * Null until a table with selection is rendered; getSelection asserts it has been set.
	 */
	private List selection; // List of Id's

	public PresentationImpl(PageHelper helper, String name,
		FieldSet fields, PresentationModule owner) {
		this.helper = helper;
		this.name = name;
		this.fields = fields;
		this.owner = owner;
		this.titleParams = null;

		this.editableFields = new FieldSetImpl(Collections.EMPTY_LIST);
		this.requiredFields = fields;

		this.rows = new ArrayList();

		this.selectionMode = SELECTION_MODE.SINGLE;
		this.menuBound = false;
		this.selectionEnabled = false;

		this.detailPresentations = new ArrayList();
		this.detailRowGroups = new HashMap();

		this.filters = new ArrayList();
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds a bold label such as "Name:*" for a required editable field, while the cell value
	 * keeps the plain label; help comes from the owner's help module.
	 */
	Gadget createFieldLabel(Field f, boolean addColon) {
		boolean required = editableFields.contains(f) && requiredFields.contains(f);
		String label = getStringFieldLabel(f);
		String finalLabel = label + (addColon ? ":" : "") + (required ? "*" : "");
		StringG result = new StringG(helper.getContext(), helper.autoName(), finalLabel);
		result.setBold(true);
		result.setCellValue(label);
		return owner.getModules().help().attachHelp(f, helper, result);
	}

	public String getStringFieldLabel(Field f) {
		return helper.getResourceString("Column." + f.toString());
	}

	public PresentationRow createRow(String id) {
		assert id != null;
		PresentationRow pr = new PresentationRowImpl(this, null, id);
		rows.add(pr);
		return pr;
	}

	public PresentationRow createDetailRow(String masterId, String id) {
		assert id != null;
		assert masterId != null;
		// Combining ids keeps detail rows of different masters apart: master "pkgA" and id "node1"
		// give "pkgA.node1".
		String detailId = masterId + "." + id;
		PresentationRow pr = new PresentationRowImpl(this, masterId, detailId);
		rows.add(pr);

		List group = (List) detailRowGroups.get(masterId);
		if (group == null) {
			group = new ArrayList();
			detailRowGroups.put(masterId, group);
		}
		group.add(pr);

		return pr;
	}

	public List getRows() {
		return rows;
	}

	public FieldSet getFields() {
		return fields;
	}

	public void setEditable(FieldSet fs, boolean editable) {
		editableFields = set(editableFields, fs, editable);
	}

	public void setRequired(FieldSet fs, boolean required) {
		requiredFields = set(requiredFields, fs, required);
	}

	private FieldSet set(FieldSet source, FieldSet fs, boolean add) {
		if (add) {
			return source.include(fs);
		} else {
			return source.exclude(fs);
		}
	}

	public Gadget createPropertyList(int colCount) {
		return createPropertyList(colCount, null, true, true);
	}

	public Gadget createPropertyList(int colCount, Length colWidth) {
		return createPropertyList(colCount, colWidth, true, true);
	}

	/**
	 * Spreads the fields over colCount side-by-side detail tables; every column but the last gets
	 * colWidth, 350 pixels by default, and the last is AUTO when adjustToResize is set, otherwise
	 * MAX.
	 */
	public Gadget createPropertyList(int colCount, Length colWidth,
		boolean useDefaultColor, boolean adjustToResize) {

		if (colWidth == null) {
			colWidth = Length.pixels(350);
		}

		//build a gadget for each form column
		Gadget[] cols = new Gadget[colCount];
		// Ceiling division: 7 fields in 3 columns gives (7+2)/3 = 3, so the columns hold 3, 3 and
		// 1 fields.
		int rowsPerColumn = (fields.size() + colCount - 1) / colCount;//ceil
		for (int i = 0; i < colCount; i++) {
			cols[i] = createPropertyListColumn(i, rowsPerColumn, useDefaultColor);
		}
		if (colCount == 1) {
			return cols[0];
		} else {
			Length[] lengths = new Length[colCount];
			for (int i = 0; i < colCount - 1; i++) {
				lengths[i] = colWidth;
			}
			lengths[colCount - 1] = adjustToResize ? Length.AUTO : Length.MAX;

			return helper.createHorizontalLayout(cols, lengths);
		}
	}

	private Gadget createPropertyListColumn(int colNum,
		int rowsPerColumn, boolean useDefaultColor) {
		List rows = getVisibleRows();
		DetailTableG result = new DetailTableG(helper.getContext(),
			helper.compName(name) + ".form" + colNum, 1 + rows.size(), useDefaultColor);
		// The slice is clipped to the field count, so a trailing column can be empty: 4 fields in
		// 3 columns gives 2 per column, leaving column 2 with start and end both 4.
		int startIdx = (colNum * rowsPerColumn);
		int endIdx = startIdx + rowsPerColumn;
		if (endIdx > fields.size()) {
			endIdx = fields.size();
		}
		for (int i = startIdx; i < endIdx; i++) {
			Field f = fields.get(i);
			Gadget[] rowData = createPropertyListRowData(f);
			result.addRow(rowData);
		}
		return result;
	}

	public Gadget createPropertyList() {
		return createPropertyList(1);
	}

	/**
	 * One form line: the field label, then each visible row's gadget for that field, in row order.
	 */
	private Gadget[] createPropertyListRowData(Field f) {
		List rows = getVisibleRows();
		Gadget[] result = new Gadget[1 + rows.size()];
		result[0] = createFieldLabel(f, true);
		for (int i = 0; i < rows.size(); i++) {
			PresentationRowImpl row = (PresentationRowImpl) rows.get(i);
			Gadget value = row.createGadget(f);
			result[i + 1] = value;
		}
		return result;
	}

	public ColumnTableG createTable() {
		return createTable(fields);
	}

	public ColumnTableG createTable(FieldSet fs) {
		// Including fs must not grow the field set, so fs has to be a subset of this
		// presentation's fields.
		assert fields.include(fs).size() == fields.size() : fs;
		return new TableRenderer(fs).getTable();
	}

	private class TableRenderer {

		private FieldSet fields; // fields to display as columns (all by default)
		private ColumnTableG table;

		TableRenderer(FieldSet fs) {
			this.fields = fs;

			// Rows are selectable when the table is menu-bound, selection is enabled, or any
			// detail presentation depends on this one.
			boolean selection = menuBound || selectionEnabled || !detailPresentations.isEmpty();

			this.table = initTableGadget(selection);
			fillTableGadget(table, selection);
			if (selection) {
				initSelection(table);
			}
		}

		public ColumnTableG getTable() {
			return table;
		}

		private ColumnTableG initTableGadget(boolean selection) {
			ColumnTableG table = new ColumnTableG(helper.getContext(),
				helper.compName(name) + ".table", fields.size());
			String caption = getCaption();
			if (caption != null) {
				table.setCaption(caption);
			}
			String emptyMessage = getEmptyMessage();
			// The empty message is withheld for a detail whose master has nothing selected; this
			// reads the master's selection, so the master table must already be rendered.
			boolean masterSelectionEmpty = master != null && master.getSelection().isEmpty();
			if (emptyMessage != null && !masterSelectionEmpty) {
				table.setEmptyStr(emptyMessage);
			}
			table.setTableHeaders(createTableHeaders());
			if (selection) {
				if (selectionMode == SELECTION_MODE.MULTIPLE) {
					table.setCheckboxes(true);
				} else {
					table.setRadioButtons(true);
				}
			}
			if (menuBound) {
				table.setModifySelection(true);
			}
			return table;
		}

		private Gadget[] createTableHeaders() {
			Gadget[] result = new Gadget[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				result[i] = createFieldLabel(f, false);
			}
			return result;
		}

		private void fillTableGadget(ColumnTableG table, boolean selection) {
			List rows = getVisibleRows();
			Iterator i = rows.iterator();
			while (i.hasNext()) {
				PresentationRow pr = (PresentationRow) i.next();
				Gadget[] rowData = createTableRowGadgets(pr);
				if (!selection) {
					table.addRow(rowData);
				} else {
					// Rows without a selection type pass an empty list of selection types.
					Collection selTypes;
					if (pr.getSelectionType() != null) {
						selTypes = Arrays.asList(pr.getSelectionType().toSelectionTypes());
					} else {
						selTypes = new ArrayList();
					}
					table.addRow(rowData, pr.getId(), selTypes, pr.getUserInputEnabled());
				}
			}
		}

		/**
		 * With detail presentations the first row is selected by default and, in single mode, a
		 * click submits the form; the resulting selection is then stored read-only for details to
		 * read.
		 */
		private void initSelection(ColumnTableG table) {
			if (!detailPresentations.isEmpty()) {
				if (selectionMode == SELECTION_MODE.SINGLE) {
					// in single selection mode a click submits the form
					table.setOnClick(true);
				}
				table.setDefaultSelectionToFirstRow(true);
			}

			// store the calculated selection
			Collection newSelection = table.getSelection();
			selection = Collections.unmodifiableList(new ArrayList(newSelection));
		}

		private Gadget[] createTableRowGadgets(PresentationRow pr) {
			Gadget[] result = new Gadget[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				result[i] = pr.createGadget(f);
			}
			return result;
		}
	}

	public Gadget createFieldLabel(Field f) {
		return createFieldLabel(f, true);
	}

	PageHelper getHelper() {
		return helper;
	}

	PresentationModule getOwner() {
		return owner;
	}

	/**
	 * Linear search that returns null when no row matches; detail rows must be looked up by their
	 * composite id.
	 */
	public PresentationRow getRow(String id) {
		for (int i = 0; i < rows.size(); i++) {
			PresentationRow pr = (PresentationRow) rows.get(i);
			if (pr.getId().equals(id)) {
				return pr;
			}
		}
		return null;
	}

	public Gadget createMatrix(Field rowField, Field colField,
		FieldSet dataFields, Presentation detail) {
		return new MatrixG(helper, helper.compName(name) + ".matrix", owner, this,
				(PresentationImpl) detail, rowField, colField, dataFields);

	}

	/**
	 * Uses all rows, ignoring filters and master selection, and drops duplicates by equals; the
	 * sort needs mutually Comparable values or it throws ClassCastException.
	 */
	List getUniqueValues(Field colField) {
		Set colValues = new HashSet();
		Iterator i = rows.iterator();
		while (i.hasNext()) {
			PresentationRowImpl pr = (PresentationRowImpl) i.next();
			Object colValue = pr.getFieldValue(colField);
			if (!colValues.contains(colValue)) {
				colValues.add(colValue);
			}
		}
		List result = new ArrayList(colValues);
		Collections.sort(result);
		return result;
	}

	/**
	 * A missing caption resource yields null and the table gets no caption; when title parameters
	 * are set they are filled into the text with MessageFormat.
	 */
	private String getCaption() {
		try {
			String caption = helper.getResourceString0(name, "caption");
			if (titleParams != null) {
				caption = MessageFormat.format(caption, titleParams);
			}
			return caption;
		} catch (MissingResourceException ex) {
			return null;
		}
	}

	private String getEmptyMessage() {
		try {
			String emptyMessage = helper.getResourceString0(name, "emptyMessage");
			if (titleParams != null) {
				emptyMessage = MessageFormat.format(emptyMessage, titleParams);
			}
			return emptyMessage;
		} catch (MissingResourceException ex) {
			return null;
		}
	}

	/**
	 * Linking runs through the detail's setMaster, which sets its master and also registers it
	 * with this presentation.
	 */
	public void setDetail(Presentation p) {
		p.setMaster(this);
	}

	void onSetMaster(Presentation detail) {
		detailPresentations.add(detail);
	}

	public void setFilter(Filter filter) {
		filters.add(filter);
	}

	/**
	 * With no filters the backing list is returned as is; otherwise a new list holds only the rows
	 * every filter includes.
	 */
	private List getVisibleRows() {
		List unfilteredRows = master != null ? applyMasterDetail() : rows;

		if (filters.size() == 0) {
			return unfilteredRows;
		}

		List result = new ArrayList();
		for (int i = 0; i < unfilteredRows.size(); i++) {
			PresentationRow pr = (PresentationRow) unfilteredRows.get(i);
			if (passesFilters(pr)) {
				result.add(pr);
			}
		}
		return result;
	}

	private boolean passesFilters(PresentationRow pr) {
		for (int i = 0; i < filters.size(); i++) {
			Filter f = (Filter) filters.get(i);
			if (!f.isIncluded(pr)) {
				return false;
			}
		}
		return true;
	}

	// applies master/detail logic, returns detail rows
	private List applyMasterDetail() {
		assert master != null;
		List result = new ArrayList();
		// Detail rows come out grouped in the order of the master's selection.
		List selection = master.getSelection();
		for (int i = 0; i < selection.size(); i++) {
			String masterId = (String) selection.get(i);
			List group = getDetailRows(masterId);
			if (group != null) {
				result.addAll(group);
			}
		}
		return result;
	}

	public void setTitleParams(Object[] params) {
		this.titleParams = params;
	}

	public SELECTION_MODE getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(SELECTION_MODE mode) {
		this.selectionMode = mode;
	}

	public boolean isMenuBound() {
		return menuBound;
	}

	public void setMenuBound(boolean menuBound) {
		this.menuBound = menuBound;
	}

	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	public void setSelectionEnabled(boolean enabled) {
		this.selectionEnabled = enabled;
	}

	/**
	 * Must be called before any rows are created, and registering with the master turns on row
	 * selection in the master's table.
	 */
	public void setMaster(Presentation master) {
		assert master != null;
		assert rows.isEmpty();
		this.master = (PresentationImpl) master;
		((PresentationImpl) master).onSetMaster(this);
	}

	PresentationImpl getDetail() {
		assert detailPresentations.size() == 1;
		return (PresentationImpl) detailPresentations.get(0);
	}

	List getSelection() {
		assert selection != null : "selection not calculated yet";
		return selection;
	}

	/**
	 * A master id with no detail rows yields an empty list rather than null.
	 */
	List getDetailRows(String masterId) {
		List result = (List) detailRowGroups.get(masterId);
		if (result == null) {
			result = Collections.EMPTY_LIST;
		}
		return result;
	}
}
