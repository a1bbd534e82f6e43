package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import strings.StringDecoder;

public final class KeyDecoder extends StringDecoder {

    public static int getFliterColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
