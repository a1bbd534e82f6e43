/*
 * Shows a notice text in a PopupWindow near the top-right corner of the screen. The window is kept
 * in popupWindow so that callers can tell whether one is already open.
 */
package app.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctv.bin.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import app.util.ListUtils;
import app.cast.DeviceInfo;
import strings.StringDecoder;

public final class MessagePopup {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Must be set before showPopup runs, because it is the parent view the window is shown
     * against.
     */
    public FrameLayout anchor;
    public PopupWindow popupWindow;

    /**
     * Displays the notification popup window.
     * @param message      The content to show in the body TextView
     * @param spark        Context used to inflate the popup layout
     */
    public static void showPopup(MessagePopup popup, String message, Spark spark) {
        View popupView = android.view.View.inflate(spark,R.layout.layout_bsmessage1,null);

        // Scale the popup width relative to a 1920-pixel wide screen
        int popupWidth = 530 * DeviceInfo.width / 1920;

        Log.i(StringDecoder.decode("", ""), ListUtils.concat("", "", new StringBuilder(), popupWidth));

        // The width comes from the scaled value above: on a 1280-pixel screen, 530 * 1280 / 1920 =
        // 353 px with integer division. The height wraps the inflated content.
        popup.popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both TextViews are looked up in the inflated layout, so that layout must contain
        // message_body and message_title.
        TextView messageBody = popup.popupWindow.getContentView().findViewById(R.id.message_body);
        TextView messageTitle = popup.popupWindow.getContentView().findViewById(R.id.message_title);
        messageTitle.setTextSize(15);
        messageBody.setTextSize(14);
        messageBody.setText(message);
        popup.popupWindow.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());
        popup.popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        int[] location = new int[2];
        popup.anchor.getLocationOnScreen(location);
        // With TOP | RIGHT gravity the offsets count from the right and top edges, so the window
        // sits 20 px in from the right edge and 60 px down.
        popup.popupWindow.showAtLocation(popup.anchor, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
