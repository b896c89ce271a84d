/*
 * Enabling and disabling of push buttons (ButtonG). The button input has
 * the button name as its id; the style sheets grey out a disabled input, as
 * they do for a button the server renders disabled.
 */

/** EnableButtonNotifier */
function enableButton(name) {
	var input = document.getElementById(name);
	if (input) {
		input.disabled = false;
	}
}

/** DisableButtonNotifier */
function disableButton(name) {
	var input = document.getElementById(name);
	if (input) {
		input.disabled = true;
	}
}
