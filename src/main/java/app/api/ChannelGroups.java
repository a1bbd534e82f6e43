/*
 * Builds the lookup tables for the static channels list: channels by chid, channels by positive
 * sid, and groups keyed by tag id plus three fixed negative ids. load first reads the saved
 * favourite chids from shared preferences, then replaces all three maps with new ones, so it must
 * run after channels is set and every call rebuilds from scratch. Each channel joins one group per
 * tag, and the group is created the first time its tag id passes the filters. The channel then
 * joins the fixed favourites and all-channels groups, and the playback group when allowSpeedChange
 * is set.
 */
package app.api;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import app.cast.PlayerConstants2;
import strings.StringDecoder;

public final class ChannelGroups {
    /**
     * Source list for load; when it is null or empty, load leaves the maps empty and builds no
     * groups.
     */
    public static volatile List<ChannelBean> channels;
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Raw map keyed by Integer sid, holding only channels whose sid is above zero.
     */
    public static volatile HashMap channelsBySid;
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    public static volatile HashMap<Integer, Group> groupsById;
    /**
     * Favourite chids kept as strings and matched against chid + "".
     */
    public static volatile HashSet<String> favoriteIds;

    public static void load() {
        String key = StringDecoder.decode("", "");
        HashSet hashSet = new HashSet();
        // getStringSet returns the empty default when the key is absent; copying into a new
        // HashSet keeps later edits away from the instance SharedPreferences returned.
        favoriteIds = new HashSet(SpkApplication.instance.getApplicationContext().getSharedPreferences(StringDecoder.decode("", ""), 0).getStringSet(key, hashSet));
        String str = TAG;
        Log.i(str, StringDecoder.decode("", "") + favoriteIds.toString());
        channelsById = new HashMap();
        groupsById = new HashMap();
        channelsBySid = new HashMap();
        // The maps are already reset at this point, so an empty channel list leaves no groups at
        // all, not even the fixed ones.
        if (channels == null || channels.size() == 0) {
            Log.i(str, StringDecoder.decode("", ""));
            return;
        }
        // Fixed groups use negative ids: -5 favorites, -4 playback, -3 all channels
        Group group = new Group();
        group.name = SpkApplication.instance.getApplicationContext().getString(R.string.Favorites_live);
        group.type = -5;
        group.channnels = new ArrayList();
        groupsById.put(-5, group);
        // The playback group exists only under allowSpeedChange, and the later add to -4 checks
        // the same flag before calling get(-4).
        if (PlayerConstants2.allowSpeedChange) {
            Group group2 = new Group();
            group2.name = SpkApplication.instance.getApplicationContext().getString(R.string.Playback);
            group2.type = -4;
            group2.channnels = new ArrayList();
            groupsById.put(-4, group2);
        }
        Group group3 = new Group();
        group3.name = SpkApplication.instance.getApplicationContext().getString(R.string.All_A_Z);
        group3.type = -3;
        group3.channnels = new ArrayList();
        groupsById.put(-3, group3);
        // Example: a channel with chid 7, sid 0 and tags 12 and 15 is put in channelsById under 7,
        // is left out of channelsBySid, and is added to groups 12 and 15 unless a filter skips it.
        for (ChannelBean channelBean : channels) {
            List<ChannelBean.TagsBean> tags = channelBean.getTags();
            channelsById.put(Integer.valueOf(channelBean.getChid()), channelBean);
            if (channelBean.getSid() > 0) {
                channelsBySid.put(Integer.valueOf(channelBean.getSid()), channelBean);
            }
            for (ChannelBean.TagsBean tag : tags) {
                // For an existing group the skip test uses the restrictedAccess flag stored when
                // the group was created, not the flag of the current tag.
                if (groupsById.get(Integer.valueOf(tag.getId())) != null) {
                    // A level-18 channel is kept only in groups marked restrictedAccess, and while
                    // allowPause is set no channel is added to a type-104 tag group.
                    if (!groupsById.get(tag.getId()).restrictedAccess && channelBean.getLevel() == 18) {
                        continue;
                    } else if (PlayerConstants2.allowPause && tag.getType() == 104) {
                        continue;
                    }
                    groupsById.get(tag.getId()).channnels.add(channelBean);
                } else {
                    // The new group is put in the map only after the channel passes the same
                    // filters, so a tag first seen on a skipped channel gets its group from a
                    // later channel.
                    Group group4 = new Group();
                    group4.name = tag.getName().getInit();
                    group4.restrictedAccess = tag.isRestrictedAccess();
                    if (!group4.restrictedAccess && channelBean.getLevel() == 18) {
                        continue;
                    } else if (PlayerConstants2.allowPause && tag.getType() == 104) {
                        continue;
                    }
                    group4.type = tag.getType();
                    group4.channnels = new ArrayList();
                    group4.channnels.add(channelBean);
                    groupsById.put(tag.getId(), group4);
                }
            }
            // The indexOf test stops a channel that appears twice in channels from being listed
            // twice in favourites.
            if (favoriteIds.contains(channelBean.getChid() + "")
                    && groupsById.get(-5).channnels.indexOf(channelBean) < 0) {
                groupsById.get(-5).channnels.add(channelBean);
            }
            // Only channels below level 18 go into the all-channels and playback lists.
            if (channelBean.getLevel() < 18) {
                groupsById.get(-3).channnels.add(channelBean);
                if (channelBean.isHasPlayBack()) {
                    if (PlayerConstants2.allowSpeedChange) {
                        groupsById.get(-4).channnels.add(channelBean);
                    }
                }
            }
        }
        // Without enableAnalytics an empty favourites group is removed; with it the group stays
        // even when it has no channels.
        if (!PlayerConstants2.enableAnalytics) {
            if (groupsById.get(-5) != null) {
                if (groupsById.get(-5).channnels != null && groupsById.get(-5).channnels.size() == 0) {
                    groupsById.remove(-5);
                }
            }
        }
        Log.i(str, StringDecoder.decode("", "") + groupsById.size());
    }
}
