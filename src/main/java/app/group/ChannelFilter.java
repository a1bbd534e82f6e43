/*
 * Filters a channel adapter's items by a case-insensitive substring of each channel's initial
 * name, then writes the matches back into the adapter.
 */
package app.group;

import android.widget.Filter;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelFilter extends Filter {
    public final ChannelAdapter adapter;
    public final ArrayList source;

    public ChannelFilter(ChannelAdapter adapter) {
        this.adapter = adapter;
        // The items are copied once here. Every later query searches this full set, not the
        // previous result, and items added to the adapter afterwards are never searched.
        this.source = new ArrayList(adapter.items);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        ArrayList list = new ArrayList();
        for (Object item : source) {
            // A null constraint keeps every channel. For example, "new" matches a channel named
            // "News 24".
            if (constraint == null || ((ChannelBean) item).getName().getInit().toLowerCase().contains(constraint.toString().toLowerCase())) {
                list.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list is emptied and refilled in place, so anything holding that same list
        // sees the filtered content.
        adapter.items.clear();
        adapter.items.addAll((ArrayList) results.values);
        adapter.notifyDataSetChanged();
    }
}
