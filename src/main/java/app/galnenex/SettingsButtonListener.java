/*
 * Opens the live settings dialog when the settings button is clicked.
 */
package app.galnenex;

import android.view.View;

public final class SettingsButtonListener implements View.OnClickListener {
    public final Object owner;

    public SettingsButtonListener(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SettingsController) this.owner).showDialog();
    }
}
