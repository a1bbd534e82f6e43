/*
 * Forwards banner page selections to the owning HomeFragment. On each onPageSelected it calls
 * showBannerTitle with the new position and the event list captured at construction, so a later
 * change to the banner's data is not seen here. Scroll offset and scroll-state callbacks are
 * ignored.
 */
package app.channel;

import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

import org.bitspark.android.beans.EventBean;

public final class BannerPageListener implements OnPageChangeListener {
    public final HomeFragment owner;
    public final int kind;
    public final ArrayList<EventBean> list;

    public BannerPageListener(HomeFragment owner, int kind, ArrayList<EventBean> list) {
        this.owner = owner;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        owner.showBannerTitle(position, list);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
