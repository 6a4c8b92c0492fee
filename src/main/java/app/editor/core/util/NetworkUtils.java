/*
 * Reports whether the active network is connected, using the context kept by EditorApp. No active
 * network gives false.
 */
package app.editor.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import beautyroom.angel.photo.editor.EditorApp;

public class NetworkUtils {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) EditorApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
