/*
 * Holds an episode row view with its title text and the progress layout for the watched share; the
 * adapter assigns both fields.
 */
package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.view.MyProcessRelativeLayout;

public final class VodEpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public MyProcessRelativeLayout progressView;

    public VodEpisodeViewHolder(View view) {
        super(view);
    }
}
