/*
 * Acts on choices made in the settings dialog, with type picking the branch. Type 0 stores the
 * subtitle position and posts a save task, and type 1 switches the player's resize mode between
 * original and full screen. Any other type routes a main-page row label to the click handler. The
 * target and controller fields hold different objects for each type and are cast inside each
 * branch.
 */
package app.galnenex;

import android.content.Context;

import com.ctv.bin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Menu;

import strings.StringDecoder;

public final class SettingAction implements Function1 {
    public final int type;
    public final Object controller;
    public final Object target;

    public SettingAction(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.controller = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, StringDecoder.decode("", ""));
                Spark spark = (Spark) this.target;
                // 0 for top, 1 for anything else
                int i = !str.equals(spark.getString(R.string.Top)) ? 1 : 0;
                SettingsController controller = (SettingsController) this.controller;
                controller.spark.liveState.subtitlePosition = i;
                // The save task is posted to the activity's handler and runs later, while the view
                // model refresh below runs immediately.
                spark.handler.post(new SettingSaveTask(controller, 16, str));
                controller.getViewModel().refresh();
                return Unit.INSTANCE;
            case 1:
                Menu menu = (Menu) obj;
                Intrinsics.checkNotNullParameter(menu, StringDecoder.decode("", ""));
                SettingsController controller2 = (SettingsController) this.controller;
                // Reads the current mode first so that setResizeMode is called only when the mode
                // actually changes.
                int resizeMode = controller2.spark.playerView.getResizeMode();
                boolean isOriginal = Intrinsics.areEqual(menu.getName(), ((Spark) this.target).getResources().getString(R.string.original));
                Spark owner = controller2.spark;
                // Any label other than the original one maps to mode 1; the original label maps to
                // mode 2.
                if (!isOriginal) {
                    if (1 != resizeMode) {
                        owner.playerView.setResizeMode(1);
                    }
                } else if (2 != resizeMode) {
                    owner.playerView.setResizeMode(2);
                }
                controller2.getViewModel().refresh();
                return Unit.INSTANCE;
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, StringDecoder.decode("", ""));
                Context context = ((LiveSettingsViewModel) this.target).context;
                // All three recognised labels go to the same handler with the label itself; an
                // unmatched label does nothing.
                boolean isSource = str2.equals(context.getString(R.string.Source));
                SettingClickHandler handler = (SettingClickHandler) this.controller;
                if (isSource) {
                    handler.invoke(str2);
                } else if (str2.equals(context.getString(R.string.Subtitles_Language))) {
                    handler.invoke(str2);
                } else if (str2.equals(context.getString(R.string.Display_mode))) {
                    handler.invoke(str2);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Type 1 constructor: it takes controller and target in the opposite order to the general
     * constructor.
     */
    public SettingAction(SettingsController controller, Spark target) {
        this.type = 1;
        this.controller = controller;
        this.target = target;
    }
}
