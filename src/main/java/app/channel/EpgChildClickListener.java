/*
 * Plays the program a viewer taps in the EPG list. The tap is treated as handled when the fragment
 * manages to play it.
 */
package app.channel;

import android.view.View;
import android.widget.ExpandableListView;

public final class EpgChildClickListener implements ExpandableListView.OnChildClickListener {
    public final LiveFragment fragment;
    public final int epgId;

    public EpgChildClickListener(LiveFragment fragment, int epgId) {
        this.fragment = fragment;
        this.epgId = epgId;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false lets the list handle the click itself, so the result of playEpgProgram
        // is negated.
        return !LiveFragment.playEpgProgram(fragment, v, groupPosition, childPosition, epgId);
    }
}
