/*
 * Menu entry with an extra enable flag. The flag starts true and has only a setter.
 */
package org.bitspark.android.beans;

public class VodMenu extends Menu {
    private boolean enable = true;

    public VodMenu(String name, boolean selected) {
        super(name, selected);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
