/*
 * Checks that CacheStore entries can be read back until their lifetime runs out. It stores a
 * channel queue under HistoryCache.channelKey with a lifetime of 1 and writes a raw "channels"
 * file, dated the same way, through CacheWriteTask. It then builds a HistoryCache, which fills its
 * static channelQueue from Spark.cache. After sleeping past one second, a new HistoryCache finds
 * the queue empty and the entry's file gone.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.LimitQueue;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.HistoryCache;
import storage.ByteUtils;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void entriesAreReadBackUntilTheirLifetimeEnds() throws Exception {
        // Spark.cache is static and read by HistoryCache, so it must point at the temporary folder
        // before any HistoryCache is built.
        Spark.cache = new CacheStore(dir.getRoot());
        LimitQueue<ChannelBean> favourites = new LimitQueue<>(100);
        ChannelBean channel = new ChannelBean();
        channel.chid = 7;
        favourites.offer(channel);
        Spark.cache.put(HistoryCache.channelKey, favourites, 1);
        CacheWriteTask write = new CacheWriteTask(Spark.cache, "channels", ByteUtils.createDateInfo(1) + "[]");
        write.start();
        // join makes sure the file is fully written before it is read back below.
        write.join();

        new HistoryCache();
        assertEquals(7, HistoryCache.channelQueue.get(0).getChid());
        byte[] text = Files.readAllBytes(Spark.cache.files.getFile("channels").toPath());
        assertTrue(ByteUtils.hasDateInfo(text));
        assertFalse(ByteUtils.isExpired(text));
        String content = new String(text);
        // Byte 32 is the space that ends the date header, so everything after it is the body as
        // written, here "[]".
        assertEquals("[]", content.substring(content.indexOf(32) + 1));

        // 1100 ms is just past the lifetime of 1; the bytes read earlier now count as expired too,
        // so expiry is judged against the clock, not against a change in the file.
        Thread.sleep(1100);
        new HistoryCache();
        assertTrue(HistoryCache.channelQueue.isEmpty());
        assertFalse(Spark.cache.files.getFile(HistoryCache.channelKey).exists());
        assertTrue(ByteUtils.isExpired(text));
    }
}
