/*
 * Robolectric tests of playback in the Spark activity. A small HTTP server serves
 * stubs/media/sample.mkv with Range support, a VP8 decoder that copies its input is registered
 * with ShadowMediaCodec, and setUp hands a SurfaceTexture to the player's texture view. run and
 * runUntil move time forward while idling the main looper, so player threads and UI callbacks both
 * make progress. channel builds a ChannelBean whose sources point at the server, and click, press
 * and key drive lists and the D-pad as a user would. LiveSettingsTest reuses the setup and
 * helpers, which is why several members are package-visible.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.PlaybackController;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import session.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class PlayerTest {
    /**
     * Closed in tearDown; that makes accept throw, which ends the server thread.
     */
    private ServerSocket server;
    String url;
    Spark spark;

    @Before
    public void setUp() throws Exception {
        byte[] data = Files.readAllBytes(Paths.get("stubs/media/sample.mkv"));
        // Port 0 with a backlog of 50, bound to loopback only.
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Serves one request per connection: it reads the headers up to the blank line, never
        // looks at the request path, and always sends the same file from the requested start.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        int from = 0;
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase().startsWith("range: bytes=")) {
                                // substring(13) skips the 13 characters of "range: bytes=" and
                                // stops at the dash, so only the start of the range is used;
                                // "Range: bytes=1000-" gives 1000.
                                from = Integer.parseInt(line.substring(13, line.indexOf('-')));
                            }
                        }
                        OutputStream out = socket.getOutputStream();
                        // A start of 0 gets 200 with the whole file; otherwise 206 with
                        // Content-Range, so for a 5000-byte file from 1000 that is "bytes
                        // 1000-4999/5000" with a Content-Length of 4000.
                        out.write(((from == 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes "
                                + from + "-" + (data.length - 1) + "/" + data.length) + "\r\nContent-Length: "
                                + (data.length - from) + "\r\nConnection: close\r\n\r\n").getBytes());
                        out.write(data, from, data.length - from);
                    }
                }
            } catch (Exception e) {
                // server closed
            }
        });
        // As a daemon the thread does not keep the JVM alive if close is never reached.
        thread.setDaemon(true);
        thread.start();
        url = "http://127.0.0.1:" + server.getLocalPort() + "/sample.mkv";
        MediaFormat vp8 = new MediaFormat();
        // video/x-vnd.on2.vp8 is Android's MIME type for VP8; adding a decoder with this format
        // lets codec selection find one.
        vp8.setString(MediaFormat.KEY_MIME, "video/x-vnd.on2.vp8");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("vp8.passthrough")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(vp8)
                        .setIsEncoder(false).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build()).build());
        // The decoder has 1024-byte input and output buffers and copies each input buffer to the
        // output unchanged, so frames flow through without real decoding.
        ShadowMediaCodec.addDecoder("vp8.passthrough", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        // setup takes the activity through create, start and resume; run(100) then lets the posted
        // start-up work finish.
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        run(100);
        // the window's surface: Robolectric draws no TextureView, so the test hands one over
        spark.player.getExoPlayer();
        // A 16x16 size is enough; onSurfaceTextureAvailable passes the texture to the player as
        // its output.
        spark.player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 16, 16);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        spark.player.release();
        // playMode is static and systemPlayerPathStartsAndPlaysNextEpisode sets it to 0, so it is
        // put back to 1 for the tests that follow.
        Spark.playMode = 1;
    }

    void run(long ms) throws InterruptedException {
        // SystemClock here is Robolectric's clock, which each idleFor moves forward 10 ms, so
        // run(ms) makes about ms/10 passes; run(1500) is 150 passes with 2 ms of real sleep each,
        // which gives the player's threads time to work.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 1500 passes, 15 s on the looper clock, and the final assertion then fails
        // the test.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    ChannelBean channel(int episodes) {
        ChannelBean channel = new ChannelBean();
        channel.chid = 7;
        channel.name = new ChannelBean.NameBean();
        channel.name.init = "Seven";
        channel.sources = new ArrayList<>();
        for (int i = 0; i < episodes; i++) {
            ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
            source.id = i;
            source.season = 1;
            // The ?e=i query only tells the sources apart, since the server sends the same file
            // for every path.
            source.address = url + "?e=" + i;
            source.subTitle = "E" + (i + 1);
            channel.sources.add(source);
        }
        return channel;
    }

    private void playVod(ChannelBean channel) throws InterruptedException {
        PlaybackController.instance.play(channel, 0);
        runUntil(() -> spark.firstFrameRendered && spark.player.isPlaying());
    }

    String selectedLanguage(int trackType) {
        for (Tracks.Group group : spark.player.exoPlayer.getCurrentTracks().getGroups()) {
            // Returns the language of the first format in the selected group of the given type, or
            // null when none is selected, as when subtitles are off.
            if (group.getType() == trackType && group.isSelected()) {
                return group.getTrackFormat(0).language;
            }
        }
        return null;
    }

    // what the subtitle view draws (its cues) and where (its bottom padding): it offers no getters
    Object subtitleView(String name) {
        // Any reflection failure becomes an AssertionError, so the test fails with the cause
        // attached.
        try {
            Field field = SubtitleView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(spark.subtitleView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    void click(RecyclerView list, int position) throws InterruptedException {
        // Measuring and laying out at 1200x600 makes the RecyclerView bind its holders; a position
        // outside that area has no holder, and performClick would throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(200);
    }

    @Test
    public void channelStreamFromEngineStartsAndLoadingHides() throws Exception {
        ChannelBean channel = channel(1);
        AppSession.getInstance().play(channel, Boolean.TRUE, 0, "CHANNEL");
        // Loading is shown right after play is asked for, and hidden once the stream plays.
        assertEquals(View.VISIBLE, spark.loadingView.getVisibility());
        runUntil(() -> spark.player.isPlaying() && spark.loadingView.getVisibility() == View.GONE);
        assertEquals(url + "?e=0", spark.playUrl);
        assertEquals(Constants.VIDEO_TYPE.BSLIVE, spark.videoType);
        assertFalse(Spark.preparing);
    }

    @Test
    public void progressAndTimeTextsMove() throws Exception {
        playVod(channel(1));
        run(1500);
        String position = spark.positionText.getText().toString();
        int progress = spark.seekBar.getProgress();
        run(2000);
        assertNotEquals(position, spark.positionText.getText().toString());
        assertTrue(spark.seekBar.getProgress() > progress);
        // The sample lasts six seconds, shown as 00:06.
        assertEquals("00:06", spark.durationText.getText().toString());
    }

    @Test
    public void seekBarDragAndMessage93Seek() throws Exception {
        playVod(channel(1));
        SeekBar.OnSeekBarChangeListener listener = shadowOf(spark.seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(spark.seekBar);
        assertFalse(spark.player.isPlaying());
        // The progress is set while touch tracking is on; 50 gives 00:03 of the 6 seconds, so
        // after release the position lands within 100 ms of 3000.
        spark.seekBar.setProgress(50);
        assertTrue(spark.seekPreview.isActive());
        assertEquals("00:03", spark.positionText.getText().toString());
        listener.onStopTrackingTouch(spark.seekBar);
        assertFalse(spark.seekPreview.isActive());
        assertTrue(Math.abs(spark.player.getCurrentPosition() - 3000) < 100);
        // Message 93 with arg1 -2 must move the position from about 3000 to below 1500 and show
        // the seek preview, which hides again within 2.5 s before playback resumes.
        Message.obtain(Spark.handler, 93, -2, 0).sendToTarget();
        run(20);
        assertTrue(spark.player.getCurrentPosition() < 1500);
        assertTrue(spark.seekPreview.isActive());
        run(2500);
        assertFalse(spark.seekPreview.isActive());
        runUntil(() -> spark.player.isPlaying());
    }

    @Test
    public void message94PausesAndResumes() throws Exception {
        playVod(channel(1));
        // Message 94 pauses playback; the position is then unchanged after a further second, and
        // the play button resumes it.
        Spark.handler.sendEmptyMessage(94);
        run(100);
        assertFalse(spark.player.isPlaying());
        long position = spark.player.getCurrentPosition();
        run(1000);
        assertEquals(position, spark.player.getCurrentPosition());
        spark.playButton.performClick();
        run(100);
        assertTrue(spark.player.isPlaying());
    }

    // a key as the user presses it: through the window, so the focus moves with the D-pad
    public static void press(Spark spark, int keyCode) {
        // The window gets focus first, so the view root delivers the key and D-pad focus search
        // works; a down and an up are sent as one press.
        spark.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        spark.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        spark.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    void key(int keyCode) throws InterruptedException {
        press(spark, keyCode);
        run(50);
    }

    @Test
    public void dpadBringsControllerBackAndItsSubtitlePopupStaysWhileInUse() throws Exception {
        ChannelBean channel = channel(1);
        // The raw ArrayList cast passes the source list in the type selectSource takes.
        spark.viewModel.selectSource(0, channel, (ArrayList) channel.sources);
        runUntil(() -> spark.player.isPlaying());
        // DOWN shows the controller on its play button, LEFT reaches the subtitle button, OK opens the popup on its list
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(spark.subtitleAdapter, spark.episodeListView.getAdapter());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("es", selectedLanguage(C.TRACK_TYPE_TEXT));
        // A key every 1.5 s, alternating RIGHT and LEFT, keeps the popup open for 6 s while its
        // list keeps focus; after 5.5 s with no key, both popup and overlay are hidden.
        for (int i = 0; i < 4; i++) {
            run(1500);
            key(i % 2 == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertTrue(spark.popupView.isShown() && spark.episodeListView.hasFocus());
        run(5500);
        assertFalse(spark.popupView.isShown() || spark.overlayView.isShown());
        // UP brings the overlay back, and BACK then returns to the menu instead of finishing the
        // activity.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(spark.overlayView.isShown());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(spark.menuLayout.isShown());
        assertFalse(spark.isFinishing());
    }

    @Test
    public void playerShowsWithMenuClosedAndKeysSeekPauseAndReopenMenu() throws Exception {
        AppSession.getInstance().play(channel(1), Boolean.TRUE, 0, "CHANNEL");
        runUntil(() -> spark.player.isPlaying());
        assertTrue(spark.playerContainer.isShown());
        assertFalse(spark.menuLayout.isShown());
        run(2500);
        // After 2.5 s of play, LEFT seeks back below the first second, and playback then resumes
        // on its own.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.player.getCurrentPosition() < 1000);
        runUntil(() -> spark.player.isPlaying());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(spark.player.isPlaying());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(spark.menuLayout.isShown());
        assertTrue(spark.tabGroup.hasFocus());
        assertFalse(spark.isFinishing());
    }

    @Test
    public void endOfVodItemPlaysNextEpisode() throws Exception {
        ChannelBean channel = channel(2);
        playVod(channel);
        // When the first source ends, playItem moves to the second source and its ?e=1 address is
        // played.
        runUntil(() -> spark.playItem == channel.sources.get(1));
        assertEquals(url + "?e=1", spark.playUrl);
        runUntil(() -> spark.player.isPlaying());
    }

    @Test
    public void menusListAndApplyTheirItems() throws Exception {
        playVod(channel(1));
        spark.findViewById(R.id.btn_subtitle).performClick();
        assertSame(spark.subtitleAdapter, spark.episodeListView.getAdapter());
        // The subtitle list has three rows: row 1 selects Spanish, whose first cue reads "hola",
        // and row 2 turns text off, so no text track is selected and the cues are cleared.
        assertEquals(3, spark.subtitleAdapter.getItemCount());
        click(spark.episodeListView, 1);
        assertEquals("es", selectedLanguage(C.TRACK_TYPE_TEXT));
        assertEquals(1, spark.subtitleAdapter.selectedIndex);
        runUntil(() -> !((List) subtitleView("cues")).isEmpty());
        assertEquals("hola", ((Cue) ((List) subtitleView("cues")).get(0)).text.toString());
        click(spark.episodeListView, 2);
        assertNull(selectedLanguage(C.TRACK_TYPE_TEXT));
        assertTrue(((List) subtitleView("cues")).isEmpty());

        spark.findViewById(R.id.btn_audio).performClick();
        assertSame(spark.optionAdapter, spark.episodeListView.getAdapter());
        // The audio list has two rows, and row 1 selects the French track.
        assertEquals(2, spark.optionAdapter.getItemCount());
        click(spark.episodeListView, 1);
        assertEquals("fr", selectedLanguage(C.TRACK_TYPE_AUDIO));

        // Menu entry 3 opens the speed list, where row 4 sets 1.5x and is remembered as speedIndex
        // 4.
        spark.menuAdapter.focusListener.onMenuSelected(3, spark.viewModel.vodMenus.get(3));
        assertSame(spark.speedAdapter, spark.episodeListView.getAdapter());
        click(spark.episodeListView, 4);
        assertEquals(1.5f, spark.player.exoPlayer.getPlaybackParameters().speed, 0.001f);
        assertEquals(4, spark.viewModel.speedIndex);
    }

    @Test
    public void epgBarShowsNowAndNext() throws Exception {
        long now = System.currentTimeMillis();
        EpgBeans.EpgBean current = new EpgBeans.EpgBean();
        current.setName("News");
        // The current programme began 10 minutes ago and ends in 20, so the bar's maximum is
        // 1,200,000 + 600,000 = 1,800,000 ms and its progress is at least the 600,000 already
        // passed.
        current.setTime(now - 600000L);
        current.setEndTime(now + 1200000L);
        EpgBeans.EpgBean next = new EpgBeans.EpgBean();
        next.setName("Film");
        next.setTime(now + 1200000L);
        next.setEndTime(now + 4800000L);
        spark.viewModel.nextProgram.setValue(next);
        spark.viewModel.currentProgram.setValue(current);
        assertEquals(View.VISIBLE, spark.epgBar.getVisibility());
        assertEquals("News", spark.epgName.getText().toString());
        assertEquals("Film", spark.nextEpgName.getText().toString());
        assertEquals(1800000, spark.epgProgress.getMax());
        int progress = spark.epgProgress.getProgress();
        assertTrue(progress >= 600000);
        run(2000);
        assertTrue(spark.epgProgress.getProgress() > progress);
        // Clearing the current programme empties its name and hides the whole bar.
        spark.viewModel.currentProgram.setValue(null);
        assertEquals("", spark.epgName.getText().toString());
        assertEquals(View.GONE, spark.epgBar.getVisibility());
    }

    @Test
    public void episodeClickInSeasonMenuPlaysIt() throws Exception {
        ChannelBean channel = channel(2);
        // Moving the second source to season 2 makes it the only entry of season index 1, so row 0
        // of that list is the one clicked.
        channel.sources.get(1).season = 2;
        playVod(channel);
        spark.menuAdapter.focusListener.onMenuSelected(0, spark.viewModel.vodMenus.get(0));
        spark.seasonAdapter.focusListener.onMenuSelected(1, spark.viewModel.seasons.get(1));
        click(spark.episodeListView, 0);
        assertSame(channel.sources.get(1), spark.playItem);
        runUntil(() -> spark.player.isPlaying() && (url + "?e=1").equals(spark.playUrl));
    }

    @Test
    public void expiryAndQuitDialogsShowAndAct() throws Exception {
        playVod(channel(1));
        // Message 1000 shows a dialog titled expire_error; the negative button only dismisses it,
        // while the positive one also restarts playback.
        Spark.handler.sendEmptyMessage(1000);
        run(50);
        AlertDialog expiry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(spark.getString(R.string.expire_error), shadowOf(expiry).getTitle().toString());
        expiry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(50);
        assertFalse(expiry.isShowing());
        Spark.handler.sendEmptyMessage(1000);
        run(50);
        expiry = ShadowAlertDialog.getLatestAlertDialog();
        boolean[] reset = {false};
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posted right after the click, this runs before playback can render again, so it sees
        // firstFrameRendered cleared by the restart.
        Spark.handler.post(() -> reset[0] = !spark.firstFrameRendered);
        run(50);
        assertFalse(expiry.isShowing());
        assertTrue(reset[0]);
        runUntil(() -> spark.firstFrameRendered);

        // Message 250 with arg2 1 shows the text carried in its Bundle as an alert message.
        Message popup = Message.obtain(Spark.handler, 250, 0, 1);
        Bundle text = new Bundle();
        text.putString("", "Hello");
        popup.setData(text);
        popup.sendToTarget();
        run(50);
        assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Message 9998 shows, after a delay covered by run(1500), a quit dialog whose message
        // starts with the given text and a newline; its positive button finishes the activity.
        Message message = Message.obtain(Spark.handler, 9998);
        Bundle bundle = new Bundle();
        bundle.putString("", "Bye");
        message.setData(bundle);
        message.sendToTarget();
        run(1500);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertTrue(((TextView) quit.findViewById(R.id.message)).getText().toString().startsWith("Bye\n"));
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(50);
        assertTrue(spark.isFinishing());
    }

    @Test
    public void systemPlayerPathStartsAndPlaysNextEpisode() throws Exception {
        // playMode 0 selects the VideoView path. The shadow VideoView plays nothing, so the test
        // prepares a MediaPlayer itself and calls the view's prepared and completion listeners by
        // hand.
        Spark.playMode = 0;
        ChannelBean channel = channel(2);
        PlaybackController.instance.play(channel, 0);
        ShadowVideoView video = shadowOf(Spark.videoView);
        assertEquals(url + "?e=0", video.getVideoURIString());
        // ShadowMediaPlayer needs media info for a data source before prepare: here a duration of
        // 6000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "?e=0"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url + "?e=0");
        mediaPlayer.prepare();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isPlaying());
        assertSame(mediaPlayer, Spark.mediaPlayer);
        assertEquals(View.GONE, spark.loadingView.getVisibility());
        // Completion of the first source must load the second source's URI and make it the
        // playItem.
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals(url + "?e=1", video.getVideoURIString());
        assertSame(channel.sources.get(1), spark.playItem);
    }
}
