/* Stand-in for the vivo ad SDK: interstitial ad. Shows a plain dialog; no network. */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Each load and showAd call posts onAdFailed with code 1001 for a null or empty position id.
 * Otherwise load posts onAdReady, and showAd opens a non-cancelable dialog whose button calls
 * onAdClosed, then posts onAdShow.
 */
public class VivoInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    private boolean emptyPosId() {
        if (params.posId == null || params.posId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(new VivoAdError(1001, "empty position id"));
                }
            });
            return true;
        }
        return false;
    }

    public void load() {
        if (emptyPosId()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (emptyPosId()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("AD")
                .setMessage("插屏广告")
                .setCancelable(false)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onAdClosed();
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
