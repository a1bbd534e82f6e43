package app.widget;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    public static Toast makeText(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast make(Context context, int duration, CharSequence text) {
        return makeText(context, duration, text);
    }
}
