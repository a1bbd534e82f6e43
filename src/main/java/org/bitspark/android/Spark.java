/*
 * TV activity that builds a tabbed menu over a ViewPager2 and a player view, wires the key, focus,
 * track and speed listeners, and routes remote keys between the sidebar, the shown page and the
 * player. Much of its state is static, so helper classes and static methods reach the activity
 * through the MessageHandler kept in handler; onCreate must run first, since it sets handler,
 * cache and the views those helpers dereference. Work is driven by numbered messages sent to that
 * handler. A play request flows play → startPlay → prepare → player.setSource, while live sources
 * are handed to TVService instead.
 */
package org.bitspark.android;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.ctv.bin.R;
import com.lzy.okgo.OkGo;
import com.tvbus.engine.TVService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AuthManager;
import app.api.EpgCache;
import app.api.EpgDownloadCallback;
import app.api.HistoryCache;
import app.api.MessageCallback;
import app.api.MessagePopup;
import app.api.ResponseCallback;
import app.api.UrlType;
import app.cast.DeviceInfo;
import app.cast.EpgTextObserver;
import app.cast.EpgObserver;
import app.cast.FocusState;
import app.cast.VodMenuType;
import app.cast.MessageHandler;
import app.cast.PendingTrackSelection;
import app.cast.PlaybackCompletionListener;
import app.cast.PlaybackConfig;
import app.cast.PlaybackErrorListener;
import app.cast.PlaybackInfoListener;
import app.cast.PlaybackRunnable;
import app.cast.PlaybackSpeedSample;
import app.cast.PreparedListener;
import app.cast.SeekBarListener;
import app.cast.SeekPreview;
import app.cast.SparkClickListener;
import app.cast.SparkEventHandler;
import app.cast.SparkFocusListener;
import app.cast.SparkKeyListener;
import app.cast.SparkPlayerListener;
import app.cast.TabPageListener;
import app.channel.AppState;
import app.channel.AppsFragment;
import app.channel.HistoryFragment;
import app.channel.HomeFragment;
import app.channel.LiveFragment;
import app.channel.RecordFragment;
import app.channel.SettingsFragment;
import app.channel.UserFragment;
import app.galnenex.SettingsController;
import app.group.BaseEpisodeAdapter;
import app.group.EpisodeAdapter;
import app.group.VodMenuAdapter;
import app.group.TrackAdapter;
import app.live.LiveViewModel;
import app.view.ViewHelper;
import cache.CacheStore;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.CastManager;
import org.bitspark.android.utils.PlaybackController;
import org.bitspark.android.view.StatusView;
import org.bitspark.android.view.TabPanel;
import org.bitspark.android.view.VideoPlayer;
import state.LiveState;
import strings.StringDecoder;

/**
 * Static fields are shared with the listener and handler classes; instance fields hold the views
 * bound in findViews and initPlayer, plus per-playback state that resetState clears.
 */
public class Spark extends FragmentActivity {
    public static Handler handler;
    public static CacheStore cache;
    public static HistoryCache historyCache;
    public static DisplayMetrics displayMetrics;
    public static MediaPlayer mediaPlayer;
    public static VideoView videoView;
    public static String currentChannel;
    public static int playState;
    public static int playMode = 1;
    public static int focusState;
    public static int groupType;
    public static boolean menuOpen;
    public static boolean needsRefresh;
    public static boolean panelShown;
    public static boolean fullScreen;
    public static boolean miniMode;
    /**
     * Instance field rather than static: checkAuth sets it so the expiry message goes out at most
     * once per activity instance.
     */
    public boolean expiryShown;
    public static boolean preparing;
    public static boolean homeShown;
    public static boolean localMode;
    public static boolean skipSequence;
    public static boolean primaryLockIcon;
    public static boolean restrictedUnlocked;
    public static boolean parentalUnlocked;
    public static boolean showAdultChannels;

    public String logTag = "Spark";
    public AuthManager authManager;
    public FocusState menuFocusState;
    public Handler uiHandler;
    /**
     * initMenu reads selectedTab from here; a null value behaves like any non-zero tab.
     */
    public final MenuState menuState = new MenuState();
    public TipChecker tipChecker = new TipChecker();
    public LiveViewModel viewModel;
    public AppState appState;
    public HomeFragment homeFragment;
    public LiveFragment liveFragment;
    public LiveFragment channelFragment;
    public HistoryFragment historyFragment;
    public RecordFragment recordFragment;
    public SettingsFragment settingsPage;

    public Constants.VIDEO_TYPE videoType;
    public VideoPlayer player;
    public VideoPlayer playerView;
    public DefaultTrackSelector trackSelector;
    public String currentSource;
    public String playUrl;
    public Bundle playBundle;
    public Object playItem;
    public long lastEventTime;
    public long lastPosition;
    public long pausedPosition;
    public long currentPosition;
    public long totalDuration;
    public long hideControlsAt;
    public long resumePosition;
    public int duration;
    public int seekProgress;
    public int pendingChannelIndex;
    public boolean videoStarted;
    public boolean firstFrameRendered;
    public boolean seeking;
    public boolean controlsVisible;
    public boolean menuTabSelected;
    public boolean subtitlesLoaded;
    public LiveState liveState;
    public SeekPreview seekPreview;
    public PlaybackSpeedSample speedSample;
    public PendingTrackSelection pendingTrackSelection;
    public Runnable epgTask;
    public TrackAdapter subtitleAdapter;
    public TrackAdapter optionAdapter;
    public TrackAdapter speedAdapter;
    public TrackAdapter seasonAdapter;
    public BaseEpisodeAdapter episodeAdapter;
    public BaseEpisodeAdapter menuAdapter;

    public ViewPager2 viewPager;
    public RadioGroup tabGroup;
    public TabPanel tabPanel;
    public CompoundButton liveTab;
    public CompoundButton vodTab;
    public CompoundButton historyTab;
    public CompoundButton recordTab;
    public CompoundButton searchTab;
    public CompoundButton userTab;
    public CompoundButton appsTab;
    public CompoundButton settingTab;
    public CompoundButton homeTab;
    public View settingsButton;
    public View menuLayout;
    public View playerContainer;
    public View epgBar;
    public View loadingView;
    public View overlayView;
    public View popupView;
    public View tipView;
    public View nextTipView;
    public View playButton;
    public StatusView statusView;
    public SubtitleView subtitleView;
    public ImageView logoView;
    public CheckBox favoriteCheckBox;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    public ProgressBar miniProgressBar;
    public ProgressBar epgProgress;
    public TextView durationText;
    public TextView positionText;
    public TextView nextTipText;
    public TextView seekTimeView;
    public TextView titleView;
    public TextView epgName;
    public TextView epgTime;
    public TextView nextEpgName;
    public TextView nextEpgTime;
    public RecyclerView episodeListView;
    public RecyclerView seasonListView;
    public RecyclerView menuListView;

    public static final class MenuState {
        public final MutableLiveData<Integer> selectedGroup = new MutableLiveData<>();
        public final MutableLiveData<Integer> selectedTab = new MutableLiveData<>();
    }

    public static final class TipChecker {
        public boolean shouldShow() {
            return false;
        }
    }

    /**
     * Order matters: handler and cache exist before findViews and initPlayer, because initPlayer
     * posts to handler and observes viewModel, and liveState needs viewModel's liveSubtitles, so
     * the view model is fetched before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        displayMetrics = getResources().getDisplayMetrics();
        new DeviceInfo(this);
        uiHandler = new Handler(Looper.getMainLooper());
        handler = new MessageHandler(this, Looper.getMainLooper());
        cache = new CacheStore(getCacheDir());
        viewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        liveState = new LiveState(viewModel.liveSubtitles);
        findViews();
        initPlayer();
        new SettingsController(this);
        liveFragment = new LiveFragment();
        // channelFragment is the same object as liveFragment, not a second page.
        channelFragment = liveFragment;
        appState = new AppState();
        historyFragment = new HistoryFragment();
        settingsPage = new SettingsFragment();
        homeFragment = new HomeFragment();
        recordFragment = new RecordFragment();
        // Page indexes match the focus listener numbers below: live 0, appState 1 (reached from
        // vodTab), history 2, user 3, apps 4, settings 5, home 6, record 7.
        final Fragment[] pages = new Fragment[]{liveFragment, appState, historyFragment, new UserFragment(), new AppsFragment(),
                settingsPage, homeFragment, recordFragment};
        // The limit equals the page count, so all eight pages stay created while another is shown;
        // createFragment hands back these same instances, which keeps the fragment fields pointing
        // at the live pages.
        viewPager.setOffscreenPageLimit(pages.length);
        // Child 0 of a ViewPager2 is its inner RecyclerView; making it unfocusable keeps D-pad
        // focus off the list itself, and leavesPage reads the same child to find the shown page.
        viewPager.getChildAt(0).setFocusable(false);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pages[position];
            }

            @Override
            public int getItemCount() {
                return pages.length;
            }
        });
        final TabPageListener tabPageListener = new TabPageListener(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabPageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                tabPageListener.onPageScrolled(position, offset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabPageListener.onPageScrollStateChanged(state);
            }
        });
        // Focusing a tab selects its page; the record tab uses PageFocusListener, which also
        // refreshes recordFragment.
        liveTab.setOnFocusChangeListener(new SparkFocusListener(this, 0));
        vodTab.setOnFocusChangeListener(new SparkFocusListener(this, 1));
        historyTab.setOnFocusChangeListener(new SparkFocusListener(this, 2));
        userTab.setOnFocusChangeListener(new SparkFocusListener(this, 3));
        appsTab.setOnFocusChangeListener(new SparkFocusListener(this, 4));
        settingTab.setOnFocusChangeListener(new SparkFocusListener(this, 5));
        homeTab.setOnFocusChangeListener(new SparkFocusListener(this, 6));
        recordTab.setOnFocusChangeListener(new PageFocusListener(7));
        findViewById(R.id.btn_channels).setOnClickListener(new SparkClickListener(this, 0));
        findViewById(R.id.btn_replay).setOnClickListener(new SparkClickListener(this, 3));
        findViewById(R.id.btn_info).setOnClickListener(new SparkClickListener(this, 4));
        popupView.setOnClickListener(new SparkClickListener(this, 7));
        // Every child of the tab group gets the same key listener, including searchTab, which has
        // no focus listener.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setOnKeyListener(new SparkKeyListener(this, 3));
        }
        playerContainer.setOnKeyListener(new SparkKeyListener(this, 4));
        historyCache = new HistoryCache();
        // Sent last, once handler, views, pages and historyCache all exist.
        handler.sendEmptyMessage(9);
    }

    /**
     * Must run before initPlayer, which reads seekBar and playButton and would throw on null
     * views.
     */
    public final void findViews() {
        playerContainer = findViewById(R.id.player_container);
        logoView = findViewById(R.id.iv_logo);
        favoriteCheckBox = findViewById(R.id.cb_favorite);
        titleView = findViewById(R.id.tv_title);
        epgBar = findViewById(R.id.epg_bar);
        epgName = findViewById(R.id.tv_epg_name);
        epgTime = findViewById(R.id.tv_epg_time);
        epgProgress = findViewById(R.id.pb_epg);
        nextEpgName = findViewById(R.id.tv_next_epg_name);
        nextEpgTime = findViewById(R.id.tv_next_epg_time);
        overlayView = findViewById(R.id.controller);
        playButton = findViewById(R.id.btn_play);
        positionText = findViewById(R.id.tv_position);
        durationText = findViewById(R.id.tv_duration);
        seekBar = findViewById(R.id.seek_bar);
        seekTimeView = findViewById(R.id.tv_seek_time);
        progressBar = findViewById(R.id.pb_progress);
        miniProgressBar = findViewById(R.id.pb_mini);
        nextTipView = findViewById(R.id.next_tip);
        nextTipText = findViewById(R.id.tv_next_tip);
        tipView = findViewById(R.id.tv_tip);
        popupView = findViewById(R.id.popup);
        loadingView = findViewById(R.id.pb_loading);
        menuLayout = findViewById(R.id.menu_layout);
        tabPanel = findViewById(R.id.tab_panel);
        viewPager = findViewById(R.id.view_pager);
        tabGroup = findViewById(R.id.rg_menu);
        homeTab = findViewById(R.id.rb_home);
        liveTab = findViewById(R.id.rb_menu);
        vodTab = findViewById(R.id.rb_vod);
        recordTab = findViewById(R.id.rb_record);
        historyTab = findViewById(R.id.rb_history);
        searchTab = findViewById(R.id.rb_search);
        userTab = findViewById(R.id.rb_user);
        appsTab = findViewById(R.id.rb_apps);
        settingTab = findViewById(R.id.rb_setting);
        settingsButton = findViewById(R.id.btn_settings);
        statusView = findViewById(R.id.status_view);
    }

    /**
     * Used for the record tab: gaining focus checks the tab, shows page `page` without animation,
     * refreshes recordFragment every time and sends 114; losing focus does nothing.
     */
    public final class PageFocusListener implements View.OnFocusChangeListener {
        public final int page;

        public PageFocusListener(int page) {
            this.page = page;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                onTabFocused(view);
                viewPager.setCurrentItem(page, false);
                recordFragment.refresh();
                handler.sendEmptyMessage(114);
            }
        }
    }

    /**
     * Gets the activity from the MessageHandler in handler, so it works only after onCreate. Type
     * 0 shows a long toast; any other type shows a dialog whose single OK button only dismisses
     * it.
     */
    public static void showMessage(int type, String text) {
        Spark spark = ((MessageHandler) handler).spark;
        if (type == 0) {
            Toast.makeText(spark, text, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(spark).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showToast(int resId) {
        Spark spark = ((MessageHandler) handler).spark;
        Toast.makeText(spark, spark.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void openMenu(Spark spark) {
        spark.menuLayout.setVisibility(View.VISIBLE);
        menuOpen = true;
    }

    public static void hideMenu(Spark spark) {
        spark.menuLayout.setVisibility(View.GONE);
        menuOpen = false;
        spark.playerContainer.requestFocus();
    }

    /**
     * The live tab is checked only when selectedTab holds exactly 0; null or any other value
     * checks the VOD tab. The menu is opened afterwards.
     */
    public static void initMenu(Spark spark) {
        Integer tab = spark.menuState.selectedTab.getValue();
        (tab != null && tab == 0 ? spark.liveTab : spark.vodTab).setChecked(true);
        openMenu(spark);
    }

    public static void openSettings(Spark spark) {
        spark.selectTab(spark.settingTab);
    }

    /**
     * Starts four requests tagged with the activity, so OkGo can cancel them together by that tag:
     * channels and VOD tags go to ResponseCallback with ids 0 and 2, the EPG download gets the
     * cache dir path and "epg", and the message request fills a popup anchored on playerContainer,
     * which must be a FrameLayout or the cast throws ClassCastException.
     */
    public static void loadChannels(Spark spark) {
        OkGo.<String>get(AuthManager.getUrl(UrlType.CHANNELS)).tag(spark).execute(new ResponseCallback(0, spark));
        OkGo.<String>get(AuthManager.getUrl(UrlType.VOD_TAGS)).tag(spark).execute(new ResponseCallback(2, spark));
        OkGo.<File>get(AuthManager.getUrl(UrlType.EPG)).tag(spark)
                .execute(new EpgDownloadCallback(new EpgCache(), spark.getCacheDir().getPath(), "epg"));
        MessagePopup popup = new MessagePopup();
        popup.anchor = (FrameLayout) spark.playerContainer;
        OkGo.<String>get(AuthManager.getUrl(UrlType.MESSAGE)).tag(spark).execute(new MessageCallback(popup, spark));
    }

    public static void refreshChannels(Spark spark) {
        needsRefresh = true;
    }

    /**
     * Message 110 is delayed 10 ms, so it is handled after the current message and only while the
     * home page is not shown.
     */
    public static void loadLive(Spark spark) {
        spark.liveFragment.setupGroups();
        if (!homeShown) {
            handler.sendEmptyMessageDelayed(110, 10L);
        }
    }

    public static void loadVod(Spark spark) {
    }

    public static void applyExtraUrl(Spark spark, String url) {
    }

    /**
     * Returns early when expiry was already reported, no user is known, or EndTime is not
     * positive. Otherwise it compares the clock plus AppUtils.timeOffset with EndTime in
     * milliseconds: with an offset clock of 1200 and EndTime 1000 it sets expiryShown and sends
     * 1000, and later calls return at the first check.
     */
    public static void checkAuth(Spark spark) {
        if (spark.expiryShown || AuthManager.authInfo == null || AuthManager.authInfo.user == null || AuthManager.authInfo.user.EndTime <= 0)
            return;
        if (System.currentTimeMillis() + AppUtils.timeOffset > AuthManager.authInfo.user.EndTime) {
            spark.expiryShown = true;
            handler.sendEmptyMessage(1000);
        }
    }

    public static void stopPlay(Spark spark) {
        spark.player.stop();
    }

    public static void resetPlayer(Spark spark) {
        spark.player.reset();
        spark.resetState();
    }

    /**
     * isPlaying is read before toggling, and the inverse goes to setPlaying, which selects the
     * play button while paused.
     */
    public static void togglePlay(Spark spark) {
        boolean playing = spark.player.isPlaying();
        if (playing) {
            spark.player.pause();
        } else {
            spark.player.play();
        }
        spark.setPlaying(!playing);
    }

    /**
     * Keeps the current videoType for the next source; false tells onPlayEnd to restart the same
     * url instead.
     */
    public static boolean playNext(Spark spark, Object item) {
        int next = nextIndex(spark, item);
        if (next < 0) {
            return false;
        }
        spark.play(spark.viewModel.currentVod, next, spark.videoType);
        return true;
    }

    /**
     * indexOf gives -1 for an unknown item, making next 0, which is rejected. With 3 sources, an
     * item at index 1 gives 2; an item at index 2 gives 3, equal to the size, so -1. Live play
     * clears currentVod, so live sources never advance.
     */
    public static int nextIndex(Spark spark, Object item) {
        if (spark.viewModel.currentVod == null) {
            return -1;
        }
        List sources = spark.viewModel.currentVod.getSources();
        int next = sources.indexOf(item) + 1;
        return next > 0 && next < sources.size() ? next : -1;
    }

    /**
     * Null when nothing follows; otherwise the next source's getSubTitle value.
     */
    public static String getNextTitle(Object item) {
        Spark spark = ((MessageHandler) handler).spark;
        int next = nextIndex(spark, item);
        return next < 0 ? null : spark.viewModel.currentVod.getSources().get(next).getSubTitle();
    }

    /**
     * Adds one SubtitleMenu per track in every group of the renderer, keeping group, track and
     * renderer indexes so selectTrack can build an override later. A null label falls back to the
     * language; if that is null too, the name is the text "null".
     */
    public static void collectTracks(int renderer, MappingTrackSelector.MappedTrackInfo info, ArrayList out) {
        TrackGroupArray groups = info.getTrackGroups(renderer);
        for (int group = 0; group < groups.length; group++) {
            for (int track = 0; track < groups.get(group).length; track++) {
                Format format = groups.get(group).getFormat(track);
                String name = format.label != null ? format.label : String.valueOf(format.language);
                out.add(new SubtitleMenu(name, format.language, group, track, renderer, false));
            }
        }
    }

    public static void prepareLiveCast() {
    }

    /**
     * Prefers the big image and falls back to the small one when big is null or empty; with no
     * channel set, getValue is null and this throws NullPointerException.
     */
    public static String getLogoUrl() {
        ChannelBean channel = ((MessageHandler) handler).spark.viewModel.currentChannel.getValue();
        ChannelBean.LogoBean.ImageBean image = channel.getLogo().getImage();
        return TextUtils.isEmpty(image.getBig()) ? image.getSmall() : image.getBig();
    }

    /**
     * Any parsable JSON object returns true, even without the label, because optString then gives
     * an empty string; currentChannel changes only for a non-empty value. Malformed JSON returns
     * false and leaves it unchanged.
     */
    public static boolean handleResult(Spark spark, String label, String json) {
        try {
            String url = new JSONObject(json).optString(label);
            if (!TextUtils.isEmpty(url)) {
                currentChannel = url;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static SeekBar getSeekBar(Spark spark) {
        return spark.seekBar;
    }

    public static ProgressBar getMiniSeekBar(Spark spark) {
        return spark.miniProgressBar;
    }

    public static TextView getProgressText(Spark spark) {
        return spark.positionText;
    }

    /**
     * Whole seconds, truncated: 2999 ms gives 2.
     */
    public static int getSeekPosition(Spark spark) {
        return (int) (spark.player.getCurrentPosition() / 1000L);
    }

    public static Constants.VIDEO_TYPE getVideoType(Spark spark) {
        return spark.videoType;
    }

    /**
     * showPlayer runs first, so message 83 is sent before the source is prepared and played.
     */
    public static void playFromBundle(Spark spark, Bundle bundle) {
        spark.showPlayer(true);
        prepareFromBundle(spark, bundle);
        spark.player.play();
    }

    /**
     * The bundle string under the decoded key chooses videoType by matching a constant name; with
     * no match videoType keeps its previous value. That same string is then passed to prepare as
     * the url, after resetState.
     */
    public static void prepareFromBundle(Spark spark, Bundle bundle) {
        String key = StringDecoder.decode("", "");
        for (Constants.VIDEO_TYPE type : Constants.VIDEO_TYPE.values()) {
            if (type.name().equals(bundle.getString(key))) {
                spark.videoType = type;
            }
        }
        spark.resetState();
        spark.prepare(bundle.getString(key));
    }

    public static void setPlayUrl(Spark spark, String url) {
        spark.playUrl = url;
    }

    public static void startPlay(Spark spark, String url) {
        spark.prepare(url);
        spark.player.play();
    }

    /**
     * With no next source the current playUrl restarts from zero through startPlayback(true).
     */
    public static void onPlayEnd(Spark spark, int position) {
        if (!playNext(spark, spark.playItem)) {
            spark.startPlayback(true);
        }
    }

    /**
     * Needs findViews done and viewModel set. progressBar is repointed to the seek bar, so both
     * fields name one widget. The observers are tied to this activity's lifecycle and are removed
     * when it is destroyed.
     */
    public final void initPlayer() {
        player = findViewById(R.id.player_view);
        subtitleView = findViewById(R.id.subtitle_view);
        playerView = player;
        videoView = player.videoView;
        trackSelector = player.trackSelector;
        progressBar = seekBar;
        player.listener = new SparkPlayerListener(this);
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnInfoListener(new PlaybackInfoListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        seekPreview = new SeekPreview(this, new PlaybackConfig());
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        viewModel.currentProgram.observe(this, new EpgObserver(this));
        viewModel.nextProgram.observe(this, new EpgObserver(this));
        viewModel.currentProgram.observe(this, new EpgTextObserver(this));
        viewModel.currentChannel.observe(this, new SparkEventHandler(this, 12));
        // A subtitlePosition of 0 sets the bottom padding to 0.8 of the view height, which raises
        // the text near the top; any other value restores the Media3 default.
        liveState.subtitlePositionText.observe(this, text -> subtitleView.setBottomPaddingFraction(liveState.subtitlePosition == 0 ? 0.8f : SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION));
        // The order is relied on: showAudioOptions opens index 1 and showSubtitleOptions index 2.
        viewModel.vodMenus.add(new VodMenu(VodMenuType.b.name(), false));
        viewModel.vodMenus.add(new VodMenu(VodMenuType.d_2.name(), false));
        viewModel.vodMenus.add(new VodMenu(VodMenuType.c.name(), false));
        viewModel.vodMenus.add(new VodMenu(VodMenuType.e.name(), false));
        // Labels come from String.valueOf, so 1.0f shows as "1.0"; speedIndex 2 points at that 1.0
        // entry.
        for (float speed : new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f}) {
            viewModel.speeds.add(new SpeedBean(String.valueOf(speed), speed, false));
        }
        viewModel.speedIndex = 2;
        SparkEventHandler menuHandler = new SparkEventHandler(this, 10);
        SparkEventHandler seasonHandler = new SparkEventHandler(this, 11);
        menuAdapter = new VodMenuAdapter();
        menuAdapter.focusListener = menuHandler;
        menuAdapter.setItems(viewModel.vodMenus);
        // The first TrackAdapter argument differs per list: 0 seasons, 1 subtitles, 2 options, 3
        // speeds.
        seasonAdapter = new TrackAdapter(0, viewModel.seasons);
        seasonAdapter.focusListener = seasonHandler;
        seasonAdapter.clickListener = seasonHandler;
        episodeAdapter = new EpisodeAdapter();
        // Selects the clicked position's source from the current VOD's episode list.
        episodeAdapter.clickListener = (position, view) -> viewModel.selectSource(position, viewModel.currentVod, viewModel.episodes);
        subtitleAdapter = new TrackAdapter(1, viewModel.subtitles);
        subtitleAdapter.clickListener = new SparkEventHandler(this, 13);
        optionAdapter = new TrackAdapter(2, viewModel.options);
        optionAdapter.clickListener = new SparkEventHandler(this, 14);
        speedAdapter = new TrackAdapter(3, viewModel.speeds);
        speedAdapter.clickListener = new SparkEventHandler(this, 12);
        menuListView = findViewById(R.id.rv_vod_menu);
        episodeListView = findViewById(R.id.rv_episode);
        seasonListView = findViewById(R.id.rv_season);
        menuListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        episodeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seasonListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menuListView.setAdapter(menuAdapter);
        menuAdapter.keyListener = new SparkKeyListener(this, 0);
        seasonAdapter.keyListener = new SparkKeyListener(this, 2);
        episodeAdapter.keyListener = new SparkKeyListener(this, 1);
        // Subtitle, option and speed lists reuse the episode list's key listener, so they share
        // its key handling.
        subtitleAdapter.keyListener = episodeAdapter.keyListener;
        optionAdapter.keyListener = episodeAdapter.keyListener;
        speedAdapter.keyListener = episodeAdapter.keyListener;
        findViewById(R.id.btn_audio).setOnClickListener(new SparkClickListener(this, 5));
        findViewById(R.id.btn_subtitle).setOnClickListener(new SparkClickListener(this, 6));
        playButton.setOnClickListener(new PlayClickListener());
        // TVService events and cast clicks each get their own SparkEventHandler with code 12, the
        // same code used for currentChannel and speed clicks.
        TVService.setTVListener(new SparkEventHandler(this, 12));
        SparkEventHandler castHandler = new SparkEventHandler(this, 12);
        findViewById(R.id.btn_cast).setOnClickListener(view -> castHandler.startCasting());
        CastManager.getInstance().init(this);
        PlaybackController.instance.spark = this;
        PlaybackController.instance.player = player;
        // Posted rather than run directly, so it executes after onCreate returns.
        handler.post(new PlaybackRunnable(this, 2));
    }

    public final class PlayClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            handler.sendEmptyMessage(94);
        }
    }

    /**
     * resetState runs before the new type and item are set, so only the old playback's flags are
     * cleared. An index outside the source list throws IndexOutOfBoundsException. History is
     * recorded only once onCreate has created historyCache.
     */
    public final void play(ChannelBean channel, int index, Constants.VIDEO_TYPE type) {
        ChannelBean.SourcesBean source = channel.getSources().get(index);
        resetState();
        videoType = type;
        playItem = source;
        viewModel.playingSource = source;
        // Live play clears currentVod, so nextIndex and getNextTitle find nothing while a live
        // source plays.
        viewModel.currentVod = type == Constants.VIDEO_TYPE.BSLIVE ? null : channel;
        viewModel.seasons.clear();
        // Counts seasons from 1 up to the first empty one: content for seasons 1 and 2 only gives
        // the entries "1" and "2"; with none, the list stays empty.
        for (int season = 1; !channel.getSeasonSources(season).isEmpty(); season++) {
            viewModel.seasons.add(new SeasonMenu(String.valueOf(season), false));
        }
        if (historyCache != null) {
            historyCache.record(channel, source, type);
        }
        // Live sources skip the player: the spinner shows, currentChannel takes the address and
        // TVService starts it with preparing set; every other type goes through startPlay.
        if (type == Constants.VIDEO_TYPE.BSLIVE) {
            showPlayer(true);
            loadingView.setVisibility(View.VISIBLE);
            currentChannel = source.getAddress();
            preparing = true;
            TVService.start(currentChannel);
            return;
        }
        startPlay(this, source.getAddress());
    }

    /**
     * Stores the url as playUrl, currentSource and the cast stream url, then shows the spinner and
     * only sets the source; starting is left to callers such as startPlay.
     */
    public final void prepare(String url) {
        playUrl = url;
        CastManager.getInstance().streamUrl = url;
        currentSource = url;
        viewModel.tracksPending = true;
        loadingView.setVisibility(View.VISIBLE);
        player.setSource(url);
    }

    /**
     * Brands are reloaded only when the home fragment's banner view exists.
     */
    public void reloadHome() {
        if (homeFragment.slideBannerView != null) {
            homeFragment.loadBrands();
        }
    }

    public void clearOverlays() {
        popupView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        nextTipView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void startTvcar() {
    }

    /**
     * Message 83 is sent only when showing, never when hiding.
     */
    public void showPlayer(boolean show) {
        playerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            handler.sendEmptyMessage(83);
        }
    }

    /**
     * Returns focus to the checked tab only when the menu is open and nothing in the window holds
     * focus.
     */
    public void updateFocus(int position) {
        View tab = findViewById(tabGroup.getCheckedRadioButtonId());
        if (menuOpen && getCurrentFocus() == null && tab != null) {
            tab.requestFocus();
        }
    }

    /**
     * Showing arms the 5 s auto-hide; hiding does not remove an already pending message 96.
     */
    public void showController(boolean show) {
        controlsVisible = show;
        overlayView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            delayHideControls(5000);
        }
    }

    public void dismissOverlay() {
        hidePopup();
        showController(false);
    }

    public boolean hasPlaylist() {
        return false;
    }

    /**
     * The Boolean is unboxed, so null throws NullPointerException.
     */
    public void setMenuVisible(Boolean visible) {
        if (visible) {
            openMenu(this);
        } else {
            hideMenu(this);
        }
    }

    /**
     * Blocking descendants keeps D-pad focus out of the tabs; FOCUS_AFTER_DESCENDANTS lets them
     * take it again.
     */
    public void setMenuFocus(boolean focus) {
        tabGroup.setDescendantFocusability(focus ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setSidebarFocus(Boolean focus) {
        setMenuFocus(focus);
    }

    public void showAbout() {
        new AlertDialog.Builder(this).setTitle(R.string.about)
                .setMessage(getString(R.string.app_name) + " " + DeviceInfo.versionName)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void hideSplash() {
        getWindow().setBackgroundDrawableResource(R.color.main_background);
    }

    public void selectTab(View tab) {
        openMenu(this);
        tab.requestFocus();
        ((CompoundButton) tab).setChecked(true);
    }

    public void onTabFocused(View tab) {
        ((CompoundButton) tab).setChecked(true);
    }

    public void handlePlayMessage(Message msg) {
        viewModel.currentProgram.setValue((EpgBeans.EpgBean) msg.getData().getSerializable(DeviceInfo.currentProgramKey));
        viewModel.nextProgram.setValue((EpgBeans.EpgBean) msg.getData().getSerializable(DeviceInfo.nextProgramKey));
    }

    public void setTimeText(String text) {
        positionText.setText(text);
    }

    public void setPlaying(boolean playing) {
        playButton.setSelected(!playing);
    }

    /**
     * Message 9990 is queued before finish().
     */
    public void finishApp() {
        handler.sendEmptyMessage(9990);
        finish();
    }

    /**
     * Checks run in order: channel keys always switch channels; with the menu open, D-pad moves
     * that would leave the shown page are consumed; BACK and MENU go to the player's handling;
     * BACK on an expanded detail page restores the grid; everything else falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            liveFragment.switchChannel(keyCode == KeyEvent.KEYCODE_CHANNEL_UP);
            return true;
        }
        // DPAD_UP through DPAD_RIGHT are the consecutive codes 19 to 22, so this range holds
        // exactly the four directions.
        if (menuOpen && keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT && leavesPage(keyCode)) {
            return true;
        }
        // the controller's buttons have no key listener: BACK and MENU on them act as on the player
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && handleKey(keyCode, event)) {
            return true;
        }
        // BACK on a VOD detail page: the focus goes back to the poster first, then the page closes
        if (keyCode == KeyEvent.KEYCODE_BACK && AppState.expanded && appState.detailContainer.hasFocus()) {
            appState.placeholderView.setVisibility(View.VISIBLE);
            ViewHelper.focusItem(appState.gridView, appState.channelAdapter.focusedPosition);
            // popBackStackImmediate removes the detail fragment synchronously, so collapse runs
            // after it is gone.
            appState.getChildFragmentManager().popBackStackImmediate();
            appState.collapse();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // with the menu open the D-pad moves in the sidebar and the shown page only; LEFT out of the page goes back to its tab
    public boolean leavesPage(int keyCode) {
        // The key's offset from DPAD_UP picks the direction (UP 0, DOWN 1, LEFT 2, RIGHT 3) for
        // asking where focus would go next.
        View focused = getWindow().getDecorView().findFocus();
        View next = focused == null ? null
                : focused.focusSearch(new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[keyCode - KeyEvent.KEYCODE_DPAD_UP]);
        // The shown page is the RecyclerView item at the current page index; the loop climbs
        // parents from the target until it reaches that page, the pager itself or the root.
        View page = ((RecyclerView) viewPager.getChildAt(0)).getLayoutManager().findViewByPosition(viewPager.getCurrentItem());
        View view = next;
        while (view != null && view != page && view != viewPager) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Not consumed when nothing has focus, when the target lies inside the shown page, or when
        // the target is outside the pager and focus is not in it (moves within the sidebar).
        // Everything else is consumed: a target in another page, or leaving the pager from inside,
        // including no target at all; only LEFT from inside the pager jumps to the checked tab.
        if (focused == null || view == page || view == null && !viewPager.hasFocus()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && viewPager.hasFocus()) {
            focusMenu(true);
        }
        return true;
    }

    /**
     * Only key-downs with the menu closed. BACK and MENU always open the channel list; while a
     * popup shows, other keys are left to it. LEFT and RIGHT send 93 with -10 or 10 in arg1, UP
     * and DOWN send 101, and center, enter or play-pause send 94, the same message as the play
     * button.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (menuOpen || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            showChannelList();
            return true;
        }
        if (popupView.isShown()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Message.obtain(handler, 93, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10 : 10, 0).sendToTarget();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            handler.sendEmptyMessage(101);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            handler.sendEmptyMessage(94);
            return true;
        }
        return false;
    }

    public void restoreFocus(Boolean menu) {
        if (menu) {
            focusMenu(true);
        } else {
            focusPlayer(true);
        }
    }

    /**
     * With no tab checked, the id is -1 and findViewById finds nothing, so focus stays put; with
     * focus false the tabs are only blocked and focus is not moved.
     */
    public void focusMenu(boolean focus) {
        setMenuFocus(focus);
        View tab = findViewById(tabGroup.getCheckedRadioButtonId());
        if (focus && tab != null) {
            tab.requestFocus();
        }
    }

    public void focusPlayer(boolean focus) {
        if (focus) {
            playerContainer.requestFocus();
        }
    }

    /**
     * The same resource shows while loading and when loading fails.
     */
    public void loadImage(String url, int placeholderRes, ImageView view) {
        Glide.with(this).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /**
     * Removes any pending 96 first, so only the latest delay counts and repeated calls keep the
     * controller up.
     */
    public void delayHideControls(int ms) {
        cancelHideControls();
        handler.sendEmptyMessageDelayed(96, ms);
    }

    public void scheduleHideControls() {
        delayHideControls(5000);
    }

    public void cancelHideControls() {
        handler.removeMessages(96);
    }

    public void hideEpg() {
        epgBar.setVisibility(View.GONE);
        epgName.setText("");
        epgTime.setText("");
        epgProgress.setProgress(0);
        hideNextEpg();
    }

    public void hideNextEpg() {
        nextEpgName.setText("");
        nextEpgTime.setText("");
    }

    /**
     * Unlike hideEpg, keeps the bar visible and leaves the next-program texts and progress as they
     * are.
     */
    public void hideEpgInfo() {
        epgName.setText("");
        epgTime.setText("");
    }

    public void onVideoStarted() {
        loadingView.setVisibility(View.GONE);
    }

    public boolean isExternalPlayback() {
        return false;
    }

    public boolean isLive() {
        return videoType == Constants.VIDEO_TYPE.BSLIVE;
    }

    public void clearPlayback() {
        player.stop();
    }

    /**
     * Clears per-playback flags and timing only; resumePosition, lastPosition and pausedPosition
     * are kept, so only startPlayback(true) zeroes resumePosition.
     */
    public void resetState() {
        firstFrameRendered = false;
        videoStarted = false;
        pendingTrackSelection = null;
        currentPosition = 0L;
        totalDuration = 0L;
        duration = 0;
        nextTipView.setVisibility(View.GONE);
    }

    /**
     * reset false keeps resumePosition, as the watchdog retry does; reset true starts from zero.
     */
    public void startPlayback(boolean reset) {
        if (reset) {
            resumePosition = 0L;
        }
        resetState();
        startPlay(this, playUrl);
    }

    public void showTip(int kind) {
        nextTipView.setVisibility(View.VISIBLE);
    }

    /**
     * tipView must be a TextView, or the cast throws ClassCastException.
     */
    public void showSpeed(String speed) {
        ((TextView) tipView).setText(speed);
        tipView.setVisibility(View.VISIBLE);
    }

    public boolean shouldPauseDirectly() {
        return false;
    }

    // BACK and MENU on the player, and the controller's Channels button, leave the player for the menu
    public void showChannelList() {
        // showPanel opens the menu and sets panelShown; the popup and controller are hidden before
        // focus moves to the checked tab.
        showPanel(true);
        liveFragment.focusState = null;
        dismissOverlay();
        focusMenu(true);
    }

    public void showPanel(boolean show) {
        panelShown = show;
        setMenuVisible(show);
    }

    public void showInfo() {
        showController(true);
    }

    /**
     * Relies on menuAdapter.focusListener set in initPlayer and on vodMenus index 1 from its fixed
     * order; focus then moves to the episode list.
     */
    public void showAudioOptions() {
        popupView.setVisibility(View.VISIBLE);
        menuAdapter.focusListener.onMenuSelected(1, viewModel.vodMenus.get(1));
        episodeListView.requestFocus();
    }

    public void showSubtitleOptions() {
        popupView.setVisibility(View.VISIBLE);
        menuAdapter.focusListener.onMenuSelected(2, viewModel.vodMenus.get(2));
        episodeListView.requestFocus();
    }

    public void hidePopup() {
        popupView.setVisibility(View.GONE);
    }

    /**
     * Empty options give index -1, which selectTrack ignores.
     */
    public void selectLastOption() {
        applyOption(viewModel.options.size() - 1, viewModel.options);
    }

    /**
     * options must be an ArrayList, or the cast throws ClassCastException.
     */
    public void applyOption(int index, List options) {
        selectTrack(index, (ArrayList) options);
    }

    public void adjustLayout(float scale) {
        playerContainer.setScaleX(scale);
        playerContainer.setScaleY(scale);
    }

    public void adjustVideo(float scale) {
        player.setScaleX(scale);
        player.setScaleY(scale);
    }

    public void savePosition() {
        lastPosition = player.getCurrentPosition();
    }

    /**
     * Skips while the duration is not positive, which also avoids dividing by zero. Progress is a
     * percentage: 30000 ms of 120000 gives 25; multiplying in long before dividing keeps both
     * precision and range.
     */
    public void updateProgress() {
        long position = player.getCurrentPosition();
        long length = player.getDuration();
        if (length > 0L) {
            positionText.setText(AppUtils.formatDuration(position / 1000L));
            durationText.setText(AppUtils.formatDuration(length / 1000L));
            seekBar.setProgress((int) (position * 100L / length));
        }
    }

    /**
     * Removing the pending runnable first keeps at most one watchdog queued, so each call restarts
     * the wait.
     */
    public void scheduleWatchdog(int ms) {
        handler.removeCallbacks(watchdog);
        handler.postDelayed(watchdog, ms);
    }

    /**
     * Restarts playUrl, keeping resumePosition, when playback was requested but no first frame has
     * rendered and the clock has reached lastEventTime; a lastEventTime in the future skips the
     * retry.
     */
    public final Runnable watchdog = new Runnable() {
        @Override
        public final void run() {
            if (!firstFrameRendered && player.getPlayWhenReady() && System.currentTimeMillis() >= lastEventTime) {
                startPlayback(false);
            }
        }
    };

    /**
     * Does nothing before tracks are mapped; otherwise sets a null selection override on every
     * text renderer in one parameters update.
     */
    public void disableSubtitles() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            if (info.getRendererType(renderer) == C.TRACK_TYPE_TEXT) {
                builder.setSelectionOverride(renderer, info.getTrackGroups(renderer), null);
            }
        }
        trackSelector.setParameters(builder.build());
    }

    /**
     * Quietly returns before tracks are mapped or for an out-of-range index. The entry named with
     * R.string.close sets no override, so turning subtitles off is left to callers such as
     * selectSubtitle. Otherwise the stored group and track are forced on the stored renderer;
     * every entry must be a SubtitleMenu or the cast throws.
     */
    public void selectTrack(int index, ArrayList tracks) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null || index < 0 || index >= tracks.size()) {
            return;
        }
        SubtitleMenu menu = (SubtitleMenu) tracks.get(index);
        if (menu.getName().equals(getString(R.string.close))) {
            return;
        }
        int renderer = menu.getRendererIndex();
        trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(renderer, info.getTrackGroups(renderer),
                new DefaultTrackSelector.SelectionOverride(menu.getGroupIndex(), menu.getTrackIndex())).build());
    }

    /**
     * Text renderers are disabled first, so the close entry leaves subtitles off, while a real
     * track replaces the null override on its own renderer.
     */
    public void selectSubtitle(int index, List subtitles) {
        disableSubtitles();
        selectTrack(index, (ArrayList) subtitles);
    }

    public void refreshMenus() {
        menuAdapter.notifyDataSetChanged();
    }
}
