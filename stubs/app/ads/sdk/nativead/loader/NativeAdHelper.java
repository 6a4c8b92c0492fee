// Stand-in for the ad SDK's native ad loader (the SDK is not served): every request gets a plain
// ad object, answered later on the main looper as a real SDK would, never during the call.
package app.ads.sdk.nativead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdHelper {
    /** How many more requests get an ad before the rest fail, as with no fill; below zero, all do. */
    public static int fills = -1;

    public static void loadNativeAd(Context context, NativeAdCallback callback) {
        boolean fill = fills-- != 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onLoaded(new Object());
            } else {
                callback.onFailed();
            }
        });
    }

    /** The real SDK fills its cache here; the stand-in has no cache to fill. */
    public static void preloadAds(Context context, NativeAdCallback callback) {
    }
}
