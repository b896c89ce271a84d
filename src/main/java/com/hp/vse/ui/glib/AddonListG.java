package com.hp.vse.ui.glib;

import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.FocusInputNotifier;
import com.hp.vse.ui.notifiers.GadgetNameNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.SubmitFormNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AddonListG extends Gadget {
	
	public final static int MODE_2_BUTTON = 0;
	public final static int MODE_5_BUTTON = 1;

	private static final String NUM_HIDDEN_INPUTS = "numHiddenDataInputs";
	private static final String NUM_COLUMNS		  = "numColumns";
	private static final String TABLE_NAME 		  = "_t";

	Col[] cols;
	ButtonG addButton;
	private HiddenInputG editModeGadget;
	ButtonG removeButton;
	public final static String ADD_LABEL    = "AddonList.AddButton.Label";
	public final static String RM_LABEL     = "AddonList.RmButton.Label";
	public final static String EDIT_LABEL    = "AddonList.EditButton.Label";
	public final static String UPDATE_LABEL    = "AddonList.UpdateButton.Label";
	public final static String RESET_LABEL    = "AddonList.ResetButton.Label";
	private ButtonG editButton = null;
	private ButtonG updateButton = null;
	private ButtonG resetButton = null;
	private FormElementG firstInput;

	private int mode;
	
	private ColumnTableG table;
	private List<String[]> data;
	private boolean populated = false;
	private String[] disabledRow = null;
	private boolean submitOnChange = false;
	private boolean submitOnSelect = false;

	public AddonListG(Context context, String name, 
			Col[] cols) {
		this (context, name, cols, MODE_2_BUTTON);
	}
	public AddonListG(Context context, String name, 
			Col[] cols, int mode) {
		this (context, name, cols, 
				context.getResource(ADD_LABEL), context.getResource(RM_LABEL),
				context.getResource(EDIT_LABEL), context.getResource(UPDATE_LABEL), context.getResource(RESET_LABEL),
				mode);
	}
	
	/**
	 * @param submitOnChange if <code>true</code>, the form is submitted after add, remove and update
	 * @param submitOnSelect if <code>true</code>, the form is submitted when the list selection changes
	 */
	public AddonListG(Context context, String name, 
			Col[] cols, int mode, boolean submitOnChange, boolean submitOnSelect) {
		super (context, name);
		// Both flags are set before createAddonList. It reads submitOnSelect, and the add and
		// remove notifiers read isSubmitOnChange while they are built.
		this.submitOnChange = submitOnChange;
		this.submitOnSelect = submitOnSelect;
		createAddonList(context, name, 
				cols, context.getResource(ADD_LABEL), context.getResource(RM_LABEL),
				context.getResource(EDIT_LABEL), context.getResource(UPDATE_LABEL), context.getResource(RESET_LABEL),
				mode);
	}

	public AddonListG(Context context, String name, 
			Col[] cols, String addLabel, String removeLabel, String editLabel,
			String updateLabel, String resetLabel, int mode) {
		super (context, name);
		createAddonList(context, name, cols, addLabel, removeLabel, editLabel,
				updateLabel, resetLabel, mode);
	}
	
	private void createAddonList(Context context, String name, 
			Col[] cols, String addLabel, String removeLabel, String editLabel,
			String updateLabel, String resetLabel, int mode) {

		this.table = new ColumnTableG(context, name + TABLE_NAME, cols.length);
		table.setRadioButtons(true);
		table.setRadioButtonClone(true);
		table.setDefaultSortOrder(-1);
		table.setUserCanChangeSortOrder(false);
		String[] newHead = new String[cols.length];
		for (int i = 0; i < cols.length; i++) {
			newHead[i] = cols[i].columnHeader;
		}
		table.setTableHeaders(newHead);
		// The radio button column takes a small share; the remaining width is split evenly
		int radioColumnWidth = 3;
		// The radio column gets no explicit width and takes what is left. With 4 columns each gets
		// (100 - 3) / 4 = 24%, leaving 4%. Zero columns throw ArithmeticException here, before the
		// assert below.
		int otherColumnWidth = (100-radioColumnWidth)/cols.length;
		for (int i = 0; i < cols.length; i++) {
			table.setColumnWidth(i, otherColumnWidth + "%");
		}

		this.mode = mode;
		assert(cols.length > 0);
		// cols must be set before getFirstInput and before any notifier is built, since both read
		// it.
		this.cols = cols;

		// Add editMode hidden element to the form
		editModeGadget = new HiddenInputG(context, name + ".editMode", "");
		// first field is usually the data entry field
		firstInput = getFirstInput();

		addButton = createButton(getName() + "_addBttn", (mode == MODE_5_BUTTON ? "<< " : "") + addLabel);
		addButton.setNotifier(getAddNotifier());
		removeButton = createButton(getName() + "_rmBttn", removeLabel);
		removeButton.setNotifier(getRmNotifier());
		// Stays disabled until the selection notifier sees a selected row.
		removeButton.setDisabled(true);
		if(mode == MODE_5_BUTTON) {
			// All three buttons are created before any of their notifiers, because each notifier
			// refers to the other buttons.
			editButton = createButton(getName() + "_editBttn", editLabel + " >>");
			updateButton = createButton(getName() + "_updBttn", updateLabel);
			resetButton = createButton(getName() + "_resetBttn", resetLabel);

			editButton.setNotifier(getEditNotifier());
			updateButton.setNotifier(getUpdateNotifier());
			resetButton.setNotifier(getResetNotifier());
			editButton.setDisabled(true);
			updateButton.setDisabled(true);
		}
		// Make "selectionChangeNotifier" triggered on selection change!
		table.addSelectionNotifier(getSelectionChangeNotifier());
		// If submitOnSelect is true, it will submit the form on selection change
		if(submitOnSelect) {
			table.addSelectionNotifier(new SubmitFormNotifier());
		}
		// Also run the "selectionChangeNotifier" when the page load completes
		context.getPageLoadNotifier().addNotifier(getSelectionChangeNotifier());
		// Make sure the default selection is set to top of the list if list gets loaded
		table.setDefaultSelectionToFirstRow(true);
		populated = false;

		data = new ArrayList<String[]>();
	}

	private ButtonG createButton(String name, String label) {
        ButtonG button = new ButtonG(getContext(), name,label);
		button.setSize(ButtonG.Size.SECONDARY);
		return button;
	}
	public int getNumCols() {
		return cols.length;
	}

	public ButtonG getAddButton() {
		return addButton; 
	}

	public ButtonG getRemoveButton() {
		return removeButton;
	}

	/**
	 * The assert only runs when assertions are enabled. Otherwise, in MODE_2_BUTTON this returns
	 * null, as do getUpdateButton and getResetButton.
	 */
	public ButtonG getEditButton() {
		assert(this.mode == MODE_5_BUTTON);
		return editButton;
	}

	public ButtonG getUpdateButton() {
		assert(this.mode == MODE_5_BUTTON);
		return updateButton;
	}

	public ButtonG getResetButton() {
		assert(this.mode == MODE_5_BUTTON);
		return resetButton;
	}

	public FormElementG getRowSelectorInput() {
		return table.getRowSelectorInput();
	}

	public void addSelectionNotifier(Notifier n) {
		table.addSelectionNotifier(n);
	}

	/**
	 * Creates compound notifier for add button
	 * Compound notifier includes:
	 * - call to JavaScript function addonListGAddRowByValue()
	 * - Resets all updatable input fields.
	 * - Shifts focus to first input field.
	 * - If submitOnChange is set, submits the form.
	 * 
	 * @return compound notifier for add button
	 */
	public Notifier getAddNotifier() {
		CompoundNotifier result = new CompoundNotifier(
				new InvokeJSMethodNotifier("addonListGAddRowByValue", new Notifier[]{
					new GadgetNameNotifier(table),       		
					new GadgetNameNotifier(table.getCloneableButton()), // Instead of radio button...
					new GetColumnValuesNotifier()
				}, false),
				// clearReset:
				new ResetAllFieldsNotifier());
		if (firstInput != null)
			// shiftFocus:
			result.addNotifier(new FocusInputNotifier(firstInput));
		if(isSubmitOnChange()) {
			result.addNotifier(new SubmitFormNotifier());
		}
		return result;
	}

	/**
	 * Creates compound notifier for remove button
	 * Compound notifier includes:
	 * - call to JavaScript function addOnlistGRmRow()
	 * - clears row selection.
	 * - Shifts focus to first input field.
	 * - If submitOnChange is set, submits the form.
	 * 
	 * @return compound notifier for remove button
	 */
	public Notifier getRmNotifier() {
		CompoundNotifier result = new CompoundNotifier(
				// rmRow(clearInputsToo:)
				new InvokeJSMethodNotifier("addOnlistGRmRow",
						new Notifier[]{
							new GadgetNameNotifier(table),
							new SimpleNotifier("" + cols.length),
						},
						false),
						// cleanUncheck: 
						new SetFieldValueNotifier (table.getRowSelectorInput(), "")
		);
		if (firstInput != null)
			// shiftFocus:
			result.addNotifier(new FocusInputNotifier(firstInput));
		if(isSubmitOnChange()) {
			result.addNotifier(new SubmitFormNotifier());
		}
		return result;
	}

	/**
	 * Creates compound notifier for edit button
	 * Compound notifier includes:
	 * - copies the selected row values into the input fields
	 * - Sets the edit mode id to "EDIT"
	 * - Disable the "Add", "Remove" and "Edit" buttons, activates the "Update" button instead
	 * - Shifts focus to first input field.
	 * 
	 * @return compound notifier for edit button
	 */
	private Notifier getEditNotifier() {
		CompoundNotifier result = new CompoundNotifier(
				// Copy the selected row into the input fields
				new UpdateFieldsNotifier(), 
				// Set the edit mode
				new SetFieldValueNotifier(editModeGadget, "EDIT"),
				new DisableButtonNotifier(addButton),
				new DisableButtonNotifier(removeButton),
				new DisableButtonNotifier(editButton),
				new EnableButtonNotifier(updateButton));
		
		// Shift focus to first field of the addon
		if (firstInput != null)
			result.addNotifier(new FocusInputNotifier(firstInput));
		return result;
	}

	/**
	 * Creates compound notifier for update button
	 * Compound notifier includes:
	 * - call to JavaScript function addonListGUpdateRowByValue()
	 * - Resets all updatable input fields and clears the edit mode
	 * - Enables the "Add", "Remove" and "Edit" buttons, disables the "Update" button
	 * - Shifts focus to first input field.
	 * - If submitOnChange is set, submits the form.
	 * @return compound notifier for update button
	 */
	private Notifier getUpdateNotifier() {
		CompoundNotifier result = new CompoundNotifier(
				new InvokeJSMethodNotifier("addonListGUpdateRowByValue", 
						new Notifier[] {
							new GadgetNameNotifier(table),
							new GetColumnValuesNotifier()
						},
						false
				),
				// Reset all the fields
				new ResetAllFieldsNotifier(),
				// Restore the edit mode
				new SetFieldValueNotifier(editModeGadget, ""),
				new EnableButtonNotifier(addButton),
				new EnableButtonNotifier(removeButton),
				new EnableButtonNotifier(editButton),
				new DisableButtonNotifier(updateButton));

		// Set focus to first input field
		if (firstInput != null)
			result.addNotifier(new FocusInputNotifier(firstInput));
		if(isSubmitOnChange()) {
			result.addNotifier(new SubmitFormNotifier());
		}
		return result;
	}

	/**
	 * Creates compound notifier for reset button
	 * Compound notifier includes:
	 * - Resets all updatable input fields and clears the edit mode
	 * - Enables the "Add" button
	 * - Enables or disables the "Edit" and "Remove" buttons depending on whether a row is selected
	 * - Disables the "Update" button
	 * @return compound notifier for reset button
	 */	
	private Notifier getResetNotifier() {
		// An empty row selector value means no row is selected, so edit and remove stay disabled
		// in that case.
		CompoundNotifier result = new CompoundNotifier(
				new ResetAllFieldsNotifier(),
				// Restore edit mode
				new SetFieldValueNotifier(editModeGadget, ""),
				new EnableButtonNotifier(addButton),
				new ConditionalNotifier(
						new Equals(
								new GetFieldValueNotifier(table.getRowSelectorInput()),
								""),
						new CompoundNotifier(
								new DisableButtonNotifier(editButton),
								new DisableButtonNotifier(removeButton)),
						new CompoundNotifier(
								new EnableButtonNotifier(editButton),
								new EnableButtonNotifier(removeButton))),
				new DisableButtonNotifier(updateButton)
		);		
		return result;
	}

	/**
	 * This notifier takes care of the correct modes to be set for different buttons
	 * based on item that is selected by the user in the list. It is executed on list
	 * item change as well as when page load completes.
	 * @return selection change notifier
	 */
	private Notifier getSelectionChangeNotifier() {
		return new CompoundNotifier(
				// In MODE_5_BUTTON, leaving edit mode resets the fields and re-enables "add"
				(mode == MODE_5_BUTTON ?
						new ConditionalNotifier(
								new Equals(
										new GetFieldValueNotifier(editModeGadget),
										"EDIT"),
								new CompoundNotifier(
										// Reset all the fields
										new ResetAllFieldsNotifier(),
										// Turn the edit mode to ""
										new SetFieldValueNotifier(editModeGadget, ""),
										new EnableButtonNotifier(addButton),
										new DisableButtonNotifier(updateButton)
								)
						) : new NoopNotifier()),
						new ConditionalNotifier(
								new Equals(
										new GetFieldValueNotifier(table.getRowSelectorInput()),
										""),
								new CompoundNotifier(
										( mode == MODE_5_BUTTON ? 
												new DisableButtonNotifier(editButton) : 
													new NoopNotifier()
												),
												new DisableButtonNotifier(removeButton)
								),
								new CompoundNotifier(
										( mode == MODE_5_BUTTON ? 
												new EnableButtonNotifier(editButton) : 
													new NoopNotifier()
												),
												new EnableButtonNotifier(removeButton)
								))
		);
	}

	/**
	 * Returns the backing list, so changes made to it change what is rendered.
	 */
	public List<String[]> getTableData() {
		return data;
	}

	/**
	 * Column whose value is resolved on the client by input name.
 	 */
	public static class ColByName extends Col {
		public final String name;
	
		public ColByName(String columnHeader, String name) {
            super(columnHeader);
			assert(name != null);
			this.name = name;
		}
	
		@Override
		public Notifier getNotifier() {
			Notifier returnNotifier = new Notifier() {
				public String emit() {
					return "getValue('" + name + "')";
				}
			};
			
			return returnNotifier;
		}
	}
	
	private static String inputName(int row, int col) {
		return "row_" + row + "_col_" + col;
	}
	private void populateTable() {
		// Runs once per instance, although getNodeList calls it on every render.
		if(populated) return;

		for(int i = 0; i < data.size(); i++) {
			String[] row = data.get(i);
			// Arrays compare by identity here. Only the same array instance passed to
			// setDisabledRow and added through addRow counts as disabled; an equal copy does not.
			if(disabledRow != null && row.equals(disabledRow))
				table.addRow(row, ""+i, Collections.EMPTY_LIST, false);
			else
				table.addRow(row, ""+i);
		}
		populated = true;

		// Select the first row, or the second one if the first is the disabled row
		if(data.size() > 0 && !data.get(0).equals(disabledRow))
			table.setSelection(new String[] {"0"});
		else
			if(data.size() > 1)
				table.setSelection(new String[] {"1"});
	}

	public void addRow(String[] row) {
		data.add(row);
	}

	public String[] getDisabledRow() {
		return disabledRow;
	}

	public void setDisabledRow(String[] disabledRow) {
		this.disabledRow = disabledRow;
		// While a disabled row is set, the table no longer picks the first row itself, and
		// populateTable chooses the selection instead.
		table.setDefaultSelectionToFirstRow(disabledRow == null);
	}

	public boolean isSubmitOnChange() {
		return submitOnChange;
	}

	/**
	 * Affects only notifiers built afterwards. The notifiers already attached to the buttons keep
	 * the value they were built with.
	 */
	public void setSubmitOnChange(boolean submitOnChange) {
		this.submitOnChange = submitOnChange;
	}

	public void clear() {
		data.clear();
	}

    /**
     * Rebuilds the rows from the hidden inputs that getNodeList writes. Returns null when either
     * count input is absent or the column count is zero, and onUpdate then keeps the current data.
     * A non-numeric count throws NumberFormatException out of this method.
     */
    public static List<String[]> getTableData(Context context, String name) {
        String tname = name + TABLE_NAME;
        String numHiddenInputs = get(context, tname, NUM_HIDDEN_INPUTS);
        String numColumnsString = get(context, tname, NUM_COLUMNS);

        if ((null != numHiddenInputs) && (null != numColumnsString)) {
            int numInputFields = Integer.parseInt(numHiddenInputs);
            int numColumns = Integer.parseInt(numColumnsString);
            int numRows = 0;
            // Only whole rows are read. For example, 7 inputs over 3 columns give 2 rows and the
            // seventh input is ignored.
            try { numRows = numInputFields/numColumns; }
            catch (ArithmeticException ex) {
                return null;
            }
            List<String[]> tableData = new ArrayList<String[]>();

            for (int i=0; i<numRows; i++) {
                String[] row = new String[numColumns];
                boolean haveData = false;
                for  (int j=0; j<numColumns; j++) {
                    // Row numbers in input names start at 1 to match getNodeList. With 3 columns
                    // the first row reads row_1_col_0 to row_1_col_2.
                    row[j] = get(context, tname, inputName(i + 1, j));
                    if (null != row[j] && 0 < row[j].length())
                        haveData = true;
                }

                // A row whose cells are all missing or empty is dropped, so the list can be
                // shorter than numRows.
                if (haveData)
                    tableData.add(row);
            }

            return tableData;
        }
        return null;
    }

	public abstract static class Col {
		public final String columnHeader;
		
		public abstract Notifier getNotifier();

        public Col(String columnHeader) {
            assert(columnHeader != null);
            this.columnHeader = columnHeader;
        }
    }

	public abstract static class UpdatableCol extends Col {
		
		public abstract Notifier getUpdateNotifier();
		public abstract Notifier getResetNotifier();

        public UpdatableCol(String columnHeader) {
			super(columnHeader);
		}
	}
	
	private FormElementG getFirstInput() {
		for(int i = 0; i < cols.length; i++) {
			// The first input element is the input of the first ColByInput column (including its subclasses) backed by a form element
			if (cols[i] instanceof ColByInput) {    
				if (((ColByInput)cols[i]).input instanceof FormElementG)
					return (FormElementG)((ColByInput)cols[i]).input;
			}
		}
		return null;
	}
	
	public void setModifySelection(boolean modifySelection) {
		// Only false is accepted; true fails the assertion when assertions are enabled.
		assert(!modifySelection): "method not supported";
	}

	public void setCaption(String s) {
		table.setCaption(s);
	}
	
	@Override
	public Gadget[] getChildren() {
		return new Gadget[] {table, editModeGadget};
	}

	@Override
	public NodeList getNodeList(Document document) {
		// Create UI with table and hidden inputs
		populateTable();

		GNodeList result = new GNodeList(document);
		result.add(table.getNodeList(document));
		
		// populate "editMode" field
		editModeGadget.setValue("");
		result.add(editModeGadget.getNodeList(document));

		// Add hidden input for number of fields
		result.add(HiddenInputG.getNodeList(document, table.getName() + "." + NUM_HIDDEN_INPUTS, ""+(data.size() * cols.length)));
		result.add(HiddenInputG.getNodeList(document, table.getName() + "." + NUM_COLUMNS, ""+(cols.length)));

		// Add all the data as hidden input, in case table data in accessed from a notifier
		for (int i=0; i<data.size(); i++) {
			String[] row = data.get(i);
			for (int j=0; j<cols.length; j++) {
				// These names must stay in step with inputName(i + 1, j) in getTableData, which
				// reads the same 1-based row numbers.
				String hiddenInputName = table.getName() + "." + inputName(i+1, j);
				result.add(HiddenInputG.getNodeList(document, hiddenInputName, row[j]));
			}
		}
		return result;
	}
	
	@Override
	public void onUpdate(Context newContext) throws Exception {
		// Only replace the table data when the updated context carries the table's hidden inputs
		List<String[]> newData = getTableData(newContext, getName());
		// Null means the context carries no hidden table inputs. In that case the current data is
		// kept and no event is sent.
		if(newData != null)	{
			data = newData;
			sendEvent(newContext);
		}
	}
	
	public static class ColByInput extends UpdatableCol {
		public final Gadget input;
		private Notifier resetValue;

		public ColByInput(String columnHeader, Gadget input) {		
			this(columnHeader, input, "");
		}
		
		public ColByInput(String columnHeader, Gadget input, Notifier resetValue) {
            super(columnHeader);
			assert(input != null);
			this.input = input;
			assert(resetValue != null);
			this.resetValue = resetValue;
		}
	
		public ColByInput(String columnHeader, Gadget input, String resetValue) {
			this(columnHeader, input, new StringNotifier(resetValue));
		}

		@Override
		public Notifier getNotifier() {
			return new GetFieldValueNotifier(input);
		}
		
		@Override
		public Notifier getUpdateNotifier() {
			return new SetFieldValueNotifier(input, new VariableNotifier("value"));
		}

		@Override
		public Notifier getResetNotifier() {
			return new SetFieldValueNotifier(input, resetValue);
		}
	}
	
	/**
	 * Flattens all rows into one string; for example, {{"a","b"},{"c","d"}} with ";" gives
	 * "a;b;c;d". Row boundaries are not kept, so decodeTableData needs the column count. delim is
	 * a regular expression both here and in decodeTableData, so characters such as "|" or "." must
	 * be escaped.
	 */
	public static String encodeTableData(String[][] data, String delim) {
		StringBuffer result = new StringBuffer();
		for(int i = 0; i < data.length; i++) {
			String[] row = data[i];
			for(int j = 0; j < row.length; j++) {
				if(i > 0 || j > 0)
					result.append(delim);
				// Removing the delimiter from each cell keeps a cell from splitting in two on
				// decode.
				String s =  row[j].replaceAll(delim, "");
				result.append(s);
			}
		}
		return result.toString();
	}
	
	/**
	 * Only complete rows are returned: "a;b;c;d;e" with 2 columns gives two rows and drops "e".
	 * String.split drops trailing empty strings, so empty cells at the end shorten the last row,
	 * and that row is dropped too. A numCols of zero throws ArithmeticException.
	 */
	public static String[][] decodeTableData(String encoded, int numCols, String delim) {
		List result = new ArrayList();
		String[] splitValues = encoded.split(delim);
		int rowCount = splitValues.length/numCols;
		int idx = 0;
		for(int i = 0; i < rowCount && splitValues.length >= idx + numCols; i++) {
			List rowValues = new ArrayList();
			for(int j = 0; j < numCols; j++) {
				rowValues.add(splitValues[idx++]);
			}
			result.add(rowValues.toArray(new String[rowValues.size()]));
		}		
		return (String[][])result.toArray(new String[result.size()][]);
	}

	public static class ColByTableSelection extends AddonListG.ColByInput {

		public ColByTableSelection(String columnHeader, ColumnTableG table) {
			this(columnHeader, table, "");
		}
		public ColByTableSelection(String columnHeader, ColumnTableG table, String resetValue) {
			// The column's input is the other table's row selector, so updating or resetting this
			// column changes that table's selection. The assert comes after super because Java
			// requires the super call first.
			super(columnHeader, table.getRowSelectorInput(), resetValue);
			assert(table.getRowSelectorInput() instanceof RadioButtonGroupG) : "Multiple selection not supported";
		}
	}
	
	/**
	 * Stores the rows of another AddonListG in a single cell, joined with the delimiter on the
	 * client and split again on update.
	 */
	public static class ColByAddonList extends UpdatableCol {
	
		private AddonListG src;
		private String delimiter;
		
		public ColByAddonList (String columnHeader, AddonListG src, String delimiter) {
			super(columnHeader);
			this.src = src;
			this.delimiter = delimiter;
		}

		@Override
		public Notifier getNotifier() {
			return new InvokeJSMethodNotifier("addOnlistGEncode", new Notifier[] {
					new GadgetNameNotifier(src.table),							
					new SimpleNotifier("" + src.cols.length),
					new StringNotifier(delimiter),	
			}, true);
		}

		@Override
		public Notifier getUpdateNotifier() {
			return new InvokeJSMethodNotifier("addOnlistPopulate", new Notifier[] {
					new GadgetNameNotifier(src.table),							
					new SimpleNotifier("" + src.cols.length),
					new StringNotifier(delimiter),	
					new VariableNotifier("value"),
			}, false);
		}
		
		@Override
		public Notifier getResetNotifier() {
			return new InvokeJSMethodNotifier("addOnlistGClear", new Notifier[] {
					new GadgetNameNotifier(src.table),							
					new SimpleNotifier("" + src.cols.length),
			}, false); 
		}
	}
	
	public static class ColByNotifier extends Col {
		public final Notifier valueNotifier;

		public ColByNotifier(String columnHeader, Notifier valueNotifier) {
			super(columnHeader);
			assert(valueNotifier != null);
			this.valueNotifier = valueNotifier;
		}
		
		@Override
		public Notifier getNotifier() {
			return this.valueNotifier;
		}
	}	
	
	/**
	 * Column whose value is an empty string literal when the input value is empty.
	 */
	public static class NonBlankCol extends ColByInput {

		public NonBlankCol(String columnHeader, Gadget input) {
			super(columnHeader, input);
		}
	
		public NonBlankCol(String columnHeader, Gadget input, Notifier resetValue) {
			super(columnHeader, input, resetValue);
		}
	
		public NonBlankCol(String columnHeader, Gadget input, String resetValue) {
			super(columnHeader, input, resetValue);
		}
		
		@Override
		public Notifier getNotifier() {
			return new ConditionalExprNotifier(  
					new Equals(new GetFieldValueNotifier(input), ""), 
					new StringNotifier("\"\""), 
					new GetFieldValueNotifier(input));
		}
	}
	
	
	// -------------------
	// Notifier generation
	// -------------------

	private class GetColumnValuesNotifier implements Notifier {
		public String emit() {
			// Emits a JavaScript array literal with one entry per column, e.g. "[a,b]" for two
			// columns.
			StringBuffer inputs = new StringBuffer("[");
			for (int i=0; i<table.getNumColumns(); i++) {
				if (i>0)
					inputs.append(",");
				inputs.append(cols[i].getNotifier().emit());
			}
			inputs.append("]");
			return inputs.toString();
		}
	}

	private class ResetAllFieldsNotifier implements Notifier {
		public String emit() {
			StringBuffer result = new StringBuffer();
			UpdatableCol col;
			for (int i=0; i<table.getNumColumns(); i++) {
				// Only updatable columns have a reset step; the inputs of other columns are left
				// as they are.
				if  (cols[i] instanceof AddonListG.UpdatableCol) {
					col = (UpdatableCol)cols[i];
					result.append(col.getResetNotifier().emit());
				}
			}
			return result.toString();
		}
	}

	private class UpdateFieldsNotifier implements Notifier {
		public String emit() {
			StringBuffer result = new StringBuffer();
			AddonListG.UpdatableCol col;
			result.append("{");
			result.append("var table =  document.getElementById('" + table.getName() + "');");
			// In the generated JavaScript, a selRow below zero means no row is selected, and
			// nothing is copied.
			result.append("var rowIndex = findSelectedTableRow(table);");
			result.append("var selRow = getAbsoluteTableRowIndex(rowIndex);");
			result.append("if(selRow >= 0) {");
			result.append("var cell; var text; var value;");
			for (int i=0; i<cols.length; i++) {
			
				if(cols[i] instanceof AddonListG.UpdatableCol) {
					col = (AddonListG.UpdatableCol)cols[i];
					// Cell index is i + 1 because the first cell of each table row comes before
					// the data columns. Columns that are not UpdatableCol are skipped but still
					// counted, which keeps the indexes aligned.
					result.append("cell = table.rows[selRow].cells[" + (i+1) + "];");
					result.append("text = cell.childNodes[0];");
					result.append("value = text.data;");
					// Each update notifier reads the JavaScript variable "value" declared above.
					// ColByInput and ColByAddonList both depend on that name.
					result.append(col.getUpdateNotifier().emit() + ";");
				}
			}
			result.append("}};");
			return result.toString();
		}
	}
	
	/**
	 * Emits nothing, filling slots where a step applies only in MODE_5_BUTTON.
	 */
	private static class NoopNotifier extends SimpleNotifier {
		public NoopNotifier() {
			super("");
		}
	}
	
}
