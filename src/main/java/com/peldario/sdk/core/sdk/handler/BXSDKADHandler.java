/*
 * Each of these abstract calls is public and takes one String, so
 * BXSDKManager.handlerNotifyUnified can reach it by method name, for example "showVideoAd".
 */
package com.peldario.sdk.core.sdk.handler;

/**
 * A handler for an ad SDK: the ad calls Unity makes, each taking its JSON param.
 */
public abstract class BXSDKADHandler extends BXSDKHandler {
    public abstract void createBanner(String param);

    public abstract void removeBanner(String param);

    public abstract void showBanner(String param);

    public abstract void hideBanner(String param);

    public abstract void showInsertionAd(String param);

    public abstract void showVideoAd(String param);

    public abstract void showRewardVideo(String param);

    public abstract void IsVideoPrepare(String param);
}
