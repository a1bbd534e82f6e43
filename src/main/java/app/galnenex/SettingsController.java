package app.galnenex;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class SettingsController {
    public final SettingClickHandler settingListener;
    public final Spark spark;
    public final w8.i_2 viewModelLazy;

    public SettingsController(Spark spark) {
        j9.i_2.f(spark, StringDecoder.decode("", ""));
        this.spark = spark;
        SettingsSupplier supplier = new SettingsSupplier(0, this);
        this.viewModelLazy = new w8.i_2(supplier);
        this.settingListener = new SettingClickHandler(0, this);
        spark.settingsButton.setOnClickListener(new androidx.mediarouter.app.b_2(1, this));
    }

    public final GroupManager getViewModel() {
        return (GroupManager) this.viewModelLazy.getValue();
    }
}
