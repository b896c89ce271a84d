/*
 * Page-wide helpers: logging, the busy indicator, form submission, page
 * refresh, help windows, and the small DOM helpers the other scripts use.
 *
 * The page (PageG) renders one form named and id'd "mainForm" holding the
 * hidden fields "formCommand" and "actionField", and a hidden busy element
 * with the id "glibBusy".
 */

/** Id of the busy element (BusyG.BUSY_ID). */
var GLIB_BUSY_ID = 'glibBusy';

/** Writes a trace message to the browser console (LogNotifier). */
function glibLog(msg) {
	if (window.console && window.console.debug) {
		window.console.debug(msg);
	}
}

function hasClass(el, name) {
	return (' ' + el.className + ' ').indexOf(' ' + name + ' ') >= 0;
}

function addClass(el, name) {
	if (!hasClass(el, name)) {
		el.className = el.className ? el.className + ' ' + name : name;
	}
}

function removeClass(el, name) {
	el.className = (' ' + el.className + ' ').replace(' ' + name + ' ', ' ')
			.replace(/^\s+|\s+$/g, '');
}

/**
 * Shows an element that was hidden with the class "vcm-hide" or with
 * display:none.
 */
function glibShowElement(el) {
	removeClass(el, 'vcm-hide');
	addClass(el, 'vcm-show');
	el.style.display = '';
}

/** Shows the busy indicator; called before every submit. */
function displayBusy() {
	var busy = document.getElementById(GLIB_BUSY_ID);
	if (busy) {
		glibShowElement(busy);
	}
}

/**
 * Submits the page form with a command "name=value" in the hidden field
 * formCommand; the server applies it as if that field had been posted
 * (TabG, ViewSelectG).
 */
function formSubmit(cmd) {
	document.getElementById('formCommand').value = cmd;
	displayBusy();
	document.forms.mainForm.submit();
}

/**
 * Automatic page refresh (PageG.setPageRefresh). With discard true the page
 * is requested again without the form values; otherwise the form is posted.
 */
function doPageRefresh(discard) {
	if (discard || !document.forms.mainForm) {
		window.location.replace(window.location.pathname + window.location.search);
	} else {
		displayBusy();
		document.forms.mainForm.submit();
	}
}

/**
 * URL of a help topic when the page has no help bundle
 * (Gadget.getHelpURL).
 */
function getHelpUrl(appId, topic) {
	return APP_CONTEXT + '/help/' + appId + '/' + topic;
}

/** Opens a help URL in the help window (HelpButtonG). */
function showHelp(url) {
	var w = window.open(url, 'help',
			'toolbar=yes,location=no,resizable=yes,scrollbars=yes,width=800,height=600');
	if (w) {
		w.focus();
	}
}
