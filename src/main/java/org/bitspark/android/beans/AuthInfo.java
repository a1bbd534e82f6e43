/*
 * Serializable authorization response holding a result code and message, the service token,
 * endpoints and feature flags, and the user's name and end time.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    public int code;
    public String result;
    public ServiceBean service;
    public UserBean user;

    /**
     * Token and one URL for each feature, plus a logo and flags that turn live and VoD on or off.
     */
    public static class ServiceBean implements Serializable {
        public String token;
        public String auth_url;
        public String brand_url;
        public String ch_aggr_url;
        public String vod_url;
        public String epg_url;
        public String vod_tag_url;
        public String vod_search_url;
        public String wsguard_url;
        public String logo;
        public boolean enabledLive;
        public boolean enabledVoD;
    }

    public static class UserBean implements Serializable {
        public String user_name;
        public long EndTime;
    }
}
