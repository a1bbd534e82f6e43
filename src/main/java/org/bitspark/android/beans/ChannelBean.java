/*
 * Serializable channel or VoD item with nested models for its name, logo, tags and playable
 * sources. Callers read it through getters. getTags guards against a missing list while getSources
 * returns the field as it is. getSeasonSources filters the sources by season number into a fresh
 * list.
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelBean implements Serializable {
    public int chid;
    public int sid;
    public int level;
    public int epgSameAs;
    public boolean hasPlayBack;
    public NameBean name;
    public LogoBean logo;
    public List<TagsBean> tags;
    public List<SourcesBean> sources;

    public int getChid() {
        return this.chid;
    }

    public int getSid() {
        return this.sid;
    }

    public int getLevel() {
        return this.level;
    }

    public int getEpgSameAs() {
        return this.epgSameAs;
    }

    public boolean isHasPlayBack() {
        return this.hasPlayBack;
    }

    public NameBean getName() {
        return this.name;
    }

    public LogoBean getLogo() {
        return this.logo;
    }

    public List<TagsBean> getTags() {
        // Returns a new empty list rather than null when no tags were set, so callers can iterate
        // at once. Adding to that empty list stores nothing on the channel.
        return this.tags == null ? new ArrayList<TagsBean>() : this.tags;
    }

    public List<SourcesBean> getSources() {
        return this.sources;
    }

    /**
     * Builds a new list on every call and keeps the source order. A null source list or no match
     * gives an empty list. For example, sources with seasons 1, 2 and 1, asked for season 1,
     * return the first and third entries.
     */
    public List<SourcesBean> getSeasonSources(int season) {
        ArrayList<SourcesBean> list = new ArrayList<>();
        if (this.sources != null) {
            for (SourcesBean source : this.sources) {
                if (source.season == season) {
                    list.add(source);
                }
            }
        }
        return list;
    }

    /**
     * Name wrapper holding only the init string. Tags and MessageInfo also use it for their names
     * and content.
     */
    public static class NameBean implements Serializable {
        public String init;

        public String getInit() {
            return this.init;
        }
    }

    public static class TagsBean implements Serializable {
        public int id;
        public int type;
        public NameBean name;
        public boolean restrictedAccess;

        public int getId() {
            return this.id;
        }

        public int getType() {
            return this.type;
        }

        public NameBean getName() {
            return this.name;
        }

        public boolean isRestrictedAccess() {
            return this.restrictedAccess;
        }
    }

    /**
     * One playable address. Its season is what getSeasonSources matches on, and its subTitle
     * labels the entry.
     */
    public static class SourcesBean implements Serializable {
        public int id;
        public int season;
        public String address;
        public String subTitle;

        public int getId() {
            return this.id;
        }

        public String getAddress() {
            return this.address;
        }

        public String getSubTitle() {
            return this.subTitle;
        }
    }

    /**
     * Logo images come in big and small variants and are reached through logo.image.
     */
    public static class LogoBean implements Serializable {
        public ImageBean image;

        public ImageBean getImage() {
            return this.image;
        }

        public static class ImageBean implements Serializable {
            public String big;
            public String small;

            public String getBig() {
                return this.big;
            }

            public String getSmall() {
                return this.small;
            }
        }
    }
}
