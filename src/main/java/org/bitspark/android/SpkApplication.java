package org.bitspark.android;

import android.app.Application;

import app.cast.PlayerConstants2;

public class SpkApplication extends Application {
    public static SpkApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        String server = System.getProperty("spark.server", "");
        if (!server.isEmpty()) {
            PlayerConstants2.sourceTitle = server + "/auth";
            PlayerConstants2.sourceUrl = server + "/auth_backup";
            PlayerConstants2.upt = server + "/upgrade";
            PlayerConstants2.msg = server + "/message";
            PlayerConstants2.evt = server + "/event";
        }
    }
}
