/*
 * Records which main-page row last received a focus call, by storing the row bean's index in the
 * dialog's mainItems into selectedIndex. showSettings reads that index to reselect the row the
 * next time the main page is shown.
 */
package app.galnenex;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class FocusTracker implements Function3 {
    public final LiveSettingsDialog dialog;

    public FocusTracker(LiveSettingsDialog liveSettingsDialog) {
        this.dialog = liveSettingsDialog;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        View view = (View) obj;
        // The focus flag is never consulted, so a call reporting lost focus also overwrites the
        // index.
        Boolean hasFocus = (Boolean) obj2;
        SettingBean settingBean = (SettingBean) obj3;
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(settingBean, StringDecoder.decode("", ""));
        LiveSettingsDialog liveSettingsDialog = this.dialog;
        int liveSettings = liveSettingsDialog.mainItems.indexOf(settingBean);
        int top = liveSettings;
        // indexOf returns -1 for a bean that is not in mainItems. Clamping it to 0 keeps the later
        // setSelectedPosition call in range.
        if (liveSettings < 0) {
            top = 0;
        }
        liveSettingsDialog.selectedIndex = top;
        return Unit.INSTANCE;
    }
}
