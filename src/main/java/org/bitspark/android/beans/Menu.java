/*
 * Selectable menu entry with a fixed name and a selected flag that can change. SeasonMenu,
 * SpeedBean, SubtitleMenu and VodMenu extend it.
 */
package org.bitspark.android.beans;

public class Menu {
    private String name;
    private boolean selected;

    public Menu(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
