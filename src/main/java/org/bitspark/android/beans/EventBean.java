/*
 * Simple event item with an integer image resource, an image string, a title, a tag and a channel
 * number.
 */
package org.bitspark.android.beans;

public class EventBean {
    public int imageRes;
    public String title;
    public String image;
    public int tag;
    public int channel;

    public EventBean() {
    }

    /**
     * Leaves image and channel at their defaults.
     */
    public EventBean(int imageRes, String title, int tag) {
        this.imageRes = imageRes;
        this.title = title;
        this.tag = tag;
    }
}
