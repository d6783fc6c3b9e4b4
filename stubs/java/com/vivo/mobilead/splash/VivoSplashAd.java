/* Stand-in for the vivo ad SDK: splash ad. Presents and dismisses at once; no network. */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private boolean closed;

    /**
     * The activity is never used, while the real SDK shows the splash in it.
     */
    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    /**
     * fetchTimeout, title, description and orientation are never read, so no timeout can fire
     * here, unlike the real SDK.
     */
    public void loadAd() {
        if (params.posId == null || params.posId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        listener.onNoAD(new AdError(1001, "empty position id"));
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    listener.onADPresent();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    listener.onADDismissed();
                }
            }
        });
    }

    public void close() {
        closed = true;
    }
}
