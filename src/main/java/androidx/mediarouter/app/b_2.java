package androidx.mediarouter.app;

import android.view.View;

import app.galnenex.SettingsController;

public final class b_2 implements View.OnClickListener {
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SettingsController) this.owner).showDialog();
    }
}
