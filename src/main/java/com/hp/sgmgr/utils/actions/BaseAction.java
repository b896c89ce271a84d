/*
 * Abstract base for actions that adds nothing to Action.
 */
package com.hp.sgmgr.utils.actions;

import com.hp.vse.ui.actions.Action;

public abstract class BaseAction extends Action {
}
