package androidx.appcompat.app;

import androidx.lifecycle.LifecycleOwnerKt;

import app.galnenex.SettingSaveJob;
import app.galnenex.SettingsController;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class m0_2 implements Runnable {
    public final Object owner;
    public final Object value;

    public m0_2(Object owner, int kind, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        SettingsController controller = (SettingsController) this.owner;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(controller.spark), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingSaveJob(controller, (String) this.value, null));
    }
}
