/*
 * Holds a menu row view and its text view, which the creating adapter fills in after construction.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public MenuViewHolder(View view) {
        super(view);
    }
}
