package app.galnenex;

import android.view.View;

import i9.q_2;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class FocusTracker implements q_2 {
    public final LiveSettingsDialog dialog;

    public FocusTracker(LiveSettingsDialog liveSettingsDialog) {
        this.dialog = liveSettingsDialog;
    }

    @Override
    public final void a(Object obj, Object obj2, Object obj3) {
        View view = (View) obj;
        Boolean hasFocus = (Boolean) obj2;
        SettingBean settingBean = (SettingBean) obj3;
        j9.i_2.f(view, StringDecoder.decode("", ""));
        j9.i_2.f(settingBean, StringDecoder.decode("", ""));
        LiveSettingsDialog liveSettingsDialog = this.dialog;
        int liveSettings = liveSettingsDialog.sourceItems.indexOf(settingBean);
        int top = liveSettings;
        if (liveSettings < 0) {
            top = 0;
        }
        liveSettingsDialog.selectedIndex = top;
    }
}
