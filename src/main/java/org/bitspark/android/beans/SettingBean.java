/*
 * Immutable settings list entry that carries only a name.
 */
package org.bitspark.android.beans;

public class SettingBean {
    private final String name;

    public SettingBean(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
