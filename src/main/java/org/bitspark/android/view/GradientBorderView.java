/*
 * View that strokes a rounded-rectangle border, either in one solid color or as a linear gradient
 * running from the top-left to the bottom-right corner.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientBorderView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int[] colors;

    public GradientBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int[] colors) {
        // LinearGradient needs at least two colors, so a shorter array stores null instead of a
        // gradient list.
        this.colors = colors.length > 1 ? colors : null;
        invalidate();
    }

    public void setColor(int color) {
        this.colors = null;
        paint.setShader(null);
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors != null) {
            // Rebuilt on every draw so the gradient always spans the current width and height.
            paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), colors, null, Shader.TileMode.CLAMP));
        }
        // Half of a stroke falls outside its path, so insetting by half keeps the border inside
        // the bounds; at density 2 the stroke is 8px, the inset 4 and the corner radius 16.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, inset * 4, inset * 4, paint);
    }
}
