package beautyroom.angel.photo.editor;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import app.editor.core.util.ScreenSize;

/** Keeps the application context for the static helpers that take none, and the screen size. */
public class EditorApp extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenSize.screenWidth = metrics.widthPixels;
        ScreenSize.screenHeight = metrics.heightPixels;
    }
}
