/*
 * Drop-down menus of the menu bar (MenuBarG). The bar renders, per menu:
 *
 *   <div id="<menu>_trigger" class="localNavTrigger">Label
 *     <ul id="<menu>" class="dropdownMenu" isdropdownmenu="yes">
 *       <li id="<item>"><a id="<item>_aTag" onclick="if ( isMenuItemEnabled('<item>') ) {...}">Item</a></li>
 *       <li id="<sub>_trigger" class="subMenuTrigger">Label <ul id="<sub>" class="dropdownMenu" isdropdownmenu="yes">...</ul></li>
 *     </ul>
 *   </div>
 *
 * A click on a top-level label opens its menu (class "menuOpen" on the
 * trigger) and closes any other; while a menu is open, pointing at another
 * label opens that one instead. Submenus open on hover (glib.css). A click
 * on an enabled item, or anywhere outside the menus, closes them.
 * A disabled item has the class "menuItemDisabled" and its reason as title.
 */

var MENU_OPEN_CLASS = 'menuOpen';
var MENU_ITEM_DISABLED_CLASS = 'menuItemDisabled';

/** The open top-level trigger, or null. */
var openMenuTrigger = null;

function closeMenus() {
	if (openMenuTrigger) {
		removeClass(openMenuTrigger, MENU_OPEN_CLASS);
		openMenuTrigger = null;
	}
}

function openMenu(trigger) {
	if (openMenuTrigger != trigger) {
		closeMenus();
		addClass(trigger, MENU_OPEN_CLASS);
		openMenuTrigger = trigger;
	}
}

/**
 * Describes where an event happened: the top-level trigger, whether it was
 * inside a drop-down list, and the nearest list item.
 */
function menuEventPlace(target) {
	var place = { trigger: null, inList: false, item: null };
	var el = target;
	while (el && el.nodeType == 1) {
		if (el.tagName == 'LI' && !place.item) {
			place.item = el;
		}
		if (el.getAttribute('isdropdownmenu') == 'yes') {
			place.inList = true;
		}
		if (hasClass(el, 'localNavTrigger')) {
			place.trigger = el;
			break;
		}
		el = el.parentNode;
	}
	return place;
}

document.addEventListener('click', function(event) {
	var place = menuEventPlace(event.target);
	if (!place.trigger) {
		closeMenus();
	} else if (!place.inList) {
		// The label of a top-level menu toggles it.
		if (openMenuTrigger == place.trigger) {
			closeMenus();
		} else {
			openMenu(place.trigger);
		}
	} else if (place.item && !hasClass(place.item, 'subMenuTrigger')
			&& !hasClass(place.item, MENU_ITEM_DISABLED_CLASS)) {
		// The item's own onclick has run already.
		closeMenus();
	}
}, false);

document.addEventListener('mouseover', function(event) {
	if (openMenuTrigger) {
		var place = menuEventPlace(event.target);
		if (place.trigger && !place.inList) {
			openMenu(place.trigger);
		}
	}
}, false);

/** EnableMenuItemNotifier */
function enableMenuItem(id) {
	var item = document.getElementById(id);
	if (!item) {
		return;
	}
	removeClass(item, MENU_ITEM_DISABLED_CLASS);
	item.removeAttribute('title');
	var a = document.getElementById(id + '_aTag');
	if (a) {
		a.removeAttribute('title');
	}
}

/** DisableMenuItemNotifier: greys the item out and shows the reason as its tooltip. */
function disableMenuItem(id, reason) {
	var item = document.getElementById(id);
	if (!item) {
		return;
	}
	addClass(item, MENU_ITEM_DISABLED_CLASS);
	if (reason) {
		item.title = reason;
		var a = document.getElementById(id + '_aTag');
		if (a) {
			a.title = reason;
		}
	}
}

/** MenuItemEnabled condition: guards the onclick of every menu item. */
function isMenuItemEnabled(id) {
	var item = document.getElementById(id);
	return item != null && !hasClass(item, MENU_ITEM_DISABLED_CLASS);
}
