/*
 * Video surface that puts one API over two playback back ends: Android's VideoView when
 * Spark.playMode is 0, otherwise a Media3 ExoPlayer rendering into a TextureView. Every control
 * method reads playMode at call time and forwards to the matching back end, so a change of
 * playMode after setSource sends later calls to the back end that was never given the source. The
 * ExoPlayer is built lazily and torn down by release. This view listens to it for video size
 * changes and re-measures the TextureView to keep the picture's aspect ratio.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import org.bitspark.android.Spark;

public class VideoPlayer extends FrameLayout implements Player.Listener {
    public final DefaultTrackSelector trackSelector;
    public final TextureView textureView;
    public final VideoView videoView;
    public ExoPlayer exoPlayer;
    public Player.Listener listener;
    /**
     * 2 turns on aspect-fit measuring in onMeasure; any other value lets the TextureView fill this
     * view.
     */
    public int resizeMode = 2;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.trackSelector = new DefaultTrackSelector(context);
        this.textureView = new TextureView(context);
        this.videoView = new VideoView(context);
        addView(this.textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(this.videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final ExoPlayer getExoPlayer() {
        // Built once and reused until release clears the field; every ExoPlayer path goes through
        // here, so whichever runs first creates the player.
        if (this.exoPlayer == null) {
            this.exoPlayer = new ExoPlayer.Builder(getContext()).setTrackSelector(this.trackSelector).build();
            this.exoPlayer.addListener(this.listener);
            // Registering this view delivers onVideoSizeChanged, which triggers a new measure for
            // the new aspect ratio.
            this.exoPlayer.addListener(this);
            this.exoPlayer.setVideoTextureView(this.textureView);
        }
        return this.exoPlayer;
    }

    public final void setSource(String url) {
        this.videoView.setVisibility(Spark.playMode == 0 ? View.VISIBLE : View.GONE);
        this.textureView.setVisibility(Spark.playMode == 0 ? View.GONE : View.VISIBLE);
        if (Spark.playMode == 0) {
            this.videoView.setVideoURI(Uri.parse(url));
            return;
        }
        // prepare only loads the item; playback starts when playWhenReady is true, through play or
        // setPlayWhenReady(true).
        getExoPlayer().setMediaItem(MediaItem.fromUri(url));
        this.exoPlayer.prepare();
    }

    public final long getDuration() {
        if (Spark.playMode == 0) {
            return this.videoView.getDuration();
        }
        long duration = getExoPlayer().getDuration();
        // ExoPlayer reports the negative C.TIME_UNSET while the length is still unknown; it is
        // mapped to 0 so callers never see that sentinel.
        return duration == C.TIME_UNSET ? 0L : duration;
    }

    public final long getCurrentPosition() {
        return Spark.playMode == 0 ? this.videoView.getCurrentPosition() : getExoPlayer().getCurrentPosition();
    }

    public final int getBufferedPercentage() {
        return Spark.playMode == 0 ? this.videoView.getBufferPercentage() : getExoPlayer().getBufferedPercentage();
    }

    public final boolean isPlaying() {
        return Spark.playMode == 0 ? this.videoView.isPlaying() : getExoPlayer().isPlaying();
    }

    public final boolean getPlayWhenReady() {
        // VideoView has no pending-play flag, so in mode 0 this reports whether it is playing
        // right now.
        return Spark.playMode == 0 ? this.videoView.isPlaying() : getExoPlayer().getPlayWhenReady();
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            play();
        } else {
            pause();
        }
    }

    public final void play() {
        if (Spark.playMode == 0) {
            this.videoView.start();
        } else {
            getExoPlayer().play();
        }
    }

    public final void start() {
        play();
    }

    public final void resume() {
        play();
    }

    public final void pause() {
        if (Spark.playMode == 0) {
            this.videoView.pause();
        } else {
            getExoPlayer().pause();
        }
    }

    public final void stop() {
        if (Spark.playMode == 0) {
            this.videoView.stopPlayback();
        } else {
            getExoPlayer().stop();
        }
    }

    public final void seekTo(long position) {
        if (Spark.playMode == 0) {
            // VideoView takes int milliseconds, hence the narrowing cast.
            this.videoView.seekTo((int) position);
        } else {
            getExoPlayer().seekTo(position);
        }
    }

    public final void setPlaybackSpeed(float speed) {
        // In mode 0 the speed goes to Spark.mediaPlayer and is skipped while that is null.
        if (Spark.playMode != 0) {
            getExoPlayer().setPlaybackSpeed(speed);
        } else if (Spark.mediaPlayer != null) {
            Spark.mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public final void reset() {
        // In ExoPlayer mode stop goes through getExoPlayer and so builds a player if none exists
        // yet; clearMediaItems then drops the loaded source.
        stop();
        if (this.exoPlayer != null) {
            this.exoPlayer.clearMediaItems();
        }
    }

    public final void release() {
        // Both back ends are shut down whatever playMode is; nulling the field makes the next
        // ExoPlayer call build a fresh instance.
        this.videoView.stopPlayback();
        if (this.exoPlayer != null) {
            this.exoPlayer.release();
            this.exoPlayer = null;
        }
    }

    public final int getResizeMode() {
        return this.resizeMode;
    }

    public final void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Reads the field rather than getExoPlayer so that measuring never creates a player;
        // VideoSize.UNKNOWN has zero sizes, so the fit step is skipped.
        VideoSize size = this.exoPlayer == null ? VideoSize.UNKNOWN : this.exoPlayer.getVideoSize();
        if (this.resizeMode == 2 && size.width > 0 && size.height > 0) {
            // Cross-multiplying compares aspect ratios without division: in a 1280×720 view with
            // 640×480 video, 1280×480 exceeds 720×640, so the width becomes 720×640/480 = 960 and
            // the picture is 960×720.
            if (width * size.height > height * size.width) {
                width = height * size.width / size.height;
            } else {
                height = width * size.height / size.width;
            }
        }
        // Only the TextureView is measured here, with exact sizes; its CENTER gravity centres the
        // narrowed picture, while super has already measured the VideoView to fill.
        this.textureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
