/*
 * Builds a MessageDialog whose body is a new TextView showing content, given the id R.id.message
 * and kept in root, with one positive button. Each create() makes a new TextView and replaces
 * root.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ctv.bin.R;

public final class DialogHolder {
    public final Context context;
    public View root;
    public String content;
    public String submitText;
    public DialogInterface.OnClickListener submitListener;

    public DialogHolder(Context context) {
        this.context = context;
    }

    public final MessageDialog create() {
        TextView message = new TextView(this.context);
        message.setId(R.id.message);
        message.setText(this.content);
        this.root = message;
        MessageDialog dialog = new MessageDialog(this.context);
        dialog.setView(this.root);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.submitText, this.submitListener);
        return dialog;
    }
}
