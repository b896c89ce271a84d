/*
 * The client selection model: the objects selected in the menu-bound tables
 * (ColumnTableG with modifySelection), which the menus test and which the
 * form posts in the hidden field "selectionField" (SelectionG).
 *
 * The field holds SelectedObject.encode format: objects joined by "/", each
 * "id;guid;type,type,...;label" with the types sorted and an empty guid when
 * there is none.
 */

var SELECTION_FIELD = 'selectionField';

/** Hint of the last selectionChangedNotifiers call; the page function sets it. */
var selectionChangedHint = null;

/** The selected objects: { id, guid, types (sorted array), label }. */
var selectionObjects = [];

/**
 * With a persistent selection (PageG.setPersistentSelection), the selection
 * posted with the previous page is kept, in addition to what the tables on
 * this page select.
 */
var selectionPersistent = false;

var selectionBulkDepth = 0;

function setPersistentSelection(persistent) {
	selectionPersistent = persistent;
}

function selectionKey(object) {
	return object.id + ';' + object.guid + ';' + object.types.join(',');
}

function selectionIndexOf(object) {
	var key = selectionKey(object);
	for (var i = 0; i < selectionObjects.length; i++) {
		if (selectionKey(selectionObjects[i]) == key) {
			return i;
		}
	}
	return -1;
}

/** Makes a selected object; types is a comma-separated list. */
function selectionObject(id, guid, types, label) {
	return {
		id: id,
		guid: guid || '',
		types: types.split(',').sort(),
		label: label || ''
	};
}

function selectionAdd(object) {
	if (selectionIndexOf(object) < 0) {
		selectionObjects.push(object);
	}
}

function selectionRemove(object) {
	var i = selectionIndexOf(object);
	if (i >= 0) {
		selectionObjects.splice(i, 1);
	}
}

/** ClearSelectionNotifier */
function selectionClear() {
	selectionObjects = [];
}

function selectionEncode() {
	var parts = [];
	for (var i = 0; i < selectionObjects.length; i++) {
		var o = selectionObjects[i];
		parts.push(o.id + ';' + o.guid + ';' + o.types.join(',') + ';' + o.label);
	}
	return parts.join('/');
}

/** Reads the SelectedObject.decode format; rows of fewer than three fields are skipped. */
function selectionDecode(encoded) {
	var result = [];
	var rows = encoded ? encoded.split('/') : [];
	for (var i = 0; i < rows.length; i++) {
		var elements = rows[i].split(';');
		if (elements.length >= 3 && elements[0].length > 0 && elements[2].length > 0) {
			result.push(selectionObject(elements[0], elements[1], elements[2], elements[3]));
		}
	}
	return result;
}

/** Restores the selection posted with the previous page (persistent selection only). */
function selectionRestorePersistent() {
	if (selectionPersistent) {
		var field = document.getElementById(SELECTION_FIELD);
		if (field) {
			var previous = selectionDecode(field.value);
			for (var i = 0; i < previous.length; i++) {
				selectionAdd(previous[i]);
			}
		}
	}
}

function selectionWriteField() {
	var field = document.getElementById(SELECTION_FIELD);
	if (field) {
		field.value = selectionEncode();
	}
}

function selectionBeginBulkUpdates() {
	selectionBulkDepth++;
}

/**
 * Ends a bulk update and writes the field. The page load calls
 * selectionChangedNotifiers itself just before, so no notification is sent.
 */
function selectionEndBulkUpdates() {
	if (selectionBulkDepth > 0) {
		selectionBulkDepth--;
	}
	if (selectionBulkDepth == 0) {
		selectionWriteField();
	}
}

/**
 * Called after the selection changed: writes the field and runs the page's
 * selection listeners (menu items), unless a bulk update is going on.
 */
function selectionChanged(hint) {
	if (selectionBulkDepth > 0) {
		return;
	}
	selectionWriteField();
	if (typeof selectionChangedNotifiers == 'function') {
		selectionChangedNotifiers(hint);
	}
}

/**
 * Selection condition of SelectionActionView: true when the selection is
 * not empty, every selected object has one of the given types, there is
 * more than one object only if multiple, and objects of different types only
 * if disparate.
 */
function selectionMatches(types, multiple, disparate) {
	if (selectionObjects.length == 0) {
		return false;
	}
	if (selectionObjects.length > 1 && !multiple) {
		return false;
	}
	var firstTypes = selectionObjects[0].types.join(',');
	for (var i = 0; i < selectionObjects.length; i++) {
		var o = selectionObjects[i];
		var fits = false;
		for (var j = 0; j < o.types.length && !fits; j++) {
			for (var k = 0; k < types.length; k++) {
				if (o.types[j] == types[k]) {
					fits = true;
					break;
				}
			}
		}
		if (!fits) {
			return false;
		}
		if (!disparate && o.types.join(',') != firstTypes) {
			return false;
		}
	}
	return true;
}
