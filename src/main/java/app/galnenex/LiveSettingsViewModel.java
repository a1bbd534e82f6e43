/*
 * Keeps the application context for the live settings screen and lets the screen ask a single
 * listener to redraw.
 */
package app.galnenex;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.functions.Function0;

public final class LiveSettingsViewModel extends AndroidViewModel {
    public final Context context;
    public Function0 listener;

    public LiveSettingsViewModel(Application application) {
        super(application);
        this.context = application;
    }

    /**
     * Does nothing until a listener is set. Setting a new one replaces the earlier one.
     */
    public final void refresh() {
        Function0 function0 = this.listener;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
