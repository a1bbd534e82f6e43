/*
 * Singleton bridge between UI code and the Spark player. It starts a channel through spark.play,
 * tracks whether playback is active, and stops or resets the VideoPlayer. spark and player are
 * public fields that must be assigned before any method is called.
 */
package org.bitspark.android.utils;

import android.view.View;

import java.util.List;

import app.channel.AppState;
import app.channel.ChannelFragment;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.view.VideoPlayer;

public final class PlaybackController {
    public static final PlaybackController instance = new PlaybackController();
    public Spark spark;
    public VideoPlayer player;
    public boolean active;
    public boolean allowed;

    /**
     * A channel with an empty source list is only stored as the view model's current VoD, without
     * playing it or changing active.
     */
    public final void play(ChannelBean channel, int index) {
        if (channel.getSources().isEmpty()) {
            this.spark.viewModel.currentVod = channel;
            return;
        }
        this.active = true;
        this.spark.play(channel, index, Constants.VIDEO_TYPE.BSVOD);
    }

    /**
     * The new fragment gets the view model's current VoD as its channel.
     */
    public final ChannelFragment createDetailFragment(AppState appState, View container, String tag, View placeholder) {
        ChannelFragment fragment = new ChannelFragment();
        fragment.channel = this.spark.viewModel.currentVod;
        return fragment;
    }

    public final boolean isPlayerReady() {
        return this.spark.firstFrameRendered;
    }

    /**
     * Stops the player first and then clears active and the Spark state.
     */
    public final void stop() {
        stopPlayback();
        clearState();
    }

    public final void stopPlayback() {
        this.player.stop();
    }

    public final void reset() {
        this.player.reset();
    }

    public final void clearState() {
        this.active = false;
        this.spark.resetState();
    }

    /**
     * Returns the first index whose SubtitleMenu language matches label ignoring case, or -1 when
     * none does. A null label always gives -1. Every element must be a SubtitleMenu, or the cast
     * throws.
     */
    public static int findIndex(List menus, String label) {
        for (int i = 0; i < menus.size(); i++) {
            if (label != null && label.equalsIgnoreCase(((SubtitleMenu) menus.get(i)).getLanguage())) {
                return i;
            }
        }
        return -1;
    }
}
