/*
 * Serializable watch-history record with the channel id and name, a sub item id and title, an
 * address, the video type, the last position, a duration and a date.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.Date;

import org.bitspark.android.Constants;

public class HistoryBean implements Serializable {
    public int chid;
    public String name;
    public String subId;
    public String subTitle;
    public String address;
    public Constants.VIDEO_TYPE type;
    public long lastPosition;
    public int duration;
    public Date date;
}
