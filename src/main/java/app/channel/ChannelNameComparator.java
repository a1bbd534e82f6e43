/*
 * Orders channels alphabetically by the initial of their name, ignoring case.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelNameComparator implements Comparator<ChannelBean> {
    @Override
    public final int compare(ChannelBean a, ChannelBean b) {
        // A null name or initial on either channel throws here.
        return a.getName().getInit().compareToIgnoreCase(b.getName().getInit());
    }
}
