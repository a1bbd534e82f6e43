/*
 * Turns numbered messages into actions on one player activity, running each on the looper given at
 * construction so view work stays on that thread. Each message code picks a case that reads or
 * changes fields of the shared activity (menus, tabs, fragments, player, overlays) and static
 * flags such as the home-shown and local-mode switches. Several cases chain by posting further
 * codes to the shared handler: 11 re-queues 9, 20 queues 19, 30 queues 110, and 15 queues 140,
 * which re-posts itself until the home banner exists. Arguments come from arg1, arg2 or the
 * message bundle, depending on the code.
 */
package app.cast;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ctv.bin.R;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVService;

import io.binstream.libtvcar.Libtvcar;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.PlaybackState;

import app.group.MyChannelAdapter;
import app.api.AuthManager;
import app.api.ChannelGroups;
import app.api.HistoryCache;
import app.api.UpgradeReporter;
import app.api.UrlType;
import strings.StringDecoder;
import dialog.ConfirmDialogHolder;
import dialog.DialogHolder;
import dialog.MessageDialog;
import app.channel.AppState;
import app.channel.SkipVersionClickListener;
import app.channel.FocusPositionTask;
import app.channel.HomeFragment;
import app.channel.LiveFragment;
import session.AppSession;
import app.util.ListUtils;
import app.view.ViewHelper;

/**
 * Holds one activity reference for its whole life. Every case reaches the UI, player and fragments
 * through that reference rather than through any state of its own.
 */
public final class MessageHandler extends Handler {

    public final Spark spark;

    /**
     * The looper decides which thread runs handleMessage. The cases touch views directly, so they
     * need the looper of the thread that owns those views.
     */
    public MessageHandler(Spark spark, Looper looper) {
        super(looper);
        this.spark = spark;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Rebuilds the home screen without touching playback.
            case 7: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.reloadHome();
            }

            break;

            // Stops playback, resets the player and then removes overlays, in that order, so no
            // overlay stays over a dead player.
            case 8: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.stopPlay(spark);
                Spark.resetPlayer(spark);
                spark.clearOverlays();
            }

            break;

            // Creates the auth manager on first use and reuses it afterwards. Repeated messages
            // then restore the session on the same instance instead of building new ones.
            case 9: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (spark.authManager == null) {
                    spark.authManager = new AuthManager(spark);
                }
                spark.authManager.restoreSession();
            }

            break;

            case 10: {
                // Registers the client only when the stored flag (default 0) is not 2 and a
                // register URL is configured. For example, a stored 2 or an empty register URL
                // skips registration.
                if (AppUtils.getInt(0, PlayerConstants.stringTwo) != 2 && !AuthManager.getUrl(UrlType.REGISTER).isEmpty()) {
                    spark.authManager.registerClient();
                }
                // Marks home as shown. Cases 30, 83 and 110 read this flag later.
                Spark.homeShown = true;
                spark.menuLayout.setVisibility(View.VISIBLE);
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.statusView.setStatus(PlayerConstants.statusLoading, false);
                CompoundButton button = spark.homeTab;
                if (button != null) {
                    button.setChecked(true);
                }
                AppUtils.log(StringDecoder.decode("", ""),
                        new StringBuilder()
                                .append(StringDecoder.decode("", ""))
                                .append(spark.viewPager != null).toString());
                // The stored start value defaults to -65535 when absent. -12 jumps to page 1 and
                // leaves the switch. Any other non-zero value, including the default, opens page 0
                // with live groups and group focus. Only a stored 0 leaves the page unchanged.
                if (spark.viewPager != null) {
                    String key = PlayerConstants.stringOne;
                    if (AppUtils.getInt(-65535, key).intValue() == -12) {
                        spark.viewPager.setCurrentItem(1);
                        break;
                    }
                    if (AppUtils.getInt(-65535, key).intValue() != 0) {
                        spark.viewPager.setCurrentItem(0);
                        spark.liveFragment.setupGroups();
                        spark.liveFragment.postSelectGroupMessage();
                        spark.liveFragment.setFocusState(FocusState.GROUP);
                    }
                }
            }

            break;

            case 11:
            // Both codes stop playback. Only code 11 re-queues 9, so only it restores the auth
            // session again.
            case 13: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.stopPlay(spark);
                if (msg.what == 11) {
                    Spark.handler.sendEmptyMessage(9);
                }
            }

            break;

            case 12: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            break;

            // Entry into the menu. It restores the saved tab and group, starts the optional tvcar
            // engine, hides the player and shows home, then applies service switches from the auth
            // info and loads channels.
            case 15: {
                Spark.homeShown = false;
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                int intValue = AppUtils.getInt(-1, StringDecoder.decode("", ""));
                // no stored tab yet: fall back to the configured default
                if (intValue == -1) {
                    if (AppConfig.liveFirst) {
                        intValue = 0;
                    } else {
                        intValue = 1;
                    }
                }
                // The group is read with a -1 default and stored as is. Unlike the tab, it gets no
                // fallback.
                Integer integer = AppUtils.getInt(-1, StringDecoder.decode("", ""));
                spark.menuState.selectedGroup.setValue(integer);
                spark.menuState.selectedTab.setValue(intValue);
                Spark.initMenu(spark);
                if (AppConfig.useTvcar) {
                    spark.startTvcar();
                }
                spark.showPlayer(false);
                AppUtils.log(StringDecoder.decode("", ""),
                        new StringBuilder("false ")
                                .append(spark.viewPager != null)
                                .toString());
                // The banner may not exist yet when this runs. In that case, code 140 is queued
                // after 100 ms to load brands and notice later instead of now.
                if (AppConfig.showHome) {
                    spark.menuLayout.setVisibility(View.VISIBLE);
                    spark.statusView.setStatus(PlayerConstants.statusMenu, false);
                    ViewHelper.focus(spark.homeTab);
                    HomeFragment home = spark.homeFragment;
                    if (home.slideBannerView != null) {
                        home.loadBrands();
                        if (AppConfig.showNotice) {
                            spark.homeFragment.loadNotice();
                        }
                    } else {
                        Spark.handler.sendEmptyMessageDelayed(140, 100L);
                    }
                }
                // Tab hiding and the logo apply only when auth info and its service block are both
                // present. Without them, every tab stays as laid out.
                AuthInfo authInfo = AuthManager.authInfo;
                if (authInfo != null) {
                    AuthInfo.ServiceBean service = authInfo.service;
                    if (service != null) {
                        if (!service.enabledLive) {
                            spark.liveTab.setVisibility(View.GONE);
                        }
                        if (!AuthManager.authInfo.service.enabledVoD) {
                            spark.vodTab.setVisibility(View.GONE);
                        }
                        if (AppConfig.hideRecordTab) {
                            spark.recordTab.setVisibility(View.GONE);
                        }
                        String logo = AuthManager.authInfo.service.logo;
                        if (logo != null && !logo.isEmpty()) {
                            // Loads the service logo with 25-pixel rounded corners, caches the
                            // source data on disk and freezes GIFs to their first frame. If
                            // loading fails, the app's own home logo is shown instead.
                            BaseRequestOptions request = (RequestBuilder) Glide.with(spark)
                                    .load(logo)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).diskCacheStrategy(DiskCacheStrategy.DATA);
                            ((RequestBuilder) ((RequestBuilder) request.set(GifOptions.DISABLE_ANIMATION,
                                    Boolean.TRUE)).error(R.mipmap.home_logo))
                                    .into(spark.logoView);
                        }
                        // An extra URL is applied only when it is non-null and non-empty.
                        String s = AuthManager.getUrl(UrlType.EXTRA);
                        if (s != null && !s.isEmpty()) {
                            Spark.applyExtraUrl(spark, s);
                        }
                    }
                }
                // Channel loading and focus reset run on every pass through code 15, whether or
                // not auth info exists.
                Spark.loadChannels(spark);
                spark.updateFocus(0);
            }

            break;

            // Reloads channels and resets focus without re-running the menu setup of code 15.
            case 18: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.loadChannels(spark);
                spark.updateFocus(0);
            }

            break;

            // With tvcar on and VoD enabled by the service, only VoD loads and live loading is
            // skipped. Otherwise live loads unless local mode is set.
            case 19: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (AppConfig.useTvcar) {
                    AuthInfo authInfo = AuthManager.authInfo;
                    if (authInfo != null) {
                        AuthInfo.ServiceBean service = authInfo.service;
                        if (service != null && service.enabledVoD) {
                            Spark.loadVod(spark);
                            break;
                        }
                    }
                }
                if (!Spark.localMode) {
                    Spark.loadLive(spark);
                }
            }

            break;

            // Leaves local mode and refreshes channels. It then queues code 19 after 10 ms, so the
            // live or VoD load runs on a later pass after the refresh.
            case 20: {
                if (Spark.historyCache == null) {
                    // Created on first use. Code 114 checks this field for null before reading the
                    // history lists.
                    Spark.historyCache = new HistoryCache();
                }
                spark.recordFragment.refresh();
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.localMode = false;
                Spark.refreshChannels(spark);
                Spark.handler.sendEmptyMessageDelayed(19, 10L);
                spark.clearOverlays();
            }

            break;

            case 21: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.showMessage(0, StringDecoder.decode("", ""));
            }

            break;

            // Clears overlays and sets focus back to DEFAULT before reloading live, so the reload
            // starts from a neutral focus state.
            case 22: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.clearOverlays();
                spark.appState.resetFocus();
                AppState.focusState = FocusState.DEFAULT;
                Spark.loadLive(spark);
            }

            break;

            // Shows the menu with live groups. If home was never marked shown, code 110 is queued
            // after 10 ms to finish the home setup.
            case 30: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.clearOverlays();
                spark.menuLayout.setVisibility(View.VISIBLE);
                spark.liveFragment.setupGroups();
                if (!Spark.homeShown) {
                    Spark.handler.sendEmptyMessageDelayed(110, 10L);
                }
            }

            break;

            // Switches to local mode before the refresh. Code 19 reads this flag and then skips
            // its live load.
            case 32: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.localMode = true;
                Spark.refreshChannels(spark);
            }

            break;

            case 50: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                new UpgradeReporter().reportStatus(StringDecoder.decode("", ""));
            }

            break;

            // Opens settings, then compares the stored version code (default 0) with the released
            // one. For example, stored 0 and released 12 differ, so the dialog shows. Once the
            // stored value equals 12, no prompt appears.
            case 60: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.openSettings(spark);
                if (spark.settingsPage != null) {
                    spark.settingsPage.refresh();
                }
                int versionCode = UpgradeReporter.updateInfo.release.versionCode;
                if (AppUtils.getInt(0, StringDecoder.decode("", "")) != versionCode) {
                    ConfirmDialogHolder holder = new ConfirmDialogHolder(spark);
                    holder.content = spark.getString(R.string.new_version, versionCode);
                    holder.submitText = spark.getString(android.R.string.ok);
                    holder.cancelText = spark.getString(R.string.ignore);
                    // The cancel action uses a listener named for skipping this version. OK only
                    // closes through the holder's default behavior.
                    holder.cancelListener = new SkipVersionClickListener();
                    holder.create().show();
                }
            }

            break;

            // Refreshes the settings page only if it has been built. Nothing is opened here.
            case 61: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (spark.settingsPage != null) {
                    spark.settingsPage.refresh();
                }
            }

            break;

            // Copies one progress value into both seek bars and the percent text. The time text is
            // formatted from the seek position, not from the progress value.
            case 71: {
                Spark.getSeekBar(spark).setProgress(spark.seekProgress);
                Spark.getMiniSeekBar(spark).setProgress(spark.seekProgress);
                Spark.getProgressText(spark).setText(spark.seekProgress + StringDecoder.decode("", ""));
                spark.setTimeText(AppUtils.formatTime(Spark.getSeekPosition(spark)));
            }

            break;

            // arg1 carries a position. The time text changes only for static videos, so other
            // video types ignore this message.
            case 72: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                int position = msg.arg1;
                if (Spark.getVideoType(spark) == Constants.VIDEO_TYPE.STATIC) {
                    spark.setTimeText(AppUtils.formatTime(position));
                }
            }

            break;

            // Leaves the menu for playback with controls visible, clears the home flag and
            // rebuilds home in the background.
            case 75: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.hideMenu(spark);
                spark.showController(true);
                Spark.homeShown = false;
                spark.reloadHome();
            }

            break;

            // Starts a new item from the bundle. Clearing the stored source, the saved bundle and
            // the controls flag first keeps the previous item's state out of the new one.
            case 80: {
                PlaybackState.getInstance().source = "";
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.playBundle = null;
                spark.controlsVisible = false;
                // Posted to the UI handler, so the runnable runs on a later turn of that queue,
                // not before playFromBundle below.
                spark.uiHandler.post(new PlaybackRunnable(spark, 0));
                Spark.playFromBundle(spark, msg.getData());
                spark.updateFocus(0);
            }

            break;

            // The play URL comes from the message bundle and is set before it is logged and handed
            // to the player.
            case 81: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.setPlayUrl(spark, msg.getData().getString(StringDecoder.decode("", "")));
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.playUrl);
                Spark.startPlay(spark, spark.playUrl);
            }

            break;

            // Hides the menu. The controller comes back only when home was already marked shown.
            case 83: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.hideMenu(spark);
                if (Spark.homeShown) {
                    spark.showController(true);
                }
            }

            break;

            // Schedules the controls to hide 4 seconds from now, then either restarts or resumes
            // playback depending on the play mode.
            case 84: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                spark.hideControlsAt = System.currentTimeMillis() + 4000L;
                // Mode 0 restarts from playUrl: it stops if playing, sets the source, starts and
                // then seeks. A resume position of 0 or less starts from the beginning.
                if (Spark.playMode == 0) {
                    Log.i(spark.logTag, StringDecoder.decode("", "") + spark.player.isPlaying());
                    if (spark.player.isPlaying()) {
                        spark.player.stop();
                    }
                    spark.player.setSource(spark.playUrl);
                    spark.player.start();
                    if (spark.resumePosition > 0L) {
                        Log.i(spark.logTag, StringDecoder.decode("", "") + spark.resumePosition);
                        spark.player.seekTo(spark.resumePosition);
                    }
                } else {
                    Log.i(spark.logTag, StringDecoder.decode("", "") + spark.player.isPlaying());
                    spark.player.setPlayWhenReady(true);
                    spark.setPlaying(true);
                    spark.player.resume();
                }
            }

            break;

            // Saves the bundle before preparing from it, so later code can find what is being
            // prepared.
            case 85: {
                spark.uiHandler.post(new PlaybackRunnable(spark, 0));
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.playBundle = msg.getData();
                Spark.prepareFromBundle(spark, spark.playBundle);
            }

            break;

            // The bundle string must be the exact name of a FocusState constant. Enum valueOf
            // throws for any other name.
            case 86: {
                spark.menuFocusState = FocusState.valueOf(msg.getData().getString(StringDecoder.decode("", "")));
            }

            break;

            // arg1 is a jump in seconds, and negative values seek back. For example, at 5000 ms
            // with arg1 -10, 5000 - 10000 = -5000 is clamped to 0.
            case 93: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                long time = spark.player.getCurrentPosition() + msg.arg1 * 1000;
                if (time < 0L) {
                    time = 0L;
                }
                spark.player.seekTo(time);
                // Marks the preview as seeking and updates it now. The hide task then removes it 2
                // seconds later.
                spark.seekPreview.seeking = true;
                Spark.handler.post(spark.seekPreview.updateTask);
                Spark.handler.postDelayed(spark.seekPreview.hideTask, 2000L);
            }

            break;

            case 94: {
                AppUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Spark.togglePlay(spark);
            }

            break;

            case 96: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.dismissOverlay();
            }

            break;

            // These codes are only logged.
            case 97:
            case 98:
            case 260:
            case 270: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            break;

            // End of playback, with arg1 passed on to the end handler. A playlist in an enabled
            // session that is not set to skip moves to the next item. On its last item, the
            // session is ended and reset instead.
            case 99: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (spark.hasPlaylist()) {
                    if (AppSession.getInstance().isEnabled() && !Spark.skipSequence) {
                        spark.dismissOverlay();
                        if (AppSession.getInstance().isLastItem()) {
                            Spark.onPlayEnd(spark, msg.arg1);
                            AppSession.getInstance().reset();
                            break;
                        }
                        // advance to the next item, wrapping around after the last one
                        AppSession appSession = AppSession.getInstance();
                        // Replays through the session's own playlist, target and listener, so the
                        // next item keeps the same callback as the one that just ended.
                        if (appSession.playlist != null) {
                            if (appSession.isLastItem()) {
                                appSession.index = 0;
                            } else {
                                appSession.index++;
                            }
                            appSession.playItem(appSession.playlist, appSession.target, appSession.index,
                                    appSession.listener);
                        }
                        break;
                    }
                    Spark.onPlayEnd(spark, msg.arg1);
                    break;
                }
                Spark.onPlayEnd(spark, msg.arg1);
            }

            break;

            // Dismisses the overlay only while it is on screen, then hides the controller.
            case 100: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (spark.overlayView.isShown()) {
                    spark.dismissOverlay();
                }
                spark.showController(false);
            }

            break;

            // Shows the controller and gives focus to the play button.
            case 101: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.showController(true);
                ViewHelper.focus(spark.playButton);
            }

            break;

            // Opens the menu on the VoD tab. Codes 112 and 113 do the same for the record and
            // search tabs.
            case 105: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                spark.setMenuVisible(Boolean.TRUE);
                ViewHelper.focus(spark.vodTab);
                spark.vodTab.setChecked(true);
            }

            break;

            // Unlike codes 105, 112 and 113, this does not force the menu visible before focusing
            // the settings tab.
            case 106: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ViewHelper.focus(spark.settingTab);
                spark.settingTab.setChecked(true);
            }

            break;

            // Moves focus to the detail view only when the list exists and the panel is expanded.
            // Otherwise, focus stays where it is.
            case 107: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppState appState = spark.appState;
                if (appState.listView != null && AppState.expanded) {
                    ViewHelper.focus(appState.detailView);
                }
            }

            break;

            case 108: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.showAbout();
            }

            break;

            // Finishes showing home. It sets the flag, drops the loading and splash screens, hides
            // the home loading text and lets the banner take focus.
            case 110: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                Spark.homeShown = true;
                spark.loadingView.setVisibility(View.GONE);
                spark.hideSplash();
                HomeFragment home = spark.homeFragment;
                if (home != null) {
                    View view = home.rootView;
                    // The banner setup needs the fragment's root view. Before that view exists,
                    // only the flag and screen changes apply.
                    if (view != null) {
                        view.findViewById(R.id.home_loading_text).setVisibility(View.GONE);
                        home.slideBannerView.setFocusable(true);
                        home.slideBannerView.setFocusableInTouchMode(true);
                    }
                }

                spark.updateFocus(0);
            }

            break;

            // Focuses and checks the live tab without changing menu visibility.
            case 111: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ViewHelper.focus(spark.liveTab);
                spark.liveTab.setChecked(true);
            }

            break;

            case 112: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                spark.setMenuVisible(Boolean.TRUE);
                ViewHelper.focus(spark.recordTab);
                spark.recordTab.setChecked(true);
            }

            break;

            case 113: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                spark.setMenuVisible(Boolean.TRUE);
                ViewHelper.focus(spark.searchTab);
                spark.searchTab.setChecked(true);
            }

            break;

            // When the history cache is null, or either list has entries, right moves to the
            // record grid.
            case 114: {
                // with no recent and no favorite entries, moving right leads to the history tab
                if (Spark.historyCache != null
                        && HistoryCache.toReversedList(HistoryCache.recentChannels.toArray()).isEmpty()) {
                    if (HistoryCache.toReversedList(HistoryCache.channelQueue.toArray()).isEmpty()) {
                        spark.recordTab.setNextFocusRightId(R.id.rb_history);
                        break;
                    }
                }
                spark.recordTab.setNextFocusRightId(R.id.record_grid);
            }

            break;

            // Picks one focus target in priority order: the VoD tab when VoD is showing, then the
            // search view when expanded, otherwise the group view.
            case 120: {
                AppState appState = spark.appState;
                if (appState.showingVod) {
                    spark.setMenuVisible(Boolean.TRUE);
                    ViewHelper.focus(spark.vodTab);
                    spark.vodTab.setChecked(true);
                    break;
                }
                if (AppState.expanded) {
                    ViewHelper.focus(appState.searchView);
                    break;
                }
                ViewHelper.focus(appState.groupView);
            }

            break;

            // Advances the channel view to its next page.
            case 121: {
                spark.appState.nextPage();
            }

            break;

            // Hides the tip when the checker says it should not show. This case never makes the
            // tip visible.
            case 122: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                if (!spark.tipChecker.shouldShow()) {
                    spark.tipView.setVisibility(View.GONE);
                }
            }

            break;

            // arg1 is a group id. It is mapped to its position in the adapter's id list before
            // selection, and the live tab is then selected.
            case 130: {
                LiveFragment liveFragment = spark.liveFragment;
                if (liveFragment != null) {
                    liveFragment.selectGroup(liveFragment.groupAdapter.groupIds.indexOf(msg.arg1));
                    spark.selectTab(spark.liveTab);
                }
                spark.updateFocus(0);
            }

            break;

            // arg1 is an item index. An expanded panel is collapsed before selecting, and the VoD
            // tab is then selected. Focus resets even when appState is null.
            case 131: {
                AppState appState = spark.appState;
                if (appState != null) {
                    int arg1 = msg.arg1;
                    if (AppState.expanded) {
                        appState.collapse();
                    }
                    spark.appState.selectItem(arg1);
                    spark.selectTab(spark.vodTab);
                }
                spark.updateFocus(0);
            }

            break;

            // Retries every 100 ms for as long as the banner view is null. Once it exists, brands
            // and the optional notice load once.
            case 140: {
                HomeFragment home = spark.homeFragment;
                if (home.slideBannerView != null) {
                    home.loadBrands();
                    if (AppConfig.showNotice) {
                        spark.homeFragment.loadNotice();
                    }
                    break;
                }
                // banner not ready yet, try again shortly
                Spark.handler.sendEmptyMessageDelayed(140, 100L);
            }

            break;

            // Selects group arg1 and empties the channel list. It then sends code 1 to the app
            // state's own handler, which runs on its next turn.
            case 141: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                spark.appState.selectGroup(msg.arg1);
                spark.appState.channelAdapter.items.clear();
                AppState.handler.sendEmptyMessage(1);
            }

            break;

            // Play requests go unchanged to the activity's own handler method.
            case 142: {
                spark.handlePlayMessage(msg);
            }

            break;

            // Focuses the list when VoD is showing, otherwise the empty view.
            case 144: {
                AppState appState = spark.appState;
                if (appState.showingVod) {
                    ViewHelper.focus(appState.listView);
                    break;
                }
                ViewHelper.focus(appState.emptyView);
            }

            break;

            case 201: {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                Spark.checkAuth(spark);
            }

            break;

            // Plays the channel at the pending index. The index returns to 0 whenever a channel
            // list exists, even when no bean was found at that index.
            case 202: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.pendingChannelIndex);
                if (ChannelGroups.channels != null) {
                    ChannelBean bean = (ChannelBean) ChannelGroups.channels.get(spark.pendingChannelIndex);
                    if (bean != null) {
                        Log.i(StringDecoder.decode("", ""),
                                StringDecoder.decode("", "") + spark.pendingChannelIndex
                                        + StringDecoder.decode("", "") + bean.getChid());
                        spark.liveFragment.playChannel(bean);
                    }
                    spark.pendingChannelIndex = 0;
                }
            }

            break;

            // The text comes from the bundle, and arg2 is passed through as the first argument to
            // showMessage. A missing bundle or empty text does nothing.
            case 250: {
                if (msg.getData() != null) {
                    String string = msg.getData().getString(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(string)) {
                        spark.showMessage(msg.arg2, string);
                        String tag = StringDecoder.decode("", "");
                        String text = ListUtils.decodeAppend("", "", new StringBuilder(), string);
                        Log.i(tag, text);
                    }
                }
            }

            break;

            // Remembers the focused channel's position and redraws the list. After 500 ms, it
            // hands this handler, the position, the old view and the count 5 to a task that deals
            // with focus.
            case 301: {
                MyChannelAdapter adapter = spark.liveFragment.channelAdapter;
                if (adapter != null) {
                    View focusedView = adapter.focusedView;
                    if (focusedView != null) {
                        int indexOf = adapter.channels.indexOf(focusedView.getTag());
                        spark.liveFragment.channelAdapter.notifyDataSetChanged();
                        postDelayed(new FocusPositionTask(this, indexOf, focusedView, 5), 500L);
                    }
                }
            }

            break;

            case 651: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                new UpgradeReporter().reportStatus(StringDecoder.decode("", ""));
            }

            break;

            // Expiry dialog: ignore only dismisses, while the stop button goes to a listener built
            // with the activity and code 1.
            case 1000: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                ConfirmDialogHolder holder = new ConfirmDialogHolder(spark);
                holder.title = (String) spark.getText(R.string.expire_error);
                holder.content = StringDecoder.decode("", "");
                holder.iconRes = R.mipmap.error;
                String ignoreText = spark.getResources().getString(R.string.ignore);
                String stopText = spark.getResources().getString(R.string.stop_player);
                DismissClickListener cancelListener = new DismissClickListener(1);
                holder.cancelText = ignoreText;
                holder.cancelListener = cancelListener;
                DialogClickListener submitListener = new DialogClickListener(spark, 1);
                holder.submitText = stopText;
                holder.submitListener = submitListener;
                holder.create().show();
            }

            break;

            // Stops the TV service and, when tvcar is in use, releases its library.
            case 9990: {
                Context context = spark;
                context.stopService(new Intent(context, TVService.class));
                if (AppConfig.useTvcar) {
                    Libtvcar.release();
                }
            }

            break;

            // Quit dialog with a countdown timer. The dismiss listener receives the timer, so
            // closing the dialog can reach the running countdown.
            case 9998: {
                final String s = msg.getData().getString(StringDecoder.decode("", ""));
                final DialogHolder holder = new DialogHolder(spark);
                holder.content = s;
                String quitText = spark.getResources().getString(R.string.quit_now);
                DismissClickListener listener = new DismissClickListener(0);
                holder.submitText = quitText;
                holder.submitListener = listener;
                final MessageDialog dialog = holder.create();
                dialog.show();

                final CountDownTimer timer = new QuitCountDownTimer(s, holder, dialog);
                timer.start();
                dialog.setOnDismissListener(new DismissListener(0, timer));
            }

            break;

            // Saves the session's items and state as JSON under the session's own keys, and only
            // then finishes the app. Closing first could lose that state.
            case 9999: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppSession appSession = AppSession.getInstance();
                String candidateandles = new Gson().toJson(appSession.items);
                AppUtils.putString(appSession.itemsKey, candidateandles);

                appSession = AppSession.getInstance();
                String candidates = new Gson().toJson(appSession.state);
                AppUtils.putString(appSession.stateKey, candidates);

                spark.finishApp();
            }

            break;

            default:
                break;
        }

        // Runs after every case, including unknown codes. The base Handler implementation does
        // nothing.
        super.handleMessage(msg);
    }
}
