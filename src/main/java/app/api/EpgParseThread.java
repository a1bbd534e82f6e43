/*
 * Turns a downloaded guide file into per-channel day maps in Spark.cache, on its own thread. run
 * parses the file with EpgCache.parseEpgFile, sorts each channel's programmes with
 * EpgTimeComparator, and splits them into lists keyed by AppUtils.dayStart of each start time.
 * Each non-empty map replaces the cache entry for its guide id. After all guides are stored it
 * posts 301 to Spark.handler; an Exception posts 30 instead, and guides stored before the failure
 * stay cached.
 */
package app.api;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import app.cast.PlayerConstants2;
import strings.StringDecoder;
import app.util.ListUtils;

public final class EpgParseThread extends Thread {
    public final EpgCache cache;
    public final File file;

    public EpgParseThread(EpgCache cache, File file) {
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final void run() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        String str = StringDecoder.decode("", "");
        String message = ListUtils.concat("", "",
                new StringBuilder().append(StringDecoder.decode("", "")).append(totalMemory), (int) totalMemory);
        Log.i(str, message);
        // tomorrow is computed only for the log line below.
        long tomorrow = AppUtils.dayStart(new Date().getTime() + AppUtils.timeOffset + 86400000L);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.cache.displayFormat.format(Long.valueOf(tomorrow)));
        try {
            long time2 = new Date().getTime();
            ArrayList epgList = EpgCache.parseEpgFile(this.file);
            for (int i = 0; i != epgList.size(); i++) {
                HashMap hashMap = new HashMap();
                ArrayList arrayList = new ArrayList();
                List epg = ((EpgBeans) epgList.get(i)).getEpg();
                // The grouping below closes a day's list when a different day appears, so the
                // programmes must be ordered with each day's entries together; otherwise a later
                // run of the same day would overwrite the earlier list in the map.
                Collections.sort(epg, new EpgTimeComparator());
                // Group programmes into lists keyed by the start of their day
                long currentDay = 0;
                for (int i2 = 0; i2 != epg.size(); i2++) {
                    String tag = PlayerConstants2.TAG;
                    long day = AppUtils.dayStart(((EpgBeans.EpgBean) epg.get(i2)).getTime());
                    // Example: starts at 23:00 on day A, then 01:00 and 02:00 on day B give {A:
                    // [23:00], B: [01:00, 02:00]}; the last run is stored after the loop.
                    if (currentDay != day) {
                        // currentDay is 0 only before the first programme, so nothing is stored
                        // yet.
                        if (currentDay != 0) {
                            hashMap.put(Long.valueOf(currentDay), arrayList);
                            arrayList = new ArrayList();
                        }
                        arrayList.add((EpgBeans.EpgBean) epg.get(i2));
                        currentDay = day;
                    } else {
                        arrayList.add((EpgBeans.EpgBean) epg.get(i2));
                    }
                }
                if (arrayList.size() > 0) {
                    hashMap.put(Long.valueOf(currentDay), arrayList);
                }
                // A guide with no programmes leaves any existing cache entry for its id untouched.
                if (hashMap.size() > 0) {
                    // The old entry is removed before the new map is put with CACHE_EXPIRY_MS /
                    // 1000 as its lifetime.
                    Spark.cache.remove(StringDecoder.decode("", "") + ((EpgBeans) epgList.get(i)).getId());
                    Spark.cache.put(StringDecoder.decode("", "") + ((EpgBeans) epgList.get(i)).getId(),
                            hashMap, PlayerConstants2.CACHE_EXPIRY_MS / 1000);
                }
            }
            Spark.handler.sendEmptyMessage(301);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (new Date().getTime() - time2));
        } catch (Exception e) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            e.printStackTrace();
            Spark.handler.sendEmptyMessage(30);
        }
    }
}
