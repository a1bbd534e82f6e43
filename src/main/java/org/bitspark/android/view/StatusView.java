/*
 * TextView that stores an integer status code and, in the same call, shows itself or removes
 * itself from layout with GONE.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StatusView extends TextView {
    public int status;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status, boolean visible) {
        this.status = status;
        setVisibility(visible ? VISIBLE : GONE);
    }
}
