/*
 * Receives Media3 player events for a Spark screen and turns them into changes on that screen.
 * Apart from passing cues to the subtitle view, the work happens in four callbacks. Playback state
 * handles the end of an item, refreshes progress and arms a first-frame watchdog. Player errors
 * produce on-screen messages. The first rendered frame hides loading and applies a pending
 * subtitle choice. Track changes build the subtitle and audio menus. onTracksChanged stores the
 * subtitle choice in spark.pendingTrackSelection, and onRenderedFirstFrame applies and clears it.
 * onTracksChanged acts only while viewModel.tracksPending is set, and each branch decides whether
 * to clear that flag.
 */
package app.cast;

import static strings.StringDecoder.decode;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import app.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.PlaybackController;

import session.AppSession;

public final class SparkPlayerListener implements Player.Listener {


    /**
     * The screen whose player, views and view model every callback reads and changes; the listener
     * keeps no state of its own.
     */
    public final Spark spark;
    public SparkPlayerListener(Spark spark) {
        this.spark= spark;
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Log.i(decode("",""), decode("","") + isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {}

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionChanged) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionChanged);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady,reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        Log.i(decode("",""), ListUtils.appendInt("", "", new StringBuilder(), playbackState));
        // At the end of media, live streams only get their event time stamped. Playback, VOD and
        // static items save their position, stop, refresh progress and move on with playNext, or
        // call startPlayback(true) when playNext returns false.
        if (playbackState == Player.STATE_ENDED){
            Log.i(decode("",""), decode("",""));
            spark.lastEventTime = System.currentTimeMillis();
            if (spark.isLive()) {
                spark.lastEventTime = System.currentTimeMillis();
            } else if (spark.videoType == Constants.VIDEO_TYPE.BSPALYBACK || spark.videoType == Constants.VIDEO_TYPE.BSVOD
                    || spark.videoType == Constants.VIDEO_TYPE.STATIC) {
                Log.i(decode("",""), decode("","") + this.spark.videoType);
                spark.savePosition();
                spark.player.stop();
                spark.updateProgress();
                // Returning here skips the progress refresh and the watchdog check below once the
                // next item has started.
                if (Spark.playNext(spark, spark.playItem)) return;
                spark.startPlayback(true);
            }
        }
        // This runs on every state change, not only at the end, so the progress display of
        // non-live content follows buffering and ready transitions too.
        if (spark.videoType == Constants.VIDEO_TYPE.BSPALYBACK || spark.videoType == Constants.VIDEO_TYPE.BSVOD
                || spark.videoType == Constants.VIDEO_TYPE.STATIC) {
            spark.updateProgress();
        }
        // While play is requested for non-live content whose first frame has not rendered, outside
        // mini mode, scheduleWatchdog(5000) is called. After onRenderedFirstFrame sets
        // firstFrameRendered, later state changes stop calling it.
        if (spark.player.getPlayWhenReady()) {
            Log.i(decode("",""), decode("","") + spark.isLive() + decode("","")
                    + this.spark.firstFrameRendered);
                if (!spark.isLive() && !spark.firstFrameRendered && !Spark.miniMode) {
                    spark.scheduleWatchdog(5000);
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int suppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(suppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.i(decode("",""), decode("","") + error);
        Log.i(decode("",""), decode("","")+ Arrays.toString(error.getStackTrace()));
        // The bytes received so far by the speed sample are logged with the error; the value is 0
        // when no sample exists.
        PlaybackSpeedSample bitrateFormat1 = spark.speedSample;
        long mediaStreamBytes = (bitrateFormat1 == null) ? 0L : bitrateFormat1.receivedBytes;
        Log.i(decode("",""), decode("","")+ mediaStreamBytes);
        // Renderer errors get one fixed message for every content type. For other errors, static
        // content shows a shortened error text and returns, and any other type shows nothing and
        // only sets lastEventTime 4000 ahead of now.
        if (((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_RENDERER) {
            Spark.showMessage(1, decode("",""));
        } else {
            String errorMsg = error.toString();
            if (spark.videoType == Constants.VIDEO_TYPE.STATIC) {
                // Show only the tail of the message, at most 20 characters
                int lastColonIndex = errorMsg.lastIndexOf(':');
                // Keeps the text after the last colon, or after the second-last colon when that
                // tail is under 20 characters. For example, "Source error: HTTP: 404" has the tail
                // " 404" of 4 characters, so the result is "HTTP: 404" after trimming. Text with
                // no colon stays whole until the cut below.
                if (lastColonIndex != -1) {
                    String tail = errorMsg.substring(lastColonIndex + 1);
                    if (tail.length() < 20) {
                        int secondLastColonIndex = errorMsg.substring(0, lastColonIndex).lastIndexOf(':');
                        if (secondLastColonIndex != -1) {
                            errorMsg = errorMsg.substring(secondLastColonIndex + 1).trim();
                        } else {
                            errorMsg = tail;
                        }
                    } else {
                        errorMsg = tail;
                    }
                }
                // The final cut keeps the last 20 characters, so a 35-character text loses its
                // first 15. This applies to a long tail, to the second-last-colon result and to
                // text without a colon alike.
                if (errorMsg.length() > 20) {
                    errorMsg = errorMsg.substring(errorMsg.length() - 20);
                }
                Spark.showMessage(1, decode("","") + errorMsg);
                return;
            }
            spark.lastEventTime = System.currentTimeMillis() + 4000L;
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady,playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition,newPosition,reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Logs the received bytes at the first frame in the same way onPlayerError does.
        PlaybackSpeedSample bitrateFormat1 = spark.speedSample;
        long mediaStreamBytes = (bitrateFormat1 == null) ? 0L : bitrateFormat1.receivedBytes;
        Log.i(decode("",""), decode("","") + mediaStreamBytes);
        // Once this is set, onPlaybackStateChanged no longer calls scheduleWatchdog for this
        // playback.
        spark.firstFrameRendered = true;
        spark.lastEventTime = System.currentTimeMillis();
        System.currentTimeMillis();
        if (Spark.miniMode) {
            spark.adjustVideo(0.9f);
        }
        spark.loadingView.setVisibility(View.GONE);
        spark.onVideoStarted();
        // The subtitle choice recorded by onTracksChanged is applied only now that video is
        // showing. Type 0 selects from the on-demand subtitle list and any other type from the
        // live list. Subtitles are disabled first, and the entry is cleared afterwards so it is
        // applied once.
        PendingTrackSelection pending = spark.pendingTrackSelection;
        if (pending != null) {
            switch (pending.type) {
                default: {
                    Spark owner = pending.spark;
                    owner.disableSubtitles();
                    ArrayList liveSubtitles = owner.viewModel.liveSubtitles;
                    owner.selectTrack(pending.index, liveSubtitles);
                    break;
                }
                case 0: {
                    Spark owner = pending.spark;
                    owner.disableSubtitles();
                    ArrayList subtitles = owner.viewModel.subtitles;
                    owner.selectTrack(pending.index, subtitles);
                    break;
                }
            }
            spark.pendingTrackSelection = null;
        }
        Log.i(decode("",""), decode("",""));
    }

    @Override
    public final void onRepeatModeChanged(int repeatModeUtil) {
        Log.i(decode("",""), ListUtils.appendInt("", "", new StringBuilder(), repeatModeUtil));
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i(decode("",""), decode("","") + shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Log.i(decode("",""), ListUtils.appendInt("", "", new StringBuilder(), reason));
    }



    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Log.i(decode("",""), decode("","") + spark.viewModel.tracksPending + decode("","") + spark.isLive());
        // Nothing runs unless tracksPending is set, so a later tracks event can retry whenever a
        // branch leaves the flag set.
        if (spark.viewModel.tracksPending) {
            if (spark.isLive()) {
                live:
                {
                    // Live subtitle discovery runs only in play mode 1. In other modes
                    // liveSubtitles is left as it is, and the flag clears only if the list already
                    // holds entries.
                    if (Spark.playMode ==1){
                        // Breaking out of the labeled block skips to the log line. A missing
                        // channel leaves liveSubtitles untouched, while missing mapped track info
                        // leaves it cleared and empty, which keeps tracksPending set.
                        ChannelBean selectedChannel = AppSession.getInstance().currentChannel;
                        if (selectedChannel == null)
                            break live;
                        int id = selectedChannel.getChid();
                        // The saved subtitle language for this channel is looked up by the channel
                        // id as a string; empty or null means no saved choice.
                        String str = (String) AppSession.getInstance().subtitleLanguages.get(String.valueOf(id));
                        int num = 0;
                        spark.viewModel.liveSubtitles.clear();
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        if (mappedTrackInfo == null)
                            break live;
                        // Every text renderer adds its tracks to liveSubtitles; other renderer
                        // types are skipped.
                        for (num = 0; num < mappedTrackInfo.getRendererCount(); num++) {
                            if (mappedTrackInfo.getRendererType(num) == C.TRACK_TYPE_TEXT)
                                Spark.collectTracks(num, mappedTrackInfo, spark.viewModel.liveSubtitles);
                        }
                        // A close entry is appended last, then num becomes the index of the saved
                        // language, matched case-insensitively. It is -1 when nothing is saved or
                        // nothing matches. When the saved value equals both the close entry's
                        // language and the close label, num points at the close entry and
                        // subtitles are disabled.
                        if (!spark.viewModel.liveSubtitles.isEmpty()) {
                            String str2 = spark.getResources().getString(R.string.close);
                            SubtitleMenu subtitleMenu = new SubtitleMenu(str2, str2, 0,0,0,false);
                            spark.viewModel.liveSubtitles.add(subtitleMenu);
                            if (TextUtils.isEmpty(str)) {
                                num = -1;
                            } else if (str.equals(subtitleMenu.getLanguage()) && str.equals(spark.getString(R.string.close))) {
                                spark.disableSubtitles();
                                num = spark.viewModel.liveSubtitles.size() - 1;
                            } else {
                                for (num = 0; num < spark.viewModel.liveSubtitles.size(); num++) {
                                    if (str.equalsIgnoreCase(((SubtitleMenu) spark.viewModel.liveSubtitles.get(num)).getLanguage())) {
                                        break;
                                    }
                                }
                                if (num == spark.viewModel.liveSubtitles.size()) {
                                    num = -1;
                                }
                            }
                        } else {
                            num = -1;
                        }
                        // Without a match, a non-empty list falls back to the global
                        // subtitleLabel: an empty label picks the close entry, otherwise findIndex
                        // looks the label up. For example, 3 tracks plus the close entry give size
                        // 4, so an empty label picks index 3.
                        if (!spark.viewModel.liveSubtitles.isEmpty() && num == -1){
                            if (TextUtils.isEmpty(PlayerConstants2.subtitleLabel)){
                                num = spark.viewModel.liveSubtitles.size()-1;
                            }else {
                                num = PlaybackController.findIndex(spark.viewModel.liveSubtitles,PlayerConstants2.subtitleLabel);
                            }
                        }
                        // Only the entry at num is marked selected; when num is -1, none is.
                        for (int i = 0; i < spark.viewModel.liveSubtitles.size(); i++)
                            ((SubtitleMenu) spark.viewModel.liveSubtitles.get(i)).setSelected((i == num));
                        spark.viewModel.subtitleIndex = num;
                        // Type 1 marks this as a live choice, which onRenderedFirstFrame applies
                        // from liveSubtitles; num can still be -1 here.
                        spark.pendingTrackSelection = new PendingTrackSelection(spark, num,1);
                    }
                    Log.i(spark.logTag, decode("","")+spark.viewModel.liveSubtitles.size());
                }
                // The flag clears only once live subtitles exist, so an empty result is retried on
                // a later event.
                if (!spark.viewModel.liveSubtitles.isEmpty()) {
                    spark.viewModel.tracksPending = false;
                }
            } else {
                // On-demand content clears the flag up front and rebuilds both lists from scratch;
                // the steps below may set the flag again.
                spark.viewModel.tracksPending = false;
                spark.viewModel.subtitles.clear();
                spark.viewModel.audioTracks.clear();
                // flag is 1 only in play mode 1. Other modes give the adapters empty lists,
                // disable both menu entries and leave tracksPending cleared.
                int flag = (Spark.playMode==1)?1:0;
                update:
                {
                    boolean isSubtitleEmpty = true;
                    if (flag != 0) {
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        // Without mapped track info the flag is set again and the block is left.
                        // The adapters and menu enablement stay as they were, and a later event
                        // retries.
                        if (mappedTrackInfo == null) {
                            spark.viewModel.tracksPending = true;
                            break update;
                        }
                        // Text renderers fill subtitles and audio renderers fill audioTracks; any
                        // other renderer type is ignored.
                        for (int j = 0; j < mappedTrackInfo.getRendererCount(); j++) {
                            if (mappedTrackInfo.getRendererType(j) == C.TRACK_TYPE_TEXT) {
                                Spark.collectTracks(j, mappedTrackInfo, spark.viewModel.subtitles);
                                continue;
                            }
                            if (mappedTrackInfo.getRendererType(j) == C.TRACK_TYPE_AUDIO)
                                Spark.collectTracks(j, mappedTrackInfo, spark.viewModel.audioTracks);
                        }
                        isSubtitleEmpty = spark.viewModel.subtitles.isEmpty();
                        // The close entry is appended only when real subtitles exist, so in a
                        // non-empty list it is the last item.
                        if (!isSubtitleEmpty) {
                            String text = spark.getResources().getString(R.string.close);
                            spark.viewModel.subtitles.add(new SubtitleMenu(text, text, 0,0,0,false));
                        }
                        spark.subtitleAdapter.setItems(spark.viewModel.subtitles);
                        spark.optionAdapter.setItems(spark.viewModel.audioTracks);
                        // With no saved label the close entry is preselected; for example, 2
                        // subtitles plus the close entry give index 2. An empty subtitle list
                        // yields -1 here. Otherwise findIndex looks the label up.
                        int subtitleSelectedIndex = TextUtils.isEmpty(PlayerConstants2.subtitleLabel) ? (spark.viewModel.subtitles.size() - 1) : PlaybackController.findIndex(spark.viewModel.subtitles, PlayerConstants2.subtitleLabel);
                        spark.viewModel.subtitleIndex = subtitleSelectedIndex;
                        spark.subtitleAdapter.selectedIndex =  subtitleSelectedIndex;
                        // The adapter and the view model receive the same audio index, just as
                        // they do for subtitles.
                        int audioSelectedIndex =  PlaybackController.findIndex(spark.viewModel.audioTracks, PlayerConstants2.audioLabel);
                        spark.viewModel.optionIndex = audioSelectedIndex;
                        spark.optionAdapter.selectedIndex = audioSelectedIndex;
                        // A pending type 0 selection is recorded only when subtitles exist.
                        if (!isSubtitleEmpty)
                            spark.pendingTrackSelection = new PendingTrackSelection(spark, subtitleSelectedIndex,0);
                    } else {
                        spark.subtitleAdapter.setItems(spark.viewModel.subtitles);
                        spark.optionAdapter.setItems(spark.viewModel.audioTracks);
                        isSubtitleEmpty = false;
                    }
                    // An empty subtitle list sets the flag again. Menu entry 2 is enabled from the
                    // subtitle result and entry 1 from the audio list, both only in play mode 1.
                    if (isSubtitleEmpty)
                        spark.viewModel.tracksPending = true;
                    ((VodMenu) spark.viewModel.vodMenus.get(2)).setEnable(!isSubtitleEmpty && (flag != 0));
                    ((VodMenu) spark.viewModel.vodMenus.get(1)).setEnable(!spark.viewModel.audioTracks.isEmpty() && (flag!= 0));
                    Log.i(spark.logTag, decode("","")+spark.viewModel.subtitles.size());
                    Log.i(spark.logTag, decode("","")+spark.viewModel.audioTracks.size());
                }
                spark.refreshMenus();
                // Finding either kind of track clears the flag, so an item that has audio but no
                // subtitles is not retried.
                if (!spark.viewModel.audioTracks.isEmpty() || !spark.viewModel.subtitles.isEmpty())
                    spark.viewModel.tracksPending = false;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }


    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        // Each cue update hands the group's cues to subtitleView.
        spark.subtitleView.setCues(cueGroup.cues);
    }

    @Override
    public final void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }


    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player,events);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }
}
