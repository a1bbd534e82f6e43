package com.tencent.bugly.proguard;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.api.ChannelGroups;

public final class i0 extends Thread {
    public final int kind;
    public final String body;

    public i0(int kind, String body) {
        this.kind = kind;
        this.body = body;
    }

    @Override
    public final void run() {
        try {
            ChannelGroups.channels = JSON.parseArray(this.body, ChannelBean.class);
            ChannelGroups.load();
            Spark.handler.sendEmptyMessage(20);
        } catch (Exception e) {
            Log.i(ChannelGroups.TAG, e.toString());
            Spark.handler.sendEmptyMessage(21);
        }
    }
}
