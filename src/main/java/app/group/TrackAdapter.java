/*
 * Adapter that shows a list of Menu entries in one of two row styles chosen by kind. Kind 0 builds
 * season rows with one title, and any other kind builds audio rows with separate selected and
 * unselected layouts. onCreateViewHolder and onBindViewHolder both switch on the same final kind,
 * so the holder class created matches the cast made when binding. The row equal to selectedIndex
 * is marked selected, and per-row listeners are rebuilt at each bind so they carry the row's
 * current position.
 */
package app.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.List;

import app.util.StringUtils;
import org.bitspark.android.beans.Menu;

public final class TrackAdapter extends BaseEpisodeAdapter {

    public final int kind;

    public TrackAdapter(int kind, List list) {
        super(list);
        this.kind = kind;
        // a picked track rebinds the list: stable ids keep the focus on the picked row
        setHasStableIds(true);
    }

    /**
     * The id is the position, so row 2 keeps id 2 across rebinds.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                final SeasonViewHolder holder2 = (SeasonViewHolder) holder;
                // The selected season row's view is kept in focusedView. When no bound row matches
                // selectedIndex, the last stored view stays.
                if (selectedIndex == position) {
                    focusedView = holder2.itemView;
                }
                holder2.itemView.setSelected(selectedIndex == position);
                // Items must be Menu objects, or this cast throws.
                Menu menu = (Menu) this.items.get(position);
                String name = menu.getName();
                holder2.titleView.setText(name);
                // Each listener is attached only when the matching adapter listener is set.
                if (this.focusListener != null) {
                    holder2.itemView.setOnFocusChangeListener(new MenuFocusListener(this, position, holder2, menu, 1));
                }
                if (this.keyListener != null) {
                    holder2.itemView.setOnKeyListener(new ListKeyListener(2, this));
                }
                if (clickListener != null) {
                    holder2.itemView.setOnClickListener(new ListClickListener(this, position, 7));
                }
                break;
            default:
                final AudioViewHolder holder3 = (AudioViewHolder) holder;
                Menu menu2 = (Menu) this.items.get(position);
                holder3.selectedText.setText(menu2.getName());
                holder3.unselectedText.setText(menu2.getName());
                // Exactly one of the two layouts is visible per row. For example, selectedIndex 1
                // shows selectedLayout on row 1 and unselectedLayout on every other row.
                final Boolean isSelected = (this.selectedIndex == position);
                holder3.itemView.setSelected(isSelected);
                final View unselectedLayout = holder3.unselectedLayout;
                final View selectedLayout = holder3.selectedLayout;
                if (isSelected) {
                    selectedLayout.setVisibility(View.VISIBLE);
                    unselectedLayout.setVisibility(View.GONE);
                } else {
                    selectedLayout.setVisibility(View.GONE);
                    unselectedLayout.setVisibility(View.VISIBLE);
                }
                // The touch listener is set on every audio row, unlike the optional click and key
                // listeners.
                holder3.itemView.setOnTouchListener(new ItemTouchListener(this, holder3, position, 3));
                if (clickListener != null) {
                    holder3.itemView.setOnClickListener(new ListClickListener(this, position, 8));
                }
                if (this.keyListener != null) {
                    holder3.itemView.setOnKeyListener(new ListKeyListener(3, this));
                    break;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not read, so kind alone picks the layout.
        switch (kind) {
            case 0:
                View view = StringUtils.inflate(viewGroup, R.layout.item_vod_season, viewGroup, false);
                SeasonViewHolder holder = new SeasonViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.item_tv);
                return holder;
            default:
                View view2 = StringUtils.inflate(viewGroup, R.layout.item_vod_audio, viewGroup, false);
                AudioViewHolder holder2 = new AudioViewHolder(view2);
                holder2.selectedText = (TextView) view2.findViewById(R.id.tv_selected);
                holder2.unselectedText = (TextView) view2.findViewById(R.id.tv_unselected);
                ImageView selectedView = (ImageView) view2.findViewById(R.id.selected_icon);
                holder2.selectedLayout = (LinearLayout) view2.findViewById(R.id.selected_layout);
                holder2.unselectedLayout = (LinearLayout) view2.findViewById(R.id.unselected_layout);
                return holder2;
        }
    }
}
