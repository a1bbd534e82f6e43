/*
 * Drives the live settings dialog of the Spark activity, using PlayerTest as a fixture for its
 * local media server, decoder and activity. setUp plays a two-source channel through AppSession
 * and waits until it plays, has rendered a frame and knows its subtitles. It then clicks the
 * settings button and takes the LiveSettingsDialog from the controller that owns the click
 * listener. Tests click rows with PlayerTest.click and check the dialog's page, the player,
 * AppSession and stored settings. player.setUp must run first, because spark only exists after it.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.ui.SubtitleView;
import app.galnenex.SettingsButtonListener;

import app.galnenex.LiveSettingsDialog;
import app.galnenex.SettingPage;
import app.galnenex.SettingsController;

import org.bitspark.android.beans.Source;
import org.bitspark.android.utils.AppUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import session.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class LiveSettingsTest {
    /**
     * Not run as a test here: its setUp and tearDown are called by hand, and it supplies the
     * activity and helpers.
     */
    private final PlayerTest player = new PlayerTest();
    private Spark spark;
    private LiveSettingsDialog panel;

    @Before
    public void setUp() throws Exception {
        player.setUp();
        spark = player.spark;
        AppSession.getInstance().play(player.channel(2), Boolean.TRUE, 0, "CHANNEL");
        // Waiting for subtitles matters because the subtitle page builds its rows from
        // liveState.subtitles.
        player.runUntil(() -> spark.player.isPlaying() && spark.firstFrameRendered && !spark.liveState.subtitles.isEmpty());
        spark.settingsButton.performClick();
        // The dialog is not otherwise exposed, so it is reached through the click listener, its
        // owning SettingsController and that controller's dialog field.
        panel = ((SettingsController) ((SettingsButtonListener) shadowOf(spark.settingsButton).getOnClickListener()).owner).dialog;
    }

    @After
    public void tearDown() throws Exception {
        player.tearDown();
    }

    private void back() {
        // A full down and up pair is sent, so the dialog sees a complete back press.
        panel.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void settingsButtonOpensMainPage() {
        assertTrue(panel.getDialog().isShowing());
        assertEquals(SettingPage.MAIN, panel.currentPosition);
        assertSame(panel.mainBinding.root, panel.rootBinding.container.getChildAt(0));
        // The main page has three rows; the tests below open them by position: 0 for SOURCE, 1 for
        // SUBTITLE and 2 for DISPLAY.
        assertEquals(3, panel.mainBinding.list.getAdapter().getItemCount());
    }

    @Test
    public void sourceReplaysChannelOnIt() throws Exception {
        player.click(panel.mainBinding.list, 0);
        assertEquals(SettingPage.SOURCE, panel.currentPosition);
        assertTrue(((Source) panel.sourceAdapter.get(0)).isSelected());
        // Row 1 is the second source, whose address ends in ?e=1; the wait lasts until that URL is
        // playing and the selection marks have moved.
        player.click(panel.sourceBinding.list, 1);
        player.runUntil(() -> spark.player.isPlaying() && (player.url + "?e=1").equals(spark.playUrl));
        assertTrue(((Source) panel.sourceAdapter.get(1)).isSelected());
        assertFalse(((Source) panel.sourceAdapter.get(0)).isSelected());
    }

    @Test
    public void subtitleLanguageIsSelectedOnPlayer() throws Exception {
        player.click(panel.mainBinding.list, 1);
        assertEquals(SettingPage.SUBTITLE, panel.currentPosition);
        player.click(panel.subtitleBinding.list, 1);
        assertEquals("es", player.selectedLanguage(C.TRACK_TYPE_TEXT));
        // The chosen language is saved in AppSession under the channel id, "7", as set by
        // PlayerTest.channel.
        assertEquals("es", AppSession.getInstance().subtitleLanguages.get("7"));
        assertEquals(1, spark.liveState.subtitleIndex);
    }

    @Test
    public void subtitlePositionIsSavedAndApplied() throws Exception {
        player.click(panel.mainBinding.list, 1);
        // The position rows follow the language rows and one more row, so with n subtitles the
        // top-position row is n + 1 and the next row n + 2; for example, with 2 subtitles they are
        // rows 3 and 4.
        int top = spark.liveState.subtitles.size() + 1;
        player.click(panel.subtitleBinding.list, top);
        assertEquals(0, spark.liveState.subtitlePosition);
        assertEquals(spark.getString(R.string.Top), spark.liveState.subtitlePositionText.getValue());
        // The saved position is read back through AppUtils.getInt; -1 would show that nothing was
        // saved.
        assertEquals(0, (int) AppUtils.getInt(-1, ""));
        // Choosing the top position sets the subtitle view's bottom padding to 0.8, read by
        // reflection; position 1 puts back SubtitleView's default.
        assertEquals(0.8f, (float) player.subtitleView("bottomPaddingFraction"), 0f);
        // The activated state marks the chosen position row and moves when another one is clicked.
        assertTrue(panel.subtitleBinding.list.findViewHolderForAdapterPosition(top).itemView.isActivated());
        player.click(panel.subtitleBinding.list, top + 1);
        assertEquals(1, spark.liveState.subtitlePosition);
        assertEquals(1, (int) AppUtils.getInt(-1, ""));
        assertEquals(SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION, (float) player.subtitleView("bottomPaddingFraction"), 0f);
        assertFalse(panel.subtitleBinding.list.findViewHolderForAdapterPosition(top).itemView.isActivated());
    }

    @Test
    public void displayModeResizesPlayerView() throws Exception {
        player.click(panel.mainBinding.list, 2);
        assertEquals(SettingPage.DISPLAY, panel.currentPosition);
        View video = spark.playerView.textureView;
        // Display row 1 gives resize mode 1, where the texture view is as wide as the player view;
        // row 0 gives mode 2, where the video is square and narrower than the player.
        player.click(panel.displayBinding.list, 1);
        assertEquals(1, spark.playerView.getResizeMode());
        assertEquals(spark.playerView.getWidth(), video.getWidth());
        player.click(panel.displayBinding.list, 0);
        assertEquals(2, spark.playerView.getResizeMode());
        assertEquals(video.getHeight(), video.getWidth());
        assertTrue(video.getWidth() < spark.playerView.getWidth());
    }

    @Test
    public void backReturnsToMainThenCloses() throws Exception {
        player.click(panel.mainBinding.list, 2);
        // The first back leaves the DISPLAY page for MAIN with the dialog still showing; the
        // second one closes it.
        back();
        assertEquals(SettingPage.MAIN, panel.currentPosition);
        assertTrue(panel.getDialog().isShowing());
        back();
        assertFalse(panel.getDialog().isShowing());
    }
}
