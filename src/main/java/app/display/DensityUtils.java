/*
 * Converts dp to whole pixels, rounding to the nearest pixel.
 */
package app.display;

import android.content.Context;

public final class DensityUtils {

    public static int dpToPx(Context context, int dp) {
        // For example, 3 dp at density 1.5 is 4.5 + 0.5, which gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
