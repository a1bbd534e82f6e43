/*
 * Row holder for an episode with a label and a playing icon, both assigned by the adapter.
 */
package app.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView itemText;
    public ImageView playingIcon;

    public EpisodeViewHolder(View view) {
        super(view);
    }
}
