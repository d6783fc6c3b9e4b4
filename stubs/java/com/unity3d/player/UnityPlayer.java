/* Stand-in for the Unity engine's player: a plain view, and UnitySendMessage only logs. */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
    }

    /**
     * Logs one line "<object>.<method>(<value>)" under the tag "Unity".
     */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        // In Unity this calls the method on that GameObject; nothing runs here.
        Log.i("Unity", gameObject + "." + method + "(" + value + ")");
    }
}
