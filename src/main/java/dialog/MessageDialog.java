/*
 * AlertDialog subclass that only adds a constructor taking a context.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class MessageDialog extends AlertDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
