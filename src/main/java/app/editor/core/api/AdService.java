/*
 * Loads the ad list JSON from a URL on a new thread for each call and parses it with Gson into
 * AdListResponse. The outcome is posted to the main looper, so the callback always runs on the
 * main thread; callback.a gets the call and the wrapped body.
 */
package app.editor.core.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.editor.core.ads.AdListResponse;
import n.b_2;
import n.d_2;
import n.r;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fetches the ad list: a GET on a background thread, answered on the main looper. */
public class AdService {
    public static void getAds(d_2<AdListResponse> callback, String url) {
        b_2<AdListResponse> call = new b_2<>(url);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                AdListResponse body = new Gson().fromJson(in, AdListResponse.class);
                main.post(() -> callback.a(call, new r<>(body)));
            } catch (Exception e) {
                // Any exception, from opening the URL or from parsing, reaches callback.b with the
                // same call object.
                main.post(() -> callback.b(call, e));
            }
        }).start();
    }
}
