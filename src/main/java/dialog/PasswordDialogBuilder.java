/*
 * Builds a password prompt with a masked text field and two buttons. OK compares the input with
 * the stored string for PlayerConstants.stringSix, then either calls listener or shows an error
 * toast. Cancel only closes the prompt.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.ctv.bin.R;

import org.bitspark.android.utils.AppUtils;

import app.cast.PlayerConstants;

public final class PasswordDialogBuilder {
    public final Context context;
    public DialogInterface.OnClickListener listener;

    public PasswordDialogBuilder(Context context) {
        this.context = context;
    }

    public final Dialog create() {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.input_password)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // listener must be set before OK is pressed. AlertDialog closes after either
                    // button, so a wrong entry also closes the prompt.
                    if (input.getText().toString().equals(AppUtils.getString(PlayerConstants.stringSix, ""))) {
                        listener.onClick(dialog, which);
                    } else {
                        Toast.makeText(context, R.string.password_err, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
