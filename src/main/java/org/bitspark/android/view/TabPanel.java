/*
 * LinearLayout whose refresh recomputes drawable state, so state-dependent drawables update, then
 * schedules a redraw.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabPanel extends LinearLayout {

    public TabPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        refreshDrawableState();
        invalidate();
    }
}
