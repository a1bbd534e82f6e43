/*
 * Callback that receives the position and view of an item the user picked.
 */
package app.group;

import android.view.View;

public interface ChannelSelectListener {
    void onItemSelected(int position, View view);
}
