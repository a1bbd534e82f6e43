/*
 * Drives the whole app against a local AppServer and checks the home, live, VOD, detail, history
 * and record pages through clicks and remote-control keys. The server starts once for the class,
 * and its base URL reaches the app through the spark.server system property. Each test logs in
 * through ServerJobsTest and waits for the new-version offer, and tearDown cancels outstanding
 * requests and clears the static group caches so the next test loads them afresh. Server answers
 * come asynchronously, so waitFor alternates short real sleeps with advancing Robolectric's main
 * looper until a condition holds. Tests that start on the live tab go through startOnLiveTab,
 * which saves empty favourites and reloads the lists first.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.api.AuthManager;
import app.api.ChannelGroups;
import app.api.VodGroups;
import app.api.HistoryCache;
import app.api.ServerJobsTest;
import app.api.UpgradeReporter;
import app.cast.PlayerConstants;
import app.cast.PlayerConstants2;
import app.episode.EpisodeFragment;
import app.group.ChannelAdapter;
import app.group.HistoryAdapter;
import org.bitspark.android.PlayerTest;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.view.MyProcessRelativeLayout;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import session.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class HomeVodHistoryTest {
    private static AppServer server;
    private Spark spark;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port; server.base then carries the chosen address
        // into the property.
        server = AppServer.start(0);
        System.setProperty("spark.server", server.base);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("spark.server");
    }

    @Before
    public void setUp() {
        // AppSession is a shared singleton, so a channel left over from an earlier test would
        // satisfy the currentChannel waits before anything is played here.
        AppSession.getInstance().currentChannel = null;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Requests still in flight are cancelled and the statics below reset, so the next test
        // neither sees this test's lists nor the isError flag that
        // brandRowListsBrandsAndOpensTheirVodTag sets.
        ServerJobsTest.cancelRequests();
        PlayerConstants2.isError = false;
        ChannelGroups.groupsById = null;
        VodGroups.groupModels = null;
    }

    /**
     * Logging in must come before waiting for the offer, because the offer follows the list load
     * that the log-in triggers.
     */
    private void start() throws InterruptedException {
        spark = ServerJobsTest.startApp();
        logIn("viewer", "1234");
        waitForOffer();
    }

    // the new-version offer (message 60) opens the settings page after each list load: let it come before the keys
    private void waitForOffer() throws InterruptedException {
        waitFor(() -> UpgradeReporter.updateInfo != null && spark.settingTab.isChecked());
    }

    private void logIn(String account, String password) throws InterruptedException {
        ServerJobsTest.logIn(spark, account, password);
        // Checking the user name matters on a second log-in, as with demo in
        // homeAndAccountPageShowUserAndExpiry, where the old auth info is still set; the wait also
        // lasts until no message 15 is pending.
        waitFor(() -> AuthManager.authInfo != null && account.equals(AuthManager.authInfo.user.user_name) && !Spark.handler.hasMessages(15));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round sleeps 25 ms of real time and advances the main looper by 250 ms, so 200 rounds
     * allow at most 5 s of sleeping and 50 s of looper time before the final assertion fails the
     * test.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The view is made focusable first, since requestFocus does nothing on a view that cannot take
     * focus. Only ACTION_DOWN is sent, and then 500 ms of looper time lets the work posted by the
     * key run.
     */
    private static void key(View view, int keyCode) {
        view.setFocusable(true);
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each key goes through PlayerTest.press on the activity, so it reaches whichever view holds
     * focus, as a remote's key would, followed by 300 ms of looper time.
     */
    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            PlayerTest.press(spark, keyCode);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /**
     * Asks the decor view for the view that actually holds focus, rather than relying on
     * Activity.getCurrentFocus.
     */
    private View focused() {
        return spark.getWindow().getDecorView().findFocus();
    }

    // the window gets the focus, and Activity.getCurrentFocus follows it as on a device (Robolectric's keeps its own)
    private void upTo(View tab) {
        // A new listener is added on every call; the loop then presses UP at most 9 times and
        // fails if the tab is still not focused.
        spark.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((from, to) -> shadowOf(spark).setCurrentFocus(to));
        for (int i = 0; i < 9 && !tab.isFocused(); i++) {
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(tab.isFocused());
    }

    // the favourites share their hidden key with the log-in's code: save them as LiveFragment does for the list, then
    // put the code back, without which the tabs send the focus to the account page
    private LiveFragment startOnLiveTab() throws InterruptedException {
        start();
        AppUtils.saveStrings("", Collections.emptySet());
        // Clearing the offer makes waitForOffer below wait for the offer from this reload instead
        // of returning at once on the one seen during start.
        UpgradeReporter.updateInfo = null;
        Spark.handler.sendEmptyMessage(18);
        // Group 20 in the live adapter shows that the reloaded channel list has reached the live
        // page.
        waitFor(() -> spark.liveFragment.groupAdapter != null && spark.liveFragment.groupAdapter.groupIds.contains(20));
        waitForOffer();
        AppUtils.putInt(0, PlayerConstants.stringOne);
        upTo(spark.liveTab);
        return spark.liveFragment;
    }

    /**
     * Assumes the view with that id is a TextView; any other view fails with a ClassCastException.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // opens VOD tag 11 as a banner naming it does (message 131); its two titles come from the server
    private AppState openVod() throws InterruptedException {
        AppState vod = spark.appState;
        // Message 131 is sent only once the VOD groups and the first-level group adapter exist.
        waitFor(() -> VodGroups.groupModels != null && vod.groupL1Adapter != null);
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 131, 11, 0));
        idle();
        // Waits for tag 11 to be current with both of its titles loaded.
        waitFor(() -> vod.currentGroupId == 11 && vod.channelAdapter.getItemCount() == 2);
        // Measuring and laying out the grid at 1000 by 700 creates its child views, so getChildAt
        // can return posters; the raw sizes are passed as measure specs.
        vod.gridView.measure(1000, 700);
        vod.gridView.layout(0, 0, 1000, 700);
        return vod;
    }

    private ChannelFragment openDetail(AppState vod, int position) {
        // Idling after the click lets the fragment transaction run before the detail fragment is
        // looked up in vod_detail_container.
        vod.gridView.getChildAt(position).performClick();
        idle();
        return (ChannelFragment) vod.getChildFragmentManager().findFragmentById(R.id.vod_detail_container);
    }

    @Test
    public void backOnDetailPageReturnsToThePosterClicked() throws InterruptedException {
        start();
        AppState vod = openVod();
        // from the VOD tab to the tag row, the group list, the grid's second poster, and open it
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER);
        // Opening the detail page puts the focus on its play button.
        assertEquals(R.id.detail_play, focused().getId());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(spark.isFinishing());
        // Back closes only the detail page: the activity stays open, the grid shows again and the
        // VOD tab stays checked.
        assertTrue(vod.gridView.isShown() && !vod.detailContainer.isShown() && spark.vodTab.isChecked());
        // Child 1 is the second poster, the one opened by the keys above.
        assertSame(vod.gridView.getChildAt(1), focused());
    }

    @Test
    public void homeAndAccountPageShowUserAndExpiry() throws InterruptedException {
        start();
        View root = spark.homeFragment.rootView;
        assertEquals("viewer", text(root, R.id.home_username));
        // The expiry is formatted with this pattern in the default locale and time zone, so the
        // expected text follows the machine the test runs on.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(4102444800000L), text(root, R.id.home_expire));
        logIn("demo", "demo");
        // The demo account shows the nolimit string in place of a date.
        assertEquals(spark.getString(R.string.nolimit), text(root, R.id.home_expire));
        // The user name is looked up from the decor view, outside the home page.
        assertEquals("demo", text(spark.getWindow().getDecorView(), R.id.user_name));
    }

    @Test
    public void serverBannersReplacePlaceholderAndMoveWithDpad() throws InterruptedException {
        // Starts without start() so the banner can be checked before logging in, while it still
        // shows the placeholder adapter.
        spark = ServerJobsTest.startApp();
        HomeFragment home = spark.homeFragment;
        assertTrue(home.slideBannerView.getAdapter() instanceof DefaultBannerAdapter);
        logIn("viewer", "1234");
        waitFor(() -> home.slideBannerView.getAdapter() instanceof EventBannerAdapter);
        assertEquals(2, home.slideBannerView.getRealCount());
        String first = text(home.rootView, R.id.home_banner_title);
        key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Whichever of the two banners shows first, one DPAD_RIGHT must show the other, so the
        // expected title is the one that was not shown first.
        assertEquals(first.equals("Sport") ? "News One live" : "Sport", text(home.rootView, R.id.home_banner_title));
    }

    @Test
    public void tabsLeadIntoTheirPagesAndBack() throws InterruptedException {
        LiveFragment live = startOnLiveTab();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // After RIGHT from the live tab, the focused row's tag is the group id the live page holds
        // as current.
        assertEquals(live.currentGroupId, focused().getTag());
        // UP is pressed at most 8 times, until the search field takes focus.
        for (int i = 0; i < 8 && !live.et.isFocused(); i++) {
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        assertTrue(live.et.isFocused());
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.liveTab.isFocused());
        // DOWN from the live tab reaches the VOD tab, and RIGHT moves into its group view.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(spark.appState.groupView.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.vodTab.isFocused());
        // nothing recorded or kept yet: message 114 leads from the record tab to the history tab
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(spark.historyTab.isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(spark.historyFragment.listView.isFocused());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.historyTab.isFocused());
    }

    @Test
    public void afterBackFromPlayingChannelGroupsShowTheirChannels() throws InterruptedException {
        LiveFragment live = startOnLiveTab();
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits until a channel plays and the menu has closed.
        waitFor(() -> AppSession.getInstance().currentChannel != null && !spark.menuLayout.isShown());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(spark.liveTab.isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // DOWN and then UP must each change the group, and the grid must then hold exactly that
        // group's channels.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            int group = live.currentGroupId;
            press(key);
            assertTrue(live.currentGroupId != group);
            // Both sides are turned into sets, so only membership is compared, not order.
            assertEquals(new HashSet<>(ChannelGroups.groupsById.get(live.currentGroupId).channnels), new HashSet<>(live.channelAdapter.channels));
        }
        // a channel was watched: message 114 leaves the record tab to lead into its page
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // The grid waits for one item, the channel watched above.
        waitFor(() -> spark.recordFragment.gridView.getAdapter().getItemCount() == 1);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(spark.recordFragment.gridView.hasFocus());
        assertFalse(spark.isFinishing());
    }

    // watches News One, News Two and Kids as the home banner plays a channel, then opens the menu as BACK does
    private void watchThreeChannels() throws InterruptedException {
        // Chids 1 to 3 are looked up in ChannelGroups.channelsById and played as the home page
        // does.
        for (int chid = 1; chid <= 3; chid++) {
            ChannelBean channel = (ChannelBean) ChannelGroups.channelsById.get(chid);
            spark.liveFragment.playChannel(channel);
            // Waiting after each channel lets it become current before the next one is played.
            waitFor(() -> AppSession.getInstance().currentChannel == channel && !spark.menuLayout.isShown());
        }
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(spark.liveTab.isFocused());
    }

    @Test
    public void historyTabLeadsToItsShortListAndOkReplaysTheSecondRow() throws InterruptedException {
        startOnLiveTab();
        watchThreeChannels();
        // Three DOWN presses go from the live tab to the history tab, and RIGHT moves into its
        // list.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        RecyclerView list = spark.historyFragment.listView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertSame(list.getChildAt(0), focused());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(list.getChildAt(1), focused());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The second row holds chid 2, the middle one of the three channels watched.
        waitFor(() -> AppSession.getInstance().currentChannel.getChid() == 2 && !spark.menuLayout.isShown());
    }

    @Test
    public void recordPageListsWatchedChannelsNewestFirstAndOkPlaysOne() throws InterruptedException {
        startOnLiveTab();
        watchThreeChannels();
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView grid = spark.recordFragment.gridView;
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Chid 3 was watched last and is listed first, so the page lists the newest first.
        assertEquals(3, ((ChannelBean) ((ChannelAdapter) grid.getAdapter()).items.get(0)).getChid());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(grid.getChildAt(0), focused());
        // RIGHT moves from the first poster (chid 3) to the second (chid 2), and CENTER plays it.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> AppSession.getInstance().currentChannel.getChid() == 2 && !spark.menuLayout.isShown());
        // Replaying chid 2 puts it at the front of the reversed recent-channel list.
        assertEquals(2, ((ChannelBean) HistoryCache.toReversedList(HistoryCache.recentChannels.toArray()).get(0)).getChid());
    }

    @Test
    public void controllerChannelsButtonLeadsToTheLiveMenuAndItsChannels() throws InterruptedException {
        LiveFragment live = startOnLiveTab();
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> AppSession.getInstance().currentChannel != null && !spark.menuLayout.isShown());
        // DOWN on the playing screen, then five LEFT presses, must end on the channels button.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 5; i++) {
            press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(R.id.btn_channels, focused().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The menu shows with the overlay hidden, and the focus is on the live tab.
        assertTrue(spark.menuLayout.isShown() && !spark.overlayView.isShown());
        assertTrue(spark.liveTab.isFocused());
        ChannelBean watched = AppSession.getInstance().currentChannel;
        // RIGHT twice, DOWN and CENTER pick another channel, which must come from the live page's
        // current channel list.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> AppSession.getInstance().currentChannel != watched && !spark.menuLayout.isShown());
        assertTrue(live.channelAdapter.channels.contains(AppSession.getInstance().currentChannel));
    }

    @Test
    public void okOnBannerOpensChannelGroupOrVodTag() throws InterruptedException {
        start();
        HomeFragment home = spark.homeFragment;
        // the log-in's int sits in the favourites key too (see ServerJobsTest): save favourites as LiveFragment does, reload
        AppUtils.saveStrings("", Collections.emptySet());
        VodGroups.groupModels = null;
        Spark.handler.sendEmptyMessage(18);
        waitFor(() -> home.slideBannerView.getAdapter() instanceof EventBannerAdapter
                && ChannelGroups.groupsById != null && ChannelGroups.groupsById.containsKey(20));
        // There are two banners, so when the current one is not for channel 1, one RIGHT moves to
        // the one that is.
        if (home.current.channel != 1) {
            key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> AppSession.getInstance().currentChannel != null);
        assertEquals(1, AppSession.getInstance().currentChannel.getChid());
        // A banner event naming live group 20 must post message 130.
        home.handleEvent(new EventBean(0, "", 20));
        assertTrue(Spark.handler.hasMessages(130));
        // The posted message is removed so it cannot switch to the live page during the VOD steps
        // below.
        Spark.handler.removeMessages(130);
        AppState vod = openVod();
        // Selecting group 0 moves the page off tag 11, so the final assertion shows that the
        // banner event chose tag 11 again.
        vod.selectGroup(0);
        home.handleEvent(new EventBean(0, "", 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(11, vod.currentGroupId);
    }

    @Test
    public void brandRowListsBrandsAndOpensTheirVodTag() throws InterruptedException {
        // isError is set before the app starts; tearDown clears it again.
        PlayerConstants2.isError = true;
        start();
        HomeFragment home = spark.homeFragment;
        waitFor(() -> home.brandAdapter.getItemCount() == 2 && VodGroups.groupModels != null && spark.appState.groupL1Adapter != null);
        RecyclerView row = home.rootView.findViewById(R.id.rv_brand);
        // The row is measured and laid out so its tiles exist as child views.
        row.measure(1000, 200);
        row.layout(0, 0, 1000, 200);
        assertEquals("News", text(row.getChildAt(0), R.id.tile_name));
        row.getChildAt(0).performClick();
        AppState vod = spark.appState;
        // Clicking the first brand tile opens VOD tag 10, which holds one title.
        waitFor(() -> vod.currentGroupId == 10 && vod.channelAdapter.getItemCount() == 1);
        assertEquals("Show", ((ChannelBean) vod.channelAdapter.items.get(0)).getName().getInit());
    }

    @Test
    public void vodPageListsGroupsAndPosters() throws InterruptedException {
        start();
        AppState vod = openVod();
        assertEquals(2, vod.groupListView.getAdapter().getItemCount());
        ChannelAdapter posters = vod.channelAdapter;
        assertEquals("Show", ((ChannelBean) posters.items.get(0)).getName().getInit());
        assertEquals("Film", text(vod.gridView.getChildAt(1), R.id.channel_name));
    }

    @Test
    public void refusedVodListShowsEmptyGroup() throws Exception {
        start();
        AppState vod = openVod();
        // a restarted server knows no token: it refuses the list with 404 and an empty body
        int port = server.http.getAddress().getPort();
        server.stop();
        server = AppServer.start(port);
        // The list for tag 11 is asked for again from the restarted server.
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 131, 11, 0));
        waitFor(() -> vod.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("Nothing here yet", ((TextView) vod.emptyView).getText().toString());
        assertEquals(0, vod.channelAdapter.getItemCount());
    }

    @Test
    public void detailShowsSeasonsAndEpisodesWithProgress() throws InterruptedException {
        start();
        // A history entry for title 100, episode "2", stopped at 30 of 60 minutes.
        HistoryBean watched = new HistoryBean();
        watched.chid = 100;
        watched.subId = "2";
        watched.lastPosition = 30 * 60 * 1000L;
        watched.duration = 60 * 60 * 1000;
        HistoryCache.historyQueue.offer(watched);
        AppState vod = openVod();
        ChannelFragment detail = openDetail(vod, 0);
        assertEquals(2, detail.tabLayout.getTabCount());
        // The fragment tagged f0 is looked up in the activity's fragment manager, not in the
        // detail fragment's manager.
        EpisodeFragment season = (EpisodeFragment) spark.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = season.listView;
        list.measure(1000, 500);
        list.layout(0, 0, 1000, 500);
        assertEquals(2, list.getAdapter().getItemCount());
        // 30 * 60 * 1000 over 60 * 60 * 1000 is one half, so the second episode row must show 50.
        assertEquals(50, ((MyProcessRelativeLayout) list.getChildAt(1)).progress);
    }

    @Test
    public void playsEpisodeAndPlayButtonItem() throws InterruptedException {
        start();
        AppState vod = openVod();
        // Requests a fresh layout of the grid before the key navigation below moves the focus into
        // it.
        vod.gridView.requestLayout();
        upTo(spark.vodTab);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelFragment detail = (ChannelFragment) vod.getChildFragmentManager().findFragmentById(R.id.vod_detail_container);
        assertTrue(detail.getView().hasFocus());
        EpisodeFragment season = (EpisodeFragment) spark.getSupportFragmentManager().findFragmentByTag("f0");
        // DOWN is pressed at most three times, until the season's episode list takes focus.
        for (int i = 0; i < 3 && !season.listView.hasFocus(); i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // RIGHT moves to the second episode, and CENTER plays it, which shows as the S1E2 source.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("S1E2", ((ChannelBean.SourcesBean) spark.viewModel.playingSource).getSubTitle());
        assertFalse(spark.menuLayout.isShown());
        // The play button then plays the detail page's selected source, S1E1.
        detail.getView().findViewById(R.id.detail_play).performClick();
        idle();
        assertTrue(detail.viewModel.playing);
        assertEquals("S1E1", detail.viewModel.selectedSource.getSubTitle());
    }

    @Test
    public void titleWithoutSourceOpensDetailThatSaysNoSource() throws InterruptedException {
        start();
        AppState vod = openVod();
        // Position 1 is Film, the title that has no source.
        ChannelFragment detail = openDetail(vod, 1);
        assertEquals("Film", text(detail.getView(), R.id.detail_title));
        detail.getView().findViewById(R.id.detail_play).performClick();
        assertEquals(spark.getString(R.string.no_source), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressTogglesFavourite() throws InterruptedException {
        start();
        AppState vod = openVod();
        View poster = vod.gridView.getChildAt(0);
        // One long press adds id "100" to VodGroups.channelIds and shows the collected icon, and a
        // second long press removes it again.
        poster.performLongClick();
        idle();
        assertTrue(VodGroups.channelIds.contains("100"));
        // The poster is fetched again from the grid instead of reusing the earlier reference.
        assertEquals(View.VISIBLE, vod.gridView.getChildAt(0).findViewById(R.id.collectedIcon).getVisibility());
        vod.gridView.getChildAt(0).performLongClick();
        idle();
        assertFalse(VodGroups.channelIds.contains("100"));
        // After the second long press the channel queue must be empty.
        assertTrue(HistoryCache.channelQueue.isEmpty());
    }

    @Test
    public void historyListsWhatWasWatchedAndReplaysIt() throws InterruptedException {
        start();
        AppState vod = openVod();
        // Clicking the first poster, Show, puts it into the history that loadHistory then reads.
        vod.gridView.getChildAt(0).performClick();
        idle();
        HistoryFragment history = spark.historyFragment;
        history.loadHistory();
        HistoryAdapter adapter = history.adapter;
        waitFor(() -> adapter.getItemCount() == 1);
        history.listView.measure(1000, 500);
        history.listView.layout(0, 0, 1000, 500);
        assertEquals("Show", text(history.listView.getChildAt(0), R.id.history_name));
        // playUrl is reset before the click, so the assertion below shows that the history row set
        // it.
        Spark.setPlayUrl(spark, "");
        history.listView.getChildAt(0).performClick();
        idle();
        // The expected url is the server base followed by the title's media path.
        assertEquals(server.base + "/media/sample.mkv?e=1", spark.playUrl);
    }
}
