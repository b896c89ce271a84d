/*
 * Builds a drop-down menu bar as a one-cell HTML table. Callers create top-level Menus through
 * createMenu, then fill them through each Menu's createItem and createMenu. Every entry's id is
 * its parent's name plus a two-digit index, so ids nest: bar "mb" gives menu "mb00", and its
 * fourth entry is "mb0003". pruneEmpties is meant to run once the tree is built, dropping menus
 * left without entries. Rendering turns each Menu into a trigger element holding its label and a
 * ul of entries, and each leaf into an li/a whose click fires only while MenuItemEnabled holds for
 * its id.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Condition;
import com.hp.vse.ui.conditions.MenuItemEnabled;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A very simple menu bar. Each menu added to the menu bar gets a drop down menu of its own.
 * Top-level menus are created through the MenuBar.
 *
 */
public class MenuBarG extends Gadget {
    /**
     * Only Menu objects are added here, via createMenu, so the cast in pruneEmpties holds. List
     * order gives each menu its id tail.
     */
    private final List<MenuEntry> menus = new ArrayList<MenuEntry>();
    // Style that puts space above a submenu.
    private static final String SPACE_ABOVE = "margin-top:9px";
    private static final String TRIGGER_END = "_trigger";
    private static final String DROPDOWN_MENU_CLASS = "dropdownMenu";

    public MenuBarG(Context context, String name) {
	super(context, name);
    }

    public Menu createMenu(String label) {
	// The index is read before the add, so the first menu gets tail "00". Top-level menus always
	// have spaceAbove false, which getMainMenusNodeList asserts.
	final int index = menus.size();
	final String tail = getIDTail(index);
	Menu toAdd = new Menu(getName() + tail, label, false);
	menus.add(toAdd);
	assert index == menus.indexOf(toAdd);
	return toAdd;
    }

    private static String getIDTail(final int num) {
	assert num >= 0;
	assert num < 100;
	// Prefixing "0" and keeping the last two characters pads to two digits: 3 gives "03" and then
	// "03", while 12 gives "012" and then "12". With assertions disabled, 123 gives "23", the same
	// tail as index 23.
	String tmp = "0" + num;
	return tmp.substring(tmp.length() - 2);
    }

    private NodeList getMainMenusNodeList(Document document) {
	GNodeList toReturn = new GNodeList(document);
	for (int count = 0; count < menus.size(); count++) {
	    MenuEntry item = menus.get(count);
	    assert !item.isSpaceAbove() : "Menus in the menu bar can't have space above them";
	    NodeList entries = item.getNodeList(document);
	    toReturn.add(entries);
	}
	return toReturn;
    }

    /**
     * Effectively, does a maximum prune, removing all empty submenus.
     */
    public void pruneEmpties() {
        // Children are pruned before the emptiness test, so a menu whose submenus were all empty
        // becomes empty itself and is removed. Iterator.remove allows deletion during the loop.
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            menu.pruneEmpties();
            if (menu.isEmpty()) {
                iterator.remove();
            }
        }
    }

    public boolean isEmpty() {
	return menus.isEmpty();
    }

    @Override
    public Gadget[] getChildren() {
	return menus.toArray(new Gadget[menus.size()]);
    }

    @Override
    public NodeList getNodeList(Document document) {
	GNodeList nl = new GNodeList(document);
	Element menuBarTag = document.createElement("table");
	menuBarTag.setAttribute("id", getName());
	menuBarTag.setAttribute("border", "0");
	menuBarTag.setAttribute("cellpadding", "0");
	menuBarTag.setAttribute("cellspacing", "0");
	menuBarTag.setAttribute("width", "100%");
	Element onlyTr = document.createElement("tr");
	Element onlyTrsTd = document.createElement("td");
	onlyTrsTd.setAttribute("bgcolor", "#666666");

	// The top-level menus go into the single cell, followed by a clearFloats div.
	appendChildren(onlyTrsTd, getMainMenusNodeList(document));
	Element onlyTrsDiv = document.createElement("div");
	onlyTrsDiv.setAttribute("class", "clearFloats");
	onlyTrsTd.appendChild(onlyTrsDiv);

	onlyTr.appendChild(onlyTrsTd);
	menuBarTag.appendChild(onlyTr);
	nl.add(menuBarTag);
	return nl;
    }

    /**
     * A menu can either be a Menu (with sub-menus) or a SingleEntry
     *
     */
    public abstract class MenuEntry extends Gadget {
	// The text shown for this entry.
	protected final String label;
	protected final boolean spaceAbove;

	/**
	 * Entries take the enclosing bar's Context, so the whole tree shares it.
	 */
	public MenuEntry(String name, String label, boolean spaceAbove) {
	    super(MenuBarG.this.getContext(), name);
	    assert (label != null);
	    this.label = label;
	    this.spaceAbove = spaceAbove;
	}

	protected boolean isSpaceAbove() {
	    return spaceAbove;
	}

	public String getID() {
	    return getName();
	}
    }

    private class SingleEntry extends MenuEntry {
        private ActionView av;

        public SingleEntry(String name, ActionView av, boolean spaceAbove) {
            // The label is read from the ActionView once, at construction.
            super(name, av.getLabel(), spaceAbove);
            this.av = av;
        }

        public NodeList getNodeList(Document document) {
            GNodeList nodeList = new GNodeList(document);
            Element liTag = document.createElement("li");
            liTag.setAttribute("id", getID());

            Element aTag = document.createElement("a");
            aTag.setAttribute("id", getID() + "_aTag");
            //Show the description in the browser's status bar.
            if (av.getDescription() != null) {
                // Escape for use inside a single-quoted JavaScript string.
                String description = av.getDescription().replace("\\", "\\\\").replace("'", "\\'");
                aTag.setAttribute("onmouseover", "window.status='" + description + "'");
                aTag.setAttribute("onmouseout", "window.status=''");
            }
            // The condition is keyed by this entry's li id, so the click notifier runs only while
            // that item is enabled. With no notifier there is no onclick at all.
            Condition condition = new MenuItemEnabled(getID());
            Notifier n = av.createOnClickNotifier(this);
            if (n != null) {
                ConditionalNotifier conditionalNotifier = new ConditionalNotifier(condition, n);
                String js = conditionalNotifier.emit();
                aTag.setAttribute("onclick", js);
            }

            Text itemName = document.createTextNode(label);
            aTag.appendChild(itemName);
            liTag.appendChild(aTag);
            nodeList.add(liTag);

            return nodeList;
        }

        @Override
        public Action getAction() {
            return av.getAction();
        }
    }

    public class Menu extends MenuEntry {
        private final List<MenuEntry> menuItems = new ArrayList<MenuEntry>();

        protected Menu(String name, String label, boolean spaceAbove) {
            super(name, label, spaceAbove);
        }

        /**
         * Returns a SubMenu typed as Menu so callers can keep nesting. Its id extends this menu's
         * name, as with items.
         */
        public Menu createMenu(String label, boolean spaceAbove) {
            final int index = menuItems.size();
            final String tail = getIDTail(index);
            SubMenu toAdd = new SubMenu(getName() + tail, label, spaceAbove);
            menuItems.add(toAdd);
            assert index == menuItems.indexOf(toAdd);
            return toAdd;
        }

        /**
         * Items and submenus share one index sequence, so their id tails never repeat within a
         * menu.
         */
        public MenuEntry createItem(ActionView av, boolean spaceAbove) {
            final int index = menuItems.size();
            final String tail = getIDTail(index);
            MenuEntry toAdd = new SingleEntry(getName() + tail, av, spaceAbove);
            menuItems.add(toAdd);
            assert index == menuItems.indexOf(toAdd);
            return toAdd;
        }

        public MenuEntry createItem(ActionView av) {
            return createItem(av, false);
        }

        protected NodeList getMenuInternal(Document document) {
            GNodeList toRet = new GNodeList(document);
            Text menuName = document.createTextNode(label);
            toRet.add(menuName);
            //All menus have nested in them a ul tag. The tag also needs an id.
            Element ulTag = document.createElement("ul");
            ulTag.setAttribute("class", DROPDOWN_MENU_CLASS);
            // The ul carries the bare id, while getNodeList gives the outer trigger element id
            // plus "_trigger", keeping the two ids distinct.
            ulTag.setAttribute("id", getID());
            ulTag.setAttribute("isdropdownmenu", "yes");
            // Go through each entry and do it's nodelist.
            for (int count = 0; count < menuItems.size(); count++) {
                MenuEntry item = menuItems.get(count);
                NodeList entries = item.getNodeList(document);
                appendChildren(ulTag, entries);
                // The ul is added inside the loop, so a menu with no entries renders only its
                // label text and no ul.
                toRet.add(ulTag);
            }
            //All menus have a text node containing their name, and
            //a ul tag containing their sub-menus.
            return toRet;
        }

        public NodeList getNodeList(Document document) {
            GNodeList nodeList = new GNodeList(document);
            Element menuOuterTag = document.createElement(menuTagType());
            //Space above separates a submenu from the entries before it.
            if (spaceAbove) {
                menuOuterTag.setAttribute("style", SPACE_ABOVE);
                assert this instanceof SubMenu : "Only SubMenus can have space above.";
            } 
            // For example, menu "mb00" gets trigger id "mb00_trigger".
            menuOuterTag.setAttribute("id", getID() + TRIGGER_END);
            menuOuterTag.setAttribute("class", menuClassType());
            appendChildren(menuOuterTag, getMenuInternal(document));
            nodeList.add(menuOuterTag);
            return nodeList;
        }

        /**
         * SubMenu overrides this and menuClassType, so nested menus render as li elements inside
         * the parent's ul.
         */
        protected String menuTagType() {
            return "div";
        }

        protected String menuClassType() {
            return "localNavTrigger";
        }

        /**
         * To be called AFTER the Menu has been constructed
         */
        public void pruneEmpties() {
            // Only Menu entries can be removed. SingleEntry items always stay, so a menu holding
            // any item is never empty. Recursion prunes the deepest levels first.
            Iterator iterator = menuItems.iterator();
            while (iterator.hasNext()) {
                MenuEntry menuEntry = (MenuEntry) iterator.next();
                if (menuEntry instanceof Menu) {
                    Menu menu = (Menu) menuEntry;
                    menu.pruneEmpties();
                    if (menu.isEmpty()) {
                        iterator.remove();
                    }
                }
            }
        }

        public boolean isEmpty() {
            return menuItems.isEmpty();
        }

        @Override
        public Gadget[] getChildren() {
            return menuItems.toArray(new Gadget[menuItems.size()]);
        }
    }

    private class SubMenu extends Menu {
        public SubMenu(String name, String label, boolean spaceAbove) {
            super(name, label, spaceAbove);
        }

        protected String menuTagType() {
            return "li";
        }

        protected String menuClassType() {
            return "subMenuTrigger";
        }
    }
}
