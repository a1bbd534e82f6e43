/*
 * When the popup closes, cancels the countdown timer held in the shared CountdownHolder, if one
 * was set, and then asks Spark to hide the controls after a 5000 delay.
 */
package app.cast;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

import org.bitspark.android.Spark;

import popup.CountdownHolder;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final Spark spark;
    public final CountdownHolder countdownHolder;

    @Override
    public final void onDismiss() {
        CountDownTimer auto_cancel_timer = this.countdownHolder.countDownTimer;
        // The timer field may be null when no countdown was started.
        if (auto_cancel_timer != null) {
            auto_cancel_timer.cancel();
        }
        this.spark.delayHideControls(5000);
    }

    public PopupDismissListener(Spark spark, CountdownHolder countdownHolder) {
        this.spark = spark;
        this.countdownHolder = countdownHolder;
    }
}
