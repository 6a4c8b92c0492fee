// Stand-in for the ad SDK's native ad loader (the SDK is not served): every request gets a plain
// ad object, answered later on the main looper as a real SDK would, never during the call.
package app.ads.sdk.nativead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdHelper {
    public static void loadNativeAd(Context context, NativeAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new Object()));
    }

    /** The real SDK fills its cache here; the stand-in has no cache to fill. */
    public static void preloadAds(Context context, NativeAdCallback callback) {
    }
}
