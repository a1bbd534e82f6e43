package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctv.bin.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.api.AuthManager;
import app.api.ChannelGroups;
import app.api.ChannelGroups2;
import app.api.HistoryCache;
import app.cast.PlayerConstants2;
import app.episode.EpisodeFragment;
import app.group.ChannelAdapter;
import app.group.HistoryAdapter;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.view.MyProcessRelativeLayout;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import session.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class HomeVodHistoryTest {
    private static HttpServer server;
    private static String base;
    private Spark spark;

    @BeforeClass
    public static void startServer() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/home_banner.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.startsWith("/img") ? png : json(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/auth") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("spark.server", base);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("spark.server");
    }

    @Before
    public void setUp() {
        AuthInfo auth = new AuthInfo();
        auth.user = new AuthInfo.UserBean();
        auth.user.user_name = "viewer";
        auth.user.EndTime = 1893456000000L;
        auth.service = new AuthInfo.ServiceBean();
        auth.service.brand_url = base + "/brands";
        auth.service.vod_tag_url = base + "/channel/";
        auth.service.enabledLive = true;
        auth.service.enabledVoD = true;
        AuthManager.authInfo = auth;
        AppSession.getInstance().currentChannel = null;
    }

    @After
    public void tearDown() {
        AuthManager.authInfo = null;
        PlayerConstants2.isError = false;
        ChannelGroups.groupsById = null;
        ChannelGroups2.groupModels = null;
    }

    private static String json(String path) {
        switch (path) {
            case "/event":
                return "[{\"title\":\"First\",\"image\":\"" + base + "/img/1\",\"tag\":0,\"channel\":7},"
                        + "{\"title\":\"Second\",\"image\":\"" + base + "/img/2\",\"tag\":5}]";
            case "/brands":
                return "[{\"name\":\"Kids\",\"logo\":\"" + base + "/img/b\",\"tags\":[5]},{\"name\":\"Docs\",\"tags\":[6]}]";
            case "/channel/7":
                return "{\"chid\":7,\"name\":{\"init\":\"News\"},\"logo\":{\"image\":{}},\"sources\":[{\"id\":1,\"address\":\"" + base + "/live\"}]}";
            case "/vod/5":
                return "[{\"chid\":100,\"name\":{\"init\":\"Show\"},\"logo\":{\"image\":{\"big\":\"" + base + "/img/p\"}},"
                        + "\"sources\":[{\"id\":1,\"season\":1,\"subTitle\":\"S1E1\",\"address\":\"" + base + "/v1\"},"
                        + "{\"id\":2,\"season\":1,\"subTitle\":\"S1E2\",\"address\":\"" + base + "/v2\"},"
                        + "{\"id\":3,\"season\":2,\"subTitle\":\"S2E1\",\"address\":\"" + base + "/v3\"}]},"
                        + "{\"chid\":101,\"name\":{\"init\":\"Film\"},\"logo\":{\"image\":{\"small\":\"" + base + "/img/f\"}},\"sources\":[]}]";
            default:
                return "[]";
        }
    }

    private void start() {
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void key(View view, int keyCode) {
        view.setFocusable(true);
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private AppState openVod() throws InterruptedException {
        GroupBeanModel model = new GroupBeanModel();
        model.group_id = 3;
        model.group_name = "Shows";
        model.items = new ArrayList<>();
        ChannelBean.TagsBean tag = new ChannelBean.TagsBean();
        tag.id = 5;
        tag.name = new ChannelBean.NameBean();
        tag.name.init = "Series";
        model.items.add(tag);
        ChannelGroups2.groupModels = new ArrayList<>();
        ChannelGroups2.groupModels.add(model);
        ChannelGroups2.initGroups();
        Group group = new Group();
        group.id = 5;
        group.name = "Series";
        group.url = base + "/vod/5";
        ChannelGroups2.groupsById.put(5, group);
        ChannelGroups2.topGroupsById.get(3).groups.add(5);
        Spark.handler.sendEmptyMessage(22);
        idle();
        AppState vod = spark.appState;
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 131, 5, 0));
        idle();
        waitFor(() -> vod.channelAdapter.getItemCount() == 2);
        vod.gridView.measure(1000, 700);
        vod.gridView.layout(0, 0, 1000, 700);
        return vod;
    }

    @Test
    public void homeShowsUserAndExpiry() {
        start();
        View root = spark.homeFragment.rootView;
        assertEquals("viewer", text(root, R.id.home_username));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(1893456000000L), text(root, R.id.home_expire));
        AuthManager.authInfo.user.EndTime = 0;
        spark.homeFragment.updateUserInfo();
        assertEquals(spark.getString(R.string.nolimit), text(root, R.id.home_expire));
    }

    @Test
    public void serverBannersReplacePlaceholderAndMoveWithDpad() throws InterruptedException {
        start();
        HomeFragment home = spark.homeFragment;
        assertTrue(home.slideBannerView.getAdapter() instanceof BannerAdapter);
        Spark.handler.sendEmptyMessage(140);
        waitFor(() -> home.slideBannerView.getAdapter() instanceof EventBannerAdapter);
        assertEquals(2, home.slideBannerView.getRealCount());
        String first = text(home.rootView, R.id.home_banner_title);
        key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(first.equals("First") ? "Second" : "First", text(home.rootView, R.id.home_banner_title));
    }

    @Test
    public void okOnBannerOpensChannelGroupOrVodTag() throws InterruptedException {
        start();
        HomeFragment home = spark.homeFragment;
        Spark.handler.sendEmptyMessage(140);
        waitFor(() -> home.slideBannerView.getAdapter() instanceof EventBannerAdapter);
        if (home.current.channel != 7) {
            key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        key(home.slideBannerView, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> AppSession.getInstance().currentChannel != null);
        assertEquals(7, AppSession.getInstance().currentChannel.getChid());
        Group sports = new Group();
        sports.id = 9;
        sports.name = "Sports";
        ChannelGroups.groupsById = new HashMap<>();
        ChannelGroups.groupsById.put(9, sports);
        home.handleEvent(new EventBean(0, "", 9));
        assertTrue(Spark.handler.hasMessages(130));
        Spark.handler.removeMessages(130);
        AppState vod = openVod();
        vod.selectGroup(0);
        home.handleEvent(new EventBean(0, "", 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(5, vod.currentGroupId);
    }

    @Test
    public void brandRowListsBrands() throws InterruptedException {
        PlayerConstants2.isError = true;
        start();
        HomeFragment home = spark.homeFragment;
        Spark.handler.sendEmptyMessage(140);
        waitFor(() -> home.brandAdapter.getItemCount() == 2);
        RecyclerView row = home.rootView.findViewById(R.id.rv_brand);
        row.measure(1000, 200);
        row.layout(0, 0, 1000, 200);
        assertEquals("Kids", text(row.getChildAt(0), R.id.tile_name));
    }

    @Test
    public void vodPageListsGroupsAndPosters() throws InterruptedException {
        start();
        AppState vod = openVod();
        assertEquals(1, vod.groupListView.getAdapter().getItemCount());
        ChannelAdapter posters = vod.channelAdapter;
        assertEquals("Show", ((ChannelBean) posters.items.get(0)).getName().getInit());
        assertEquals("Film", text(vod.gridView.getChildAt(1), R.id.channel_name));
    }

    @Test
    public void detailShowsSeasonsAndEpisodesWithProgress() throws InterruptedException {
        start();
        HistoryBean watched = new HistoryBean();
        watched.chid = 100;
        watched.subId = "2";
        watched.lastPosition = 30 * 60 * 1000L;
        watched.duration = 60 * 60 * 1000;
        HistoryCache.historyQueue.offer(watched);
        AppState vod = openVod();
        vod.gridView.getChildAt(0).performClick();
        idle();
        ChannelFragment detail = (ChannelFragment) vod.i().findFragmentById(R.id.vod_detail_container);
        assertEquals(2, detail.tabLayout.getTabCount());
        EpisodeFragment season = (EpisodeFragment) spark.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = season.listView;
        list.measure(1000, 500);
        list.layout(0, 0, 1000, 500);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(50, ((MyProcessRelativeLayout) list.getChildAt(1)).progress);
    }

    @Test
    public void playsEpisodeAndPlayButtonItem() throws InterruptedException {
        start();
        AppState vod = openVod();
        vod.gridView.getChildAt(0).performClick();
        idle();
        ChannelFragment detail = (ChannelFragment) vod.i().findFragmentById(R.id.vod_detail_container);
        EpisodeFragment season = (EpisodeFragment) spark.getSupportFragmentManager().findFragmentByTag("f0");
        season.listView.measure(1000, 500);
        season.listView.layout(0, 0, 1000, 500);
        season.listView.getChildAt(1).performClick();
        idle();
        assertEquals("S1E2", ((ChannelBean.SourcesBean) spark.viewModel.playingSource).getSubTitle());
        detail.getView().findViewById(R.id.detail_play).performClick();
        idle();
        assertTrue(detail.viewModel.playing);
        assertEquals("S1E1", detail.viewModel.selectedSource.getSubTitle());
    }

    @Test
    public void longPressTogglesFavourite() throws InterruptedException {
        start();
        AppState vod = openVod();
        View poster = vod.gridView.getChildAt(0);
        poster.performLongClick();
        idle();
        assertTrue(ChannelGroups2.channelIds.contains("100"));
        assertEquals(View.VISIBLE, vod.gridView.getChildAt(0).findViewById(R.id.collectedIcon).getVisibility());
        vod.gridView.getChildAt(0).performLongClick();
        idle();
        assertFalse(ChannelGroups2.channelIds.contains("100"));
        assertTrue(HistoryCache.channelQueue.isEmpty());
    }

    @Test
    public void historyListsWhatWasWatchedAndReplaysIt() throws InterruptedException {
        start();
        AppState vod = openVod();
        vod.gridView.getChildAt(0).performClick();
        idle();
        HistoryFragment history = spark.historyFragment;
        history.loadHistory();
        HistoryAdapter adapter = history.adapter;
        waitFor(() -> adapter.getItemCount() == 1);
        history.listView.measure(1000, 500);
        history.listView.layout(0, 0, 1000, 500);
        assertEquals("Show", text(history.listView.getChildAt(0), R.id.history_name));
        Spark.setPlayUrl(spark, "");
        history.listView.getChildAt(0).performClick();
        idle();
        assertEquals(base + "/v1", spark.playUrl);
    }
}
