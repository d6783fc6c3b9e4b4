/*
 * Drives the app under Robolectric from a script read on standard input. It starts the local HTTP
 * server, launches SplashAd and then whatever activity SplashAd starts next. Each input line is
 * then mapped to a call on BXActivity.instance or to a tap on a dialog button. After every step,
 * settle() drains the main looper, and report() prints new toasts, changes in banner position and
 * newly shown dialogs. The fields toastsSeen, dialogsSeen and bannerSeen remember what has already
 * been printed, so each item shows once. The call lines dereference BXActivity.instance, so they
 * depend on the launched activity having set it.
 */
package com.peldario.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldario.plugin.tools.DeviceIdUtil;
import com.peldario.plugin.vivoad.SplashAd;
import com.peldario.sdk.activity.main.BXActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays Unity's part. Starts the app as Android does, then reads one call a line from
 * standard input and prints what the screen newly shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAsUnity {
    /**
     * Number of toasts already printed; report() prints a toast only when
     * ShadowToast.shownToastCount() has grown past this.
     */
    private int toastsSeen;
    /**
     * Index into ShadowDialog.getShownDialogs() of the first dialog not yet printed.
     */
    private int dialogsSeen;
    /**
     * Last banner position printed; starting at "none" means no line appears until a banner shows
     * up.
     */
    private String bannerSeen = "none";

    @Test
    @SuppressWarnings("unchecked")
    public void play() throws Exception {
        // Sends Log output to stdout, so the app's log lines appear in between the report lines.
        ShadowLog.stream = System.out;
        // The server is started before any activity runs, so their first requests already get
        // answers; it is stopped with stop(0) after input ends.
        HttpServer server = LocalServer.start(LocalServer.DEFAULT_PORT, true);

        // Robolectric has created BXApplication from the manifest; now the launcher activity.
        Activity splash = Robolectric.buildActivity(SplashAd.class).setup().get();
        // The looper is drained first, so posted work that starts the next activity has already
        // run before the intent is read.
        settle();
        // getNextStartedActivity hands back the intent SplashAd started; its component holds the
        // class name to build next.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[start] SplashAd opened " + next.getComponent().getClassName());
        // The class is loaded by name, hence the unchecked cast, and built with the same intent so
        // it sees the extras SplashAd put in.
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop ends at end of input; the server then stops and the JVM exits.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines are skipped without being echoed.
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // Splits at the first space only, so the argument may itself hold spaces:
            // "handlerNotifyUnified {"handlerName": "ad"}" gives the command handlerNotifyUnified
            // and the whole JSON as the argument.
            String[] cmd = line.split(" ", 2);
            // A command with no argument gets "" as its argument.
            String arg = cmd.length > 1 ? cmd[1] : "";
            switch (cmd[0]) {
                case "handlerNotifyUnified":
                    BXActivity.instance.handlerNotifyUnified(arg);
                    break;
                case "gameStartFinish":
                    BXActivity.instance.gameStartFinish(arg);
                    break;
                case "showExitlog":
                    BXActivity.instance.showExitlog();
                    break;
                case "vibrateControllers":
                    BXActivity.instance.vibrateControllers(arg);
                    break;
                case "getDeviceOnlyId":
                    System.out.println("[device id] " + new DeviceIdUtil().getDeviceOnlyId(BXActivity.instance));
                    break;
                case "tap":
                    tap(arg);
                    break;
                default:
                    System.out.println("[?] unknown call: " + cmd[0]);
            }
            // Settling after each command makes all of its effects print before the next "> "
            // echo.
            settle();
        }
        server.stop(0);
        // Output is flushed before System.exit, because exit ends the JVM at once and the test
        // never returns normally.
        System.out.flush();
        System.exit(0);
    }

    /** Runs the main looper and lets the background work go on, printing what shows. */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Twenty rounds with a 25 ms sleep each, so at least 500 ms per settle. This gives worker
        // threads, such as the HTTP thread in requestHttpToPfu, time to post back, and anything
        // they post runs in a later round.
        for (int i = 0; i < 20; i++) {
            while (!looper.isIdle()) {
                looper.runOneTask();
                // Reporting after every single task catches a banner change that a later task in
                // the same drain would undo.
                report();
            }
            report();
            Thread.sleep(25);
        }
    }

    private void report() {
        // Only the latest toast's text is printed: if two toasts arrive between checks, the
        // counter jumps by 2 but only the second is shown.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // The banner is only looked for once the game activity exists.
        if (BXActivity.instance != null) {
            // The ad stand-in's banner is a view with the text "AD".
            View ad = collect(BXActivity.instance.getWindow().getDecorView(), new ArrayList<String>(), "AD", TextView.class);
            // Tests the TOP bit of the banner's gravity: TOP|CENTER_HORIZONTAL gives "top", while
            // BOTTOM or no vertical gravity gives "bottom". A banner that is not VISIBLE is never
            // found, so it reads as "none".
            String banner = ad == null ? "none"
                    : (((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity & Gravity.TOP) == Gravity.TOP ? "top" : "bottom";
            // Only a change of position is printed.
            if (!banner.equals(bannerSeen)) {
                bannerSeen = banner;
                System.out.println("[banner] " + banner);
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Prints each newly shown dialog once, for example "[dialog] Title | Message | [OK]", with
        // buttons in brackets.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            List<String> texts = new ArrayList<>();
            collect(dialogs.get(dialogsSeen).getWindow().getDecorView(), texts, null, Button.class);
            System.out.println("[dialog] " + String.join(" | ", texts));
        }
    }

    /** Collects the shown texts, buttons in brackets; returns the view of that kind with the given text. */
    private static View collect(View view, List<String> texts, String text, Class<? extends TextView> kind) {
        // A view that is GONE or INVISIBLE prunes its whole subtree, so hidden texts and buttons
        // are neither listed nor tappable.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // TextViews with empty text are ignored.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String shown = ((TextView) view).getText().toString();
            // A match needs both the given kind and the exact text, and the matched view is not
            // added to texts. With text null nothing matches, so the whole tree is collected;
            // report() relies on this for dialogs.
            if (kind.isInstance(view) && shown.equals(text)) {
                return view;
            }
            // Button is a TextView subclass, so it lands here and gets its brackets.
            texts.add(view instanceof Button ? "[" + shown + "]" : shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, in child order; the first match wins and ends the search.
                View found = collect(((ViewGroup) view).getChildAt(i), texts, text, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches the newest dialog first and skips dialogs that are no longer showing. Only dialog
     * buttons are found, never buttons on the activity itself, and a click goes to the first
     * button with that exact text.
     */
    private static void tap(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            View button = dialog.isShowing() ? collect(dialog.getWindow().getDecorView(), new ArrayList<String>(), text, Button.class) : null;
            if (button != null) {
                button.performClick();
                return;
            }
        }
        // Nothing was clicked, for example for "tap Cancel" when no showing dialog has a Cancel
        // button.
        System.out.println("[?] no button " + text + " on screen");
    }
}
