/*
 * Checks, on a TV-sized landscape screen under Robolectric, that the cast button loads a stream
 * onto the device only while a cast session is running. The test plays a one-source channel
 * through PlaybackController and clicks the cast button with no session started, which must leave
 * the remote client without a load request. It then starts the session on the shared CastContext
 * and clicks again. Local playback must now be paused, and the loaded content id must keep the
 * file path while pointing at a non-loopback address of this machine.
 */
package app.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ctv.bin.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.PlaybackController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class CastStartTaskTest {

    @Test
    public void castingFromThePlayerPausesPlaybackAndLoadsTheStreamOnTheSession() throws Exception {
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        // Runs the work the activity posted during setup before a channel is played.
        shadowOf(Looper.getMainLooper()).idle();
        ChannelBean channel = new ChannelBean();
        channel.name = new ChannelBean.NameBean();
        channel.name.init = "Film";
        channel.sources = new ArrayList<>();
        ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
        source.address = "http://127.0.0.1:8902/film.mp4";
        channel.sources.add(source);
        // Index 0 picks the only source added above.
        PlaybackController.instance.play(channel, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spark.player.getPlayWhenReady());

        // The session is built but not started yet, so the first click finds no current session;
        // the object is kept so its remote client's load request can be read later.
        CastSession device = new CastSession();
        spark.findViewById(R.id.btn_cast).performClick();
        assertNull(device.getRemoteMediaClient().loadRequest);

        SessionManager sessions = CastContext.getSharedInstance(spark).getSessionManager();
        sessions.startSession(device, "session");
        try {
            // Playback is resumed just before the second click, so the assertion below shows that
            // the cast click paused it.
            spark.player.play();
            spark.findViewById(R.id.btn_cast).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(spark.player.getPlayWhenReady());
            MediaInfo info = device.getRemoteMediaClient().loadRequest.getMediaInfo();
            String url = info.getContentId();
            boolean hostRewritten = false;
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    hostRewritten |= !address.isLoopbackAddress() && url.startsWith("http://" + address.getHostAddress());
                }
            }
            // The url is the failure message, so a failing run shows what was actually loaded.
            assertTrue(url, hostRewritten && url.endsWith("/film.mp4"));
        } finally {
            // Runs even when an assertion fails, so no session stays open on the shared
            // CastContext.
            sessions.endCurrentSession(true);
        }
    }
}
