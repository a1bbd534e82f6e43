package app.galnenex;

import i9.p_2;

import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;
import t9.s_2;

public final class SettingSaveJob extends c9.i_2 implements p_2 {
    public final SettingsController controller;
    public final String positionText;

    public SettingSaveJob(SettingsController settingsController, String positionText, a9.d dVar) {
        super(dVar);
        this.controller = settingsController;
        this.positionText = positionText;
    }

    @Override
    public final a9.d create(Object obj, a9.d dVar) {
        return new SettingSaveJob(this.controller, this.positionText, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingSaveJob settingSaveJob = (SettingSaveJob) create((s_2) obj, (a9.d) obj2);
        w8.l_2 unit = w8.l_2.a;
        settingSaveJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        n5.d.E(obj);
        String key = StringDecoder.decode("", "");
        SettingsController controller = this.controller;
        AppUtils.save(controller.spark.liveState.subtitlePosition, key);
        controller.spark.liveState.subtitlePositionText.h(this.positionText);
        return w8.l_2.a;
    }
}
