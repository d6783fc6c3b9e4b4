/*
 * A process-wide singleton ties the SDK handlers to the app. BXApplication calls
 * onCreateApplication, which reads the JSON config from assets and builds each listed handler by
 * reflection. The game activity then calls createConfig, which records the activity and lets each
 * handler run init. After that, lifecycle calls go to every handler in config order, and Unity's
 * calls arrive at startFinish and handlerNotifyUnified, which run work on the UI thread through
 * the stored activity.
 */
package com.peldario.sdk.core.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates the handlers that bxsdk_config.json lists, passes the activity's lifecycle on to them
 * and routes Unity's calls to them by name.
 */
public class BXSDKManager {
    /**
     * Opened from the app's assets.
     */
    private static final String CONFIG_FILE = "bxsdk_config.json";
    private static BXSDKManager instance;

    /**
     * Kept in config order; every dispatch below follows this order.
     */
    private final List<BXSDKHandler> handlers = new ArrayList<>();
    /**
     * Set only by createConfig; runOnUiThread dereferences it, so startFinish and
     * handlerNotifyUnified need createConfig to have run first.
     */
    private Activity activity;

    static class Config {
        /**
         * Copied into BXLogTools.debug after parsing.
         */
        boolean debug;
        List<HandlerConfig> handlers;
    }

    static class HandlerConfig {
        /**
         * handlerName is the key that getHandler and handlerNotifyUnified match on; params become
         * the values behind getSdkParam.
         */
        String handlerName;
        /**
         * Must name a BXSDKHandler subclass with a no-argument constructor.
         */
        String className;
        Map<String, String> params;
    }

    /**
     * A call from Unity: {"handlerName": "...", "method": "...", "param": "..."}.
     */
    static class UnifiedCall {
        String handlerName;
        String method;
        String param;
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized BXSDKManager getInstance() {
        if (instance == null) {
            instance = new BXSDKManager();
        }
        return instance;
    }

    public void onCreateApplication(Application application) {
        // Cleared so that a second call doesn't add the handlers twice.
        handlers.clear();
        Config config;
        try (Reader reader = new InputStreamReader(application.getAssets().open(CONFIG_FILE), "UTF-8")) {
            config = GJsonHelper.parserJsonToArrayBean(readAll(reader), Config.class);
        } catch (Exception e) {
            BXLogTools.DebugForceLog("read " + CONFIG_FILE + " failed: " + e);
            // On a missing or unreadable config the list stays empty; every dispatch then does
            // nothing and getHandler returns null.
            return;
        }
        BXLogTools.debug = config.debug;
        for (HandlerConfig hc : config.handlers) {
            try {
                // A class that is not a handler fails the cast with ClassCastException; it is
                // caught below, logged and skipped.
                BXSDKHandler handler = (BXSDKHandler) Class.forName(hc.className).getDeclaredConstructor().newInstance();
                // The handler is added before createApplication, so one whose createApplication
                // throws stays listed and still receives later calls.
                handlers.add(handler);
                handler.createApplication(hc.handlerName, hc.params, application);
            } catch (Exception e) {
                BXLogTools.DebugForceLog("create handler " + hc.handlerName + " failed: " + e);
            }
        }
    }

    private static String readAll(Reader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[1024];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = reader.read(buf)) > 0; ) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    public BXSDKHandler getHandler(String handlerName) {
        // When names repeat, the first in config order wins; null comes back when none match.
        for (BXSDKHandler handler : handlers) {
            if (handler.getHandlerName().equals(handlerName)) {
                return handler;
            }
        }
        return null;
    }

    public void createConfig(Activity activity) {
        this.activity = activity;
        for (BXSDKHandler handler : handlers) {
            handler.createConfig(activity);
        }
    }

    /**
     * The game has started: every handler logs in, on the UI thread.
     */
    public void startFinish() {
        for (final BXSDKHandler handler : handlers) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each handler is posted as its own task, and all get "" as their argument.
                    handler.loginSdk("");
                }
            });
        }
    }

    /**
     * Calls the named handler's public method that takes one String, on the UI thread.
     */
    public void handlerNotifyUnified(String json) {
        try {
            // Parsing and method lookup run on the caller's thread; only the invoke is posted.
            UnifiedCall call = GJsonHelper.parserJsonToArrayBean(json, UnifiedCall.class);
            final BXSDKHandler handler = getHandler(call.handlerName);
            if (handler == null) {
                BXLogTools.DebugForceLog("handlerNotifyUnified: no handler " + call.handlerName);
                return;
            }
            // Finds public methods, inherited ones included, that take exactly one String. For
            // {"handlerName": "ad", "method": "showBanner", "param": "{}"} it calls
            // showBanner("{}") on the handler named ad; an unknown name throws
            // NoSuchMethodException, which the outer catch logs.
            final Method method = handler.getClass().getMethod(call.method, String.class);
            final String param = call.param;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(handler, param);
                    } catch (Exception e) {
                        // Exceptions thrown inside the called method arrive wrapped in
                        // InvocationTargetException and are logged here instead of reaching the UI
                        // thread.
                        BXLogTools.DebugForceLog("handlerNotifyUnified: " + method.getName() + " failed: " + e);
                    }
                }
            });
        } catch (Exception e) {
            BXLogTools.DebugForceLog("handlerNotifyUnified: can't call " + json + ": " + e);
        }
    }

    /**
     * Unity calls in on its own thread.
     */
    private void runOnUiThread(Runnable task) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(task);
    }

    public void onDestroy() {
        for (BXSDKHandler handler : handlers) {
            handler.onDestroy();
        }
    }

    public void onPause() {
        for (BXSDKHandler handler : handlers) {
            handler.onPause();
        }
    }

    public void onResume() {
        for (BXSDKHandler handler : handlers) {
            handler.onResume();
        }
    }

    public void onStart() {
        for (BXSDKHandler handler : handlers) {
            handler.onStart();
        }
    }

    public void onRestart() {
        for (BXSDKHandler handler : handlers) {
            handler.onRestart();
        }
    }

    public void onStop() {
        for (BXSDKHandler handler : handlers) {
            handler.onStop();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BXSDKHandler handler : handlers) {
            handler.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BXSDKHandler handler : handlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BXSDKHandler handler : handlers) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onLowMemory() {
        for (BXSDKHandler handler : handlers) {
            handler.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (BXSDKHandler handler : handlers) {
            handler.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BXSDKHandler handler : handlers) {
            handler.onConfigurationChanged(newConfig);
        }
    }

    public void onAttachedToWindow() {
        for (BXSDKHandler handler : handlers) {
            handler.onAttachedToWindow();
        }
    }

    public void attachBaseContext(Context newBase) {
        for (BXSDKHandler handler : handlers) {
            handler.attachBaseContext(newBase);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (BXSDKHandler handler : handlers) {
            // Uses |= rather than ||, so every handler sees the key even after one has handled it;
            // the result is true if any did.
            handled |= handler.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
