package app.galnenex;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Saves a chosen setting value by starting a coroutine job in the activity's lifecycle scope. The
 * save is cancelled if that lifecycle is destroyed first.
 */
public final class SettingSaveTask implements Runnable {
    public final Object owner;
    public final Object value;

    public SettingSaveTask(Object owner, int kind, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        SettingsController controller = (SettingsController) this.owner;
        // The value must be a String. SettingSaveJob gets the controller and this value.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(controller.spark), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingSaveJob(controller, (String) this.value, null));
    }
}
