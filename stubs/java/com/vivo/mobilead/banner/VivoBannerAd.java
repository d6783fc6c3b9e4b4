/* Stand-in for the vivo ad SDK: banner ad. Shows a plain "AD" label; no network. */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Posts onAdFailed with code 1001 for a null or empty position id; otherwise it builds a padded
 * label and posts onAdReady and then onAdShow to the main thread. Every posted callback is skipped
 * once destroy has run.
 */
public class VivoBannerAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IAdListener listener;
    private final TextView adView;
    private boolean destroyed;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        if (params.posId == null || params.posId.isEmpty()) {
            adView = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        VivoBannerAd.this.listener.onAdFailed(new VivoAdError(1001, "empty position id"));
                    }
                }
            });
            return;
        }
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        adView = new TextView(activity);
        adView.setText("AD");
        adView.setTextColor(0xFFFFFFFF);
        adView.setTypeface(Typeface.DEFAULT_BOLD);
        adView.setBackgroundColor(0xFF0D2B6B);
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(pad * 3, pad, pad * 3, pad);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    VivoBannerAd.this.listener.onAdReady();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    VivoBannerAd.this.listener.onAdShow();
                }
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
    }
}
