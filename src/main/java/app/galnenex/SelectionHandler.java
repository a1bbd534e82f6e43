package app.galnenex;

import androidx.lifecycle.o0_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import playback.AppSession;
import state.LiveState;
import strings.StringDecoder;
import t9.u_2;

public final class SelectionHandler implements i9.l_2 {
    public final int type;
    public final Serializable payload;
    public final SettingsController controller;
    public final Spark spark;

    public SelectionHandler(Spark spark, ArrayList sources, SettingsController settingsController) {
        this.type = 0;
        this.spark = spark;
        this.payload = sources;
        this.controller = settingsController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                Source source = (Source) obj;
                j9.i_2.f(source, StringDecoder.decode("", ""));
                Spark activeSpark = this.spark;
                activeSpark.subtitlesLoaded = false;
                activeSpark.liveState.subtitles.clear();
                AppSession.getInstance().stop();
                AppSession session = AppSession.getInstance();
                session.playing = false;
                ArrayList list = (ArrayList) this.payload;
                int indexOf = list.indexOf(source);
                AppSession activeSession = AppSession.getInstance();
                ChannelBean data = activeSession.currentChannel;
                if (data != null) {
                    // Restart the current channel with the chosen source
                    activeSession.play(data, activeSession.currentGroup, indexOf, activeSession.currentOptions);
                }
                source.getShort_title();
                SettingsController controller = this.controller;
                controller.getClass();
                Iterator it = list.iterator();
                int position = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int i2 = position + 1;
                    if (position < 0) {
                        x8.k_2.P();
                        throw null;
                    }
                    ((Source) next).setSelected(position == indexOf);
                    position = i2;
                }
                controller.getViewModel().refresh();
                return w8.l_2.a;
            default:
                SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                j9.i_2.f(subtitleMenu, StringDecoder.decode("", ""));
                SettingsController settingsController = this.controller;
                int size = settingsController.spark.liveState.subtitles.size();
                for (int i = 0; i < size; i++) {
                    Spark target = settingsController.spark;
                    SubtitleMenu subtitleMenu2 = (SubtitleMenu) target.liveState.subtitles.get(i);
                    subtitleMenu2.setSelected(j9.i_2.a(subtitleMenu.getLanguage(), subtitleMenu2.getLanguage()));
                    if (subtitleMenu2.isSelected()) {
                        target.liveState.subtitleIndex = i;
                    }
                }
                // Runs the subtitle change for the channel in the activity's lifecycle scope
                u_2.k(o0_2.d(this.spark), null, new MenuType((ChannelBean) this.payload, subtitleMenu, null), 3);
                Spark owner = settingsController.spark;
                LiveState state = owner.liveState;
                owner.selectSubtitle(state.subtitleIndex, state.subtitles);
                settingsController.getViewModel().refresh();
                return w8.l_2.a;
        }
    }

    public SelectionHandler(SettingsController settingsController, Spark spark, ChannelBean channel) {
        this.type = 1;
        this.controller = settingsController;
        this.spark = spark;
        this.payload = channel;
    }
}
