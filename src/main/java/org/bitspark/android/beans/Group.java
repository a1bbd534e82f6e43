/*
 * Serializable channel group with an id, type, name, URL and access restriction flag, and its
 * channels in channnels.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {
    public int id;
    public int type;
    public String name;
    public String url;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels;
}
