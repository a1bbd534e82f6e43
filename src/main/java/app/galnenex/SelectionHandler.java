/*
 * Handles the user's choice of a stream source or a subtitle track for the live player. The
 * constructor used fixes the type. The (Spark, sources, controller) form stops the session,
 * replays the current channel at the chosen source index and marks that source selected. The
 * (controller, Spark, channel) form marks the matching subtitle language selected and launches a
 * save job for the channel. It then applies the subtitle on the player. Both branches end by
 * refreshing the controller's view model.
 */
package app.galnenex;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import session.AppSession;
import state.LiveState;
import strings.StringDecoder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SelectionHandler implements Function1 {
    public final int type;
    /**
     * Holds the ArrayList of sources for type 0 or the ChannelBean for type 1; invoke casts it to
     * match.
     */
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
                Intrinsics.checkNotNullParameter(source, StringDecoder.decode("", ""));
                Spark activeSpark = this.spark;
                // Drops the subtitle-loaded flag and the subtitle list held for the previous
                // source before playback stops.
                activeSpark.subtitlesLoaded = false;
                activeSpark.liveState.subtitles.clear();
                AppSession.getInstance().stop();
                AppSession session = AppSession.getInstance();
                session.playing = false;
                ArrayList list = (ArrayList) this.payload;
                // The index is found by equality in the payload list. A source that is not in it
                // gives -1, which is passed to play and leaves no source marked selected.
                int indexOf = list.indexOf(source);
                AppSession activeSession = AppSession.getInstance();
                ChannelBean data = activeSession.currentChannel;
                // With no current channel nothing is replayed, but the selection flags below still
                // change and the view model still refreshes.
                if (data != null) {
                    // Restart the current channel with the chosen source
                    activeSession.play(data, activeSession.currentGroup, indexOf, activeSession.currentOptions);
                }
                source.getShort_title();
                SettingsController controller = this.controller;
                Iterator it = list.iterator();
                int position = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int i2 = position + 1;
                    // Guards against the counter wrapping negative after Integer.MAX_VALUE
                    // entries.
                    if (position < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ((Source) next).setSelected(position == indexOf);
                    position = i2;
                }
                controller.getViewModel().refresh();
                return Unit.INSTANCE;
            default:
                SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
                Intrinsics.checkNotNullParameter(subtitleMenu, StringDecoder.decode("", ""));
                SettingsController settingsController = this.controller;
                // Matches by language, so every track sharing the clicked language is marked
                // selected and subtitleIndex ends at the last such track.
                int size = settingsController.spark.liveState.subtitles.size();
                for (int i = 0; i < size; i++) {
                    Spark target = settingsController.spark;
                    SubtitleMenu subtitleMenu2 = (SubtitleMenu) target.liveState.subtitles.get(i);
                    subtitleMenu2.setSelected(Intrinsics.areEqual(subtitleMenu.getLanguage(), subtitleMenu2.getLanguage()));
                    if (subtitleMenu2.isSelected()) {
                        target.liveState.subtitleIndex = i;
                    }
                }
                // Runs the subtitle change for the channel in the activity's lifecycle scope
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.spark), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubtitleLanguageSaveJob((ChannelBean) this.payload, subtitleMenu, null));
                Spark owner = settingsController.spark;
                LiveState state = owner.liveState;
                // Applies subtitleIndex after the loop; if no language matched, it keeps its
                // previous value.
                owner.selectSubtitle(state.subtitleIndex, state.subtitles);
                settingsController.getViewModel().refresh();
                return Unit.INSTANCE;
        }
    }

    public SelectionHandler(SettingsController settingsController, Spark spark, ChannelBean channel) {
        this.type = 1;
        this.controller = settingsController;
        this.spark = spark;
        this.payload = channel;
    }
}
