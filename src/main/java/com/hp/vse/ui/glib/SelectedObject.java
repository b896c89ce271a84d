/*
 * Each SelectedObject holds an id, an optional guid, a sorted array of type names and a label.
 * encode turns one object into ";"-separated fields with ","-joined types, and joins several
 * objects with "/". decode splits such a string back into objects. equals compares id, guid and
 * the sorted types, so type order given by callers does not matter.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A description of the selected objects, with tools for converting between this description and the
 * encoded string used to transport the selection description.
 */
public class SelectedObject {
    
    /**
     * A String used to delimit objects.
     */
    private static final String RS = "/";

    /**
     * A String used to delimit the elements of one object.
     */
    private static final String ES = ";";

    /**
     * A String used to delimit the types of one object.
     */
    private static final String IS = ",";

    private final String id;
    private final String guid;
    private final String[] types;
    private final String label;

    /**
     * The caller's array is stored and sorted in place, not copied, so the caller sees it
     * reordered. getTypes returns this same array.
     */
    public SelectedObject(String id, String guid, String[] types, String label) {
        assert id != null && id.length() > 0;
        assert guid == null || guid.length() > 0;
        // Checked only with assertions on; an empty types array would otherwise fail here on
        // types[0].
        assert types.length > 0 && types[0].length() > 0;
        this.id = id;
        this.guid = guid;
        this.types = types;
        this.label = label;
        Arrays.sort(this.types);
    }

    /**
     * Without an explicit label, the id serves as the label.
     */
    public SelectedObject(String id, String guid, String[] types) {
        this(id, guid, types, id);
    }

    /**
     * Each type becomes its toString() value; a null element throws NullPointerException in
     * stringify.
     */
    public SelectedObject(String id, String guid, Object[] types) {
        this(id, guid, stringify(types));
    }

    public SelectedObject(String id, String guid, Object[] types, String label) {
        this(id, guid, stringify(types), label);
    }

    public SelectedObject(String id, String guid, Collection types) {
        this(id, guid, types.toArray());
    }

    public SelectedObject(String id, String guid, Collection types, String label) {
        this(id, guid, types.toArray(), label);
    }
    
    public String getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String[] getTypes() {
        return types;
    }

    public String getLabel() {
        return label;
    }
    
    /**
     * Only the id is hashed, which stays consistent with equals because equal objects always share
     * an id.
     */
    public int hashCode() {
        return id.hashCode();
    }

    public boolean equals(Object object) {
        // Compares exact classes, so an instance of a subclass never equals a SelectedObject.
        if ((object == null) || (object.getClass() != this.getClass())) {
            return false;
        }

        SelectedObject other = (SelectedObject) object;
        if (!other.id.equals(id)) {
            return false;
        }

        if (other.guid == null) {
            if (guid != null) {
                return false;
            }
        }
        else {
            if (!other.guid.equals(guid)) {
                return false;
            }
        }

        if (other.types.length != types.length) {
            return false;
        }

        // Element-wise comparison is valid because both arrays were sorted in their constructors.
        for (int i = 0; i < types.length; i++) {
            if (!other.types[i].equals(types[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when any single type is shared. For example, types {host, vm} against {vm} gives true,
     * and an empty otherTypes gives false.
     */
    public boolean isOfType(String[] otherTypes) {
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < otherTypes.length; j++) {
                if (types[i].equals(otherTypes[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    public String encode() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(Javascript.encode(id));
        buffer.append(ES);

        // A null guid leaves the field empty, which decode maps back to null.
        if (guid != null) {
            buffer.append(guid);
        }
        buffer.append(ES);

        // Sorts a copy so the stored array is left unchanged.
        String[] sortedTypes = new String[types.length];
        System.arraycopy(types, 0, sortedTypes, 0, types.length);
        Arrays.sort(sortedTypes);

        for (int i = 0; i < sortedTypes.length; i++) {
            if (i != 0) {
                buffer.append(IS);
            }

            buffer.append(sortedTypes[i]);
        }
        buffer.append(ES);
        buffer.append(Javascript.encode(label));
        
        return buffer.toString();
    }

    public static String encode(Collection selectedObjects) {
        StringBuffer buffer = new StringBuffer();

        for (Iterator iterator = selectedObjects.iterator(); iterator.hasNext();) {
            SelectedObject selectedObject = (SelectedObject) iterator.next();
                        
            // "/" goes only between entries, so an empty collection encodes to "".
            if (buffer.length() != 0) {
                buffer.append(RS);
            }

            buffer.append(selectedObject.encode());
        }

        return buffer.toString();
    }

    public static SelectedObject[] decode(String selection) {
    	// split takes a regex, but "/", ";" and "," are matched literally. An empty input yields
    	// one empty row, which is skipped, giving an empty array.
    	String[] rows = selection.split(RS);

        List selectedObjects = new ArrayList(rows.length);

        for (int i = 0; i < rows.length; i++) {
        	String[] elements = rows[i].split(ES);
            // split drops trailing empty strings, so "a;;" becomes ["a"] and is skipped, while
            // "a;;x,y" gives id "a", guid null, types [x, y] and label "".
            if (elements.length >= 3) {
                String id = elements[0];
                String guid = (elements[1].length() > 0) ? elements[1] : null;
                String[] types = elements[2].split(IS);
                String label = elements.length < 4 ? "" : elements[3];
                SelectedObject selectedObject = new SelectedObject(id, guid, types, label);
                selectedObjects.add(selectedObject);
            }
        }

        return (SelectedObject[]) selectedObjects.toArray(new SelectedObject[selectedObjects.size()]);
    }

    private static String[] stringify(Object[] objects) {
        String[] strings = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            strings[i] = objects[i].toString();
        }

        return strings;
    }
    
    /**
     * Ids are joined with commas with no encoding; an empty collection gives "".
     */
    public static String getSelectedObjectIds(Collection selection) {
    	StringBuffer selectedIds = new StringBuffer();
    	for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
			SelectedObject selectedObject = (SelectedObject) iterator.next();
			String id = selectedObject.getId();
			selectedIds.append(id);
			if(iterator.hasNext()){
				selectedIds.append(",");
			}
		}
    	return selectedIds.toString();
    }
}
