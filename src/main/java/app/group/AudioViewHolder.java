/*
 * Row holder with text and a layout for both the selected and the unselected look. The constructor
 * binds nothing, so the creator must fill these fields before use.
 */
package app.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AudioViewHolder extends RecyclerView.ViewHolder {
    public TextView selectedText;
    public TextView unselectedText;
    public LinearLayout selectedLayout;
    public LinearLayout unselectedLayout;

    public AudioViewHolder(View view) {
        super(view);
    }
}
