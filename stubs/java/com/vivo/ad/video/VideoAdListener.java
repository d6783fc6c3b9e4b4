/* Stand-in for the vivo ad SDK: rewarded-video callbacks. */
package com.vivo.ad.video;

/**
 * Callbacks of one rewarded video ad.
 */
public interface VideoAdListener {

    void onAdLoad();

    void onAdFailed(String reason);

    void onRequestLimit();

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String reason);

    void onFrequency();

    void onNetError(String reason);
}
