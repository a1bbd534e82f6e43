/*
 * Sorts search results by ascending sid.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public final class SearchResultComparator implements Comparator<ChannelBean> {
    @Override
    public final int compare(ChannelBean a, ChannelBean b) {
        // Integer.compare cannot overflow, unlike subtracting the two values.
        return Integer.compare(a.getSid(), b.getSid());
    }
}
