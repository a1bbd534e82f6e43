/*
 * Orders channel tags by ascending integer id, for sorting tag lists or searching them.
 */
package app.api;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public final class TagIdComparator implements Comparator<ChannelBean.TagsBean> {
    @Override
    public final int compare(ChannelBean.TagsBean a, ChannelBean.TagsBean b) {
        return Integer.compare(a.getId(), b.getId());
    }
}
