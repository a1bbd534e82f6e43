/*
 * Menu entry that pairs a label with a float speed fixed at construction.
 */
package org.bitspark.android.beans;

public class SpeedBean extends Menu {
    private final float speed;

    public SpeedBean(String name, float speed, boolean selected) {
        super(name, selected);
        this.speed = speed;
    }

    public float getSpeed() {
        return this.speed;
    }
}
