// Stand-in for Tencent Mars xlog's Log: hands each line to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
