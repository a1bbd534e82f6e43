/*
 * End-to-end Robolectric tests that start the Spark activity against a local AppServer and drive
 * registration, log-in, list loading, offline caching, expiry and update offers. Each test gets a
 * fresh server on one fixed port and an app started with its static state cleared. After each test
 * pending HTTP calls are cancelled, the server stops and the clock offset returns to 0. Answers
 * arrive on OkGo threads and their callbacks on the paused main looper, so every check goes
 * through waitFor, which sleeps and advances the looper in turn.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctv.bin.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.cast.PlayerConstants;
import app.cast.PlayerConstants2;
import server.AppServer;

/**
 * Landscape television qualifiers at 1280×720 dp make the app load its TV resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class ServerJobsTest {
    /**
     * Chosen once per class so every test's server comes back on the address the app was pointed
     * at.
     */
    private static int port;
    private AppServer server;
    private Spark spark;

    @BeforeClass
    public static void pointAppAtServer() throws IOException {
        // Port 0 lets the system pick a free port; the probe is stopped at once and only its port
        // and base address are kept.
        AppServer probe = AppServer.start(0);
        port = probe.http.getAddress().getPort();
        probe.stop();
        // Set before any activity is built, so the app is pointed at this server's address.
        System.setProperty("spark.server", probe.base);
    }

    @AfterClass
    public static void forgetServer() {
        System.clearProperty("spark.server");
    }

    @Before
    public void startAppAndServer() throws Exception {
        // Same port every time, so the base set in pointAppAtServer stays valid.
        server = AppServer.start(port);
        spark = startApp();
    }

    @After
    public void stopServer() throws InterruptedException {
        cancelRequests();
        server.stop();
        // The expiry test shifts AppUtils.timeOffset; resetting it keeps later tests on the real
        // clock.
        AppUtils.timeOffset = 0;
    }

    // no answer to a test's requests may land in the next test (a late tag list rebuilds the groups)
    public static void cancelRequests() throws InterruptedException {
        OkGo.getInstance().client.dispatcher().cancelAll();
        // Waits at most 100 × 10 ms = 1 s for the cancelled calls to wind down.
        for (int i = 0; i < 100 && OkGo.getInstance().client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    public static Spark startApp() throws InterruptedException {
        // A new activity does not reset static fields, so earlier tests' log-in, update info and
        // lists are cleared here to make this start fetch its data again.
        AuthManager.authInfo = null;
        UpgradeReporter.updateInfo = null;
        ChannelGroups.channels = null;
        VodGroups.groupModels = null;
        // Cleared so a homeShown assertion proves that this start, not an earlier one, reached
        // home.
        Spark.homeShown = false;
        // setup takes the activity through create, start and resume.
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        // no stored log-in: the start registers the device (msg 10 -> registerClient -> VersionCallback -> msg 11)
        waitFor(() -> AppUtils.getInt(0, PlayerConstants.stringTwo) == 2);
        return spark;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep plus 20 ms of looper time, about 10 s: the sleep lets
        // OkGo threads answer and the idling runs the callbacks they post; the final assert fails
        // the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    // an account log-in answered through the app's own ResponseCallback; every hidden pref key is "", so the
    // device mode a registration stores would also turn on getUrl's server-line switch: leave device mode first
    public static void logIn(Spark spark, String account, String password) {
        // Removed before posting so the request URL is built outside device mode.
        AppUtils.remove(PlayerConstants.stringTwo);
        HttpParams form = new HttpParams();
        form.put("", "");
        form.put("", account);
        form.put("", password);
        OkGo.<String>post(AuthManager.getUrl(UrlType.AUTH)).params(form).execute(new ResponseCallback(1, spark.authManager));
    }

    private String refusal(String account, String password) throws InterruptedException {
        // Remembered so the wait below can tell when the refusal's new dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Registration must have finished before the log-in starts.
        waitFor(() -> AppUtils.getInt(0, PlayerConstants.stringTwo) == 2);
        logIn(spark, account, password);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // A refusal returns to the home screen as well as showing its message.
        assertTrue(Spark.homeShown);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void logInDemo() throws InterruptedException {
        logIn(spark, "demo", "demo");
        // authInfo set means the log-in succeeded; the wait also lasts until message 15 is no
        // longer queued on Spark.handler.
        waitFor(() -> AuthManager.authInfo != null && !Spark.handler.hasMessages(15));
    }

    @Test
    public void startRegistersDeviceAndReturnsToLogIn() {
        // Mode 2 is what a completed registration stores, and no account is logged in yet.
        assertEquals(2, AppUtils.getInt(0, PlayerConstants.stringTwo).intValue());
        assertTrue(Spark.homeShown);
        assertNull(AuthManager.authInfo);
    }

    @Test
    public void registrationAnswerWithoutItsRecordIsAFailure() {
        // An empty body and a truncated JSON body must each count as a failed registration.
        for (String body : new String[]{"", "{"}) {
            AppUtils.remove(PlayerConstants.stringTwo);
            new VersionCallback(1).onSuccess(new Response<>(200, "OK", null, body, null));
            // Message 12 is queued and device mode stays unset, read as the default 0.
            assertTrue(Spark.handler.hasMessages(12));
            assertEquals(0, AppUtils.getInt(0, PlayerConstants.stringTwo).intValue());
            // Draining the looper removes this round's message 12, so a leftover cannot satisfy
            // the next round's hasMessages check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refusalsShowTheirMessageAndReturnToLogIn() throws InterruptedException {
        // Unknown account and wrong password map to app strings; the lapsed account's message is
        // expected as a fixed text with a code.
        assertEquals(spark.getString(R.string.no_such_accout_err), refusal("nobody", "x"));
        assertEquals(spark.getString(R.string.password_err), refusal("demo", "wrong"));
        assertEquals("account expired-12200", refusal("lapsed", "lapsed"));
    }

    @Test
    public void unreachableServerWithoutBackupShowsLogInError() throws InterruptedException {
        // sourceTitle is pointed at a path the server does not serve and sourceUrl is cleared.
        PlayerConstants2.sourceTitle = server.base + "/gone";
        PlayerConstants2.sourceUrl = "";
        assertEquals(spark.getString(R.string.login_error_msg), refusal("demo", "demo"));
        // The failed log-in is counted once in retryCount.
        assertEquals(1, spark.authManager.retryCount);
    }

    @Test
    public void logInOpensMainScreen() throws InterruptedException {
        logInDemo();
        assertEquals("demo", AuthManager.authInfo.user.user_name);
        // The default -65535 shows that the log-in actually wrote 0 to this preference.
        assertEquals(0, AppUtils.getInt(-65535, PlayerConstants.stringOne).intValue());
        // isShown is true only when the menu and all its ancestors are visible.
        assertTrue(spark.menuLayout.isShown());
    }

    @Test
    public void channelListBuildsGroupsAndIsCachedForOffline() throws InterruptedException {
        logInDemo();
        // The demo account's list has four channels.
        waitFor(() -> ChannelGroups.channels != null && ChannelGroups.channels.size() == 4);
        // the stored auth code sits in the favourites key: seed a favourite as LiveFragment saves it, then reload
        AppUtils.saveStrings("", Collections.singleton("3"));
        // Nulling the groups and sending message 18 forces a rebuild, awaited through the tag
        // group 20.
        ChannelGroups.groupsById = null;
        Spark.handler.sendEmptyMessage(18);
        waitFor(() -> ChannelGroups.groupsById != null && ChannelGroups.groupsById.containsKey(20));
        assertEquals(3, ChannelGroups.groupsById.get(-5).channnels.get(0).getChid());
        assertEquals(2, ChannelGroups.groupsById.get(10).channnels.size());
        // The source address carries the running server's base, so it points at this server's
        // sample file.
        assertEquals(server.base + "/media/sample.mkv", ChannelGroups.channelsById.get(1).getSources().get(0).getAddress());
        // With the server down, the same rebuild must still produce the groups, including tag 40,
        // and all four channels from the cached list.
        server.stop();
        ChannelGroups.groupsById = null;
        Spark.handler.sendEmptyMessage(18);
        waitFor(() -> ChannelGroups.groupsById != null && ChannelGroups.groupsById.containsKey(40));
        assertEquals(4, ChannelGroups.channels.size());
    }

    @Test
    public void listAnswerFillsLiveMenuAndHomeIsReady() throws InterruptedException {
        logInDemo();
        AppUtils.saveStrings("", Collections.singleton("3"));
        Spark.handler.sendEmptyMessage(18);
        // One channel in the live menu's channel adapter matches the single favourite saved above.
        waitFor(() -> spark.liveFragment.channelAdapter != null && spark.liveFragment.channelAdapter.channels.size() == 1);
        // containsAll rather than equals, since only the presence of favourites and the tag groups
        // matters here.
        assertTrue(spark.liveFragment.groupAdapter.groupIds.containsAll(Arrays.asList(-5, 10, 20, 30)));
        View home = spark.homeFragment.rootView;
        // Loading text gone and a focusable banner show that the home screen has finished loading.
        assertEquals(View.GONE, home.findViewById(R.id.home_loading_text).getVisibility());
        assertTrue(spark.homeFragment.slideBannerView.isFocusable());
        spark.liveFragment.selectChannel(false, ChannelGroups.channelsById.get(1));
        // The logo file's corner pixel is compared with the displayed bitmap, polling because the
        // image loads asynchronously.
        int logo = BitmapFactory.decodeFile("stubs/media/logo.png").getPixel(0, 0);
        waitFor(() -> spark.logoView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) spark.logoView.getDrawable()).getBitmap().getPixel(4, 4) == logo);
    }

    // the log-in's value sits in the favourites key (see above): save favourites as LiveFragment does, reload the list
    private void reloadWithFavourites(String... chids) {
        AppUtils.saveStrings("", new HashSet<>(Arrays.asList(chids)));
        Spark.handler.sendEmptyMessage(18);
    }

    private void waitForGroups(Integer... ids) throws InterruptedException {
        // Exact list equality, so both order and the absence of other groups count.
        waitFor(() -> spark.liveFragment.groupAdapter != null && Arrays.asList(ids).equals(spark.liveFragment.groupAdapter.groupIds));
    }

    // demo's groups on screen, then the log-in of guest, whose one channel carries tag 50
    private void demoGroupsThenGuest() throws InterruptedException {
        logInDemo();
        reloadWithFavourites("3");
        // Favourites -5, fixed groups -4 and -3, then demo's tag groups in ascending id.
        waitForGroups(-5, -4, -3, 10, 20, 30, 40);
        logIn(spark, "guest", "guest");
    }

    @Test
    public void secondAccountShowsItsOwnGroups() throws InterruptedException {
        demoGroupsThenGuest();
        // Waits until guest's log-in has replaced demo's authInfo and message 15 is no longer
        // queued.
        waitFor(() -> "guest".equals(AuthManager.authInfo.user.user_name) && !Spark.handler.hasMessages(15));
        reloadWithFavourites("7");
        // Only guest's tag 50 remains beside the fixed groups; none of demo's tag groups may
        // linger.
        waitForGroups(-5, -4, -3, 50);
    }

    @Test
    public void offlineRebuildShowsCachedGroups() throws InterruptedException {
        // the guest's list is answered and cached; its parse stops at the log-in's value in the favourites key
        demoGroupsThenGuest();
        // The guest list's single channel shows its answer arrived and was cached before the
        // server stops.
        waitFor(() -> ChannelGroups.channels.size() == 1);
        server.stop();
        // No favourites are passed, so an empty set is saved before the rebuild.
        reloadWithFavourites();
        // Built from the cached guest list while the server is down.
        waitForGroups(-5, -4, -3, 50);
    }

    @Test
    public void tagGroupsBuildVodTree() throws InterruptedException {
        logInDemo();
        waitFor(() -> VodGroups.groupModels != null && spark.appState.groupL1Adapter != null);
        // Four top-level tag groups: group 1 first with tag 11 "World" as its second item, and
        // group 2 named "Sport".
        assertEquals(4, VodGroups.topGroupsById.size());
        assertEquals(1, VodGroups.groupModels.get(0).group_id);
        assertEquals(11, VodGroups.groupModels.get(0).items.get(1).getId());
        assertEquals("Sport", VodGroups.topGroupsById.get(2).name);
        assertEquals("World", VodGroups.findTagById(11).getName().getInit());
    }

    @Test
    public void engineReportsShowExpiryOnceEndTimeHasPassed() throws InterruptedException {
        // Logs in as viewer, then plays the first of its four channels.
        logIn(spark, "viewer", "1234");
        waitFor(() -> AuthManager.authInfo != null && ChannelGroups.channels != null && ChannelGroups.channels.size() == 4);
        spark.liveFragment.playChannel(ChannelGroups.channels.get(0));
        // Three seconds of looper time with a valid account must show no expiry dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, expiryDialogs());
        // Shifts the app clock so that now + offset = EndTime + 1000, one second past the
        // account's end.
        AppUtils.timeOffset = AuthManager.authInfo.user.EndTime + 1000 - System.currentTimeMillis();
        waitFor(() -> expiryDialogs() == 1);
        // Three more seconds must not bring a second dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, expiryDialogs());
    }

    private long expiryDialogs() {
        String title = spark.getString(R.string.expire_error);
        // Counts every shown AlertDialog whose title is the expire_error string.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count();
    }

    @Test
    public void epgIsDownloadedForParsing() throws Exception {
        logInDemo();
        File epg = new File(spark.getCacheDir(), "epg");
        // The expected file is the server's epg.json with ${server} replaced by this server's
        // base.
        String served = new String(Files.readAllBytes(new File("stubs/server/epg.json").toPath()), StandardCharsets.UTF_8)
                .replace("${server}", server.base);
        // The byte lengths must match first, since the file may still be written; then the full
        // content is compared.
        waitFor(() -> epg.length() == served.getBytes(StandardCharsets.UTF_8).length);
        assertEquals(served, new String(Files.readAllBytes(epg.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void serverMessagesPopUpThenNewVersionIsOffered() throws InterruptedException {
        logInDemo();
        // The first popup holds the server's two messages joined by a newline.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Welcome to the test service.\nMaintenance on Sunday night.",
                ((TextView) popup.getContentView().findViewById(R.id.message_body)).getText().toString());
        // The update offer comes after the messages, once the settings tab is checked.
        waitFor(() -> UpgradeReporter.updateInfo != null && spark.settingTab.isChecked());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(spark.getString(R.string.new_version, 2), shadowOf(offer).getMessage().toString());
        // Declining the offer records version 2 in preferences and closes the dialog.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppUtils.getInt(0, "").intValue());
        assertFalse(offer.isShowing());
    }

    @Test
    public void channelStatusIsAskedOncePerChannel() throws Exception {
        logInDemo();
        waitFor(() -> VodGroups.groupModels != null && spark.appState.groupL1Adapter != null);
        // Loads group 1's channels into the grid; four are expected.
        spark.appState.loadGroup(1, AuthManager.getUrl(UrlType.CHANNELS));
        waitFor(() -> spark.appState.channelAdapter.getItemCount() == 4);
        // Measuring and laying out the grid creates its child views, so performClick can reach
        // them.
        spark.appState.gridView.measure(1000, 700);
        spark.appState.gridView.layout(0, 0, 1000, 700);
        spark.appState.gridView.getChildAt(0).performClick();
        waitFor(() -> spark.appState.channelStatus.containsKey("1"));
        assertEquals(Boolean.TRUE, spark.appState.channelStatus.get("1"));
        // The server is restarted on the same port between the two clicks.
        server.stop();
        server = AppServer.start(port);
        spark.appState.gridView.getChildAt(1).performClick();
        waitFor(() -> spark.appState.channelStatus.containsKey("2"));
        // Channel 1 keeps its first answer, while channel 2 is asked fresh and reported false.
        assertEquals(Arrays.asList(true, false), Arrays.asList(spark.appState.channelStatus.get("1"), spark.appState.channelStatus.get("2")));
        // playback.allowed is expected false after the second answer.
        assertFalse(spark.appState.playback.allowed);
    }
}
