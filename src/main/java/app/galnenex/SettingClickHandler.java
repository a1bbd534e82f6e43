/*
 * Opens the sub-page that matches a tapped live setting. It matches the tapped name against string
 * resources and gives the dialog a selection handler for that page.
 */
package app.galnenex;

import com.ctv.bin.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Source;

import session.AppSession;

public final class SettingClickHandler implements Function1 {
    public final SettingsController controller;

    public SettingClickHandler(int i, SettingsController settingsController) {
        this.controller = settingsController;
    }

    @Override
    public final Object invoke(Object obj) {
        String name = (String) obj;
        SettingsController settingsController = this.controller;
        Spark spark = settingsController.spark;
        LiveSettingsDialog dialog = settingsController.dialog;
        ChannelBean channel = AppSession.getInstance().currentChannel;
        // Names are compared with localized strings, so they must come from the same resources.
        if (name.equals(spark.getString(R.string.Source))) {
            ArrayList sources = new ArrayList();
            if (channel != null) {
                // Each source is labelled with the setting name and a 1-based index. Only the
                // source that is the same object as the playing item is marked selected. With no
                // current channel the list is empty.
                for (int i = 0; i < channel.getSources().size(); i++) {
                    ChannelBean.SourcesBean source = channel.getSources().get(i);
                    sources.add(new Source(name + " " + (i + 1), source == spark.playItem));
                }
            }
            dialog.onSourceSelected = new SelectionHandler(spark, sources, settingsController);
            dialog.showSource(sources);
        } else if (name.equals(spark.getString(R.string.Subtitles_Language))) {
            dialog.onSubtitleSelected = new SelectionHandler(settingsController, spark, channel);
            dialog.showSubtitle(spark.liveState.subtitles);
        } else {
            // Any name that is neither Source nor Subtitles opens the display page.
            dialog.showDisplay();
        }
        return Unit.INSTANCE;
    }
}
