/*
 * Handles the reply to a message request: the string body is parsed as a JSON array of
 * MessageInfo, each entry's content text is joined into one notice, and the notice is shown
 * through the shared MessagePopup. Spark.handler always receives message 50 once a reply has been
 * handled, and message 651 when the request fails.
 */
package app.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.MessageInfo;

import app.common.HomeUiTask;
import strings.StringDecoder;

public final class MessageCallback extends StringCallback {
    public final MessagePopup popup;
    public final Spark context;

    public MessageCallback(MessagePopup popup, Spark context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public final void onSuccess(Response response) {
        MessagePopup messagePopup = this.popup;
        try {
            // A malformed or null body throws here and ends in the catch block, so no popup is
            // shown.
            List<MessageInfo> beans = JSON.parseArray((String) response.body(), MessageInfo.class);
            int size = beans.size();
            if (size > 0) {
                String notice_content = null;
                for (int i = 0; i < size; i++) {
                    MessageInfo messageBeanModel = beans.get(i);
                    // The first text starts the notice and later ones are added after a newline,
                    // so entries "a" and "b" give "a\nb".
                    if (notice_content == null) {
                        notice_content = beans.get(i).content.init;
                    } else {
                        notice_content = notice_content + "\n" + beans.get(i).content.init;
                    }
                }
                // A null popupWindow means no notice is on screen, so this callback does not
                // replace an open popup.
                if (notice_content != null && messagePopup.popupWindow == null) {
                    Log.i(StringDecoder.decode("", ""), notice_content);
                    MessagePopup.showPopup(messagePopup, notice_content, context);
                    // HomeUiTask 18 runs with this callback 20000 ms, that is 20 seconds, after
                    // the popup appears.
                    new Handler().postDelayed(new HomeUiTask(18, this), 20000L);
                }
            }
        } catch (Exception e) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } finally {
            Spark.handler.sendEmptyMessage(50);
        }
    }

    @Override
    public final void onError(Response response) {
        Spark.handler.sendEmptyMessage(651);
    }
}
