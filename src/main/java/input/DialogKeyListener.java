/*
 * Back-key handler for the live settings dialog. On key down, it dismisses the dialog when the
 * main page is shown and otherwise calls showSettings.
 */
package input;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.galnenex.LiveSettingsDialog;
import app.galnenex.SettingPage;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final LiveSettingsDialog settingsDialog;
    public final Dialog dialog;

    public DialogKeyListener(LiveSettingsDialog liveSettingsDialog, Dialog dialog) {
        this.settingsDialog = liveSettingsDialog;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.settingsDialog.currentPosition == SettingPage.MAIN) {
                this.dialog.dismiss();
            } else {
                this.settingsDialog.showSettings();
            }
        }
        // Both down and up Back events are consumed, so the dialog's own Back handling never runs.
        return true;
    }
}
