/*
 * Detects a display cutout on the activity's window.
 */
package com.peldario.sdk.core.device;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class BXDeviceInfo {
    /**
     * True when the activity's window has a display cutout (notch).
     */
    public static boolean IsLiuhai(Activity activity) {
        // Below API 28 the cutout API doesn't exist, so the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so an early call returns false
        // even on a notched screen.
        return insets != null && insets.getDisplayCutout() != null;
    }
}
