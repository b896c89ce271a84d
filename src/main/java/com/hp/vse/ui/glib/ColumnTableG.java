/*
 * Builds the DOM for an HTML data table whose rows can be sorted and optionally selected with
 * radio buttons or checkboxes. Callers configure columns, headers, selection mode and sorting,
 * then add rows, and getNodeList renders everything. Before rendering, prepare reads the sort
 * order posted back in a hidden field, sorts the rows, and works out the selected row values. The
 * result is cached until a row, a selection or a default changes. The sort order is written back
 * into the same hidden field, so it survives from one request to the next.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.GadgetNameNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Rendering is lazy: most setters only record settings or clear the prepared flag, and the DOM is
 * built in getNodeList.
 */
public class ColumnTableG extends Gadget {
   
    /**
     * Suffix added to the table name to form the hidden field that carries the sort order, for
     * example "hosts" becomes "hosts.sortOrder".
     */
    private static final String SORT_ORDER_FIELD = ".sortOrder";

    /**
     * One entry per column, fixed at construction; every row's cell data array must have the same
     * length.
     */
    private TableColumn[] columns;

    private String caption;

    private Gadget captionGadget;

    /**
     * Rows in insertion order until prepare sorts them in place, after which row indexes follow
     * the displayed order.
     */
    private List<TableRow> rows = new ArrayList<TableRow>();

    /**
     * Text shown in the single cell of an empty table; the default non-breaking space keeps that
     * row from collapsing.
     */
    private String emptyStr = "\u00a0";

    private String width = "100%";

    /**
     * True once setRadioButtons or setCheckboxes enabled selection; it adds a leading selector
     * column to every row and to the header.
     */
    private boolean rowSelector = false;

    private boolean multipleSelection = false;

    private boolean includeOnClick = false;

    private boolean modifySelection = false;

    private boolean scrollable = false;

    private String scrollHeight;

    private boolean liquidWidth = true;

    private boolean printable = false;

    /**
     * Holds the radio or checkbox group that owns every row button; it is only created when row
     * selection is enabled.
     */
    private OptionGroupG tableRBG = null;

    /**
     * Collects client-side script fragments that are joined into the table's selectionNotifier
     * attribute.
     */
    private CompoundNotifier selectionNotifier = new CompoundNotifier();

    /**
     * Used when no posted sort order exists or the user may not change it; the default sorts
     * ascending by column zero.
     */
    private SortOrder defaultSortOrder = new SortOrder(0, false);

    private boolean sort = true;

    /**
     * The order in effect for the current rendering; it is set only by prepare, so it must not be
     * read before prepare runs.
     */
    private SortOrder sortOrder = null;

    private boolean userCanChangeSortOrder = true;

    private boolean defaultSelectionToFirstRow = false;

    /**
     * Optional hidden template button created by setRadioButtonClone and emitted in the header's
     * selector cell.
     */
    private OptionGroupG.RButtonG cloneableButton = null;

    /**
     * Cache flag for prepare; every mutator that affects sorting or selection sets it back to
     * false.
     */
    private boolean prepared = false;

    /**
     * Values of the selected rows, in sorted row order, as computed by prepare; it stays null when
     * there is no row selector.
     */
    private List preparedSelection = null;

    /**
     * Note: This parameter is original ID of the table and should not be changed
     * later
     */
    public ColumnTableG(Context context, String name, int numColumns) {
        // The name becomes the table element id and prefixes the hidden sort field and row
        // selector names, so renaming later would break the round trip of posted values.
        super(context, name);
        assert numColumns > 0;
        // Each column starts with no header, no width and visible; setTableHeaders must be called
        // before rendering, because emitHeader reads each header.
        columns = new TableColumn[numColumns];
        for (int i = 0; i < numColumns; i++) {
            columns[i] = new TableColumn();
        }
    }

    public void setOnclickJS(String js) {
        // The script is wrapped as a notifier, so it is emitted together with any other selection
        // notifiers.
        addSelectionNotifier(new SimpleNotifier(js));
    }

    public FormElementG getRowSelectorInput() {
        return tableRBG;
    }

    public NodeList getNodeList(Document document) {
        // prepare must run first, because the sort order and the selection it computes are used by
        // everything emitted below.
        prepare();
        if (rowSelector) {
            // push the prepared selection (including a default first row)
            // back to the row selector
            tableRBG.setValues(preparedSelection);
        }
        GNodeList returnList = new GNodeList(document);
        // Writes the current order, for example column 2 descending as "2;D", so the next
        // request's prepare can restore it.
        NodeList hidden = HiddenInputG.getNodeList(document,
                getSortOrderFieldName(), sortOrder.encode());
        returnList.add(hidden);
        Element columnTableTag = emitTableTag(document);
        // In scrolling mode the table sits inside a fixed-height div, and that div, not the table,
        // is added to the returned list.
        if (scrollable) {
            Element scrollingTableDiv = emitScrollingTableDiv(document);
            scrollingTableDiv.appendChild(columnTableTag);
            returnList.add(scrollingTableDiv);
        } else {
            returnList.add(columnTableTag);
        }
        if (caption != null) {
            Element tableCaptionTag = emitCaption(document);
            columnTableTag.appendChild(tableCaptionTag);
        }
        if (captionGadget != null) {
            columnTableTag.appendChild(emitCaptionGadgetRow(document));
        }
        Element headerRowTrElement = emitHeader(document);
        columnTableTag.appendChild(headerRowTrElement);
        NodeList rowElements = emitTableBody(document);
        // The body rows are appended after the caption and header, so the header row stays first
        // in the table.
        appendChildren(columnTableTag, rowElements);

        // The closing comment marks the end of this table's output in the generated page.
        Comment comment = document.createComment("End: " + getName());
        returnList.add(comment);

        return returnList;
    }

    private Element emitTableTag(Document document) throws DOMException {
        Element columnTableTag = document.createElement("table");
        columnTableTag.setAttribute("id", getName());

        String tableClass;
        // Printable tables get a different CSS class so that print styling can differ from the
        // on-screen style.
        if (printable) {
            tableClass = "printableDataTable";
        } else {
            tableClass = "dataTable";
        }
        columnTableTag.setAttribute("class", tableClass);
        columnTableTag.setAttribute("border", "0");
        columnTableTag.setAttribute("width", width);
        columnTableTag.setAttribute("cellpadding", "0");
        columnTableTag.setAttribute("cellspacing", "0");
        // All selection notifiers are joined into one attribute, which client script reads when
        // the selection changes.
        if (!selectionNotifier.isEmpty()) {
            columnTableTag.setAttribute("selectionNotifier", selectionNotifier
                    .emit());
        }
        if (includeOnClick) {
            columnTableTag.setAttribute("submitOnClick", "true");
        }
        if (modifySelection) {
            columnTableTag.setAttribute("modifySelection", "true");
        }
        return columnTableTag;
    }

    private String getSortOrderFieldName() {
        return getName() + SORT_ORDER_FIELD;
    }

    private void prepare() {
        if (prepared) {
            return;
        }

        // The sort order posted from the previous page is used only if the user is allowed to
        // change it; otherwise the default applies.
        String fieldValue = HiddenInputG
                .get(getContext(), getSortOrderFieldName());
        if (fieldValue != null && userCanChangeSortOrder) {
            sortOrder = new SortOrder(fieldValue);
        } else {
            sortOrder = defaultSortOrder;
        }
        // A column that is out of range, or that has any non-comparable cell, is turned into -1,
        // meaning unsorted. The range check must come first, or isColumnSortable would index past
        // a row's cells.
        if (sortOrder.column >= 0
                && (sortOrder.column >= columns.length || !isColumnSortable(sortOrder.column))) {
            sortOrder.column = -1;
        }
        if (sortOrder.column >= 0) {
            // Sorting rearranges the rows list itself, so row positions, row ids and the default
            // first row all follow the sorted order.
            Collections.sort(rows, sortOrder);
        }
        if (rowSelector) {
            preparedSelection = new ArrayList();

            // Only values that are both selected in the group and present as a row are kept, so
            // stale selections of removed rows drop out.
            for (TableRow row : rows) {
                if (tableRBG.isSelected(row.value)) {
                    preparedSelection.add(row.value);
                }
            }
            // The first row is taken after sorting; for example, with ascending order on a name
            // column and no selection, the alphabetically first row's value is chosen.
            if (defaultSelectionToFirstRow && preparedSelection.isEmpty()
                    && !rows.isEmpty()) {
                preparedSelection.add(rows.get(0).value);
            }
        }

        // Set last, so that a failure part way through leaves the table to be prepared again on
        // the next call.
        prepared = true;
    }

    private Element emitCaption(Document document) throws DOMException {
        Element tableCaptionTag = document.createElement("caption");
        // The caption reuses the checkboxCell style class.
        tableCaptionTag.setAttribute("class", "checkboxCell");
        Text captionText = document.createTextNode(caption);
        tableCaptionTag.appendChild(captionText);
        return tableCaptionTag;
    }

    private Element emitCaptionGadgetRow(Document document) throws DOMException {
        Element captionRowTrElement = document.createElement("tr");
        Element captionRowThElement = document.createElement("th");
        captionRowTrElement.setAttribute("class", "captionRow2");
        // The caption gadget row spans every column plus the selector column, if there is one; for
        // example, 3 columns with checkboxes give colspan 4.
        int colspanWidth = columns.length;
        if (rowSelector) {
            colspanWidth = colspanWidth + 1;
        }
        captionRowThElement
                .setAttribute("colspan", Integer.toString(colspanWidth));
        captionRowTrElement.appendChild(captionRowThElement);
        appendChildren(captionRowThElement, captionGadget.getNodeList(document));
        return captionRowTrElement;
    }

    // Scrollable table methods
    private Element emitScrollableHeader(Document document)
            throws DOMException {
        Element outsideColumnLabels = document.createElement("div");
        outsideColumnLabels.setAttribute("class", "headerDivOuter");
        outsideColumnLabels.setAttribute("id", getName() + "_headerDiv");
        Element outsideColumnLabels2 = document.createElement("div");
        outsideColumnLabels2.setAttribute("class", "headerDivInner");

        if (rowSelector) {
            Element colHeader = document.createElement("div");
            colHeader.setAttribute("class", "visualColumnHeader");
            if (columns[0].width != null) {
                colHeader.setAttribute("width", "10px");
            }
            Element colHeader2 = document.createElement("div");
            colHeader2.setAttribute("class", "pad0x5");
            if (rowSelector && multipleSelection) {
                appendChildren(colHeader2,
                        createToggleAllCheckBox().getNodeList(document));
            } else {
                Text columnHeaderText = document.createTextNode(" ");
                colHeader2.appendChild(columnHeaderText);
            }
            colHeader.appendChild(colHeader2);
            outsideColumnLabels2.appendChild(colHeader);
        }

        for (int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element colHeader = document.createElement("div");
            colHeader.setAttribute("class", "visualColumnHeader");
            if (columns[currentColumn].width != null) {
                colHeader.setAttribute("width", columns[currentColumn].width);
            }
            Element colHeader2 = document.createElement("div");
            colHeader2.setAttribute("class", "pad0x5");

            CellData currentHeader = columns[currentColumn].header;
            appendChildren(colHeader2, currentHeader.getNodeList(document));
            colHeader.appendChild(colHeader2);
            outsideColumnLabels2.appendChild(colHeader);

        }

        outsideColumnLabels.appendChild(outsideColumnLabels2);
        return outsideColumnLabels;
    }

    private Element emitScrollingTableDiv(Document document)
            throws DOMException {
        Element scrollingTableDiv = document.createElement("div");
        scrollingTableDiv.setAttribute("class", "scrollingTableDiv");
        scrollingTableDiv.setAttribute("id", getName() + "_scrollingTableDiv");
        // The height given in pixels to setScrolling becomes inline CSS, for example 200 gives
        // "height:200px;".
        scrollingTableDiv.setAttribute("style", "height:" + scrollHeight
                + "px;");
        return scrollingTableDiv;
    }

    private Element emitHeader(Document document) throws DOMException {
        Element headerRowTrElement = document.createElement("tr");
        headerRowTrElement.setAttribute("class", "captionRow");
        // The selector header cell holds the toggle-all checkbox only in multiple selection mode.
        // It always holds the group's hidden option and, if set, the clone template button.
        if (rowSelector) {
            Element checkboxThElement = document.createElement("th");
            checkboxThElement.setAttribute("class", "checkboxCell");

            if (multipleSelection) {
                appendChildren(checkboxThElement,
                        createToggleAllCheckBox().getNodeList(document));
            }
            appendChildren(checkboxThElement, tableRBG.getHiddenOption()
                    .getNodeList(document));
            if (cloneableButton != null) {
                appendChildren(checkboxThElement, cloneableButton
                        .getNodeList(document));
            }

            headerRowTrElement.appendChild(checkboxThElement);
        }
        for (int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element currentColumnThElement = document.createElement("th");
            String className = "";
            // The column index lets client-side sorting code know which column a header click
            // refers to.
            currentColumnThElement.setAttribute("colIndex", Integer
                    .toString(currentColumn));
            // A column is marked sortable only when the user may change the order and every row
            // has a comparable value in that column.
            if (userCanChangeSortOrder && isColumnSortable(currentColumn)) {
                currentColumnThElement.setAttribute("sortable", Boolean.TRUE
                        .toString());
                className += "sortable";
            }
            if (columns[currentColumn].width != null) {
                currentColumnThElement.setAttribute("width",
                        columns[currentColumn].width);
            }
            // Hidden columns are still emitted, with display none, so cell indexes stay aligned
            // with the column array.
            if (columns[currentColumn].hidden) {
                currentColumnThElement.setAttribute("style", "display: none");
            }
            CellData currentHeader = columns[currentColumn].header;
            appendChildren(currentColumnThElement, currentHeader
                    .getNodeList(document));

            // Only the active sort column gets the sorted class plus its direction, and only when
            // sorting is turned on; a column of -1 matches no header.
            if (sort && currentColumn == sortOrder.column) {
                className = className = className
                        + " sorted"
                        + (sortOrder.descending ? " sortedDescending"
                                : " sortedAscending");
            }
            if (className.length() > 0) {
                currentColumnThElement.setAttribute("class", className);
            }
            headerRowTrElement.appendChild(currentColumnThElement);

        }
        return headerRowTrElement;
    }

    /**
     * The dummy row gives each cell in the scrolling layout its column width, with an empty div
     * inside every cell.
     */
    private Element emitDummyRow(Document document) throws DOMException {
        Element headerRowdummyElement = document.createElement("tr");
        headerRowdummyElement.setAttribute("class", "dummyRow");
        headerRowdummyElement.setAttribute("id", getName() + "_dummyRow");

        if (rowSelector) {
            Element currentColumndummyElement = document.createElement("td");
            currentColumndummyElement.setAttribute("class", "checkboxCell");
            headerRowdummyElement.appendChild(currentColumndummyElement);
            Element currentEmptyDiv = document.createElement("div");
            if (columns[0].width != null) {
                currentEmptyDiv.setAttribute("width", "10px");
            }
            currentColumndummyElement.appendChild(currentEmptyDiv);
        }
        for (int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element currentColumndummyElement = document.createElement("td");
            if (columns[currentColumn].width != null) {
                currentColumndummyElement.setAttribute("width",
                        columns[currentColumn].width);
            }
            Element currentEmptyDiv = document.createElement("div");
            currentColumndummyElement.appendChild(currentEmptyDiv);
            headerRowdummyElement.appendChild(currentColumndummyElement);
        }
        return headerRowdummyElement;
    }

    private NodeList emitTableBody(Document document) {
        GNodeList columnTableTag = new GNodeList(document);

        // In scrolling mode the dummy row comes before any data rows.
        if (scrollable) {
            Element headerRowdummyElement = emitDummyRow(document);
            columnTableTag.add(headerRowdummyElement);
        }

        // An empty table still renders one row with a single cell spanning all columns, filled
        // with emptyStr.
        if (isTableEmpty()) {
            int colspanWidth = columns.length;
            if (rowSelector) {
                colspanWidth = colspanWidth + 1;
            }

            Element emptyRowTrElement = document.createElement("tr");
            Element emptyRowTdElement = document.createElement("td");
            emptyRowTrElement.setAttribute("class", "altRowColor");
            Text emptyStringText = document.createTextNode(emptyStr);
            emptyRowTdElement.appendChild(emptyStringText);
            emptyRowTdElement.setAttribute("colspan", Integer
                    .toString(colspanWidth));
            emptyRowTrElement.appendChild(emptyRowTdElement);

            columnTableTag.add(emptyRowTrElement);
        } else {
            int rowCount = rows.size();
            // Rows are emitted by index in their current order, so after prepare this is the
            // sorted order.
            for (int currentRow = 0; currentRow < rowCount; currentRow++) {
                Element currentRowTrElement = emitTableRow(document, currentRow);
                columnTableTag.add(currentRowTrElement);
            }
        }
        return columnTableTag;
    }

    private Element emitEmptyRow(Document document) throws DOMException {
        int colspanWidth = columns.length;
        if (rowSelector) {
            colspanWidth = colspanWidth + 1;
        }

        Element emptyRowTrElement = document.createElement("tr");
        Element emptyRowTdElement = document.createElement("td");
        emptyRowTrElement.setAttribute("class", "altRowColor");
        Text emptyStringText = document.createTextNode(emptyStr);
        emptyRowTdElement.appendChild(emptyStringText);
        emptyRowTdElement.setAttribute("colspan", Integer
                .toString(colspanWidth));
        emptyRowTrElement.appendChild(emptyRowTdElement);
        return emptyRowTrElement;
    }

    private CheckBoxG createToggleAllCheckBox() {
        // The toggle-all checkbox is named after the table and carries the table id in a tableid
        // attribute, which links it to this table's rows.
        CheckBoxG headerButton = new CheckBoxG(getContext(), getName()
                + "_headerButton", null);
        headerButton.addAttribute("tableid", getName());
        return headerButton;

    }

    private Element emitTableRow(Document document, int currentRow) {
        TableRow row = rows.get(currentRow);

        Element currentRowTrElement = document.createElement("tr");
        // Row ids use the displayed position, for example "hosts.row0", so after a re-sort the
        // same data can carry a different id.
        String currentRowName = getName() + ".row" + currentRow;
        currentRowTrElement.setAttribute("id", currentRowName);
        // Even positions 0, 2, 4 get the alternate colour, so stripes stay regular after sorting.
        if (currentRow % 2 == 0) {
            currentRowTrElement.setAttribute("class", "altRowColor");
        }
        if (rowSelector) {
            Element rowSelectorColumnTdElement = document.createElement("td");
            rowSelectorColumnTdElement.setAttribute("class", "checkboxCell");

            String currentButtonValue = row.value;
            if (currentButtonValue == null) {
                currentButtonValue = Integer.toString(currentRow);
            }
            // The row's button was created in the TableRow constructor, with the row value as its
            // option value.
            appendChildren(rowSelectorColumnTdElement, row.button
                    .getNodeList(document));

            currentRowTrElement.appendChild(rowSelectorColumnTdElement);
        }
        CellData[] currentRowData = row.cellData;
        for (int currentColumn = 0; currentColumn < columns.length; currentColumn++) {
            Element currentColumnTdElement = document.createElement("td");
            // Cells in the active sort column get the sorted class; with no active sort, column is
            // -1 and no cell matches.
            if (currentColumn == sortOrder.column) {
                currentColumnTdElement.setAttribute("class", "sorted");
            }
            if (columns[currentColumn].hidden) {
                currentColumnTdElement.setAttribute("style", "display: none");
            }
            // Each cell is drawn from the row's CellData, either a gadget's nodes or a text node.
            CellData currentItem = currentRowData[currentColumn];
            appendChildren(currentColumnTdElement, currentItem
                    .getNodeList(document));
            currentRowTrElement.appendChild(currentColumnTdElement);
        }
        return currentRowTrElement;
    }

    /**
     * Joins the elements of a collection with the given delimiter.
     * 
     * @param l
     *            Properly composed collection of strings
     * @return the string like "s1,s2,s3"
     */
    private static String listToString(Collection l, String delim) {
        // The delimiter is appended before every element except the first, so a, b, c with ","
        // gives "a,b,c", and an empty collection gives "".
        StringBuffer result = new StringBuffer();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            if (result.length() > 0) {
                result.append(delim);
            }
            result.append(i.next());
        }
        return result.toString();
    }

    public void setTableHeaders(String[] headers) {
        // The header count must match the column count fixed in the constructor.
        assert headers.length == columns.length;
        for (int i = 0; i < headers.length; i++) {
            columns[i].header = new CellData(headers[i]);
        }
    }

    public void setTableHeaders(Object[] headers) {
        assert headers.length == columns.length;
        for (int i = 0; i < headers.length; i++) {
            // Gadget headers are kept as gadgets so that they render as their own nodes and are
            // returned by getChildren; other values are rendered as text.
            if (headers[i] instanceof Gadget) {
                columns[i].header = new CellData((Gadget) headers[i]);
            } else {
                columns[i].header = new CellData(headers[i]);
            }
        }
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCaptionGadget(Gadget g) {
        captionGadget = g;
    }

    public void setColumnWidth(int columnNumber, String columnWidth) {
        columns[columnNumber].width = columnWidth;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void hideColumn(int columnNumber) {
        columns[columnNumber].hidden = true;
    }

    public void setEmptyStr(String str) {
        emptyStr = str;
    }

    public boolean isTableEmpty() {
        // True exactly when no rows have been added.
        return (rows.size() == 0) ? true : false;
    }

    public int getTableSize() {
        return rows.size();
    }

    public void setRadioButtons(boolean radioButtonsValue) {
        // The selector group must exist before rows are added, because each TableRow creates its
        // button from it.
        assert rows.isEmpty() : "This method must be called before addRow()";
        rowSelector = radioButtonsValue;
        if (rowSelector) {
            // Radio buttons force single selection, and the group is registered under the table
            // name plus ".rs".
            multipleSelection = false;
            String rsName = getRowSelectorName(getName());
            tableRBG = new RadioButtonGroupG(getContext(), rsName);
            // A change in the radio selection is passed on as this table's own event.
            tableRBG.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext)
                        throws Exception {
                    sendEvent(newContext);
                }
            });
        }
    }

    public boolean isSingleSelect() {
        return rowSelector && !multipleSelection;
    }

    public boolean isMultipleSelect() {
        return rowSelector && multipleSelection;
    }

    public void setOnClick(boolean isOnClick) {
        includeOnClick = isOnClick;
    }

    protected void setRadioButtonClone(boolean insert) {
        assert rows.isEmpty() : "This method must be called before addRow()";
        if (insert) {
            assert rowSelector : "Table must have selection enabled";
            assert cloneableButton == null;
            // The template button has an empty label and value and is hidden with inline style.
            cloneableButton = tableRBG.newButton("", "", "");
            cloneableButton.addAttribute("style", "display:none");
        }
    }

    protected OptionGroupG.RButtonG getCloneableButton() {
        return cloneableButton;
    }

    public void setCheckboxes(boolean checkboxValue) {
        assert rows.isEmpty() : "This method must be called before addRow()";
        rowSelector = checkboxValue;
        if (rowSelector) {
            // Checkboxes switch on multiple selection, which adds the toggle-all checkbox to the
            // header.
            multipleSelection = true;

            String rsName = getRowSelectorName(getName());
            tableRBG = new CheckBoxGroupG(getContext(), rsName);
            tableRBG.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext)
                        throws Exception {
                    // A checkbox change clears the cache, so the next prepare recomputes the
                    // selection from the new values.
                    prepared = false;
                    sendEvent(newContext);
                }
            });
        }
    }

    /**
     * If modify selection is set, each row selector carries the object GUID,
     * types and row label as attributes, and every row must have at least one
     * type.
     */
    public void setModifySelection(boolean modifySelection) {
        this.modifySelection = modifySelection;
    }

    public void addRow(Object data[]) {
        // The default row value is the row's insertion position as a string, for example "0" for
        // the first row.
        addRow(data, "" + rows.size());
    }

    public void addRow(Object data[], String value) {
        addRow(data, value, null, Collections.EMPTY_LIST);
    }

    public void addRow(Object data[], String value, Collection types) {
        addRow(data, value, null, types);
    }

    public void addRow(Object data[], String value, Collection types,
            boolean userInputEnabled) {
        addRow(data, value, null, types, "", userInputEnabled);
    }

    public void addRow(Object data[], String value, String guid, Collection types) {
        addRow(data, value, guid, types, "", true);
    }

    public void addRow(Object data[], String value, String guid,
            Collection types, String label, boolean userInputEnabled) {
        // Without an explicit index the row is appended at the end.
        addRow(data, value, rows.size(), guid, types, label, userInputEnabled);
    }

    public void addRow(Object data[], String value, int index, String guid,
            Collection types, String label, boolean userInputEnabled) {
        // A null value falls back to the current row count, the position the row would have if
        // appended.
        if (value == null) {
            value = String.valueOf(rows.size());
        }
        TableRow tr = new TableRow(data, value, guid, types, label,
                userInputEnabled);
        // Inserting at an index shifts later rows down, so an index outside 0 to size throws.
        rows.add(index, tr);
        // A new row can change the sort result and the default selection, so the cache is cleared.
        prepared = false;
    }

    public Collection getSelectedObjects() {
        assert rowSelector : "Table must have selection enabled";
        prepare();
        // Rows are walked in sorted order, so the selected objects come back in displayed order.
        List result = new ArrayList();
        for (TableRow row : rows) {
            if (row.isSelected()) {
                result.add(row.getSelectdObject());
            }
        }
        return result;
    }

    /**
     * @return Collection of the values of the selected rows.
     */
    public Collection getSelection() {
        // The returned list is the one the table holds itself, and it is null when no row selector
        // is set.
        prepare();
        return preparedSelection;
    }

    public static Collection getSelection(Context context, String name) {
        // The static form reads the posted selector values straight from the context using the
        // same ".rs" naming, and gives an empty list when nothing was posted.
        String[] selection = context
                .getPropertyValues(getRowSelectorName(name));
        return selection == null ? Collections.EMPTY_LIST : Arrays
                .asList(selection);
    }

    public void setPrintableTable(boolean printable) {
        this.printable = printable;
    }

    public void setScrolling(boolean scrollingValue, int sHeight) {
        setScrolling(scrollingValue, sHeight, true);
    }

    public void setScrolling(boolean scrollingValue, int sHeight,
            boolean in100Table) {
        scrollable = scrollingValue;
        // The height is kept as text because it is only spliced into the inline style.
        scrollHeight = Integer.toString(sHeight);
        liquidWidth = in100Table;
    }

    protected int getNumColumns() {
        return columns.length;
    }

    public String getTableRBGName() {
        return rowSelector ? getRowSelectorName(getName()) : null;
    }

    public static void setCheckBoxSelection(Context context, String name,
            Collection selection) {
        // Writes the values into the context under the selector name, so a table built later in
        // that context starts with this selection.
        context.setProperties(getRowSelectorName(name), (String[]) selection
                .toArray(new String[selection.size()]));
    }

    public void setRadioButtonSelection(String selection) {
        // A single value is wrapped in a one-element list and goes through the same path as
        // multiple selection.
        setSelection(Arrays.asList(new String[] { selection }));
    }

    public void setSelection(String[] selection) {
        setSelection(Arrays.asList(selection));
    }

    public void setSelection(Collection selection) {
        assert rowSelector : "Table must have selection enabled";
        // The values go to the group first, and the cache is cleared so that prepare filters them
        // against the current rows.
        tableRBG.setValues(selection);
        prepared = false;
    }

    /**
     * Sets the default values of the row selector.
     */
    public void setDefaultSelection(Collection selection) {
        assert rowSelector : "Table must have selection enabled";
        // Defaults are stored on the group; clearing the cache lets prepare take them into
        // account.
        tableRBG.setDefaultValues(selection);
        prepared = false;
    }

    /**
     * Defines if the first row value has to be selected if no selection is
     * specified. First row in table means first row at the time of preparing
     * values, after sorting.
     * 
     * @param value
     *            true to select the first row when nothing is selected
     */
    public void setDefaultSelectionToFirstRow(boolean value) {
        // The cache is cleared only when the flag really changes, so an unchanged call keeps the
        // prepared state.
        if (defaultSelectionToFirstRow != value) {
            defaultSelectionToFirstRow = value;
            prepared = false;
        }
    }

    private TableRow findRow(String id) {
        for (TableRow tr : rows) {
            if (tr.value.equals(id)) {
                return tr;
            }
        }
        return null;
    }

    /**
     * Sets radio button selection to table.
     */
    public static void setRadioButtonSelection(Context context, String name,
            String selection) {
        // Sets a single posted value under the selector name, mirroring setCheckBoxSelection for
        // radio tables.
        context.setProperty(getRowSelectorName(name), selection);
    }

    protected static String getRowSelectorName(String tableName) {
        // The selector group name is the table name plus ".rs", for example "hosts.rs"; the
        // instance and static selection methods rely on this shared rule.
        return tableName + ".rs";
    }

    private class UpdateTableSelectionNotifier implements Notifier {

        public String emit() {
            return "ourTableManager.synchronizeSelection(document.getElementById("
                    + new GadgetNameNotifier(ColumnTableG.this).emit() + "));";
        }
    }

    public void addSelectionNotifier(Notifier n) {
        // Notifiers are appended, so several behaviours can be combined in the one emitted
        // attribute.
        selectionNotifier.addNotifier(n);
    }

    /**
     * Each table gets a notifier over the whole shared array; when it gets a selection, the client
     * script clears the others.
     */
    public static void makeSelectionMutuallyExclusive(ColumnTableG[] tables) {
        for (int i = 0; i < tables.length; ++i) {
            tables[i]
                    .addSelectionNotifier(new MutuallyExclusiveSelectionNotifier(
                            tables, tables[i]));
        }

    }

    private static class MutuallyExclusiveSelectionNotifier implements Notifier {

        private ColumnTableG[] tables;

        private ColumnTableG thisTable;

        MutuallyExclusiveSelectionNotifier(ColumnTableG[] tables,
                ColumnTableG thisTable) {
            this.tables = tables;
            this.thisTable = thisTable;
        }

        public String emit() {
            StringBuffer result = new StringBuffer();
            // The emitted script clears the other tables only when this selection is not empty.
            result.append("if(!ourTableManager.isSelectionEmpty(table)) {");
            for (int i = 0; i < tables.length; ++i) {
                // The test is identity, so the table that owns the notifier is never cleared by
                // its own script.
                if (tables[i] != thisTable) {
                    result
                            .append("ourTableManager.clearSelection(document.getElementById(");
                    result.append(new GadgetNameNotifier(tables[i]).emit());
                    // Each clearSelection call passes false as its second argument.
                    result.append("), false);");
                }
            }
            result.append("}");

            return result.toString();
        }
    }

    public void setDefaultSortOrder(int column) {
        setDefaultSortOrder(column, false);
    }

    public void setDefaultSortOrder(int column, boolean descending) {
        // A new default only matters when no allowed posted order overrides it; the cache is
        // cleared so that prepare picks it up.
        defaultSortOrder = new SortOrder(column, descending);
        prepared = false;
    }

    public void setUserCanChangeSortOrder(boolean canChange) {
        // When false, prepare ignores the posted order and the header drops its sortable markers.
        userCanChangeSortOrder = canChange;
    }

    private boolean isColumnSortable(int column) {
        // A single row with a non-comparable cell makes the column unsortable; with no rows the
        // loop finds none, so any column counts as sortable.
        for (TableRow tr : rows) {
            CellData cd = tr.cellData[column];
            if (cd.comparable == null) {
                return false;
            }
        }
        return true;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public Gadget[] getChildren() {
        List<Gadget> result = new ArrayList<Gadget>();

        // Returns the selector group, every gadget header and every gadget cell, in column order
        // and then row-by-row order.
        result.add(tableRBG);
        for (TableColumn tc : columns) {
            if (tc.header.gadget != null) {
                result.add(tc.header.gadget);
            }
        }

        for (TableRow tr : rows) {
            for (CellData cd : tr.cellData) {
                if (cd.gadget != null) {
                    result.add(cd.gadget);
                }
            }
        }

        return result.toArray(new Gadget[result.size()]);
    }

    /**
     * Holds one row's cells, the value used as its selection key, and the guid, types and label
     * reported by getSelectedObjects.
     */
    private class TableRow {

        CellData[] cellData;

        String guid;

        Collection types;

        String value;

        String label;

        OptionGroupG.RButtonG button;

        public TableRow(Object data[], String value, String guid,
                Collection types, String label, boolean userInputEnabled) {
            this.cellData = new CellData[data.length];
            assert data.length == columns.length;
            // In modify-selection mode every row must carry at least one type, because the types
            // are emitted as the selTypes attribute.
            assert !modifySelection || types.size() > 0;
            for (int i = 0; i < data.length; ++i) {
                Object o = data[i];
                if (o instanceof Gadget) {
                    // Gadgets that also implement CellValue supply a separate value for sorting,
                    // which keeps rendering and ordering apart.
                    if (o instanceof CellValue) {
                        cellData[i] = new CellData((Gadget) o,
                                ((CellValue) o).getCellValue());
                    } else {
                        cellData[i] = new CellData((Gadget) o);
                    }
                } else {
                    cellData[i] = new CellData(o);
                }
            }
            this.value = value;
            this.guid = guid;
            // Types are copied into a new list as strings, so later changes to the caller's
            // collection do not reach the row.
            this.types = new ArrayList();
            Iterator i = types.iterator();
            while (i.hasNext()) {
                this.types.add(i.next().toString());
            }
            this.label = label;
            // The button is created here, which is why selection mode must be chosen before the
            // first addRow.
            if (rowSelector) {
                button = tableRBG.newButton("", value, "");
                button.addAttribute("rowselector", "yes");
                // A row with user input disabled still renders its button, but disabled.
                button.setDisabled(!userInputEnabled);
                if (modifySelection) {
                    // A null guid is emitted as an empty string, and the types are joined with
                    // commas, for example "disk,volume".
                    button.addAttribute("guid", (guid != null) ? guid : "");
                    String typeString = listToString(types, ",");
                    button.addAttribute("selTypes", typeString);
                    button.addAttribute("selLabel", label);
                }
            }
        }

        public boolean isSelected() {
            // Reads preparedSelection, so prepare must already have run, as getSelectedObjects
            // ensures.
            assert prepared;
            return preparedSelection.contains(value);
        }

        public SelectedObject getSelectdObject() {
            SelectedObject so = new SelectedObject(value, guid, types);
            return so;
        }
    }

    private class TableColumn {

        CellData header;

        String width;

        boolean hidden = false;
    }

    /**
     * Pairs what is rendered, a gadget or plain data, with the value used for sorting.
     */
    private class CellData {

        private Gadget gadget;

        private Object data;

        private Comparable comparable;

        public CellData(Gadget g, Object o) {
            gadget = g;
            data = o;
            // Plain data that is Comparable sorts by itself; otherwise a StringG gadget sorts, and
            // renders, by its text.
            comparable = o instanceof Comparable ? (Comparable) o : null;
            if (comparable == null && gadget instanceof StringG) {
                comparable = ((StringG) gadget).toString();
                if (data == null) {
                    data = gadget.toString();
                }
            }
        }

        public CellData(Gadget g) {
            this(g, null);
        }

        public CellData(Object o) {
            this(null, o);
        }

        public NodeList getNodeList(Document document) {
            // A gadget takes precedence over data for rendering; null data with no gadget yields
            // an empty node list.
            if (gadget != null) {
                return gadget.getNodeList(document);
            } else {
                GNodeList result = new GNodeList(document);
                if (data != null) {
                    Text currentColumnText = document.createTextNode(data
                            .toString());
                    result.add(currentColumnText);
                }
                return result;
            }
        }
    }

    /**
     * Compares rows on one column and also encodes itself as the "column;direction" text stored in
     * the hidden field.
     */
    private class SortOrder implements Comparator {

        private int column;

        private boolean descending;

        SortOrder(int column, boolean descending) {
            this.column = column;
            this.descending = descending;
        }

        SortOrder(String fieldValue) {
            // Anything other than exactly two parts disables sorting, for example "2;D" gives
            // column 2 descending and "abc" gives -1.
            String[] parts = fieldValue.split(";");
            if (parts.length != 2) {
                column = -1;
            } else {
                try {
                    column = Integer.parseInt(parts[0]);
                } catch (NumberFormatException ex) {
                    column = -1;
                }
                // Only "D" means descending, so any other second part, such as "A", sorts
                // ascending.
                descending = parts[1].equals("D");
            }
        }

        public String encode() {
            // Encodes for example column 0 ascending as "0;A", the exact form the String
            // constructor parses.
            return "" + column + ";" + (descending ? "D" : "A");

        }

        public int compare(Object a, Object b) {
            assert column >= 0;
            TableRow tr1 = (TableRow) a;
            TableRow tr2 = (TableRow) b;
            CellData cd1 = tr1.cellData[column];
            CellData cd2 = tr2.cellData[column];
            Comparable c1 = cd1.comparable;
            Comparable c2 = cd2.comparable;
            // When a String is compared with an Integer, the Integer is turned into text so that
            // the two can be compared.
            if (c1 instanceof String && c2 instanceof Integer
                    || c1 instanceof Integer && c2 instanceof String) {
                if (c1 instanceof Integer) {
                    c1 = c1.toString();
                } else {
                    c2 = c2.toString();
                }
            }
            int n;
            if (c1 == null || c2 == null) {
                // Null values sort before non-null ones when ascending, and two nulls are equal.
                n = c1 == c2 ? 0 : c1 == null ? -1 : 1;
            } else if (c1 instanceof String && (c2 instanceof String)) {
                // Strings compare case-insensitively, so "apple" sorts before "Banana".
                n = ((String) c1).compareToIgnoreCase((String) c2);
            } else {
                n = c1.compareTo(c2);
            }
            // Descending order negates the comparison, which also moves null values to the end.
            return descending ? -n : n;
        }
    }
}
