/*
 * Sends taps on EPG group headers to the fragment's own expand and collapse logic.
 */
package app.channel;

import android.view.View;
import android.widget.ExpandableListView;

public final class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final LiveFragment fragment;

    public EpgGroupClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        LiveFragment.toggleEpgGroup(fragment, parent, groupPosition);
        // Returning true stops ExpandableListView from also toggling the group, which would undo
        // the fragment's toggle.
        return true;
    }
}
