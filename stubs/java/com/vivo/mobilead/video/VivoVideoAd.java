/* Stand-in for the vivo ad SDK: rewarded video. Always "plays" to the end; no network. */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoAdParams params;
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    private boolean emptyPosId() {
        if (params.posId == null || params.posId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("1001: empty position id");
                }
            });
            return true;
        }
        return false;
    }

    public void loadAd() {
        if (emptyPosId()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad();
            }
        });
    }

    /**
     * The activity is never used, while the real SDK shows the video in it.
     */
    public void showAd(Activity activity) {
        if (emptyPosId()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompletion();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCloseAfterComplete();
            }
        });
    }
}
