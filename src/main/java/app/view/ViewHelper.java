/*
 * Focus and scroll helpers for RecyclerView and VerticalGridView; every focus alias ends in
 * requestFocus on the view.
 */
package app.view;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewHelper {

    public static void focus(View view) {
        view.requestFocus();
    }

    public static void requestFocus(View view) {
        focus(view);
    }

    public static void focusView(View view) {
        focus(view);
    }

    public static void scrollTo(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Refreshes all rows first, then sets the grid's selected position.
     */
    public static void scrollToPosition(VerticalGridView gridView, RecyclerView.Adapter adapter, int position) {
        adapter.notifyDataSetChanged();
        gridView.setSelectedPosition(position);
    }

    /**
     * A holder exists only for rows currently laid out; for a position that is off screen, focus
     * goes to the RecyclerView itself.
     */
    public static void focusItem(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            focus(holder.itemView);
        } else {
            focus(recyclerView);
        }
    }
}
