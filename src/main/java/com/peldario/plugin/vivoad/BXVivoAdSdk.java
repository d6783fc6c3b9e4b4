/*
 * Connects the vivo ad SDK to a handler that reports to Unity through BXSDKUtils.notifyUnitySdk.
 * onInitApplication reads the app and ad unit ids from SDK params; until then they stay empty
 * strings. init then builds the rewarded-video pool and a default bottom banner. The overridden
 * show, hide and remove calls drive banner, interstitial and video ads. Banner state is shared
 * through _tempBannerParam (current placement), isShowBanner (whether a banner the SDK reports as
 * shown should stay) and refreshBannerAd (error-retry count). Results go back as event ids with a
 * status through notifyAwardVideoUnitySdk.
 */
package com.peldario.plugin.vivoad;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldario.plugin.vivoad.bean.BannerParams;
import com.peldario.sdk.core.device.BXDeviceInfo;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.handler.BXSDKADHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.HashMap;
import java.util.Map;

public class BXVivoAdSdk extends BXSDKADHandler {

    public static final String BX_INF_HANDLER_NAME = "handlerName";

    private static BXVivoAdSdk instance;


    private boolean isShowBanner = false;
    private boolean isShowInsertion = false;
    /**
     * Seconds between automatic banner refreshes, passed to the banner builder in getBuilder.
     */
    private int refreshInterval = 15;
    String mediaID = "";
    String bannerId = "";
    String interstitialId = "";
    String videoId = "";
    private boolean isAwardLoadSuccess = false;
    private boolean isPlayVideo = false;
    private int refreshBannerAd = 0;


    /**
     * The interstitial listener sets this true when an ad has loaded and false when a load fails.
     * It is static and public, so it can be read without the instance.
     */
    public static boolean _isLoadInterstialReady = false;
    private VivoBannerAd mVivoBanner;
    private VivoInterstitialAd mVivoInterstialAd;
    private VideoPoolControl videoPool;

    BannerParams _tempBannerParam;


    /**
     * Container that displayAD adds to the activity content for each banner; closeAD detaches it
     * and sets it to null.
     */
    private FrameLayout mFrameLayout;

    /**
     *  插屏加载失败时最多重试3次
     */
    public static int initInterstitialLoadCount = 0;
    private static int errorLoadCount = 0;

    void onCreateInit() {
        // The splash settings are copied into SplashAd's static fields only when SPLASH_POS_ID is
        // set. SplashAd builds its request from those fields.
        SplashAd.splashId = this.getSdkParam("SPLASH_POS_ID");
        if (SplashAd.splashId != null && !SplashAd.splashId.equals("")) {
            BXLogTools.DebugLog("SplashAd.splashId:" + SplashAd.splashId);
            SplashAd.appTitle = this.getSdkParam("APP_NAME");
            SplashAd.appDesc = this.getSdkParam("APP_DESC");
            BXLogTools.DebugLog("In splash Activity:" +  SplashAd.splashId);
        }

        instance = this;
        mediaID = this.getSdkParam("APPId");
        bannerId = this.getSdkParam("BannerId");
        interstitialId = this.getSdkParam("PopupId");
        videoId = this.getSdkParam("VideoId");

        try {
            BXLogTools.DebugLog("vivoad begin init1111111");
            // Exceptions from SDK initialization are only logged. The ids read above are already
            // set either way.
            VivoAdManager.getInstance().init(application, mediaID);
            VOpenLog.setEnableLog(BXLogTools.debug);
            BXLogTools.DebugLog("vivoad begin init");
        } catch (Exception e) {
            BXLogTools.DebugLog("onCreateApplication"+ e.toString());
        }
    }

    @Override
    protected void onInitApplication() {
        this.onCreateInit();
    }

    @Override
    protected void init() {

        BXLogTools.DebugLog("vivoad  appid: " + mediaID + " bannerId: " + bannerId);

        // initBanner only logs. initVideo creates the VideoPoolControl, which begins loading the
        // first video and starts its own refill thread.
        initBanner();
        initVideo();

        // 默认创建底部banner
        BannerParams p = new BannerParams();
        // "0" is not "1", so createBanner puts this default banner at the bottom. These empty id
        // and size values become the stored params that a later createBanner is compared against.
        p.setLocation("0");
        p.setId("");
        p.setWidth("");
        p.setHeigh("");
        this.createBanner(GJsonHelper.toJsonString(p));
    }

    private void initBanner() {

        BXLogTools.DebugLog("vivoad banner init");
    }


    private void initInterstialAd() {
        // 创建广告请求参数builder
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(interstitialId);
        BackUrlInfo mBackUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com","testabcdteststststststtsst");
        builder.setBackUrlInfo(mBackUrlInfo);
        // 创建插屏广告对象
        mVivoInterstialAd = new VivoInterstitialAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdReady() {
                _isLoadInterstialReady = true;
                BXLogTools.DebugLog("showInsertionAd onReady");
                // Shown once loaded only while showInsertionAd asks for it; the reload after a
                // close just preloads.
                if (isShowInsertion) {
                    mVivoInterstialAd.showAd();
                }
            }

            @Override
            public void onAdShow() {
                BXLogTools.DebugLog("showInsertionAd onAdShow");
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClosed() {
                // The retry counter and the show flag are reset before the reload, so that reload
                // gets a fresh failure budget. Event 23003 is reported with status 1.
                initInterstitialLoadCount = 0;
                isShowInsertion = false;
                notifyAwardVideoUnitySdk("23003", 1);
                mVivoInterstialAd.load();

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                BXLogTools.DebugLog("showInsertionAd error|" + vivoAdError.toString());
                _isLoadInterstialReady = false;
                // The static counter is reset only on close. A first failure sets it to 1 and
                // reloads, a second sets 2 and reloads, and a third sets 3 and stops. Failures
                // left over from earlier showInsertionAd calls shrink the retries of later ones.
                initInterstitialLoadCount++;
                if (initInterstitialLoadCount < 3 && mVivoInterstialAd != null) {
                    mVivoInterstialAd.load();
                }
            }
        });
        mVivoInterstialAd.load();

        BXLogTools.DebugLog("vivoad inter init");
    }

    private void initVideo() {

        BXLogTools.DebugLog("VideoId:" + videoId);
        videoPool = new VideoPoolControl(activity, videoId, this);
        BXLogTools.DebugLog("vivoad video init");
    }


    private BannerAdParams.Builder getBuilder() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(bannerId);
        // 设置广告刷新时间,该属性作为广告自动刷新间隔
        builder.setRefreshIntervalSeconds(this.refreshInterval);

        BackUrlInfo s = new BackUrlInfo("", "我是Banner的 btn_Name");
        builder.setBackUrlInfo(s);
        return builder;
    }

    private void displayAD(int location) {
        // Each call adds a fresh container. showBanner and the failure retry call closeAD first;
        // createBanner removes the old container only when the stored params differ.
        mFrameLayout = new FrameLayout(activity);
        mFrameLayout.setVisibility(View.VISIBLE);
        mFrameLayout.setClickable(true);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        activity.addContentView(mFrameLayout, adParams);

        // adParams is filled in after addContentView and is then also used for the banner inside
        // the container, where its gravity places the banner. Location 1 is top-centred, with a
        // topMargin of 55 when BXDeviceInfo.IsLiuhai returns true; any other value is
        // bottom-centred.
        if (location == 1) {
            // 如果是在顶部显示
            if (BXDeviceInfo.IsLiuhai(activity)) {
                adParams.topMargin = 55;
            } else {
                adParams.topMargin = 0;
            }
            adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        mVivoBanner = new VivoBannerAd(activity, getBuilder().build(), mBannerAdListener);
        View banner = mVivoBanner.getAdView();

        BXLogTools.DebugLog("显示Banner!" + (banner != null));
        // When getAdView gives null, the empty container still stays attached until closeAD.
        if (banner != null) {
            mFrameLayout.addView(banner, adParams);
        }
    }

    private void closeAD(){
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
            ((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
            mFrameLayout = null;
        }
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
    }

    @Override
    public void createBanner(String param) {


        BannerParams p = GJsonHelper.parserJsonToArrayBean(param, BannerParams.class);
        if(_tempBannerParam != null) {
            // Matching id, location, width and height make the call do nothing, so repeated
            // createBanner calls do not rebuild the banner. Any difference tears down the current
            // banner first.
            if(_tempBannerParam.getId().equals(p.getId()) && _tempBannerParam.getLocation().equals(p.getLocation())
                    && _tempBannerParam.getWidth().equals(p.getWidth())
                    && _tempBannerParam.getHeigh().equals(p.getHeigh())) {
                return;
            } else {
                this.removeBanner("");
            }
        }

        _tempBannerParam = p;

        int location = 2;
        // Only location "1" means top; every other value, including the "0" that init uses, maps
        // to 2, the bottom.
        if (_tempBannerParam.getLocation().equals("1")) {
            location = 1;
        }
        // createBanner does not set isShowBanner. If the flag is false when the SDK calls
        // onAdShow, the listener calls hideBanner and the banner is removed; showBanner is what
        // sets the flag.
        displayAD(location);
    }

    @Override
    public void removeBanner(String param) {
        closeAD();
        // Clearing the stored params lets a later createBanner with the same values build the
        // banner again instead of returning early.
        _tempBannerParam = null;
        isShowBanner = false;
    }

    @Override
    public void showBanner(String param) {
        // Resets the banner error-retry budget for onAdFailed. After removeBanner there are no
        // stored params, and the banner goes to the bottom.
        refreshBannerAd = 0;
        closeAD();
        BXLogTools.DebugLog("vivoad show banner: " + (mVivoBanner != null));
        int location = 2;
        if (_tempBannerParam != null && _tempBannerParam.getLocation().equals("1")) {
            location = 1;
        }
        displayAD(location);
        // The flag is read by onAdShow, to keep or remove the banner, and by onAdFailed, to decide
        // whether to rebuild it.
        isShowBanner = true;
    }

    @Override
    public void hideBanner(String param) {
        BXLogTools.DebugLog("vivoad hide banner");
        // closeAD never sets mVivoBanner to null, so this guard only skips hiding before the first
        // banner has been built.
        if (mVivoBanner != null) {
            isShowBanner = false;
            closeAD();
        }
    }

    @Override
    public void showInsertionAd(String param) {
        // The flag is set before the new ad starts loading, so its onAdReady shows the ad at once.
        isShowInsertion = true;
        initInterstialAd();

    }


    @Override
    public void showVideoAd(String param) {
        // spawn returns a pooled video that has finished loading if there is one; otherwise it
        // returns a newly created one, and showRewardVideo is called on it.
        videoPool.playVideo();
    }

    @Override
    public void showRewardVideo(String param) {
        videoPool.playVideo();
    }

    @Override
    public void IsVideoPrepare(String param) {
        // Event 23002 reports status 1 when any pooled video has finished loading, and 0
        // otherwise.
        if (videoPool.IsVideoPrepare()) {
            notifyAwardVideoUnitySdk("23002", 1);
        }else{
            notifyAwardVideoUnitySdk("23002", 0);
        }
    }



    public void notifyAwardVideoUnitySdk(String eventId, int status) {
        this.notifyAwardVideoUnitySdk(eventId, status, "");
    }

    public void notifyAwardVideoUnitySdk(String eventId, int status, String param) {

        Map<String, String> params = new HashMap<String, String>();
        // Every notification is tagged with the handler name "bxVivoAd" and carries the optional
        // text under "desc". The status becomes the bean's type.
        params.put(BX_INF_HANDLER_NAME, "bxVivoAd");
        params.put("desc", param);

        BXNotifyDataBean r = new BXNotifyDataBean();
        r.setId(eventId);
        r.setType(status);
        r.setParam(params);
        BXSDKUtils.notifyUnitySdk(activity, r);
    }



    private IAdListener mBannerAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            BXLogTools.DebugLog("Banner onAdReady");
        }

        @Override
        public void onAdShow() {
            BXLogTools.DebugLog("vivoad onAdShow");
            View banner = mVivoBanner.getAdView();
            if (banner != null) {
                // A banner is made visible only while showBanner's flag is set; otherwise
                // hideBanner tears it down.
                if (isShowBanner) {
                    banner.setVisibility(View.VISIBLE);
                } else {
                    hideBanner("");
                }
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // Only error code 4014 leads to a rebuild, and only while the banner should be shown.
            // refreshBannerAd goes 1, 2, 3 with a rebuild each time and stops at 4, which gives at
            // most three rebuilds per showBanner. Other codes are only logged.
            if (vivoAdError.getErrorCode() == 4014) {
                refreshBannerAd ++;
                if (isShowBanner && refreshBannerAd < 4) {
                    closeAD();
                    int location = 2;
                    if (_tempBannerParam != null && _tempBannerParam.getLocation().equals("1")) {
                        location = 1;
                    }
                    displayAD(location);
                }
            }

            BXLogTools.DebugLog("Banner!" + vivoAdError.getErrorMsg() + "|" + vivoAdError.getErrorCode());
        }

        @Override
        public void onAdClick() {
            BXLogTools.DebugLog("Banner onAdClick");
        }

        @Override
        public void onAdClosed() {
            BXLogTools.DebugLog("Banner onAdClosed");
        }
    };


    //activity bridge--------start
    private ActivityBridge mActivityBridge;

    public void setActivityBridge(ActivityBridge activityBridge) {
        // While set, the bridge receives the activity's onResume and onPause calls.
        mActivityBridge = activityBridge;
    }
    //activity bridge--------end

    @Override
    public void onResume() {
        super.onResume();
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the banner container and destroys the banner; the interstitial and the video
        // pool are not touched.
        closeAD();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
