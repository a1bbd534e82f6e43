/*
 * Selectable source option with a fixed short title and a selected flag that can change. It does
 * not extend Menu, so code built for Menu lists cannot take it.
 */
package org.bitspark.android.beans;

public class Source {
    private final String short_title;
    private boolean selected;

    public Source(String short_title, boolean selected) {
        this.short_title = short_title;
        this.selected = selected;
    }

    public String getShort_title() {
        return this.short_title;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
