// Stand-in for the ad SDK's start-up (the SDK is not served): there is nothing to start.
package app.editor.core.util;

import android.content.Context;

public class AdManager {
    public AdManager(Context context) {
    }
}
