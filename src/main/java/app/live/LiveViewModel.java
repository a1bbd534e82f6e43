/*
 * ViewModel holding playback state for the live and VOD screens. It exposes observable current and
 * next programs and the current channel, plus plain lists and indexes for tracks, speeds, seasons
 * and episodes. Playback goes through the shared PlaybackController instance, which also shows the
 * player. LiveData values use setValue, so reset must run on the main thread.
 */
package app.live;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.AuthManager;
import app.cast.FocusState;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.PlaybackController;

import java.util.ArrayList;

public class LiveViewModel extends ViewModel {
    public final MutableLiveData<EpgBeans.EpgBean> currentProgram = new MutableLiveData<>();
    public final MutableLiveData<EpgBeans.EpgBean> nextProgram = new MutableLiveData<>();
    public final MutableLiveData<ChannelBean> currentChannel = new MutableLiveData<>();

    public void reset() {
        currentProgram.setValue(null);
        nextProgram.setValue(null);
    }
    public final ArrayList subtitles = new ArrayList();
    public final ArrayList liveSubtitles = new ArrayList();
    public final ArrayList audioTracks = new ArrayList();
    /**
     * options is the same list object as audioTracks, not a copy; changes through either name show
     * in both.
     */
    public final ArrayList options = audioTracks;
    public final ArrayList speeds = new ArrayList();
    public final ArrayList seasons = new ArrayList();
    public final ArrayList episodes = new ArrayList();
    public final ArrayList vodMenus = new ArrayList();
    public final ArrayList pendingItems = new ArrayList();
    public ChannelBean currentVod;
    public Object playingSource;
    public boolean tracksPending;
    public int menuIndex;
    public int seasonIndex;
    public int subtitleIndex;
    public int optionIndex;
    public int speedIndex;
    public boolean busy;

    public final boolean isBusy() {
        return this.busy;
    }

    /**
     * index is zero-based, while getSeasonSources takes a season number, so index 0 loads season
     * 1. currentVod must be set first.
     */
    public final void loadSeason(int index) {
        this.episodes.clear();
        this.episodes.addAll(this.currentVod.getSeasonSources(index + 1));
    }

    /**
     * Returns playingSource's position in episodes, or the given index when that source is not in
     * the list.
     */
    public final int findPlayingIndex(int index) {
        int playing = this.episodes.indexOf(this.playingSource);
        return playing < 0 ? index : playing;
    }

    public boolean ready;
    public ChannelBean.SourcesBean selectedSource;
    public boolean playing;
    public FocusState playType = FocusState.CHANNEL_LIST;

    /**
     * Marks playback active and stores the zero-based season, clamped at 0, so season 0 and season
     * 1 both give 0. The player starts with the source's index in the channel's full source list,
     * which can differ from index in sources.
     */
    public final void selectSource(int index, ChannelBean channel, ArrayList sources) {
        this.playing = true;
        this.seasonIndex = Math.max(0, ((ChannelBean.SourcesBean) sources.get(index)).season - 1);
        PlaybackController.instance.play(channel, channel.getSources().indexOf(sources.get(index)));
        PlaybackController.instance.spark.showPlayer(true);
    }

    public final void handleClick() {
        // Nothing is played until a source has been selected.
        if (this.selectedSource != null) {
            PlaybackController.instance.play(this.currentVod, this.currentVod.getSources().indexOf(this.selectedSource));
            PlaybackController.instance.spark.showPlayer(true);
        }
    }

    public final boolean hasBrandData() {
        return AuthManager.authInfo != null && AuthManager.authInfo.service != null && !TextUtils.isEmpty(AuthManager.authInfo.service.brand_url);
    }

    public final void closePlayer() {
        PlaybackController.instance.stop();
    }
}
