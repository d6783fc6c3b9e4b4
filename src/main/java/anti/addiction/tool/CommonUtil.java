/*
 * Helpers for the anti-addiction code: toasts and dialogs, string settings kept in
 * SharedPreferences, the screen width, and the switch query. requestHttpToPfu builds the query
 * URL, runs httpGet on a new thread and turns the answer into a boolean for IGameSwitchCallback.
 * HolidayUtil uses httpGet too.
 */
package anti.addiction.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class CommonUtil {
    /**
     * The game's anti-addiction switch: answers "on" or "off" for ?appId=&channel=&version=.
     */
    public static String SWITCH_URL = "http://127.0.0.1:18230/switch";

    /**
     * Applies separately to connecting and to reading, so one request can wait through both.
     */
    private static final int TIMEOUT_MS = 5000;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalDialog(Context context, String message) {
        // The only button has a null listener, so tapping it simply dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    public static void saveSettingNote(Context context, String fileName, Map<String, String> values) {
        // All entries go through one editor; keys already in the file are overwritten and others
        // are kept. apply() writes in the background and returns at once.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * @return the saved value, or "0" for a key never saved
     */
    public static String getSettingNote(Context context, String fileName, String key) {
        // A key saved with the value "0" can't be told apart from one never saved.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "0");
    }

    public static int getScreenWidth(Context context) {
        // In pixels, for the display metrics of the current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Asks the switch server, on a worker thread, whether anti-addiction is on for this game. When
     * no answer can be had it stays on, and the callback gets the error.
     */
    public static void requestHttpToPfu(Context context, final String appId, final String channel,
                                        final String version, final IGameSwitchCallback callback) {
        // The callback runs on this worker thread, not the UI thread, so any UI work in it must be
        // posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On by default; only an exact, trimmed "off" turns it off.
                boolean isOpen = true;
                String info;
                try {
                    // Each value is URL-encoded as UTF-8, so a version of "1.0 beta" is sent as
                    // "1.0+beta".
                    info = httpGet(SWITCH_URL + "?appId=" + URLEncoder.encode(appId, "UTF-8")
                            + "&channel=" + URLEncoder.encode(channel, "UTF-8")
                            + "&version=" + URLEncoder.encode(version, "UTF-8"));
                    if ("off".equals(info)) {
                        isOpen = false;
                    } else if (!"on".equals(info)) {
                        // Any other answer, including an empty one, keeps the switch on and passes
                        // the text along: "yes" becomes "unexpected answer: yes".
                        info = "unexpected answer: " + info;
                    }
                } catch (Exception e) {
                    // Network, encoding and HTTP errors all arrive here, and the exception's
                    // toString becomes the info, with isOpen still true.
                    info = e.toString();
                }
                callback.onIsOpenAntiAddictionResult(isOpen, info);
            }
        }).start();
    }

    static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200, for example 404, throws, so callers never treat an error
            // page as an answer.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Trimmed, so a body of "off\n" compares equal to "off".
            return out.toString("UTF-8").trim();
        } finally {
            // Runs on success and on error alike.
            conn.disconnect();
        }
    }
}
