/*
 * Data tables (ColumnTableG). A table is <table id="<name>" class="dataTable">
 * (or "printableDataTable") with these attributes when set:
 *   selectionNotifier  script run whenever the row selection changes, with
 *                      the variable "table" bound to the table element;
 *   submitOnClick      "true": a click on a row selector submits the form;
 *   modifySelection    "true": the checked rows make up the page selection
 *                      (selection.js).
 * The header row (class "captionRow") has a th of class "checkboxCell" when
 * rows can be selected, holding the toggle-all check box (attribute tableid)
 * for multiple selection, and one th per column with colIndex, and
 * sortable="true" when the column can be sorted. Each row selector is the
 * first td (class "checkboxCell") of its row: a radio button or check box
 * named "<name>.rs" with rowselector="yes" and, with modifySelection, the
 * attributes guid, selTypes and selLabel of the selected object. The sort
 * order is posted in the hidden input "<name>.sortOrder" as "<col>;A" or
 * "<col>;D".
 */

/** Runs a table's selection notifier with "table" in scope. */
function runTableNotifier(table, js) {
	eval(js);
}

/** True when the element, or an element between it and the row, takes clicks of its own. */
function isInteractive(el, row) {
	while (el && el != row) {
		if (/^(A|INPUT|SELECT|TEXTAREA|BUTTON|LABEL)$/.test(el.tagName)) {
			return true;
		}
		el = el.parentNode;
	}
	return false;
}

function TableManager() {
	/** Toggle-all check boxes by table id. */
	this.toggleAllBoxes = {};
}

/** The row selector inputs of a table, in row order, without those of nested tables. */
TableManager.prototype.rowSelectors = function(table) {
	var result = [];
	for (var i = 0; i < table.rows.length; i++) {
		var cell = table.rows[i].cells[0];
		if (cell && cell.tagName == 'TD' && hasClass(cell, 'checkboxCell')) {
			var input = cell.querySelector('input[rowselector]');
			if (input) {
				result.push(input);
			}
		}
	}
	return result;
};

/** Attaches the click handlers of one row and its selector. */
TableManager.prototype.attachRow = function(table, row, input) {
	var manager = this;
	input.addEventListener('click', function() {
		manager.selectorClicked(table);
	}, false);
	row.addEventListener('click', function(event) {
		// A click on the row acts as a click on its selector, except on a radio already checked.
		if (!isInteractive(event.target, row) && !(input.type == 'radio' && input.checked)) {
			input.click();
		}
	}, false);
};

/** Attaches the handlers of a table: row selectors, sortable headers, toggle-all. */
TableManager.prototype.attach = function(table) {
	var manager = this;
	var selectors = this.rowSelectors(table);
	for (var i = 0; i < selectors.length; i++) {
		var input = selectors[i];
		this.attachRow(table, input.parentNode.parentNode, input);
	}
	for (var r = 0; r < table.rows.length; r++) {
		var cells = table.rows[r].cells;
		for (var c = 0; c < cells.length; c++) {
			if (cells[c].tagName == 'TH' && cells[c].getAttribute('sortable') == 'true') {
				this.attachSort(table, cells[c]);
			}
		}
	}
	var box = this.toggleAllBoxes[table.id];
	if (box) {
		box.addEventListener('click', function() {
			manager.toggleAll(table, box.checked);
		}, false);
	}
};

TableManager.prototype.attachSort = function(table, th) {
	th.addEventListener('click', function(event) {
		if (isInteractive(event.target, th)) {
			return;
		}
		// A click on the column sorted ascending sorts it descending; any other sorts ascending.
		var order = th.getAttribute('colIndex') + ';' + (hasClass(th, 'sortedAscending') ? 'D' : 'A');
		document.getElementById(table.id + '.sortOrder').value = order;
		displayBusy();
		document.forms.mainForm.submit();
	}, false);
};

/** A row selector was clicked: the selection changed. */
TableManager.prototype.selectorClicked = function(table) {
	this.synchronizeSelection(table);
	if (table.getAttribute('submitOnClick') == 'true') {
		displayBusy();
		document.forms.mainForm.submit();
	}
};

TableManager.prototype.toggleAll = function(table, checked) {
	var selectors = this.rowSelectors(table);
	for (var i = 0; i < selectors.length; i++) {
		if (!selectors[i].disabled) {
			selectors[i].checked = checked;
		}
	}
	this.synchronizeSelection(table);
};

/** Brings the page selection in step with the checked rows of a menu-bound table. */
TableManager.prototype.updateSelectionModel = function(table) {
	if (table.getAttribute('modifySelection') != 'true') {
		return;
	}
	var selectors = this.rowSelectors(table);
	for (var i = 0; i < selectors.length; i++) {
		var input = selectors[i];
		var types = input.getAttribute('selTypes');
		if (!input.value || !types) {
			continue;
		}
		var object = selectionObject(input.value, input.getAttribute('guid'), types,
				input.getAttribute('selLabel'));
		if (input.checked) {
			selectionAdd(object);
		} else {
			selectionRemove(object);
		}
	}
};

/** Checks the toggle-all box exactly when every enabled row is checked. */
TableManager.prototype.updateToggleAll = function(table) {
	var box = this.toggleAllBoxes[table.id];
	if (!box) {
		return;
	}
	var selectors = this.rowSelectors(table);
	var enabled = 0;
	var checked = 0;
	for (var i = 0; i < selectors.length; i++) {
		if (!selectors[i].disabled) {
			enabled++;
			if (selectors[i].checked) {
				checked++;
			}
		}
	}
	box.checked = enabled > 0 && checked == enabled;
	// CheckBoxG posts its state through this hidden field.
	var hidden = document.getElementById(box.id + '_hiddenField');
	if (hidden) {
		hidden.value = box.checked ? 'on' : 'reset';
	}
};

TableManager.prototype.runSelectionNotifier = function(table) {
	var js = table.getAttribute('selectionNotifier');
	if (js) {
		runTableNotifier(table, js);
	}
};

/**
 * The row selection of a table changed: updates the page selection, runs
 * the table's selection notifier, then the page's selection listeners.
 */
TableManager.prototype.synchronizeSelection = function(table) {
	this.updateSelectionModel(table);
	this.updateToggleAll(table);
	this.runSelectionNotifier(table);
	selectionChanged(table.id);
};

TableManager.prototype.isSelectionEmpty = function(table) {
	var selectors = this.rowSelectors(table);
	for (var i = 0; i < selectors.length; i++) {
		if (selectors[i].checked) {
			return false;
		}
	}
	return true;
};

/**
 * Unchecks every row of a table. With notify, the table's notifier and the
 * page's selection listeners run as for any change; without, the caller
 * (e.g. another table's notifier) is left to do so.
 */
TableManager.prototype.clearSelection = function(table, notify) {
	var selectors = this.rowSelectors(table);
	for (var i = 0; i < selectors.length; i++) {
		selectors[i].checked = false;
	}
	this.updateSelectionModel(table);
	this.updateToggleAll(table);
	if (notify) {
		this.runSelectionNotifier(table);
		selectionChanged(table.id);
	}
};

/**
 * Attaches the handlers of every data table on the page and takes the
 * checked rows of the menu-bound tables into the page selection.
 */
TableManager.prototype.reconcile = function() {
	this.toggleAllBoxes = {};
	var boxes = document.querySelectorAll('input[tableid]');
	for (var b = 0; b < boxes.length; b++) {
		this.toggleAllBoxes[boxes[b].getAttribute('tableid')] = boxes[b];
	}
	var tables = document.querySelectorAll('table.dataTable, table.printableDataTable');
	for (var i = 0; i < tables.length; i++) {
		this.attach(tables[i]);
		this.updateSelectionModel(tables[i]);
		this.updateToggleAll(tables[i]);
	}
};

TableManager.prototype.release = function() {
	this.toggleAllBoxes = {};
};

var ourTableManager = new TableManager();
