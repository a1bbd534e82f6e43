/*
 * Pauses local playback and hands the current stream to a connected Cast receiver as a load
 * request. run() first stops the local player, then walks a chain of CastManager checks: it must
 * be ready and connected, and it must have a cast session and a remote media client, each cached
 * on first lookup. For live videos it resets the shared CastManager fields (channel name, title,
 * duration, position) before reading them back. Those fields become MediaMetadata, MediaInfo and a
 * MediaLoadRequestData. When the stream URL matches a marker, its host is first replaced with this
 * device's own network address.
 */
package app.cast;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.internal.Preconditions;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import session.AppSession;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.CastManager;
import strings.StringDecoder;
import app.util.ListUtils;

/**
 * Runnable whose run() reads every dependency through the host's Spark instance and the
 * CastManager singleton, and keeps no state of its own between runs.
 */
public final class CastStartTask implements Runnable {
    /**
     * Gives access to the Spark player, its views and its video type.
     */
    public final SparkEventHandler host;

    public CastStartTask(SparkEventHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        Spark spark = this.host.spark;
        // Pausing goes through the play button's click handler only when direct pausing is not
        // requested and the player is playing; every other case calls player.pause().
        if (!spark.shouldPauseDirectly()) {
            if (spark.player.isPlaying()) {
                spark.playButton.performClick();
            } else {
                spark.player.pause();
            }
        } else {
            spark.player.pause();
        }
        CastManager castManager = CastManager.getInstance();
        if (castManager.ready && castManager.connected) {
            // The session is looked up once and cached on CastManager, so later runs reuse it; if
            // no current session exists, nothing is cast.
            if (castManager.castSession != null || (castManager.castSession = castManager.sessionManager.getSessionManager().getCurrentCastSession()) != null) {
                if (castManager.ready) {
                    // The remote media client is cached on CastManager the same way; without a
                    // client the load is skipped.
                    if (castManager.remoteClient != null || (castManager.remoteClient = castManager.castSession.getRemoteMediaClient()) != null) {
                        if (!TextUtils.isEmpty(castManager.streamUrl)) {
                            // For live video the title and channel name are captured before
                            // prepareLiveCast() runs. They are written back with duration and
                            // position both 0, so the receiver starts at the beginning with a zero
                            // duration.
                            if (spark.videoType == Constants.VIDEO_TYPE.BSLIVE) {
                                String channelName = AppSession.getInstance().currentChannel.getName().getInit();
                                String title = spark.titleView.getText().toString();
                                Spark.prepareLiveCast();
                                CastManager.getInstance().channelName = channelName;
                                CastManager.getInstance().title = title;
                                CastManager.getInstance().duration = 0L;
                                CastManager.getInstance().position = 0L;
                            }
                            // Re-read the singleton so the values just set on the live path are
                            // the ones used below.
                            castManager = CastManager.getInstance();
                            if (castManager.ready) {
                                MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                                if (castManager.title != null) {
                                    String key = StringDecoder.decode("", "");
                                    String value = castManager.title;
                                    metadata.putString(key, value);
                                }
                                if (castManager.channelName != null) {
                                    String key2 = StringDecoder.decode("", "");
                                    String value = castManager.channelName;
                                    metadata.putString(key2, value);
                                }
                                String url;
                                // Only URLs containing the decoded marker are rewritten; all
                                // others are sent unchanged.
                                if (castManager.streamUrl.contains(StringDecoder.decode("", ""))) {
                                    String streamUrl = castManager.streamUrl;
                                    // First non-loopback IPv4 address of this device
                                    String hostAddress = null;
                                    try {
                                        Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                                        search:
                                        while (it.hasNext()) {
                                            NetworkInterface networkInterface = (NetworkInterface) it.next();
                                            Iterator it2 = Collections.list(networkInterface.getInetAddresses()).iterator();
                                            while (it2.hasNext()) {
                                                InetAddress address = (InetAddress) it2.next();
                                                // Loopback addresses and addresses whose text
                                                // contains character code 58 are skipped; the first
                                                // remaining address ends both loops through the
                                                // labelled break.
                                                if (!(address.isLoopbackAddress() || address.getHostAddress().indexOf(58) != -1)) {
                                                    hostAddress = address.getHostAddress();
                                                    break search;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Uri uri = Uri.parse(streamUrl);
                                    // The authority becomes the found address, a decoded separator
                                    // and the original port. A source port of 8080 keeps 8080, and
                                    // a URL without a port yields getPort() == -1. Scheme, path
                                    // and query stay as parsed.
                                    url = uri.buildUpon()
                                            .encodedAuthority(ListUtils.of(hostAddress).append(StringDecoder.decode("", ""))
                                            .append(uri.getPort()).toString()).build().toString();
                                } else {
                                    url = castManager.streamUrl;
                                }
                                StringDecoder.decode("", "");
                                String contentType = StringDecoder.decode("", "");
                                long duration = castManager.duration;
                                // Any duration of 0 or more passes, and so does exactly -1, the
                                // Cast value for an unknown duration; -5, for example, throws
                                // before any request is built.
                                if (duration < 0L && duration != -1L) {
                                    throw new IllegalArgumentException("Invalid stream duration");
                                }
                                // Stream type is always buffered, including on the live path,
                                // where the duration is 0.
                                MediaInfo info = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(contentType).setMetadata(metadata)
                                        .setStreamDuration(duration).build();
                                RemoteMediaClient client = castManager.remoteClient;
                                Boolean autoplay = Boolean.TRUE;
                                String credentials = StringDecoder.decode("", "");
                                String atvCredentials = StringDecoder.decode("", "");
                                long position = castManager.position;
                                // Playback starts automatically at the stored position and at
                                // normal speed, with decoded credential strings attached.
                                MediaLoadRequestData data = new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(autoplay)
                                        .setCurrentTime(position).setPlaybackRate(1.0).setCredentials(credentials).setAtvCredentials(atvCredentials).build();
                                // Preconditions.checkMainThread throws IllegalStateException off
                                // the main thread, so this task must be posted to the UI thread.
                                Preconditions.checkMainThread("Must be called from the main thread.");
                                client.load(data);
                            }
                        }
                    }
                }
            }
        }
    }
}
