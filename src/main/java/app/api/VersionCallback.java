/*
 * Handles string responses for several request kinds, chosen by type. Type 0 parses an UpdateInfo
 * into UpgradeReporter.updateInfo and posts 60, or posts 61 on HTTP failure, parse failure or a
 * network error. Type 1 parses a RegisterInfo; for code 0 or -20 it saves the user name and two
 * more settings and posts 11, and otherwise it shows a message and posts 12. Errors for types 2 to
 * 4 are ignored, and errors for any other type, including 1, go to StringCallback's own handling.
 */
package app.api;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.RegisterInfo;
import org.bitspark.android.beans.UpdateInfo;
import org.bitspark.android.utils.AppUtils;

import app.cast.PlayerConstants;
import strings.StringDecoder;

public final class VersionCallback extends StringCallback {
    public final int type;

    public VersionCallback(int type) {
        this.type = type;
    }

    @Override
    public void onError(Response<String> response) {
        switch (this.type) {
            case 0:
                Spark.handler.sendEmptyMessage(61);
                return;
            case 2:
            case 3:
            case 4:
                return;
            default:
                super.onError(response);
                return;
        }
    }

    private void handleReserved1(Response<String> response) {
    }

    private void handleReserved2(Response<String> response) {
    }

    private void handleReserved3(Response<String> response) {
    }

    private void handleReserved4(Response<String> response) {
    }

    private void handleReserved5(Response<String> response) {
    }

    private void handleReserved6(Response<String> response) {
    }

    @Override
    public final void onSuccess(Response<String> response) {
        switch (this.type) {
            case 0:
                // A response that is not successful falls through to the 61 message below.
                if (response.isSuccessful()) {
                    try {
                        // updateInfo is assigned before message 60 is posted, so the handler can
                        // read it.
                        UpgradeReporter.updateInfo = JSON.parseObject(response.body(), UpdateInfo.class);
                        Spark.handler.sendEmptyMessage(60);
                        String tag = StringDecoder.decode("", "");
                        String body = response.body();
                        Log.i(tag, body);
                        return;
                    } catch (Exception e) {
                        String tag = StringDecoder.decode("", "");
                        String message = StringDecoder.decode("", "");
                        Log.i(tag, message);
                        Spark.handler.sendEmptyMessage(61);
                        return;
                    }
                }
                Spark.handler.sendEmptyMessage(61);
                return;
            case 1:
                if (response.isSuccessful()) {
                    RegisterInfo registerInfo;
                    try {
                        registerInfo = JSON.parseObject(response.body(), RegisterInfo.class);
                    } catch (Exception e) {
                        registerInfo = null;
                    }
                    // A parse failure counts as a rejection. && binds tighter than ||, so this
                    // reads: null, or code is neither 0 nor -20.
                    if (registerInfo == null || registerInfo.code != 0 && registerInfo.code != -20) {
                        Spark.showMessage(0, StringDecoder.decode("", ""));
                        Spark.handler.sendEmptyMessage(12);
                        return;
                    }
                    // The settings are saved before message 11 is posted.
                    AppUtils.saveString(PlayerConstants.stringFive, registerInfo.user_name);
                    AppUtils.saveString(PlayerConstants.stringSix, StringDecoder.decode("", ""));
                    AppUtils.saveInt(2, PlayerConstants.stringTwo);
                    Spark.handler.sendEmptyMessage(11);
                    return;
                }
                // An unsuccessful type-1 response posts nothing, so the handler gets neither 11
                // nor 12.
                return;
            default:
                return;
        }
    }
}
