/*
 * Holds a rating row view and its single image view, assigned by the adapter after construction.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class RatingViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public RatingViewHolder(View view) {
        super(view);
    }
}
