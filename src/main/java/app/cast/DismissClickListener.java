/*
 * Dialog button listener whose kind, fixed at construction, picks its behavior. Kind 0, and any
 * kind outside 1–6, sends empty message 9999 to Spark.handler before dismissing.
 * QuitCountDownTimer sends the same message when its countdown ends. Kinds 1 to 6 only dismiss the
 * dialog. The message is sent before dismiss() in both branches that send it.
 */
package app.cast;

import android.content.DialogInterface;

import org.bitspark.android.Spark;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Spark.handler.sendEmptyMessage(9999);
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            default:
                Spark.handler.sendEmptyMessage(9999);
                dialog.dismiss();
                return;
        }
    }
}
