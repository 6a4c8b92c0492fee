// Stand-in for the ad SDK's native ad callback (the SDK is not served): the result of one request.
package app.ads.sdk.nativead.loader;

public interface NativeAdCallback {
    void onLoaded(Object ad);

    void onFailed();
}
