package com.hp.vse.ui.actions;

/**
 * An action that works on the selected objects. Context.getSelectionFor keeps only the selected
 * objects whose type is one of getSelectionTypes().
 */
public interface SelectionAction {
    String[] getSelectionTypes();

    boolean isMultipleSelection();

    boolean isDisparateSelection();
}
