package com.hp.vse.ui.actions;

/**
 * A selection action that prefers the page's implicit selections, when any of them fits, to the
 * user's selection.
 */
public interface ImplicitSelectionAction extends SelectionAction {
}
