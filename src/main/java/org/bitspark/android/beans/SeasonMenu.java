/*
 * Menu entry for a season that adds nothing to Menu.
 */
package org.bitspark.android.beans;

public class SeasonMenu extends Menu {

    public SeasonMenu(String name, boolean selected) {
        super(name, selected);
    }
}
