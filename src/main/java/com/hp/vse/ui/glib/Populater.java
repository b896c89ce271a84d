package com.hp.vse.ui.glib;

/**
 * Fills the contents of a gadget lazily, just before it is rendered.
 */
public interface Populater
{
	void populate(Gadget g);
}
