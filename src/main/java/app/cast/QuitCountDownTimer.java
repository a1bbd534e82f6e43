/*
 * Counts down 10 seconds in 1-second ticks inside a message dialog. Each tick rewrites the
 * dialog's message view, and at the end the dialog is closed. On finish it sends empty message
 * 9999 to Spark.handler and then dismisses the dialog, the same path DismissClickListener takes
 * for kind 0.
 */
package app.cast;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ctv.bin.R;

import dialog.DialogHolder;
import dialog.MessageDialog;
import org.bitspark.android.Spark;

public final class QuitCountDownTimer extends CountDownTimer {
    public final String message;
    public final DialogHolder holder;
    public final MessageDialog dialog;

    public QuitCountDownTimer(String str, DialogHolder dialogHolder, MessageDialog messageDialog) {
        super(10000L, 1000L);
        this.message = str;
        this.holder = dialogHolder;
        this.dialog = messageDialog;
    }

    @Override
    public final void onFinish() {
        Spark.handler.sendEmptyMessage(9999);
        this.dialog.dismiss();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The remaining time is shown in whole seconds after a newline. For example, 7400 ms left
        // shows the message, a line break and "7".
        String text = this.message + "\n" + millisUntilFinished / 1000L;
        TextView view = (TextView) this.holder.root.findViewById(R.id.message);
        // If the holder's layout has no message view, ticks change nothing and the countdown still
        // runs to onFinish.
        if (view != null) {
            view.setText(text);
        }
    }
}
