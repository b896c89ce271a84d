/*
 * Form field access, hiding and showing, popups, and the page-load set-up
 * (reconcileEventHandlers) run by the script at the end of every page.
 *
 * Inputs are found by name (several for option groups) or else by id; form
 * gadgets use their gadget name as the id. Option groups also post a hidden
 * input of value "#IGNORE#", which is never a value of the group. A single
 * check box (CheckBoxG) has no value attribute: its value is "on" when
 * checked, "" otherwise; its state is posted through the hidden input
 * "<name>_hiddenField", which the box's own onclick keeps up to date.
 */

var IGNORE_VALUE = '#IGNORE#';

function glibFields(name) {
	var list = document.getElementsByName(name);
	if (list.length == 0) {
		var el = document.getElementById(name);
		return el ? [el] : [];
	}
	return Array.prototype.slice.call(list);
}

function isChoice(field) {
	return field.type == 'radio' || field.type == 'checkbox';
}

/**
 * The value of a field as a string (GetFieldValueNotifier): the text of a
 * text input, the selected option(s) of a select, the checked value(s) of
 * an option group, several values joined by ","; "" when nothing is selected.
 */
function getValue(name) {
	var fields = glibFields(name);
	var values = [];
	for (var i = 0; i < fields.length; i++) {
		var f = fields[i];
		if (isChoice(f)) {
			if (f.checked) {
				values.push(f.value);
			}
		} else if (f.tagName == 'SELECT') {
			for (var j = 0; j < f.options.length; j++) {
				if (f.options[j].selected) {
					values.push(f.options[j].value);
				}
			}
		} else if (f.value != IGNORE_VALUE) {
			values.push(f.value !== undefined ? f.value : f.textContent);
		}
	}
	return values.join(',');
}

/** The table a row selector belongs to. */
function selectorTable(input) {
	var el = input.parentNode;
	while (el && el.tagName != 'TABLE') {
		el = el.parentNode;
	}
	return el;
}

/**
 * Sets the value of a field (SetFieldValueNotifier). A single check box
 * takes "on" or "" and is clicked when its state differs, so that its own
 * handlers run; a radio group checks the button of that value ("" checks
 * none); a check box group checks the values listed with ",". A change to
 * the row selectors of a table is a selection change of that table.
 */
function setValue(name, value) {
	value = (value === null || value === undefined) ? '' : String(value);
	var fields = glibFields(name);
	var choices = [];
	for (var i = 0; i < fields.length; i++) {
		if (isChoice(fields[i])) {
			choices.push(fields[i]);
		}
	}
	if (choices.length == 1 && choices[0].type == 'checkbox'
			&& choices[0].getAttribute('value') === null) {
		if (choices[0].checked != (value == 'on')) {
			choices[0].click();
		}
		return;
	}
	if (choices.length > 0) {
		var wanted = value == '' ? [] : value.split(',');
		var tables = [];
		for (var c = 0; c < choices.length; c++) {
			var box = choices[c];
			box.checked = box.type == 'radio'
					? (value != '' && box.value == value)
					: wanted.indexOf(box.value) >= 0;
			if (box.getAttribute('rowselector')) {
				var table = selectorTable(box);
				if (table && tables.indexOf(table) < 0) {
					tables.push(table);
				}
			}
		}
		for (var t = 0; t < tables.length; t++) {
			ourTableManager.synchronizeSelection(tables[t]);
		}
		return;
	}
	for (var k = 0; k < fields.length; k++) {
		var f = fields[k];
		if (f.tagName == 'SELECT') {
			var selected = value.split(',');
			for (var o = 0; o < f.options.length; o++) {
				f.options[o].selected = f.multiple
						? selected.indexOf(f.options[o].value) >= 0
						: f.options[o].value == value;
			}
		} else if (f.value != IGNORE_VALUE) {
			f.value = value;
		}
	}
}

/*
 * Hiding. The server hides an element with the class "vcm-hide" (HideableG,
 * BusyG) or "popup-content" (PopupContentG). At page load these elements are
 * turned into "vcm-show" elements hidden by an inline display:none, so that
 * setting style.display to "" or "none" (ShowNotifier, HideNotifier) shows
 * and hides every hideable element alike.
 */
function normalizeHiddenElements() {
	var hidden = document.querySelectorAll('.vcm-hide, .popup-content');
	for (var i = 0; i < hidden.length; i++) {
		var el = hidden[i];
		if (hasClass(el, 'vcm-hide') || !hasClass(el, 'vcm-show')) {
			removeClass(el, 'vcm-hide');
			addClass(el, 'vcm-show');
			el.style.display = 'none';
		}
	}
}

/**
 * ShowPopupContentNotifier: shows the popup div below the anchor span, kept
 * inside the window.
 */
function showPopupContent(anchorSpanId, popupDivId) {
	var anchor = document.getElementById(anchorSpanId);
	var popup = document.getElementById(popupDivId);
	if (!anchor || !popup) {
		return;
	}
	// Positioned against the page, so moved out of any positioned container.
	if (popup.parentNode != document.body) {
		document.body.appendChild(popup);
	}
	var rect = anchor.getBoundingClientRect();
	var left = rect.left + window.pageXOffset;
	popup.style.left = left + 'px';
	popup.style.top = (rect.bottom + window.pageYOffset) + 'px';
	glibShowElement(popup);
	var right = window.pageXOffset + document.documentElement.clientWidth;
	if (left + popup.offsetWidth > right) {
		popup.style.left = Math.max(window.pageXOffset, right - popup.offsetWidth) + 'px';
	}
}

/*
 * Hide buttons (HideButtonG). A click runs, in this order:
 *   changeHideState(stateInputId, shownMarker, hiddenMarker);
 *   makeHideableMatch(hideableSpanId, stateInputId);
 *   makeHideButtonMatch(imgId, stateInputId, hiddenMarker, shownMarker, hiddenImg, shownImg);
 * The hidden input "<hideable>.h1" holds the state marker and is posted.
 */

/** Hidden marker of each state input, as last given to changeHideState. */
var hiddenMarkers = {};

function isHideStateHidden(stateInputId) {
	var marker = hiddenMarkers[stateInputId] || 'hidden';
	return document.getElementById(stateInputId).value == marker;
}

function changeHideState(stateInputId, shownMarker, hiddenMarker) {
	hiddenMarkers[stateInputId] = hiddenMarker;
	var input = document.getElementById(stateInputId);
	input.value = input.value == hiddenMarker ? shownMarker : hiddenMarker;
}

function makeHideableMatch(spanId, stateInputId) {
	var span = document.getElementById(spanId);
	removeClass(span, 'vcm-hide');
	addClass(span, 'vcm-show');
	span.style.display = isHideStateHidden(stateInputId) ? 'none' : '';
}

function makeHideButtonMatch(imgId, stateInputId, hiddenMarker, shownMarker, hiddenImg, shownImg) {
	var value = document.getElementById(stateInputId).value;
	document.getElementById(imgId).src = value == hiddenMarker ? hiddenImg : shownImg;
}

/**
 * A page built without a form (e.g. one that only runs its load action)
 * still gets the form its action scripts submit: "mainForm", posting back
 * to the page, with the fields formCommand and actionField.
 */
function ensureMainForm() {
	if (document.forms.mainForm) {
		return;
	}
	var form = document.createElement('form');
	form.name = 'mainForm';
	form.id = 'mainForm';
	form.method = 'post';
	form.action = window.location.pathname;
	var names = ['formCommand', 'actionField'];
	for (var i = 0; i < names.length; i++) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = names[i];
		input.id = names[i];
		input.value = '';
		form.appendChild(input);
	}
	document.body.appendChild(form);
}

/**
 * Page-load set-up (PageG), run between selectionBeginBulkUpdates and
 * selectionEndBulkUpdates: hideable elements, the form, the table and
 * add-on list handlers, and the page selection rebuilt from the previous
 * page's selection (persistent selection only) and the checked rows of the
 * menu-bound tables.
 */
function reconcileEventHandlers() {
	normalizeHiddenElements();
	ensureMainForm();
	selectionRestorePersistent();
	ourTableManager.reconcile();
	addonListReconcile();
}

/** Page unload (PageG). */
function releaseEventHandlers() {
	ourTableManager.release();
}
