/*
 * Renders Menu entries as text rows. Each row's selected state and bold typeface both come from
 * that Menu's isSelected flag. Every bind attaches a focus listener bound to this adapter, a
 * MenuItemClickListener holding the row's holder, and an ItemKeyListener.
 */
package app.group;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.util.ArrayList;

import app.cast.SparkEventHandler;
import app.util.StringUtils;
import org.bitspark.android.beans.Menu;

public final class MenuAdapter extends BaseGroupAdapter {
    /**
     * Assigned after construction; getItemCount reads it directly, so it must be set before the
     * list is attached.
     */
    public ArrayList items;
    
    public SparkEventHandler listener;
    
    public MenuAdapter() {
        
    }
    
    @Override
    public final int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MenuViewHolder cvH = (MenuViewHolder) viewHolder;
        
        cvH.itemView.setOnFocusChangeListener(new ItemFocusListener(this));
        
        Menu menu = (Menu) items.get(i);
        String name = menu.getName();
        TextView a = cvH.textView;
        a.setText(name);
        cvH.itemView.setSelected(menu.isSelected());
        // The typeface is set in both branches because holders are reused; without the NORMAL
        // branch, a row could stay bold from an earlier selected item.
        if (menu.isSelected()) {
            a.setTypeface(null, Typeface.BOLD);
        } else {
            a.setTypeface(null, Typeface.NORMAL);

        }
        
        cvH.itemView.setOnClickListener(new MenuItemClickListener(this,2,cvH));
        
        cvH.itemView.setOnKeyListener(new ItemKeyListener(0));
        
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = StringUtils.inflate(viewGroup, R.layout.item_live_source, viewGroup, false);
        
        MenuViewHolder menuViewholder = new MenuViewHolder(inflate);
        menuViewholder.textView = (TextView) inflate.findViewById(R.id.tv);
        
        return menuViewholder;
    }
    
   
    
}
