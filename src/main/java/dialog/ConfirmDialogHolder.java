/*
 * Collects a title, message, icon and two buttons in public fields; create() then builds a new
 * AlertDialog from their current values. Set the fields first, because later changes do not reach
 * a dialog that is already built.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ConfirmDialogHolder {
    public final Context context;
    public String title;
    public String content;
    public int iconRes;
    public String cancelText;
    public DialogInterface.OnClickListener cancelListener;
    public String submitText;
    public DialogInterface.OnClickListener submitListener;

    public ConfirmDialogHolder(Context context) {
        this.context = context;
    }

    public final Dialog create() {
        return new AlertDialog.Builder(this.context)
                .setTitle(this.title)
                .setMessage(this.content)
                .setIcon(this.iconRes)
                .setNegativeButton(this.cancelText, this.cancelListener)
                .setPositiveButton(this.submitText, this.submitListener)
                .create();
    }
}
