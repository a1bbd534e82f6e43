/*
 * Wraps an inflated main settings view, finding its title text and VerticalGridView by id;
 * bindingFlag is one static value shared by all instances.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ctv.bin.R;

public final class ViewLiveSettingMainBinding {
    public static int bindingFlag;
    public final View root;
    public final TextView title;
    public final VerticalGridView list;

    public ViewLiveSettingMainBinding(View view) {
        this.root = view;
        this.title = view.findViewById(R.id.title);
        this.list = view.findViewById(R.id.list);
    }
}
