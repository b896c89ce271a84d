package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableMenuItemNotifier;
import com.hp.vse.ui.notifiers.EnableMenuItemNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Creates a menu data structure from a set of properties
 *
 * Menu bar links become entries, other children become submenus
 *
 */
public class MenuManager {

    public static final String RESOURCE_BUNDLE_KEY = "resourcebundle";

    private MenuManager() {
    }

    /**
     * Interface to abstract loading of action views.
     */
    public interface ActionViewFactory {
        public ActionView loadActionView(String className);
    }

    public static MenuBarG create(Context context,
                                  String propertyFilePath, Object[] viewContainerTypes) {
        String[] newContainerTypes = new String[viewContainerTypes.length];
        for (int i = 0; i < viewContainerTypes.length; i++) {
            // The toString form is what is matched against the actions' container types.
            newContainerTypes[i] = viewContainerTypes[i].toString();
        }
        return create(context, propertyFilePath, newContainerTypes);
    }

    /**
     * Creates a MenuBar
     *
     * @param context context to use to resolve action view titles, etc
     * @param propertyFilePath location of menu property files (separate
     *                         files for each view)
     * @param viewContainerTypes containers this view supports (only actions
     *     that reference one of these will be put in the menu)
     *
     * @return a menu bar
     */
    public static MenuBarG create(Context context,
                                  String propertyFilePath, String[] viewContainerTypes) {
        Map properties = processPropertyFiles(context, propertyFilePath);
        return createImpl(context, "menubar", properties,
                viewContainerTypes, new SimpleActionViewFactory(context));
    }

    public static MenuBarG create(final Context context, String name,
                                  Map properties, ResourceBundle bundle,
                                  String[] viewContainerTypes, ActionViewFactory factory) {
        // Localization writes into this copy, so the caller's map keeps its original labels.
        Map localizedProperties = new HashMap(properties);
        localizeMenuDefinitions(localizedProperties, bundle);

        return createImpl(context, name, localizedProperties, viewContainerTypes, factory);
    }

    /**
     * @param properties menu properties
     */
    private static MenuBarG createImpl(final Context context, String name,
                                       final Map properties, String[] viewContainerTypes, ActionViewFactory factory) {
        // At least one view container type is required.
        assert (viewContainerTypes != null && viewContainerTypes.length > 0);
        Set viewContainerTypeSet = new HashSet(Arrays.asList(viewContainerTypes));

        // Sort the keys
        Map map = sortMap(properties);

        // Create root
        MenuBarG bar = new MenuBarG(context, name);
        // The root is added after sorting, so it is the first entry visited: a one-part key sorts
        // before all longer keys, and "menu" sorts before "resourcebundle". Its label is then
        // replaced by the bar itself, so two-part menus find it as their parent.
        map.put(new String[]{"menu"}, "menubar");

        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();
            String[] keyArray = (String[]) entry.getKey();
            String value = (String) entry.getValue();


            // Keys must start with "menu". "resourcebundle" keys, which the Map overload of create
            // does not remove, are skipped. Any other key aborts the whole menu bar.
            if (!keyArray[0].equals("menu")) {
                if (!keyArray[0].equals(RESOURCE_BUNDLE_KEY)) {
                    throw new RuntimeException("Unexpected menu property type: '" + keyArray[0] + "'");
                }
                // Resource bundle entries carry no menu content
                continue;
            }


            // Find parent
            String[] parentKeyArray = new String[keyArray.length - 1];
            System.arraycopy(keyArray, 0, parentKeyArray, 0, parentKeyArray.length);

            // Parents are always visited before their children because shorter keys sort first.
            // The menu branch below replaces each menu's label with its Gadget, so this lookup
            // returns a Gadget. A new array works as a lookup key only because TreeMap compares
            // through MenuComparator, not array equality. A missing parent gives null here, and a
            // parent holding an action class name is still a String, so this cast fails.
            Gadget parentMenu = (Gadget) map.get(parentKeyArray);

            // Entry
            if (value.startsWith("com.")) {

                ActionView actionView = factory.loadActionView(value);
                boolean implicitSelectionMenuItem = false;
                // Check container types
                if (actionView instanceof SelectionActionView) {
                    SelectionActionView selectionActionView = (SelectionActionView)actionView;
                    boolean implicitSelectionSupported =
                        selectionActionView.isImplicitSelectionSupported();
                    String [] actionContainerTypes = selectionActionView.getContainerTypes();
                    boolean found = false;

                    // Check for implicit selections
                    if (implicitSelectionSupported) {
                        // This requires the context to be a ContextImpl. A matching implicit
                        // selection keeps the entry whatever the view's container types, and the
                        // entry then gets no selection listener below.
                        Collection implicitSelections = 
                            ((ContextImpl) context).getImplicitSelections();
                        for (Iterator sel = implicitSelections.iterator(); sel.hasNext(); ) {
                            SelectedObject implicitSelection = (SelectedObject)sel.next();
                            if (implicitSelection.isOfType(actionContainerTypes)) {
                                // found implicit selection
                                found = true;
                                implicitSelectionMenuItem = true;
                                break;
                            }
                        }
                    } 

                    // Look for other types of selections
                    if (found) { 
                        // Done
                    } else {
                        // If any of action's types are not in view types, ignore this menu entry
                        found = false;
                        // One action type that the view supports is enough to keep the entry; it
                        // is skipped only when none match.
                        for (int i = 0; i < actionContainerTypes.length; i++) {
                            Object actionContainerType = actionContainerTypes[i];
                            if (viewContainerTypeSet.contains(actionContainerType)) {
                                found = true;
                                break;
                            }
                        }

                    }
                    if (!found) {
                        // No match, ignore
                        continue;
                    }

                }
                MenuBarG.MenuEntry menuEntry = ((MenuBarG.Menu) parentMenu).createItem(actionView);

                // Disable this action, if the disable reason is provided.
                if (!actionView.isEnabled()) {
                    assert (actionView.getDisabledReason() != null) :
                            actionView;

                    // Disable the menu item
                    context.getPageLoadNotifier().addNotifier(new DisableMenuItemNotifier(
                            menuEntry.getID(), actionView.getDisabledReason()));
                }
                else if (actionView instanceof SelectionActionView) {
                    // If the action is selection aware, then add a selection popup listener.
                    if (!implicitSelectionMenuItem) {
                        SelectionActionView selectionActionView = (SelectionActionView)actionView;

                        // Add an selection based popup listener.
                        ConditionalNotifier selectionNotifier = selectionActionView.getSelectionNotifier();

                        // Add the selection listener to the context.
                        context.getSelectionChangedNotifier().addNotifier(selectionNotifier);

                        // Enable the action when the selection satisfies.
                        selectionNotifier.addNotifier(new EnableMenuItemNotifier(menuEntry.getID()));
                        // Otherwise disable it.
                        selectionNotifier.addElseNotifier(
                                new DisableMenuItemNotifier(menuEntry.getID(),
                                        selectionActionView.getDisabledReason()));
                    }
                }
            } else {
                Gadget menu;
                // The key's depth decides the parent type. One part is the root bar itself, two
                // parts are top-level menus created on the bar, and deeper keys are submenus
                // created inside a MenuBarG.Menu. Storing the gadget back into the entry lets
                // children find it.
                if (keyArray.length == 1) {
                    menu = bar;
                } else if (keyArray.length == 2) {
                    menu = ((MenuBarG) parentMenu).createMenu(value);
                } else {
                    menu = ((MenuBarG.Menu) parentMenu).createMenu(value, false);
                }
                entry.setValue(menu);
            }

        }

        // Prune empty trees
        bar.pruneEmpties();

        // And output the state of menu items
        context.getSelectionChangedNotifier().addNotifier(
                new LogNotifier("Menu item enabled state updated"));

        return bar;
    }

    /**
     * Searches all the matching property files for a menu bar
     *
     * @param propertyFilePath path to search
     *
     * @return map (String[] -> property string)
     */
    public static Map processPropertyFiles(Context context, String propertyFilePath) {
        // ClassLoader resource names take no leading slash.
        assert !propertyFilePath.startsWith("/") :
                "propertyFilePath should not start with '/'";

        Map map = new HashMap();
        Enumeration enumeration;
        try {
            ClassLoader loader = MenuManager.class.getClassLoader();
            // getResources returns every resource of this name on the class path, so several jars
            // can each contribute a file to the same menu bar.
            enumeration = loader.getResources(propertyFilePath);
        } catch (java.io.IOException except) {
            throw new RuntimeException(except);
        }
        List urlList = new ArrayList();
        while (enumeration.hasMoreElements()) {
            URL url = (URL) enumeration.nextElement();
            urlList.add(url);

            // Read properties
            Properties properties = getProperties(context, url);

            // Add with check
            int prevSize = map.size();
            map.putAll(properties);
            // A key present in two files leaves the map smaller than the sum of the sizes. For
            // example, 5 keys plus a 3-key file with one repeat gives 7, not 8, and loading fails.
            if (prevSize + properties.size() > map.size()) {
                throw new RuntimeException("Duplicate menu item from source '" +
                        url.toString() + "' in list:" + urlList.toString());
            }
        }

        return map;
    }

    /**
     * creates a submap sorted by keys that are transformed to Strings[] by splitting
     * at '.'
     */
    private static SortedMap sortMap(Map properties) {

        SortedMap map = new TreeMap(new MenuComparator());
        for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry me = (Map.Entry) i.next();
            String key = (String) me.getKey();
            String value = (String) me.getValue();

            // Keys become arrays of parts, e.g. "menu.2.10" becomes {"menu","2","10"}.
            String[] keyArray = key.split("\\.");
            map.put(keyArray, value);
        }

        return map;
    }

    /**
     * Every shorter key sorts before every longer one, so each parent precedes its children. Keys
     * of equal length are decided by the first part that differs, compared as numbers when both
     * parts are integers. For example, menu.9 comes before menu.10, the reverse of string order,
     * while "2" against "a" falls back to string order.
     */
    private static class MenuComparator implements Comparator {
        public int compare(Object object1, Object object2) {
            String[] keyArray1 = (String[]) object1;
            String[] keyArray2 = (String[]) object2;

            // Compare from head in order
            if (keyArray1.length != keyArray2.length) {
                return keyArray1.length - keyArray2.length;
            }
            for (int i = 0; i < keyArray1.length; i++) {
                if (!keyArray1[i].equals(keyArray2[i])) {
                    // comparing two strings
                    // First, try converting to ints and see if they compare
                    try {
                        int key1value = Integer.parseInt(keyArray1[i]);
                        int key2value = Integer.parseInt(keyArray2[i]);
                        return key1value - key2value;
                    } catch (NumberFormatException except) {
                        // Not ints, compare as strings
                        return keyArray1[i].compareTo(keyArray2[i]);
                    }
                }
            }
            return 0;
        }
    }

    private static Properties getProperties(Context context, URL url) {
        Properties properties = new Properties();
        try {
            InputStream in = url.openStream();
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        catch (IOException except) {
            throw new RuntimeException(except);
        }

        localizeMenuDefinitionsUsingResourceBundleKey(properties, context);

        return properties;
    }

    /**
     * Convenience method to convert the resource bundle key in properties to
     * a resource bundle, then calls localizeMenuDefinitions with the new bundle
     * Note this changes the properties object in place
     * @param properties menu properties, including the resource bundle key
     */
    private static void localizeMenuDefinitionsUsingResourceBundleKey(Properties properties,
                                                                      Context context) {
        // Every property file must name its bundle. The key is removed so it is neither merged nor
        // treated as a menu entry.
        String bundleName = (String) properties.remove(RESOURCE_BUNDLE_KEY);
        assert bundleName != null;
        ResourceBundle bundle = context.getBundle(bundleName);
        localizeMenuDefinitions(properties, bundle);
    }

    /**
     * Changes properties in place
     * @param properties menu properties to localize
     * @param bundle bundle holding the localized labels
     */
    private static void localizeMenuDefinitions(Map properties, ResourceBundle bundle) {
        for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry me = (Map.Entry) i.next();
            String key = (String) me.getKey();
            String value = (String) me.getValue();


            // Try to load resource for URI
            if (!value.startsWith("com.")) {
                try {
                    String localizedLabel = bundle.getString(value);
                    me.setValue(localizedLabel);
                } catch (MissingResourceException except) {
                    // Ignore
                }
            }
        }
    }

    private static class SimpleActionViewFactory 
        implements ActionViewFactory {

        private Context context;

        SimpleActionViewFactory(Context context) {
            this.context = context;
        }
        
        public ActionView loadActionView(String className) {
            try {
                Class actionViewClass = Class.forName(className);
                // The class needs a public constructor taking exactly a Context. Every reflective
                // failure, including an exception thrown by that constructor, surfaces as a
                // RuntimeException.
                Constructor constructor = actionViewClass.getConstructor(new Class[]{Context.class});

                ActionView actionView = (ActionView) constructor.newInstance(
                        new Object[]{context});
                return actionView;
            } catch (ClassNotFoundException except) {
                throw new RuntimeException(except);
            } catch (NoSuchMethodException except) {
                throw new RuntimeException(except);
            } catch (InstantiationException except) {
                throw new RuntimeException(except);
            } catch (IllegalAccessException except) {
                throw new RuntimeException(except);
            } catch (InvocationTargetException except) {
                throw new RuntimeException(except);
            }
        }
        
    }

}
