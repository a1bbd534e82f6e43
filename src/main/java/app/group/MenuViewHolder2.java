package app.group;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MenuViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleView;

    public MenuViewHolder2(View view) {
        super(view);
    }
}
