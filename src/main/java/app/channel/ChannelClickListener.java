/*
 * Reacts to an item being selected in a channel grid by revealing the detail container, hiding the
 * placeholder and starting the chosen channel through the shared PlaybackController, in the mode
 * resolved from the host's playMode. It then swaps a detail fragment into vod_detail_container on
 * the child back stack. Both branches do this same work and differ in order and guards: type 0
 * moves focus to the container before checking bounds, while any other type first checks that the
 * adapter exists and that the position is in range.
 */
package app.channel;

import android.view.View;

import com.ctv.bin.R;

import app.group.ChannelSelectListener;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.PlaybackController;

public final class ChannelClickListener implements ChannelSelectListener {

    /**
     * Chooses the branch in onItemSelected: 0 takes the first case, every other value takes the
     * default one.
     */
    public final int type;
    public final AppState me;



    public ChannelClickListener(AppState rt, int t){
        this.type=t;
        this.me=rt;
    }
    @Override
    public final void onItemSelected(int position, View view) {
        switch (type) {
            case 0:
                me.detailContainer.setVisibility(View.VISIBLE);
                // the focus waits on the detail container while the grid hides, rather than falling to the first tab
                me.detailContainer.requestFocus();
                me.placeholderView.setVisibility(View.INVISIBLE);
                // An out-of-range position skips playback and the fragment, but by then the
                // container is already shown and the placeholder hidden.
                if (position< me.channelAdapter.items.size()) {
                    ChannelBean ch = (ChannelBean) me.channelAdapter.items.get(position);

                    PlaybackController.instance.play(ch, me.resolveMode(me.playMode));
                    ChannelFragment fragment = PlaybackController.instance.createDetailFragment(me, me.detailContainer, AppState.DETAIL_TAG, me.placeholderView);
                    androidx.fragment.app.FragmentManager manager = me.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(R.id.vod_detail_container,fragment);
                    // Putting the replacement on the back stack lets Back pop the detail fragment
                    // and restore what the container held before.
                    ft.addToBackStack(null);
                    ft.commit();

                }
                break;
            default:
                if(me.channelAdapter==null)
                {
                    return;
                }

                // With 5 items, position 5 is greater than 4, so the method returns before
                // touching any view.
                if( position>me.channelAdapter.items.size()-1)
                {
                    return;
                }
                ChannelBean ch = (ChannelBean) me.channelAdapter.items.get(position);
                me.placeholderView.setVisibility(View.INVISIBLE);
                me.detailContainer.setVisibility(View.VISIBLE);
                PlaybackController.instance.play(ch,me.resolveMode(me.playMode));
                ChannelFragment fragment = PlaybackController.instance.createDetailFragment(me, me.detailContainer,AppState.DETAIL_TAG,me.placeholderView);
                androidx.fragment.app.FragmentManager manager = me.getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.vod_detail_container, fragment);
                ft.addToBackStack(null);
                ft.commit();
        }
    }
}
