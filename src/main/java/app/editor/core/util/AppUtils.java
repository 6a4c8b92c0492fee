/*
 * Static helpers for file names, the keyboard, density, installed packages and the store page.
 * isAppInstalled uses the context kept by EditorApp, so it works only after that application
 * object was created.
 */
package app.editor.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import beautyroom.angel.photo.editor.EditorApp;

import java.util.Locale;

public class AppUtils {
    /** Image files only: png, jpg, jpeg and webp. */
    public static boolean isSupportedFile(String fileName) {
        // The whole lower-cased name must match: "Photo.JPG" passes, "photo.jpg.txt" and
        // "photo.gif" do not.
        return fileName.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|webp)");
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window supplies its token, so the decor view works whatever has focus.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int dpToPx(Context context, int dp) {
        return DimensUtils.dpToPx(context, dp);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            EditorApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The store app's page for the package, or the store's web page when no store app is there. */
    public static void openPlayStore(String packageName, Activity activity) {
        try {
            // The market: scheme opens a store app; without one, ActivityNotFoundException leads
            // to the web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
