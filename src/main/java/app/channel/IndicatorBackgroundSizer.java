/*
 * Sizes the banner indicator's background to the indicator plus a margin on each side. It is
 * posted to run after layout, because before that the view reports a width of 0.
 */
package app.channel;

import android.view.View;
import android.view.ViewGroup;

import com.youth.banner.indicator.RectangleIndicator;

public final class IndicatorBackgroundSizer implements Runnable {
    public final HomeFragment owner;
    public final RectangleIndicator indicator;
    public final View background;

    public IndicatorBackgroundSizer(HomeFragment owner, RectangleIndicator indicator, View background) {
        this.owner = owner;
        this.indicator = indicator;
        this.background = background;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = background.getLayoutParams();
        // The margin on each side equals the indicator's height. For example, width 60 and height
        // 8 give 60 + 16 = 76.
        params.width = indicator.getWidth() + indicator.getHeight() * 2;
        background.setLayoutParams(params);
    }
}
