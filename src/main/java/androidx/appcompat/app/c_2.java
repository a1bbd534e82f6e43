package androidx.appcompat.app;

import android.view.View;
import android.view.ViewGroup;

import app.channel.HomeFragment;
import com.youth.banner.indicator.RectangleIndicator;

public final class c_2 implements Runnable {
    public final HomeFragment owner;
    public final RectangleIndicator indicator;
    public final View background;

    public c_2(HomeFragment owner, RectangleIndicator indicator, View background) {
        this.owner = owner;
        this.indicator = indicator;
        this.background = background;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams params = background.getLayoutParams();
        params.width = indicator.getWidth() + indicator.getHeight() * 2;
        background.setLayoutParams(params);
    }
}
