/*
 * Logs under tag BXSDK: DebugLog only while debug is true, and DebugForceLog always at info level,
 * used for failures.
 */
package com.peldario.sdk.core.tools;

import android.util.Log;

public class BXLogTools {
    private static final String TAG = "BXSDK";

    /**
     * Set from the "debug" entry of the SDK config.
     */
    public static boolean debug = false;

    public static void DebugLog(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void DebugForceLog(String msg) {
        // Ignores debug, so failures still show while debug logging is off.
        Log.i(TAG, msg);
    }
}
