/*
 * Keeps a static handle to the running application and, when the spark.server system property is
 * set, points the shared PlayerConstants2 endpoints at paths under that server.
 */
package org.bitspark.android;

import android.app.Application;

import app.cast.PlayerConstants2;

public class SpkApplication extends Application {
    public static SpkApplication instance;

    @Override
    public void onCreate() {
        // Set before anything else runs, so code reading SpkApplication.instance during startup
        // finds it.
        instance = this;
        super.onCreate();
        String server = System.getProperty("spark.server", "");
        if (!server.isEmpty()) {
            PlayerConstants2.sourceTitle = server + "/auth";
            PlayerConstants2.sourceUrl = server + "/auth_backup";
            PlayerConstants2.upgradeUrl = server + "/upgrade";
            PlayerConstants2.messageUrl = server + "/message";
            PlayerConstants2.eventUrl = server + "/event";
        }
    }
}
