/*
 * Handles a dialog button click in one of two ways fixed at construction. Action 0 tries to start
 * an activity from a decoded intent action, dismisses the dialog and finishes the Spark screen;
 * any other action resets the player, restarts playback and dismisses the dialog.
 */
package app.cast;

import static strings.StringDecoder.decode;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Spark spark;

    public DialogClickListener(Spark spark, final int action) {
        this.action = action;
        this.spark = spark;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Spark spark =this.spark;
        switch (this.action) {
            case 0:
                // A failed launch is only logged, so the dialog is still dismissed and the screen
                // still finishes.
                try {
                    spark.startActivity(new Intent(decode("","")));
                } catch (Exception e) {
                    Log.i(decode("",""), e.toString());
                }
                dialog.dismiss();
                String sourceTitle = PlayerConstants2.sourceTitle;
                spark.finish();
                return;
            default:
                Spark.resetPlayer(spark);
                spark.startPlayback(true);
                dialog.dismiss();
        }
    }
}
