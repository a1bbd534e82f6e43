/*
 * Coroutine body that persists the subtitle position held in live state and then publishes its
 * text label to subtitlePositionText. create copies the controller and the label into a fresh
 * instance for each launch, and invoke runs invokeSuspend on that instance at once.
 */
package app.galnenex;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;
import kotlinx.coroutines.CoroutineScope;

public final class SettingSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsController controller;
    public final String positionText;

    public SettingSaveJob(SettingsController settingsController, String positionText, Continuation dVar) {
        super(2, dVar);
        this.controller = settingsController;
        this.positionText = positionText;
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        return new SettingSaveJob(this.controller, this.positionText, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingSaveJob settingSaveJob = (SettingSaveJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend has no suspension point, so the body finishes within this call and Unit is
        // returned.
        settingSaveJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in as the resume result before doing any work.
        ResultKt.throwOnFailure(obj);
        String key = StringDecoder.decode("", "");
        SettingsController controller = this.controller;
        // The position is read from live state at run time, so a value written after launch but
        // before this line is the one saved.
        AppUtils.save(controller.spark.liveState.subtitlePosition, key);
        controller.spark.liveState.subtitlePositionText.setValue(this.positionText);
        return Unit.INSTANCE;
    }
}
