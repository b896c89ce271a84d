/*
 * Declares an empty package-private class in this package, with no fields or methods.
 */
package com.hp.vse.ui.glib;

class CheckBoxGroupG$1 {}
