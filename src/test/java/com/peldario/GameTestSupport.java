/*
 * Runs the app in Robolectric the way a device would: the splash screen first, then the game
 * activity from the intent the splash starts. Tests call the game as Unity does, through
 * handlerNotifyUnified. They read back what it sends from log lines under "Unity" and from other
 * log tags, toasts and dialogs. Work is posted to the main looper and some runs on background
 * threads, so each step is followed by settle or settleUntil.
 */
package com.peldario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peldario.plugin.vivoad.SplashAd;
import com.peldario.sdk.BXAPActivity;
import com.peldario.sdk.activity.main.BXActivity;
import com.peldario.sdk.core.tools.GJsonHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and lets its posted and background work run. */
public class GameTestSupport {
    public static BXActivity startGame() {
        // The splash decides when to start the game, so its next started intent is what the game
        // activity is built with, as in a real launch.
        Activity splash = Robolectric.buildActivity(SplashAd.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built as BXAPActivity and returned as BXActivity, whose static instance the Unity calls
        // below go through.
        BXActivity activity = Robolectric.buildActivity(BXAPActivity.class, next).setup().get();
        settle();
        return activity;
    }

    public static void settle() {
        // A condition that never holds runs all 15 rounds, about 0.3 s of 20 ms pauses.
        settleUntil(() -> false, 15);
    }

    /** Runs the main looper until the condition holds, for at most about 5 s. */
    public static void settleUntil(BooleanSupplier done) {
        settleUntil(done, 250);
        // Once the condition holds, a short settle lets work posted after it run too.
        settle();
    }

    private static void settleUntil(BooleanSupplier done, int rounds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The condition is checked before each round, so nothing runs if it already holds. On
        // timeout the method returns quietly and the caller's assertion fails.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            looper.idle();
            try {
                // The pause lets background threads move on between idles of the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A call from Unity: handlerNotifyUnified with {"handlerName", "method", "param"}. */
    public static void unity(String handlerName, String method, String param) {
        Map<String, String> call = new HashMap<>();
        call.put("handlerName", handlerName);
        call.put("method", method);
        call.put("param", param);
        // param stays a string inside the JSON, so a JSON param is sent as escaped text, not as a
        // nested object.
        BXActivity.instance.handlerNotifyUnified(GJsonHelper.toJsonString(call));
    }

    public static String payParam(String payName, String price) {
        // price sits under itemData.custom and pname becomes the product name, as the payV2 log
        // line in BXSDKManagerTest shows.
        return "{\"payName\": \"" + payName + "\", \"itemData\": {\"custom\": {\"price\": \"" + price + "\", \"pname\": \"60 gold\"}}}";
    }

    /** What reached UnityPlayer.UnitySendMessage, one "object.method(value)" a call. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String notification(String id, int type) {
        // Builds only the start of the message, up to the comma after type, so unityGot matches
        // whatever param follows.
        return "Notify_Sdk.notifyUnified({\"id\":\"" + id + "\",\"type\":" + type + ",";
    }

    public static boolean unityGot(String prefix) {
        for (String message : unityMessages()) {
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean logged(String tag, String text) {
        return logCount(tag, text) > 0;
    }

    public static int logCount(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Counts lines that contain the text, not exact matches.
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a view shows, its hidden children left out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view is skipped with all its children. The walk is depth-first, so a dialog
        // gives its title, its message, then its buttons.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static void tap(Dialog dialog, String text) {
        // Only a Button with exactly this text matches; if none does, find gives null and the
        // click throws NullPointerException.
        find(dialog.getWindow().getDecorView(), text, Button.class).performClick();
        settle();
    }

    /** The view of that kind showing the given text. */
    public static View find(View view, String text, Class<? extends TextView> kind) {
        // The cast holds because kind extends TextView; the first match in depth-first order wins.
        if (kind.isInstance(view) && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
