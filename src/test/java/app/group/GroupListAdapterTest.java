/*
 * Checks that GroupListAdapter inflates a row holder with its name and icon views, and that
 * selecting a row logs and marks it. The row must come back detached from the parent but still
 * carry FrameLayout layout params. Selecting it at position 7 must log the row view's toString
 * followed by the position under the adapter's tag.
 */
package app.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GroupListAdapterTest {

    @Test
    public void inflatesRowAndLogsJoinedSelection() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        GroupListAdapter adapter = new GroupListAdapter();
        ListItemHolder holder = (ListItemHolder) adapter.onCreateViewHolder(parent, 0);
        assertNotNull(holder.name);
        assertNotNull(holder.icon);
        // The parent only supplies layout params; a RecyclerView attaches the row itself, so a row
        // already attached here would fail when added.
        assertNull(holder.itemView.getParent());
        assertTrue(holder.itemView.getLayoutParams() instanceof FrameLayout.LayoutParams);

        String row = holder.itemView.toString();
        adapter.selectView(7, holder.itemView);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GroupListAdapter.TAG);
        // Only the newest entry for the tag is compared, so earlier log lines under the same tag
        // do not disturb the check.
        assertEquals(row + "7", logs.get(logs.size() - 1).msg);
        assertTrue(holder.itemView.isSelected());
    }
}
