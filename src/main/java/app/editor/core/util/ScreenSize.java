package app.editor.core.util;

/** Screen size in pixels, filled when the application starts. */
public class ScreenSize {
    public static int screenWidth;
    public static int screenHeight;

    public static int getScreenHeight() {
        return screenHeight;
    }
}
