/*
 * Menu adapter for the VOD screen, built on BaseEpisodeAdapter. Each row shows a Menu name,
 * reports focus to the adapter's focusListener when one exists, and on click hands focus to the
 * episode list.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.List;

import app.util.StringUtils;
import org.bitspark.android.beans.Menu;

public final class VodMenuAdapter extends BaseEpisodeAdapter {

    public int unusedIndex;

    public VodMenuAdapter() {
        super(null);
    }

    /**
     * Clears the selection to -1 before handing the list to the base class, so a new list starts
     * with no row selected.
     */
    @Override
    public final void setItems(List list) {
        this.selectedIndex = -1;
        super.setItems(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodMenuViewHolder holder2 = (VodMenuViewHolder) holder;
        Menu item = (Menu) items.get(position);
        holder2.titleView.setText(item.getName());

        holder2.itemView.setOnKeyListener(new ListKeyListener(1, this));
        holder2.itemView.setOnTouchListener(new ItemTouchListener(this, holder2, position, 2));
        // MenuFocusListener calls focusListener without a null check, so it is attached only when
        // one is set.
        if (focusListener != null) {
            holder2.itemView.setOnFocusChangeListener(new MenuFocusListener(this, position, holder2, item, 0));
        }
        holder2.itemView.setOnClickListener(new MenuClickListener(2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = StringUtils.inflate(viewGroup, R.layout.item_vod_menu, viewGroup, false);
        VodMenuViewHolder holder = new VodMenuViewHolder(view);
        holder.titleView = (TextView) view.findViewById(R.id.item_tv_menu);
        return holder;
    }
}
