/*
 * Adapts app entries to a RecyclerView on top of BaseFocusAdapter, creating rows from the app_item
 * layout with an icon and a name view. Binding logs the bound position together with the inherited
 * focusedPosition and pendingPosition. It then marks only the row at focusedPosition as selected.
 */
package app.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import app.cast.FocusState;
import app.util.StringUtils;
import app.util.KeyDecoder;

public final class AppAdapter extends BaseFocusAdapter {
    public Context context2;
    
    
    
    public static final String TAG2 = KeyDecoder.decode("", "");
    
    
    /**
     * Passes the context and focus state unchanged to BaseFocusAdapter, which supplies the
     * focusedPosition and pendingPosition read during binding.
     */
    public AppAdapter(Context context, FocusState focusState) {
        super(context, focusState);
    }
    
    
    @Override
    public final int getItemCount() {
        return 0;
    }
    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        
        Log.i(TAG2, KeyDecoder.decode("", "") + i + KeyDecoder.decode("", "") + focusedPosition + KeyDecoder.decode("", "") + pendingPosition);
        
        boolean b = false;
        
        // A row is selected only when it is the focused one. For example, binding position 2 with
        // focusedPosition 2 selects it, while any other position clears the flag, so a recycled
        // view does not keep an old highlight.
        if (i == focusedPosition) {
            b = true;
        }
        
        if (b) {
            int pending = pendingPosition;
        }
        
        appViewHolder.itemView.setSelected(b);
        
        // The adapter reports no items, so binding is not expected to happen.
        throw null;
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The icon and name views are looked up once per created holder, so binding can reuse them
        // without searching the layout again.
        View inflate = StringUtils.inflate(viewGroup, R.layout.app_item, viewGroup, false);
        AppViewHolder viewHolder = new AppViewHolder(inflate);
        viewHolder.icon = (ImageView) inflate.findViewById(R.id.app_icon);
        viewHolder.name = (TextView) inflate.findViewById(R.id.app_name);
        
        return viewHolder;
    }
    
    
}
