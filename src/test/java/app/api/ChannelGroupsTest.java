/*
 * Robolectric tests that run ChannelListParseThread directly and inspect the static groups it
 * builds in ChannelGroups. A fixture of three channels and three tags checks the fixed negative-id
 * groups, one group per tag id, the favourites group and the sid lookup. Unreadable input must
 * leave the groups null.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.AppUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelGroupsTest {

    @Before
    public void setUp() {
        // A main-looper handler lets the tests check the parse's queued messages with hasMessages
        // before any of them runs.
        Spark.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Channel ids of one group in list order; an unknown group id makes get return null and the
     * loop throws.
     */
    private static List<Integer> chids(int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (ChannelBean channel : ChannelGroups.groupsById.get(groupId).channnels) {
            ids.add(channel.getChid());
        }
        return ids;
    }

    @Test
    public void channelListBuildsFixedTagAndFavouriteGroups() {
        // hidden keys decode to "" in this build: the favourites set LiveFragment saves
        AppUtils.saveStrings("", Collections.singleton("2"));
        // Calling run instead of start keeps the parse on the test thread, so the asserts see its
        // result.
        new ChannelListParseThread(1, "[{chid:1,sid:101,level:0,hasPlayBack:true,name:{init:'One'},tags:[{id:10,type:1,name:{init:'News'}}]},"
                + "{chid:2,level:0,name:{init:'Two'},tags:[{id:10,type:1,name:{init:'News'}},{id:20,type:2,name:{init:'Sport'}}]},"
                + "{chid:3,level:18,name:{init:'Late'},tags:[{id:10,type:1,name:{init:'News'}},"
                + "{id:30,type:3,restrictedAccess:true,name:{init:'Night'}}]}]").run();

        assertEquals("Favourites", ChannelGroups.groupsById.get(-5).name);
        assertEquals(Collections.singletonList(2), chids(-5));
        // -4 gets only channel 1; -3 gets channels 1 and 2 but not channel 3, the only one with
        // level 18.
        assertEquals(Collections.singletonList(1), chids(-4));
        assertEquals(Arrays.asList(1, 2), chids(-3));
        assertEquals(Arrays.asList(1, 2), chids(10));
        assertEquals("Sport", ChannelGroups.groupsById.get(20).name);
        // Tag 30 becomes its own group holding only channel 3 and keeps the tag's restrictedAccess
        // flag.
        assertEquals(Collections.singletonList(3), chids(30));
        assertTrue(ChannelGroups.groupsById.get(30).restrictedAccess);
        assertEquals(1, ((ChannelBean) ChannelGroups.channelsBySid.get(101)).getChid());
        // A finished parse leaves message 20 queued; the failure case expects 21 instead.
        assertTrue(Spark.handler.hasMessages(20));
    }

    @Test
    public void unreadableListReportsNoData() {
        ChannelGroups.groupsById = null;
        new ChannelListParseThread(1, "not json").run();
        assertNull(ChannelGroups.groupsById);
        assertTrue(Spark.handler.hasMessages(21));
    }
}
