/*
 * Runs the player screen's settings panel. It builds the view model lazily, hooks the settings
 * button, and on the first showDialog creates a LiveSettingsDialog. That first call also fills the
 * dialog's three main rows and assigns its callbacks before showing it. Later calls reuse the same
 * dialog and show its main page again.
 */
package app.galnenex;

import com.ctv.bin.R;

import kotlin.Lazy;
import kotlin.UnsafeLazyImpl;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class SettingsController {
    public final SettingClickHandler settingListener;
    public final Spark spark;
    /**
     * UnsafeLazyImpl does no locking, so getViewModel is meant for a single thread; the supplier
     * runs on first access.
     */
    public final Lazy viewModelLazy;
    public LiveSettingsDialog dialog;

    public SettingsController(Spark spark) {
        Intrinsics.checkNotNullParameter(spark, StringDecoder.decode("", ""));
        this.spark = spark;
        SettingsSupplier supplier = new SettingsSupplier(0, this);
        this.viewModelLazy = new UnsafeLazyImpl(supplier);
        this.settingListener = new SettingClickHandler(0, this);
        spark.settingsButton.setOnClickListener(new SettingsButtonListener(1, this));
    }

    public final LiveSettingsViewModel getViewModel() {
        return (LiveSettingsViewModel) this.viewModelLazy.getValue();
    }

    public final void showDialog() {
        // Setup runs only on the first call, so repeated calls neither duplicate the main rows nor
        // replace the callbacks.
        if (this.dialog == null) {
            LiveSettingsDialog settingsDialog = new LiveSettingsDialog(this.spark);
            settingsDialog.mainItems.add(new SettingBean(this.spark.getString(R.string.Source)));
            settingsDialog.mainItems.add(new SettingBean(this.spark.getString(R.string.Subtitles_Language)));
            settingsDialog.mainItems.add(new SettingBean(this.spark.getString(R.string.Display_mode)));
            settingsDialog.mainAdapter.setItems(settingsDialog.mainItems, null);
            settingsDialog.onSettingChanged = new SettingAction(getViewModel(), 2, this.settingListener);
            settingsDialog.onSubtitlePositionSelected = new SettingAction(this.spark, 0, this);
            settingsDialog.onDisplayModeSelected = new SettingAction(this, this.spark);
            // The view model and the dialog share the same SettingsSupplier instance.
            getViewModel().listener = settingsDialog.listener;
            this.dialog = settingsDialog;
        }
        this.dialog.showSettings();
        this.dialog.getDialog().show();
    }
}
