/*
 * RelativeLayout that paints a translucent white progress bar along its bottom tenth, behind its
 * child views.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyProcessRelativeLayout extends RelativeLayout {
    public final Paint paint = new Paint();
    public int progress;

    public MyProcessRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the bar would never be painted.
        setWillNotDraw(false);
        paint.setColor(0x80FFFFFF);
    }

    public void setProgress(int progress) {
        // Clamped to 0–100 so the bar never runs past either edge.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 300×200 view at progress 50 fills x 0–150, y 180–200; onDraw runs before the children
        // are drawn, so they paint over the bar.
        canvas.drawRect(0, getHeight() - getHeight() / 10f, getWidth() * progress / 100f, getHeight(), paint);
    }
}
