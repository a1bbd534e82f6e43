/*
 * Tests LiveFragment's group sidebar, channel grid, programme guide, search, favourites and
 * channel keys without a server. setUp resets statics that outlive an activity, builds the
 * activity, and runs ChannelListParseThread on the test thread so the CHANNELS groups exist at
 * once. It then puts two days of programmes for channel 1 into Spark.cache and sends message 30.
 * Helpers find rows by tag, send key down and up, type into the latest password dialog and list
 * the chids the grid shows, so each test reads as a short path of clicks and keys.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.ChannelListParseThread;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.api.ChannelGroups;
import app.api.EpgCache;
import app.cast.PlayerConstants;
import app.group.EpgAdapter;
import session.AppSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class LiveFragmentTest {
    /**
     * Five channels in three tags: tag 10 holds chids 1 and 2, tag 20 holds 3, and the restricted
     * tag 30 holds 4 (level 18) and 6. Groups -5, -4 and -3 are not in this JSON.
     */
    static final String CHANNELS = "[" + channel(1, "News One", 0, "{id:10,type:1,name:{init:'News'}}")
            + "," + channel(2, "News Two", 0, "{id:10,type:1,name:{init:'News'}}")
            + "," + channel(3, "Sport", 0, "{id:20,type:2,name:{init:'Sport'}}")
            + "," + channel(4, "Night News", 18, "{id:30,type:3,restrictedAccess:true,name:{init:'Night'}}")
            + "," + channel(6, "News Late", 0, "{id:30,type:3,restrictedAccess:true,name:{init:'Night'}}") + "]";

    Spark spark;
    LiveFragment live;

    /**
     * Builds one channel with sid equal to chid and a single source whose address ends in
     * live<chid>.m3u8; for example channel(3, "Sport", 0, tag) gives chid:3, sid:3, level:0.
     */
    static String channel(int chid, String name, int level, String tag) {
        return "{chid:" + chid + ",sid:" + chid + ",level:" + level + ",name:{init:'" + name + "'},logo:{image:{}},"
                + "sources:[{id:1,address:'http://localhost/live" + chid + ".m3u8'}],tags:[" + tag + "]}";
    }

    @Before
    public void setUp() {
        Spark.restrictedUnlocked = false;
        Spark.parentalUnlocked = false;
        AppSession.instance = null;
        EpgAdapter.selectedEpgId = "";
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        live = spark.liveFragment;
        // run() instead of start() parses on the test thread, so groups and channels exist before
        // the next line.
        new ChannelListParseThread(1, CHANNELS).run();
        // Yesterday's key is today minus 86,400,000 ms, one day. p1 starts 80,000,000 ms before
        // today's start, so it falls in yesterday, and p3 starts 80,000,000 ms after it, still
        // today. Only p1 has a playback url.
        long today = AppUtils.dayStart(System.currentTimeMillis());
        HashMap<Long, ArrayList<EpgBeans.EpgBean>> epg = new HashMap<>();
        epg.put(today - 86400000L, new ArrayList<>(Arrays.asList(program("p1", today - 80000000L, "http://localhost/p1.m3u8"))));
        epg.put(today, new ArrayList<>(Arrays.asList(program("p2", today, ""), program("p3", today + 80000000L, ""))));
        // The key ends in 1, so the guide belongs to channel 1.
        Spark.cache.put(EpgCache.KEY_PREFIX + 1, epg, 3600);
        Spark.handler.sendEmptyMessage(30);
        idle();
    }

    static EpgBeans.EpgBean program(String id, long start, String url) {
        EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
        bean.setId(id);
        bean.setName(id);
        bean.setTime(start);
        // Every programme lasts 6,000,000 ms, which is 100 minutes.
        bean.setEndTime(start + 6000000L);
        bean.setPlaybackUrl(url);
        return bean;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Matches a plain tag such as a group id, a ChannelBean's chid or an EpgBean's id. A missing
     * row throws, so the test fails at that point.
     */
    View row(ViewGroup list, Object tag) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            Object t = child.getTag();
            if (tag.equals(t) || t instanceof ChannelBean && tag.equals(((ChannelBean) t).getChid())
                    || t instanceof EpgBeans.EpgBean && tag.equals(((EpgBeans.EpgBean) t).getId())) {
                return child;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /**
     * Sends both halves of the key press and then lets 500 ms of looper time pass.
     */
    void key(View view, int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    void focusGroup(int groupId) {
        row(live.groupGrid, groupId).requestFocus();
        idle();
    }

    /**
     * A hidden grid gives an empty list, so a hidden grid and an empty group read the same.
     */
    List<Integer> shownChannels() {
        List<Integer> ids = new ArrayList<>();
        if (live.channelGrid.getVisibility() == View.VISIBLE) {
            for (Object channel : live.channelAdapter.channels) {
                ids.add(((ChannelBean) channel).getChid());
            }
        }
        return ids;
    }

    void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Types into the first EditText found, searching the dialog's views depth first.
        editText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    int playing() {
        ChannelBean channel = AppSession.getInstance().currentChannel;
        // 0 stands for nothing playing.
        return channel == null ? 0 : channel.getChid();
    }

    @Test
    public void groupsAreListedInIdOrder() {
        // The three app groups with negative ids come before the parsed tags, all in ascending
        // order.
        assertEquals(Arrays.asList(-5, -4, -3, 10, 20, 30), live.groupAdapter.groupIds);
        assertEquals(6, live.groupGrid.getAdapter().getItemCount());
    }

    @Test
    public void homePageOpensLiveGroup() {
        // Message 130 with group 20 in arg1 opens that group, which shows only channel 3.
        Message.obtain(Spark.handler, 130, 20, 0).sendToTarget();
        idle();
        assertEquals(Arrays.asList(3), shownChannels());
    }

    @Test
    public void tagListDuringParseStillEndsWithAllGroupsAndBannerOpensOne() {
        // The parsed map is kept so its favourites group can be reused after groupsById is cleared
        // for the second activity.
        HashMap<Integer, Group> parsed = ChannelGroups.groupsById;
        ChannelGroups.groupsById = null;
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        live = spark.liveFragment;
        // message 22 (tag list answered) while the parse thread has put only the favourites group
        ChannelGroups.groupsById = new HashMap<>(Collections.singletonMap(-5, parsed.get(-5)));
        Spark.handler.sendEmptyMessage(22);
        idle();
        // After the full parse, a second message 22 must leave all six groups listed.
        new ChannelListParseThread(1, CHANNELS).run();
        Spark.handler.sendEmptyMessage(22);
        idle();
        assertEquals(Arrays.asList(-5, -4, -3, 10, 20, 30), live.groupAdapter.groupIds);
        Message.obtain(Spark.handler, 130, 20, 0).sendToTarget();
        idle();
        assertEquals(Arrays.asList(3), shownChannels());
    }

    @Test
    public void focusingGroupListsItsChannels() {
        focusGroup(20);
        assertEquals(Arrays.asList(3), shownChannels());
        focusGroup(10);
        assertEquals(Arrays.asList(1, 2), shownChannels());
    }

    @Test
    public void restrictedGroupAsksPasswordAndOpensAfterIt() {
        // The password is stored under PlayerConstants.stringSix.
        AppUtils.putString(PlayerConstants.stringSix, "1234");
        focusGroup(30);
        // Focusing the restricted group shows no channels before a password is given.
        assertEquals(Arrays.asList(), shownChannels());
        row(live.groupGrid, 30).performClick();
        enterPassword("0000");
        assertEquals(Arrays.asList(), shownChannels());
        assertFalse(Spark.restrictedUnlocked);
        // The flag is cleared by hand so the second click opens the dialog again.
        live.isDialogShowing = false;
        row(live.groupGrid, 30).performClick();
        enterPassword("1234");
        assertEquals(Arrays.asList(4, 6), shownChannels());
        // Moving to another group locks the restricted groups again.
        focusGroup(20);
        assertFalse(Spark.restrictedUnlocked);
    }

    @Test
    public void clickingChannelPlaysItAndAdultChannelAsksFirst() {
        focusGroup(20);
        ChannelBean sport = (ChannelBean) row(live.channelGrid, 3).getTag();
        // With Sport's sources emptied, neither the click nor playChannel plays anything, so
        // playing() stays 0.
        sport.getSources().clear();
        row(live.channelGrid, 3).performClick();
        idle();
        live.playChannel(sport); // as the home page's rows do
        assertEquals(0, playing());
        focusGroup(10);
        row(live.channelGrid, 2).performClick();
        idle();
        assertEquals(2, playing());
        assertFalse(spark.menuLayout.isShown());
        // The menu is reopened because playing channel 2 closed it.
        Spark.openMenu(spark);
        AppUtils.putString(PlayerConstants.stringSix, "1234");
        // With restricted groups unlocked, group 30 lists its channels without asking, but chid 4
        // (level 18) still asks when clicked and only plays after the password.
        Spark.restrictedUnlocked = true;
        focusGroup(30);
        row(live.channelGrid, 4).performClick();
        idle();
        assertEquals(2, playing());
        enterPassword("1234");
        assertEquals(4, playing());
    }

    @Test
    public void epgFollowsFocusedChannelAndPastProgrammePlaysAsCatchUp() {
        focusGroup(10);
        // RIGHT from group 10 focuses channel 1, whose guide shows two day groups, yesterday and
        // today.
        key(row(live.groupGrid, 10), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(row(live.channelGrid, 1).hasFocus());
        assertEquals(View.VISIBLE, live.epgList.getVisibility());
        assertEquals(2, live.epgAdapter.getGroupCount());
        View yesterday = live.epgList.getChildAt(0);
        // Clicking yesterday's header expands it, which puts p1's row on screen.
        live.epgList.performItemClick(yesterday, live.epgList.getPositionForView(yesterday), 0);
        idle();
        assertTrue(live.epgList.isGroupExpanded(0));
        View past = row(live.epgList, "p1");
        // Clicking the past programme p1 selects it as catch-up: selectedEpgId becomes p1, fromEpg
        // is set and its row is activated.
        live.epgList.performItemClick(past, live.epgList.getPositionForView(past), 0);
        idle();
        assertEquals("p1", EpgAdapter.selectedEpgId);
        assertTrue(live.fromEpg);
        assertTrue(row(live.epgList, "p1").isActivated());
    }

    @Test
    public void searchListsMatchesWithoutAdultOrRestrictedChannels() {
        // "news" also matches Night News and News Late, but only 1 and 2 are listed, because 4 and
        // 6 are restricted and 4 is also level 18. Clearing the text hides the grid.
        live.et.setText("news");
        idle();
        assertEquals(Arrays.asList(1, 2), shownChannels());
        live.et.setText("");
        idle();
        assertEquals(View.GONE, live.channelGrid.getVisibility());
    }

    @Test
    public void longPressTogglesFavouriteAndFavouritesGroupFollows() {
        focusGroup(10);
        // A long press stores the chid as the string "1", and group -5 then lists it.
        row(live.channelGrid, 1).performLongClick();
        idle();
        assertTrue(ChannelGroups.favoriteIds.contains("1"));
        focusGroup(-5);
        assertEquals(Arrays.asList(1), shownChannels());
        row(live.channelGrid, 1).performLongClick();
        idle();
        assertFalse(ChannelGroups.favoriteIds.contains("1"));
        assertEquals(Arrays.asList(), shownChannels());
    }

    @Test
    public void dpadMovesBetweenSidebarGroupsChannelsAndEpg() {
        // Walks from group 10 to channel 1 and into the guide with RIGHT, then back with LEFT
        // through the channel and the group to the live tab.
        focusGroup(10);
        key(row(live.groupGrid, 10), KeyEvent.KEYCODE_DPAD_RIGHT);
        View channel = row(live.channelGrid, 1);
        assertTrue(channel.hasFocus());
        key(channel, KeyEvent.KEYCODE_DPAD_RIGHT);
        View epgRow = live.epgList.findFocus();
        assertNotNull(epgRow);
        key(epgRow, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(channel.hasFocus());
        key(channel, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(row(live.groupGrid, 10).hasFocus());
        key(row(live.groupGrid, 10), KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.liveTab.isFocused());
    }

    @Test
    public void channelUpAndDownCrossIntoNeighbourGroups() {
        // Chid 2 is the last channel of group 10, so CHANNEL_UP crosses into group 20 and plays
        // chid 3, and the grid follows to that group; CHANNEL_DOWN goes back to chid 2.
        focusGroup(10);
        row(live.channelGrid, 2).performClick();
        idle();
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        idle();
        assertEquals(3, playing());
        assertEquals(Arrays.asList(3), shownChannels());
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN));
        idle();
        assertEquals(2, playing());
    }
}
