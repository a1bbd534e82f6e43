/*
 * Builds the static lookup tables that the VOD browser reads: top groups by id, groups by id,
 * top-group ids by name, and a snapshot of channel ids taken from the history cache. initGroups
 * needs groupModels to be set first. If groupModels is null it returns at once and leaves the
 * earlier tables unchanged. A recommended top group with id 0 always holds two built-in groups.
 * Each model then adds one top group, with one Group per tag. AppState reads topGroupsById and
 * groupsById after this has run.
 */
package app.api;

import android.util.SparseArray;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.channel.AppState;
import strings.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;

public final class VodGroups
{
	public static final String logTag;
	public static HashMap<String, Integer> groupIdsByName;
	public static volatile SparseArray<GroupL1> topGroupsById;
	public static volatile SparseArray<Group> groupsById;
	public static volatile List<GroupBeanModel> groupModels;
	public static volatile HashSet<String> channelIds;

	/**
	 * Scans every model's items in order and returns the first tag whose id matches. It returns
	 * null when groupModels is unset or when no tag matches.
	 */
	public static ChannelBean.TagsBean findTagById(int tag)
	{
		if (groupModels == null) return null;
		for (GroupBeanModel m : groupModels)
			for (ChannelBean.TagsBean t : m.items)
				if (t.getId() == tag) return t;
		return null;
	}
	/**
	 * Each call replaces every table with a fresh object instead of clearing it, so a reader that
	 * holds an old reference keeps a consistent old table.
	 */
	public static void initGroups()
	{
		if(groupModels==null)return;
		Log.i(logTag, StringDecoder.decode("","")  + new Date().getTime());
		channelIds = new HashSet<>();
		HistoryCache hc = Spark.historyCache;
		if (hc != null)
		{
			HashSet<String> ids;
			// The ids are collected into a local set while holding the cache's monitor and
			// published only after the loop. channelIds therefore stays the empty set from above
			// until a full copy is ready. When there is no cache, it stays empty.
			synchronized (hc)
			{
				ids = new HashSet<>();
				for (ChannelBean bean : HistoryCache.channelQueue)
					ids.add(String.valueOf(bean.getChid()));
			}
			channelIds = ids;
		}
		Log.i(logTag, StringDecoder.decode("","") + channelIds.toString());
		groupsById = new SparseArray<>();
		groupIdsByName = new HashMap<>();
		topGroupsById = new SparseArray<>();
		// The recommended top group takes id 0 and is registered first. A model whose group_id is
		// also 0 would replace it in topGroupsById, because SparseArray.put overwrites.
		GroupL1 recommend = new GroupL1();
		recommend.id = 0;
		recommend.name = SpkApplication.instance.getApplicationContext().getString(R.string.Recommend);
		recommend.groups = new HashSet<>();
		topGroupsById.put(recommend.id, recommend);
		groupIdsByName.put(recommend.name, recommend.id);
		{
			Group history = new Group();
			history.name = SpkApplication.instance.getApplicationContext().getString(R.string.Popular);
			// The built-in groups use the fixed ids -10 and -5. A tag with one of those ids would
			// replace that built-in entry in groupsById.
			history.id = -10;
			history.channnels = new ArrayList<>();
			groupsById.put(-10, history);
			recommend.groups.add(history.id);
		}
		{
			Group favorites = new Group();
			favorites.name = SpkApplication.instance.getApplicationContext().getString(R.string.Favorites);
			favorites.id = -5;
			favorites.channnels = new ArrayList<>();
			groupsById.put(-5, favorites);
			recommend.groups.add(favorites.id);
		}
		Log.i(logTag,StringDecoder.decode("","") + AppState.skipGroups);
		HashMap<Integer, ChannelBean.TagsBean> tags=new HashMap<>();
		for (GroupBeanModel m : groupModels)
		{
			// When AppState.skipGroups is true, every model is skipped, so only the recommended
			// group and its two built-in groups exist.
			if (AppState.skipGroups)
				continue;
			{
				GroupL1 l1Group = new GroupL1();
				l1Group.name =  m.group_name;
				l1Group.id = m.group_id;
				l1Group.groups = new HashSet<>();
				for (ChannelBean.TagsBean t : m.items)
				{
					// When the same tag id appears in two models, the later Group replaces the
					// earlier one in groupsById. Both top groups still list that id.
					Group g = new Group();
					g.id = t.getId();
					g.name = t.getName().getInit();
					g.restrictedAccess=m.restrictedAccess;
					// The group's content URL is the VOD endpoint, then a decoded separator, then
					// the tag id. For tag 42 it is the VOD base, the separator and "42".
					g.url = AuthManager.getUrl(UrlType.VOD) + StringDecoder.decode("","") + t.getId();
					g.channnels = new ArrayList<>();
					groupsById.put(g.id, g);
					l1Group.groups.add(g.id);
				}
				topGroupsById.put(l1Group.id, l1Group);
				groupIdsByName.put(l1Group.name, l1Group.id);
			}
		}
	}

	/**
	 * Sets logTag once, when the class loads.
	 */
	static
	{
		logTag = StringDecoder.decode("","");
		StringDecoder.decode("","");
		new SimpleDateFormat(StringDecoder.decode("",""), Locale.getDefault());
	}
}
