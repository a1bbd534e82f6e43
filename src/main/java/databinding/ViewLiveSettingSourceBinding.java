/*
 * Wraps an inflated source-settings view and finds its VerticalGridView by id; the field is null
 * when the id is absent.
 */
package databinding;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.ctv.bin.R;

public final class ViewLiveSettingSourceBinding {
    public final View root;
    public final VerticalGridView list;

    public ViewLiveSettingSourceBinding(View view) {
        this.root = view;
        this.list = view.findViewById(R.id.list);
    }
}
