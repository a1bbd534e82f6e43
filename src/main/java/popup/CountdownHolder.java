/*
 * Holds one CountDownTimer in a mutable field shared by everyone holding this object.
 */
package popup;

import android.os.CountDownTimer;

public final class CountdownHolder {
    public CountDownTimer countDownTimer;
}
