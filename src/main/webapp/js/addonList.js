/*
 * Add-on lists (AddonListG): a radio-button data table "<list>_t" whose rows
 * the user adds, removes and changes in the browser. The rows reach the
 * server only through the hidden inputs written after the table:
 *   <table>.numHiddenDataInputs   rows * columns
 *   <table>.numColumns            columns
 *   <table>.row_<r>_col_<c>       cell values, r counted from 1
 * Every change below rewrites them from the table. The header's selector
 * cell holds a hidden radio button of value "" that is cloned for new rows.
 * A data cell keeps its value as its first (text) child.
 */

/** The rows of the table that hold data (a row selector in the first cell). */
function addonListDataRows(table) {
	var rows = [];
	for (var i = 0; i < table.rows.length; i++) {
		var cell = table.rows[i].cells[0];
		if (cell && cell.tagName == 'TD' && hasClass(cell, 'checkboxCell')) {
			rows.push(table.rows[i]);
		}
	}
	return rows;
}

function addonListCellValue(cell) {
	var text = cell.firstChild;
	return text && text.nodeType == 3 ? text.data : '';
}

function addonListSetCellValue(cell, value) {
	var text = cell.firstChild;
	if (text && text.nodeType == 3) {
		text.data = value;
	} else {
		cell.insertBefore(document.createTextNode(value), text);
	}
}

function addonListSelectedRow(table) {
	var rows = addonListDataRows(table);
	for (var i = 0; i < rows.length; i++) {
		var input = rows[i].cells[0].querySelector('input[rowselector]');
		if (input && input.checked) {
			return rows[i];
		}
	}
	return null;
}

function addonListValue(value) {
	return (value === null || value === undefined) ? '' : String(value);
}

/** Rewrites the hidden data inputs of the list from its table, and restripes the rows. */
function addonListSyncHidden(tableId) {
	var table = document.getElementById(tableId);
	var countInput = document.getElementById(tableId + '.numHiddenDataInputs');
	var columnsInput = document.getElementById(tableId + '.numColumns');
	var nCols = parseInt(columnsInput.value, 10);
	var prefix = tableId + '.row_';
	var old = countInput.form ? countInput.form.elements : document.getElementsByTagName('input');
	var remove = [];
	for (var i = 0; i < old.length; i++) {
		if (old[i].name && old[i].name.indexOf(prefix) == 0) {
			remove.push(old[i]);
		}
	}
	for (var j = 0; j < remove.length; j++) {
		remove[j].parentNode.removeChild(remove[j]);
	}
	var rows = addonListDataRows(table);
	var after = columnsInput;
	for (var r = 0; r < rows.length; r++) {
		if (r % 2 == 0) {
			addClass(rows[r], 'altRowColor');
		} else {
			removeClass(rows[r], 'altRowColor');
		}
		for (var c = 0; c < nCols; c++) {
			var input = document.createElement('input');
			input.type = 'hidden';
			input.name = prefix + (r + 1) + '_col_' + c;
			input.id = input.name;
			var cell = rows[r].cells[c + 1];
			input.value = cell ? addonListCellValue(cell) : '';
			after.parentNode.insertBefore(input, after.nextSibling);
			after = input;
		}
	}
	countInput.value = String(rows.length * nCols);
}

/** Appends a data row with the given values and a selector cloned from the radio cloneRadioId. */
function addonListAppendRow(table, cloneRadio, values) {
	// The placeholder row of an empty table goes away with the first row.
	for (var i = table.rows.length - 1; i >= 0; i--) {
		var first = table.rows[i].cells[0];
		if (first && first.tagName == 'TD' && !hasClass(first, 'checkboxCell')
				&& table.rows[i].cells.length == 1) {
			table.deleteRow(i);
		}
	}
	var selectors = ourTableManager.rowSelectors(table);
	var next = 0;
	for (var s = 0; s < selectors.length; s++) {
		var n = parseInt(selectors[s].value, 10);
		if (n >= next) {
			next = n + 1;
		}
	}
	var row = table.insertRow(-1);
	var selectorCell = row.insertCell(-1);
	selectorCell.className = 'checkboxCell';
	var radio = cloneRadio.cloneNode(false);
	radio.id = cloneRadio.name + '.new' + next;
	radio.value = String(next);
	radio.checked = false;
	radio.style.display = '';
	radio.setAttribute('rowselector', 'yes');
	selectorCell.appendChild(radio);
	for (var c = 0; c < values.length; c++) {
		var cell = row.insertCell(-1);
		cell.appendChild(document.createTextNode(addonListValue(values[c])));
	}
	ourTableManager.attachRow(table, row, radio);
	return row;
}

/** The hidden radio button of the header that new rows clone. */
function addonListCloneRadio(table) {
	var header = table.querySelector('th.checkboxCell');
	return header ? header.querySelector('input[type=radio]') : null;
}

/** Add button: appends a row with the values. */
function addonListGAddRowByValue(tableId, cloneRadioId, values) {
	var table = document.getElementById(tableId);
	addonListAppendRow(table, document.getElementById(cloneRadioId), values);
	addonListSyncHidden(tableId);
}

/** Remove button: removes the selected row. */
function addOnlistGRmRow(tableId, nCols) {
	var table = document.getElementById(tableId);
	var row = addonListSelectedRow(table);
	if (row) {
		row.parentNode.removeChild(row);
		addonListSyncHidden(tableId);
	}
}

/** Update button: puts the values into the selected row. */
function addonListGUpdateRowByValue(tableId, values) {
	var table = document.getElementById(tableId);
	var row = addonListSelectedRow(table);
	if (row) {
		for (var c = 0; c < values.length; c++) {
			addonListSetCellValue(row.cells[c + 1], addonListValue(values[c]));
		}
		addonListSyncHidden(tableId);
	}
}

/**
 * All cell values of the list, row by row, joined with delim; delim is
 * removed from the values (AddonListG.encodeTableData).
 */
function addOnlistGEncode(tableId, nCols, delim) {
	var rows = addonListDataRows(document.getElementById(tableId));
	var values = [];
	for (var r = 0; r < rows.length; r++) {
		for (var c = 0; c < nCols; c++) {
			values.push(addonListCellValue(rows[r].cells[c + 1]).split(delim).join(''));
		}
	}
	return values.join(delim);
}

/** Removes all rows of the list. */
function addOnlistGClear(tableId, nCols) {
	var table = document.getElementById(tableId);
	var rows = addonListDataRows(table);
	for (var r = 0; r < rows.length; r++) {
		rows[r].parentNode.removeChild(rows[r]);
	}
	addonListSyncHidden(tableId);
}

/** Replaces the rows of the list by those encoded in value (the inverse of addOnlistGEncode). */
function addOnlistPopulate(tableId, nCols, delim, value) {
	addOnlistGClear(tableId, nCols);
	var table = document.getElementById(tableId);
	var cloneRadio = addonListCloneRadio(table);
	var values = value ? String(value).split(delim) : [];
	for (var i = 0; i + nCols <= values.length; i += nCols) {
		addonListAppendRow(table, cloneRadio, values.slice(i, i + nCols));
	}
	addonListSyncHidden(tableId);
}

/** The index in table.rows of the selected row, or -1 when no row is selected. */
function findSelectedTableRow(table) {
	var row = addonListSelectedRow(table);
	return row ? row.rowIndex : -1;
}

/** findSelectedTableRow already gives the index in table.rows. */
function getAbsoluteTableRowIndex(rowIndex) {
	return rowIndex;
}

/** Page load: every data cell of a list gets a first text node, empty for an empty value. */
function addonListReconcile() {
	var counts = document.querySelectorAll('input[id$=".numHiddenDataInputs"]');
	for (var i = 0; i < counts.length; i++) {
		var tableId = counts[i].id.substring(0, counts[i].id.length - '.numHiddenDataInputs'.length);
		var table = document.getElementById(tableId);
		if (!table) {
			continue;
		}
		var rows = addonListDataRows(table);
		for (var r = 0; r < rows.length; r++) {
			for (var c = 1; c < rows[r].cells.length; c++) {
				var cell = rows[r].cells[c];
				if (!cell.firstChild || cell.firstChild.nodeType != 3) {
					cell.insertBefore(document.createTextNode(''), cell.firstChild);
				}
			}
		}
	}
}
