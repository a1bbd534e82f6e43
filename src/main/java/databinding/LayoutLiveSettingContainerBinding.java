/*
 * Wraps an inflated live-setting container view and finds its FrameLayout by id; the field is null
 * when the id is absent.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.ctv.bin.R;

public final class LayoutLiveSettingContainerBinding {
    public final View root;
    public final FrameLayout container;

    public LayoutLiveSettingContainerBinding(View view) {
        this.root = view;
        this.container = view.findViewById(R.id.container);
    }
}
