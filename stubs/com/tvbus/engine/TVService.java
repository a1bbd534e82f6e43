// Stand-in for the TVBus P2P engine service: no native P2P engine runs here, so a started channel is handed
// back as the stream to play; states, and an info report each second while it runs, go to the TVListener.
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;

public class TVService extends Service {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static TVListener listener;
    private static final Runnable info = new Runnable() {
        @Override
        public void run() {
            report(3, "{}");
            handler.postDelayed(this, 1000L);
        }
    };

    public static void setTVListener(TVListener tvListener) {
        listener = tvListener;
    }

    public static void start(String url) {
        String result = "{\"url\":" + JSONObject.quote(url) + "}";
        report(1, result);
        report(2, result);
        handler.removeCallbacks(info);
        handler.postDelayed(info, 1000L);
    }

    public static void stop() {
        handler.removeCallbacks(info);
        report(4, "{}");
    }

    private static void report(int state, String result) {
        handler.post(() -> {
            TVListener l = listener;
            if (l == null) {
                return;
            }
            switch (state) {
                case 0 -> l.onInited(result);
                case 1 -> l.onStart(result);
                case 2 -> l.onPrepared(result);
                case 3 -> l.onInfo(result);
                case 4 -> l.onStop(result);
                default -> l.onQuit(result);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        report(0, "{}");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(info);
        report(5, "{}");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
