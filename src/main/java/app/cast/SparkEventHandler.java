/*
 * Routes UI and engine events for the Spark screen through one class that implements four listener
 * interfaces. The eventType given to the constructor picks the branch taken in onItemSelected,
 * onMessage and onMenuSelected, so each instance serves one role, and the Object passed in is cast
 * to the type that branch expects. The work is handed to the shared Spark object, its
 * LiveViewModel and track adapters, or to the static Spark.handler as integer message codes. The
 * TVListener callbacks log engine output and pass it to Spark.handleResult, and onInfo and
 * onPrepared then post follow-up messages.
 */
package app.cast;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import androidx.leanback.widget.BaseGridView;

import app.group.BaseFocusAdapter;
import app.group.ChannelSelectListener;
import app.group.TrackAdapter;
import app.api.ChannelGroups;
import app.channel.AppState;

import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVListener;

import app.util.ListUtils;
import app.delay.EpisodeScrollTask;
import app.group.ListItemListener;
import app.listener.ItemListener;
import app.message.MessageTask;
import app.post.StatusTextTask;
import app.view.ViewHelper;
import app.live.LiveViewModel;
import strings.StringDecoder;

import org.bitspark.android.R;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.BrandBean;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.CastManager;

public final class SparkEventHandler implements ItemListener, androidx.lifecycle.Observer, ChannelSelectListener, TVListener {
    /**
     * Branch selector: onItemSelected uses 11, 13 and 14, onMessage uses 0 to 3, and
     * onMenuSelected uses 10. Any other value takes the default branch of each method.
     */
    public final int eventType;
    public final Spark spark;

    public SparkEventHandler(Spark spark, int i) {
        eventType = i;
        this.spark = spark;
    }

    /**
     * Only the subtitle case checks i against its list before using it.
     */
    @Override // app.group.ChannelSelectListener
    public void onItemSelected(int i, View view) {
        switch (eventType) {
            case 11:
                ViewHelper.scrollTo(this.spark.seasonListView, i);
                return;
            case 13:
                Spark spark = this.spark;
                // selectSubtitle runs only for 0 <= i < subtitles.size(). The adapter selection
                // and subtitleIndex below are stored even when i is outside that range, e.g. when
                // i equals the size.
                if (i >= 0) {
                    if (i < spark.viewModel.subtitles.size()) {
                        spark.selectSubtitle(i, spark.viewModel.subtitles);
                    }
                }
                TrackAdapter trackAdapter = spark.subtitleAdapter;
                trackAdapter.selectedIndex = i;
                trackAdapter.notifyDataSetChanged();
                spark.viewModel.subtitleIndex = i;
                return;
            case 14:
                Spark spark2 = this.spark;
                // optionIndex is stored before either call. With four options, i = 3 is the last
                // row and goes to selectLastOption; i = 0 to 2 go to applyOption with the options
                // list.
                spark2.viewModel.optionIndex = i;
                if (i == spark2.optionAdapter.items.size() - 1) {
                    spark2.selectLastOption();
                } else {
                    spark2.applyOption(i, spark2.viewModel.options);
                }
                TrackAdapter trackAdapter2 = spark2.optionAdapter;
                trackAdapter2.selectedIndex = i;
                trackAdapter2.notifyDataSetChanged();
                return;
            default:
                Spark spark3 = this.spark;
                // The speed comes from the SpeedBean at position i of viewModel.speeds and is
                // applied to the player before the index and adapter highlight change.
                spark3.player.setPlaybackSpeed(((SpeedBean) spark3.viewModel.speeds.get(i)).getSpeed());
                spark3.viewModel.speedIndex = i;
                TrackAdapter trackAdapter3 = spark3.speedAdapter;
                trackAdapter3.selectedIndex = i;
                trackAdapter3.notifyDataSetChanged();
                return;
        }
    }

    public void startCasting() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        String sessionId = CastManager.getInstance().sessionId;
        // Any exception thrown inside the try is printed and not rethrown, so callers never see
        // it.
        try {
            this.spark.runOnUiThread(new CastStartTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LiveData values arrive here and go through the same eventType dispatch as direct onMessage
     * calls.
     */
    @Override
    public void onChanged(Object obj) {
        onMessage(obj);
    }

    @Override // app.listener.ItemListener
    public void onMessage(Object obj) {
        switch (eventType) {
            case 0:
                // State 1 opens the menu layout. Any other value hides it and restores focus,
                // passing TRUE only when the focused view is a RadioButton; a null focus gives
                // FALSE.
                Integer state = (Integer) obj;
                Spark spark = this.spark;
                if (state.intValue() != 1) {
                    spark.menuLayout.setVisibility(View.GONE);
                    if (spark.getCurrentFocus() == null || !(spark.getCurrentFocus() instanceof RadioButton)) {
                        spark.restoreFocus(Boolean.FALSE);
                        break;
                    } else {
                        spark.restoreFocus(Boolean.TRUE);
                        break;
                    }
                } else {
                    BaseGridView gridView = spark.liveFragment.channelGrid;
                    // The channel grid is null-checked; when present it is switched to
                    // FOCUS_SCROLL_ITEM before the menu takes focus.
                    if (gridView != null) {
                        gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
                    }
                    spark.menuLayout.setVisibility(View.VISIBLE);
                    spark.focusMenu(true);
                    break;
                }
            case 1:
                Integer focusState = (Integer) obj;
                Spark spark2 = this.spark;
                // Nothing happens while the view model reports busy. A nonzero value focuses the
                // menu; zero focuses the menu only if a RadioButton holds focus, and otherwise
                // focuses the player.
                if (!spark2.viewModel.isBusy()) {
                    if (focusState.intValue() != 0) {
                        spark2.focusMenu(true);
                        break;
                    } else if (spark2.getCurrentFocus() != null && (spark2.getCurrentFocus() instanceof RadioButton)) {
                        spark2.focusMenu(true);
                        break;
                    } else {
                        spark2.focusPlayer(true);
                        break;
                    }
                }
                break;
            case 2:
                // Posting to statusView defers the text update to that view's message queue
                // instead of running it inline.
                this.spark.statusView.post(new StatusTextTask(this, 14, (String) obj));
                break;
            case 3:
                // Commands 1, 2 and 3 first check whether the player is playing in full screen,
                // and if so send message 100 instead of their own action. Values not listed here
                // do nothing.
                Integer command = (Integer) obj;
                Spark spark3 = this.spark;
                if (command.intValue() != 1) {
                    if (command.intValue() == 2) {
                        if (spark3.playerView.isPlaying() && Spark.fullScreen) {
                            Spark.handler.sendEmptyMessage(100);
                        } else {
                            Spark.handler.sendEmptyMessage(105);
                        }
                    } else if (command.intValue() == 3) {
                        BaseFocusAdapter baseFocusAdapter = spark3.appState.focusAdapter;
                        if (baseFocusAdapter != null) {
                            boolean playing = spark3.playerView.isPlaying();
                            boolean fullScreen = Spark.fullScreen;
                            if (playing && fullScreen) {
                                Spark.handler.sendEmptyMessage(100);
                            } else if (baseFocusAdapter.focusedPosition <= 0) {
                                Spark.handler.sendEmptyMessage(144);
                            } else {
                                baseFocusAdapter.recyclerView.getLayoutManager();
                                baseFocusAdapter.moveFocus(-baseFocusAdapter.focusedPosition);
                            }
                        }
                    } else if (command.intValue() == 4) {
                        ViewHelper.requestFocus(spark3.appState.groupView);
                    } else if (command.intValue() == 5) {
                        ViewHelper.requestFocus(spark3.appState.menuButton);
                    } else if (command.intValue() == 120) {
                        AppState appState = spark3.appState;
                        String message = StringDecoder.decode("", "");
                        Log.i(AppState.TAG, message);
                        // While appState.isLoading, focus does not move and a ListItemListener is
                        // installed on the episode adapter instead. Otherwise the static gridMode
                        // flag picks the grid view or the list view.
                        if (appState.isLoading) {
                            appState.episodeAdapter.itemListener = new ListItemListener(appState, 2, 5);
                        } else if (AppState.gridMode) {
                            ViewHelper.requestFocus(appState.gridView);
                        } else {
                            ViewHelper.requestFocus(appState.listView);
                        }
                    }
                } else if (spark3.playerView.isPlaying() && Spark.fullScreen) {
                    Spark.handler.sendEmptyMessage(100);
                } else {
                    String tag = StringDecoder.decode("", "");
                    String message = StringDecoder.decode("", "");
                    Log.i(tag, message);
                    Spark.openMenu(spark3);
                }
                break;
            default:
                ChannelBean channelBean = (ChannelBean) obj;
                Spark spark4 = this.spark;
                // The logo load runs for every channel, before the level check.
                spark4.loadImage(Spark.getLogoUrl(), R.drawable.home_live_channel_not_uploaded_2x, this.spark.logoView);
                int chid = channelBean.getChid();
                // Level 18 and above hides the favorite box; level 17 shows it. Its checked state
                // comes from favoriteIds holding the id as a string, e.g. chid 42 is looked up as
                // "42".
                if (channelBean.getLevel() >= 18) {
                    this.spark.favoriteCheckBox.setVisibility(View.GONE);
                } else {
                    this.spark.favoriteCheckBox.setVisibility(View.VISIBLE);
                    if (ChannelGroups.favoriteIds.contains("" + chid)) {
                        this.spark.favoriteCheckBox.setChecked(true);
                    } else {
                        this.spark.favoriteCheckBox.setChecked(false);
                    }
                }
                // pendingItems is cleared on every channel change, whichever branch ran above.
                this.spark.viewModel.pendingItems.clear();
                break;
        }
    }

    /**
     * Ignores eventType. Only the first tag is used, and an empty tag list does nothing. The tag
     * id travels in arg1 of message 131, sent 200 ms after focus is requested for the VOD tab.
     */
    public void onBrandClick(View view, Object obj) {
        BrandBean brandBean = (BrandBean) obj;
        if (brandBean.getTags().size() > 0) {
            int tagId = ((Integer) brandBean.getTags().get(0)).intValue();
            ViewHelper.requestFocus(this.spark.vodTab);
            Message message = new Message();
            message.what = 131;
            message.arg1 = tagId;
            Spark.handler.sendMessageDelayed(message, 200L);
        }
    }

    public void onMenuSelected(int i, Object obj) {
        switch (eventType) {
            case 10:
                VodMenu vodMenu = (VodMenu) obj;
                Spark spark = this.spark;
                spark.viewModel.menuIndex = i;
                spark.menuAdapter.selectedIndex = i;
                spark.episodeListView.setVisibility(View.VISIBLE);
                // The menu name is matched against VodMenuType constant names. The b entry builds
                // the season and episode panels. The c, d_2 and e entries put the subtitle, option
                // or speed adapter into episodeListView and hide the season list. An unmatched
                // name only updates menuIndex, the selection and visibility.
                if (vodMenu.getName().equals(VodMenuType.b.name())) {
                    spark.seasonAdapter.setItems(spark.viewModel.seasons);
                    // With zero or one season, episodes is refilled from currentVod's sources.
                    // With more, the saved seasonIndex is selected again and loadSeason is called
                    // for it. The two conditions cover every size.
                    if (spark.viewModel.seasons.size() <= 1) {
                        spark.viewModel.episodes.clear();
                        LiveViewModel liveViewModel = spark.viewModel;
                        liveViewModel.episodes.addAll(liveViewModel.currentVod.getSources());
                    } else if (spark.viewModel.seasons.size() > 1) {
                        LiveViewModel liveViewModel2 = spark.viewModel;
                        spark.seasonAdapter.selectedIndex = liveViewModel2.seasonIndex;
                        liveViewModel2.loadSeason(liveViewModel2.seasonIndex);
                    }
                    // An empty episode list leaves the episode adapter's items and selection as
                    // they were; otherwise the selection comes from findPlayingIndex(-1).
                    if (!spark.viewModel.episodes.isEmpty()) {
                        spark.episodeAdapter.setItems(spark.viewModel.episodes);
                        spark.episodeAdapter.selectedIndex = spark.viewModel.findPlayingIndex(-1);
                    }
                    // The season list is shown only when there is more than one season.
                    if (spark.viewModel.seasons.size() <= 1) {
                        spark.seasonListView.setVisibility(View.GONE);
                    } else {
                        spark.seasonListView.setAdapter(spark.seasonAdapter);
                        spark.seasonListView.setVisibility(View.VISIBLE);
                        spark.seasonAdapter.notifyDataSetChanged();
                    }
                    spark.episodeListView.setAdapter(spark.episodeAdapter);
                    spark.episodeAdapter.notifyDataSetChanged();
                    spark.episodeListView.setVisibility(View.VISIBLE);
                    spark.episodeListView.smoothScrollToPosition(spark.episodeAdapter.selectedIndex);
                    break;
                } else if (vodMenu.getName().equals(VodMenuType.c.name())) {
                    spark.subtitleAdapter.setItems(spark.viewModel.subtitles);
                    spark.subtitleAdapter.selectedIndex = spark.viewModel.subtitleIndex;
                    spark.episodeListView.setAdapter(spark.subtitleAdapter);
                    spark.seasonListView.setVisibility(View.GONE);
                    break;
                } else if (vodMenu.getName().equals(VodMenuType.d_2.name())) {
                    spark.optionAdapter.setItems(spark.viewModel.options);
                    spark.optionAdapter.selectedIndex = spark.viewModel.optionIndex;
                    spark.episodeListView.setAdapter(spark.optionAdapter);
                    spark.seasonListView.setVisibility(View.GONE);
                    break;
                } else if (vodMenu.getName().equals(VodMenuType.e.name())) {
                    spark.speedAdapter.setItems(spark.viewModel.speeds);
                    spark.speedAdapter.selectedIndex = spark.viewModel.speedIndex;
                    spark.episodeListView.setAdapter(spark.speedAdapter);
                    spark.seasonListView.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                // loadSeason(i) runs before the selection and items are read back from the view
                // model. The scroll task is posted 100 ms later on AppState.handler, after
                // notifyDataSetChanged has been called.
                SeasonMenu seasonMenu = (SeasonMenu) obj;
                Spark spark2 = this.spark;
                LiveViewModel liveViewModel3 = spark2.viewModel;
                liveViewModel3.seasonIndex = i;
                liveViewModel3.loadSeason(i);
                spark2.episodeAdapter.selectedIndex = spark2.viewModel.findPlayingIndex(-1);
                spark2.episodeAdapter.setItems(spark2.viewModel.episodes);
                spark2.episodeAdapter.notifyDataSetChanged();
                AppState.handler.postDelayed(new EpisodeScrollTask(15, this), 100L);
                break;
        }
    }

    /**
     * Message 71 is sent only when handleResult returns true; 201 is sent on every call after it.
     */
    @Override // com.tvbus.engine.TVListener
    public void onInfo(String str) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (Spark.handleResult(this.spark, StringDecoder.decode("", ""), str)) {
            Spark.handler.sendEmptyMessage(71);
        }
        Spark.handler.sendEmptyMessage(201);
    }

    /**
     * onInited and onStop pass the engine string to handleResult and ignore its result.
     */
    @Override // com.tvbus.engine.TVListener
    public void onInited(String str) {
        String tag = StringDecoder.decode("", "");
        String message = ListUtils.join("", "", new StringBuilder(), str);
        Log.i(tag, message);
        Spark.handleResult(this.spark, StringDecoder.decode("", ""), str);
    }

    @Override // com.tvbus.engine.TVListener
    public void onPrepared(String str) {
        String tag = StringDecoder.decode("", "");
        String message = ListUtils.join("", "", new StringBuilder(), str);
        Log.i(tag, message);
        String label = StringDecoder.decode("", "");
        Spark spark = this.spark;
        // handleResult is evaluated on every call, before the cast check, so it runs even when a
        // cast session is connected.
        boolean handled = Spark.handleResult(spark, label, str);
        if (spark.isExternalPlayback()) {
            Spark.handler.post(new MessageTask(3));
        }
        // A connected cast session is resumed and the method returns, so in that case message 81
        // is not sent and Spark.preparing is left unchanged.
        if (CastManager.getInstance().connected) {
            CastManager.getInstance().session.resume();
            return;
        }
        if (handled) {
            // Message 81 carries Spark.currentChannel in its bundle, and preparing is cleared only
            // on this path.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""), Spark.currentChannel);
            msg.what = 81;
            msg.setData(bundle);
            Spark.handler.sendMessage(msg);
            Spark.preparing = false;
            String sourceTitle = PlayerConstants2.sourceTitle;
        }
    }

    /**
     * Only logs; a quit triggers no other handling here.
     */
    @Override // com.tvbus.engine.TVListener
    public void onQuit(String str) {
        String tag = StringDecoder.decode("", "");
        String message = ListUtils.join("", "", new StringBuilder(), str);
        Log.i(tag, message);
    }

    @Override // com.tvbus.engine.TVListener
    public void onStart(String str) {
        String tag = StringDecoder.decode("", "");
        String message = ListUtils.join("", "", new StringBuilder(), str);
        Log.i(tag, message);
        String label = StringDecoder.decode("", "");
        Spark spark = this.spark;
        Spark.handleResult(spark, label, str);
        // In full screen the layout is adjusted at once with 0.9f. Otherwise a PlaybackRunnable is
        // posted to playerContainer and runs later from its queue.
        if (Spark.fullScreen) {
            spark.adjustLayout(0.9f);
        } else {
            spark.playerContainer.post(new PlaybackRunnable(spark, 0));
        }
    }

    @Override // com.tvbus.engine.TVListener
    public void onStop(String str) {
        String tag = StringDecoder.decode("", "");
        String message = ListUtils.join("", "", new StringBuilder(), str);
        Log.i(tag, message);
        Spark.handleResult(this.spark, StringDecoder.decode("", ""), str);
    }
}
