/*
 * Wraps an inflated subtitle-settings view and finds its VerticalGridView by id; the field is null
 * when the id is absent.
 */
package databinding;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.ctv.bin.R;

public final class ViewLiveSettingSubtitleBinding {
    public final View root;
    public final VerticalGridView list;

    public ViewLiveSettingSubtitleBinding(View view) {
        this.root = view;
        this.list = view.findViewById(R.id.list);
    }
}
