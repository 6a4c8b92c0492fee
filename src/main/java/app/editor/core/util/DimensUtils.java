/*
 * Converts dp to pixels by the display density, rounded to nearest: 56 dp at density 2.75 gives
 * 154 px. hideSoftInput only hands over to AppUtils.
 */
package app.editor.core.util;

import android.app.Activity;
import android.content.Context;

public class DimensUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void hideSoftInput(Activity activity) {
        AppUtils.hideKeyboard(activity);
    }
}
