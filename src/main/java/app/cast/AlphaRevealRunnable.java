/*
 * Runnable that sets the Spark loading view to the stored alpha, makes it visible, and logs that
 * alpha together with whether the view is now shown.
 */
package app.cast;

import android.view.View;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import org.bitspark.android.Spark;

public final class AlphaRevealRunnable implements java.lang.Runnable {

    public final float alpha;
    public final Spark spark;

    public AlphaRevealRunnable(Spark spark, float alpha) {
        this.spark = spark;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        View view = spark.loadingView;
        float alpha = this.alpha;

        view.setAlpha(alpha);
        View vodProgressBar11 = spark.loadingView;
        vodProgressBar11.setVisibility(View.VISIBLE);
        String str = StringDecoder.decode("", "");
        StringBuilder sb = new StringBuilder();

        sb.append("");
        sb.append(StringDecoder.decode("", ""));
        sb.append(alpha);
        sb.append(StringDecoder.decode("", ""));
        // isShown() is read after setVisibility, so it still reports false when an ancestor of the
        // loading view is hidden, even though the view itself is now VISIBLE.
        sb.append(spark.loadingView.isShown());
        Log.i(str, sb.toString());
    }
}
