/*
 * Serializable group listing whose items are channel tags, with an id, name and restriction flag.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

public class GroupBeanModel implements Serializable {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;
}
