/*
 * An immutable drawer row: a label and a drawable resource id, both fixed at construction.
 */
package com.alrovel.classfit.bean;

/** A row of the navigation drawer: its text and icon. */
public class DrawerItem {
    public final String name;
    public final int icon;

    public DrawerItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
