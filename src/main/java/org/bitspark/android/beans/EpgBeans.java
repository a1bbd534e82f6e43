/*
 * Serializable program guide for one channel: the channel id, a playback flag and a list of guide
 * entries. Each entry has an id, name, playback URL, start time and end time.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

public class EpgBeans implements Serializable {
    private int id;
    private boolean hasPlayBack;
    /**
     * Stays null until setEpg is called, and getEpg returns it as it is with no empty default.
     */
    private List<EpgBean> epg;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public List<EpgBean> getEpg() {
        return this.epg;
    }

    public void setEpg(List<EpgBean> epg) {
        this.epg = epg;
    }

    /**
     * One guide entry. time marks its start and endTime its end. Both are plain longs, and nothing
     * here checks that the end comes after the start.
     */
    public static class EpgBean implements Serializable {
        private String id;
        private String name;
        private String playbackUrl;
        private long time;
        private long endTime;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlaybackUrl() {
            return this.playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }

        public long getTime() {
            return this.time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
