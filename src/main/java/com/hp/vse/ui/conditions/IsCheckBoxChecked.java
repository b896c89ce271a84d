package com.hp.vse.ui.conditions;

/**
 * True when the checkbox whose id is the given gadget name is checked.
 */
public class IsCheckBoxChecked implements Condition {
    private String name;

    public IsCheckBoxChecked(String name) {
        this.name = name;
    }

    public String emit() {
        return "document.getElementById('" + name + "').checked";
    }
}
