/*
 * Reads programme-guide data from Spark.cache and parses downloaded guide files. A cached guide is
 * a HashMap from a day-start timestamp (Long) to that day's programme list, stored under
 * KEY_PREFIX plus a chid. getEpgMap fetches one map, findEpg searches it by programme id, and
 * getCurrentPrograms picks the programme airing now and the one after it. parseEpgFile streams a
 * JSON array of channel guides into EpgBeans objects, which EpgParseThread then splits into such
 * day maps.
 */
package app.api;

import com.alibaba.fastjson.JSONReader;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.AppUtils;

import strings.StringDecoder;
import app.util.ListUtils;

public final class EpgCache {
    public static final String TAG = StringDecoder.decode("", "");
    public static final String KEY_PREFIX = StringDecoder.decode("", "");
    /**
     * One shared static formatter that parseEpgFile uses to turn both start and end time strings
     * into milliseconds.
     */
    public static final SimpleDateFormat format;
    /**
     * Instance formatter that EpgParseThread uses only to log a timestamp.
     */
    public SimpleDateFormat displayFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());

    static {
        StringDecoder.decode("", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
        format = simpleDateFormat;
    }

    /**
     * Returns null when nothing is cached for chid; the unchecked cast expects the day-keyed map
     * described above.
     */
    public static HashMap getEpgMap(int chid) {
        return (HashMap) Spark.cache.get(KEY_PREFIX + chid);
    }

    /**
     * Scans every day list in the map's iteration order and returns the first programme whose id
     * equals epgId, or null when there is no map or no match; each stored id must be non-null
     * because equals is called on it.
     */
    public static EpgBeans.EpgBean findEpg(int chid, String epgId) {
        HashMap map = getEpgMap(chid);
        if (map == null) {
            return null;
        }
        for (Object entry : map.entrySet()) {
            for (EpgBeans.EpgBean epgBean : (List<EpgBeans.EpgBean>) ((Map.Entry) entry).getValue()) {
                if (epgBean.getId().equals(epgId)) {
                    return epgBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns a list holding the programme that covers the offset-adjusted current time and the
     * programme after it, or null when no day list covers that time.
     */
    public static ArrayList getCurrentPrograms(int chid) {
        HashMap epgMap = getEpgMap(chid);
        if (epgMap == null) {
            return null;
        }
        long time = new Date().getTime() + AppUtils.timeOffset;
        ArrayList arrayList = new ArrayList(epgMap.keySet());
        // Sorting the day keys ascending puts previous, current and next day next to each other.
        Collections.sort(arrayList);
        long nextDay = 0;
        long currentDay = 0;
        long previousDay = 0;
        int index = 0;
        // Find the day keys around the current time
        while (true) {
            if (index >= arrayList.size()) {
                break;
            }
            // Stops at the first key later than now that has a predecessor. Example: with keys
            // [d1, d2, d3] and now between d2 and d3, currentDay is d2, nextDay is d3 and
            // previousDay is d1. If the first key is already past now, currentIndex is -1 and the
            // loop goes on.
            if (((Long) arrayList.get(index)).longValue() > time) {
                int currentIndex = index - 1;
                if (currentIndex >= 0) {
                    currentDay = ((Long) arrayList.get(currentIndex)).longValue();
                    nextDay = ((Long) arrayList.get(index)).longValue();
                    int previousIndex = index - 2;
                    if (previousIndex >= 0) {
                        previousDay = ((Long) arrayList.get(previousIndex)).longValue();
                    }
                    break;
                }
            }
            index++;
        }
        // When no key follows now, the key from ListUtils.fromEnd(1, ...) becomes the current day
        // if it plus 86400000 ms lies past now; nextDay stays 0 in this case.
        if (currentDay == 0 && arrayList.size() >= 1) {
            long lastDay = ((Long) ListUtils.fromEnd(1, arrayList)).longValue();
            if (lastDay + 86400000 > time) {
                if (arrayList.size() >= 2) {
                    previousDay = ((Long) ListUtils.fromEnd(2, arrayList)).longValue();
                }
                currentDay = lastDay;
            }
        }
        // If no day was chosen, currentDay is 0 and this lookup finds nothing unless a 0 key
        // exists, so the method returns null.
        List list = (List) epgMap.get(Long.valueOf(currentDay));
        if (list == null) {
            return null;
        }
        ArrayList arrayList2 = new ArrayList();
        // A programme matches when now lies in its [time, endTime] range, both ends inclusive; its
        // successor comes from the same day or, for the day's last entry, from the first entry of
        // nextDay.
        for (int pos = 0; pos < list.size(); pos++) {
            if (((EpgBeans.EpgBean) list.get(pos)).getTime() <= time && time <= ((EpgBeans.EpgBean) list.get(pos)).getEndTime()) {
                arrayList2.add(list.get(pos));
                int nextPos = pos + 1;
                if (nextPos < list.size()) {
                    arrayList2.add(list.get(nextPos));
                } else if (epgMap.get(Long.valueOf(nextDay)) != null && !((List) epgMap.get(Long.valueOf(nextDay))).isEmpty()) {
                    arrayList2.add(((List) epgMap.get(Long.valueOf(nextDay))).get(0));
                }
                return arrayList2;
            }
        }
        // A programme that began on the previous day can still be airing, so that day's list is
        // searched next, and its last entry's successor is the first programme of the current day.
        List list2 = (List) epgMap.get(Long.valueOf(previousDay));
        if (list2 == null) {
            return null;
        }
        for (int pos = 0; pos < list2.size(); pos++) {
            if (((EpgBeans.EpgBean) list2.get(pos)).getTime() <= time && time <= ((EpgBeans.EpgBean) list2.get(pos)).getEndTime()) {
                arrayList2.add(list2.get(pos));
                int nextPos = pos + 1;
                if (nextPos < list2.size()) {
                    arrayList2.add(list2.get(nextPos));
                } else if (!list.isEmpty()) {
                    arrayList2.add(list.get(0));
                }
                return arrayList2;
            }
        }
        return null;
    }

    /**
     * A channel with a positive epgSameAs shares another channel's guide, so that id is returned
     * instead of its own chid.
     */
    public static int getEpgId(ChannelBean chan) {
        return chan.getEpgSameAs() > 0 ? chan.getEpgSameAs() : chan.getChid();
    }

    /**
     * Reads the file token by token with fastjson's JSONReader. Each top-level object becomes an
     * EpgBeans, its programme array becomes EpgBean items, and values under unknown keys are read
     * and discarded.
     */
    public static ArrayList parseEpgFile(File file) {
        // try-with-resources closes the FileReader even when parsing fails, and any failure,
        // including a ParseException from format, is rethrown unchecked.
        try (Reader reader = new FileReader(file)) {
            JSONReader jSONReader = new JSONReader(reader);
            jSONReader.startArray();
            ArrayList arrayList2 = new ArrayList();
            while (jSONReader.hasNext()) {
                jSONReader.startObject();
                EpgBeans epgBeans = new EpgBeans();
                while (jSONReader.hasNext()) {
                    String hashString = jSONReader.readString();
                    if (hashString.equals(StringDecoder.decode("", ""))) {
                        jSONReader.startArray();
                        ArrayList arrayList3 = new ArrayList();
                        while (jSONReader.hasNext()) {
                            jSONReader.startObject();
                            EpgBeans.EpgBean epgBean = new EpgBeans.EpgBean();
                            while (jSONReader.hasNext()) {
                                String hashString2 = jSONReader.readString();
                                Object readObject = jSONReader.readObject();
                                // A JSON null becomes an empty string; for a time field that empty
                                // string makes format.parse throw, which ends the whole parse.
                                String obj = readObject != null ? readObject.toString() : "";
                                if (hashString2.equals(StringDecoder.decode("", ""))) {
                                    // Characters are replaced before parsing so the text fits
                                    // format's pattern; the parsed Date is stored as epoch
                                    // milliseconds.
                                    epgBean.setEndTime(format.parse(obj.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).getTime());
                                }
                                if (hashString2.equals(StringDecoder.decode("", ""))) {
                                    epgBean.setId(obj);
                                }
                                if (hashString2.equals(StringDecoder.decode("", ""))) {
                                    epgBean.setName(obj);
                                }
                                // Only this check is chained by else-if to the start-time check;
                                // the earlier checks are separate ifs, and a key matching none of
                                // them is ignored.
                                if (hashString2.equals(StringDecoder.decode("", ""))) {
                                    epgBean.setPlaybackUrl(obj);
                                } else if (hashString2.equals(StringDecoder.decode("", ""))) {
                                    epgBean.setTime(format.parse(obj.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).getTime());
                                }
                            }
                            jSONReader.endObject();
                            arrayList3.add(epgBean);
                        }
                        jSONReader.endArray();
                        epgBeans.setEpg(arrayList3);
                    } else if (hashString.equals(StringDecoder.decode("", ""))) {
                        // Unlike the programme fields, readObject().toString() here throws a
                        // NullPointerException when the value is JSON null.
                        epgBeans.setHasPlayBack(Boolean.parseBoolean(jSONReader.readObject().toString()));
                    } else if (hashString.equals(StringDecoder.decode("", ""))) {
                        epgBeans.setId(Integer.parseInt(jSONReader.readObject().toString()));
                    } else {
                        // Reading and discarding unknown values keeps the reader positioned on the
                        // next key.
                        jSONReader.readObject();
                    }
                }
                arrayList2.add(epgBeans);
                jSONReader.endObject();
            }
            jSONReader.endArray();
            jSONReader.close();
            return arrayList2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
        // original Throwable, checked or not, leave unchanged; the return type exists only so
        // callers can write throw.
        throw (T) thrown;
    }
}
