/*
 * Focus listener for the tabs of Spark's main menu, with kind naming the tab: 0 liveTab, 1 vodTab,
 * 2 historyTab, 3 userTab, 4 appsTab, 5 settingTab, any other homeTab. Every case logs the change,
 * but only gaining focus acts: the tab is marked through onTabFocused and the view pager switches
 * to that tab's page without animation. The first three tabs also open the menu when it is closed.
 * When AppUtils.getInt with PlayerConstants.stringOne returns nonzero, those three move focus to a
 * shown userTab instead of switching pages. Spark's static menuOpen, needsRefresh and focusState
 * flags are shared with other Spark code.
 */
package app.cast;

import android.view.View;

import com.tencent.mars.xlog.Log;

import app.channel.AppState;
import app.channel.HistoryFragment;
import strings.StringDecoder;
import app.view.ViewHelper;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.AppUtils;

public final class SparkFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Spark spark;

    public SparkFocusListener(Spark spark, int kind) {
        this.kind = kind;
        this.spark = spark;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Spark spark = this.spark;
        switch (kind) {
            case 0:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + Spark.focusState);
                if (hasFocus) {
                    // openMenu is called only while the static menuOpen flag is false, so moving
                    // focus between tabs does not reopen a menu that is already open.
                    if (!Spark.menuOpen) {
                        Spark.openMenu(spark);
                    }
                    // needsRefresh is cleared before the rebuild, so the groups are rebuilt once
                    // per request; after setupGroups the selected group row is redrawn through
                    // notifyItemChanged.
                    if (Spark.needsRefresh) {
                        Spark.needsRefresh = false;
                        spark.channelFragment.setupGroups();
                        int INVALID = spark.channelFragment.getSelectedGroupPosition();
                        spark.channelFragment.groupAdapter.notifyItemChanged(INVALID);
                    }
                    spark.channelFragment.focused = true;
                    // focusState is set to 100 only after the log above, so the log shows the
                    // value from before this focus change.
                    Spark.focusState = 100;
                    spark.onTabFocused(spark.liveTab);
                    // A nonzero value sends focus to userTab when it exists and is shown and
                    // leaves the pager where it is; zero switches to page 0 and restores focus in
                    // the channel fragment.
                    if (AppUtils.getInt(-65535, PlayerConstants.stringOne).intValue() != 0) {
                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewHelper.focus(spark.userTab);
                        }
                    } else {
                        spark.viewPager.setCurrentItem(0, false);
                        spark.channelFragment.restoreFocus();
                        View selected = spark.channelFragment.rootView;
                        // A missing rootView reads as 0, which equals View.VISIBLE, so a null view
                        // is skipped; a hidden root is made visible.
                        int selectedid = selected != null ? selected.getVisibility() : 0;
                        if (selectedid != View.VISIBLE) {
                            View selected1 = spark.channelFragment.rootView;
                            if (selected1 != null) {
                                selected1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return;
            case 1:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {
                    spark.onTabFocused(spark.vodTab);
                    if (!Spark.menuOpen) {
                        Spark.openMenu(spark);
                    }
                    // needsRefresh is cleared before message 1 goes to AppState's handler, so only
                    // one refresh is queued per request.
                    if (Spark.needsRefresh) {
                        Spark.needsRefresh = false;
                        if (AppState.gridMode) {
                            AppState.handler.sendEmptyMessage(1);
                        } else {
                            AppState.handler.sendEmptyMessage(1);
                        }
                    }
                    if (AppUtils.getInt(-65535, PlayerConstants.stringOne).intValue() != 0) {
                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewHelper.focus(spark.userTab);
                        }
                    } else {
                        // Switches to the PlayerConstants.VIDEO page without smooth scrolling and
                        // shows appState's contentView when it is hidden; a null view is skipped
                        // the same way as in case 0.
                        spark.viewPager.setCurrentItem(PlayerConstants.VIDEO, false);
                        View main1 = spark.appState.contentView;
                        int main = main1 != null ? main1.getVisibility() : 0;
                        if (main != View.VISIBLE) {
                            View main2 = spark.appState.contentView;
                            if (main2 != null) {
                                main2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return;
            case 2:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {
                    if (!Spark.menuOpen) {
                        Spark.openMenu(spark);
                    }
                    spark.onTabFocused(spark.historyTab);
                    if (AppUtils.getInt(-65535, PlayerConstants.stringOne).intValue() != 0) {
                        if (spark.userTab != null && spark.userTab.isShown()) {
                            ViewHelper.focus(spark.userTab);
                        }
                    } else {
                        spark.viewPager.setCurrentItem(PlayerConstants.HISTORY, false);
                        // History is reloaded each time this tab gains focus with the setting at
                        // zero, before the content visibility is checked.
                        spark.historyFragment.loadHistory();
                        View contentView = spark.historyFragment.contentView;
                        int INVALID = contentView != null ? contentView.getVisibility() : 0;
                        // When the content view is not visible, content and list are shown and the
                        // empty view hidden; emptyView is used without a null check, so it must
                        // exist here.
                        if (INVALID != View.VISIBLE) {
                            HistoryFragment historyFragment = spark.historyFragment;
                            View content = historyFragment.contentView;
                            if (content != null) {
                                content.setVisibility(View.VISIBLE);
                            }
                            View listView = historyFragment.listView;
                            if (listView != null) {
                                listView.setVisibility(View.VISIBLE);
                            }
                            spark.historyFragment.emptyView.setVisibility(View.GONE);
                        }
                    }
                }
                return;
            case 3:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {
                    // The user, apps and settings tabs only select their page; they neither open
                    // the menu nor read the setting.
                    spark.onTabFocused(spark.userTab);
                    spark.viewPager.setCurrentItem(PlayerConstants.USER, false);
                    return;
                }
                return;
            case 4:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {
                    spark.onTabFocused(spark.appsTab);
                    spark.viewPager.setCurrentItem(PlayerConstants.APPS, false);
                    return;
                }
                return;
            case 5:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + hasFocus);
                if (hasFocus) {
                    spark.onTabFocused(spark.settingTab);
                    spark.viewPager.setCurrentItem(PlayerConstants.SETTINGS, false);
                    return;
                }
                return;
            default:
                Log.i(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + "" + hasFocus);
                if (hasFocus) {
                    spark.onTabFocused(spark.homeTab);
                    spark.viewPager.setCurrentItem(PlayerConstants.HOME, false);
                    // The home page's rootView is made visible whenever it exists, with no prior
                    // visibility check.
                    View homeContent = spark.homeFragment.rootView;
                    if (homeContent != null) {
                        homeContent.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
