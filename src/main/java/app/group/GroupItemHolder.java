/*
 * Row holder for a group item. Only lockIcon is looked up here, and the other views must be set by
 * the adapter.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

public final class GroupItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public ImageView underline;
    public View root;
    public ImageView lockIcon;

    public GroupItemHolder(View view) {
        super(view);
        // This is null if the inflated layout has no view with that id.
        lockIcon = view.findViewById(R.id.group_type_icon);
    }
}
