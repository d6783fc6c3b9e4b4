/*
 * Full-screen activity that requests a vivo splash ad from the static splashId, appTitle and
 * appDesc, then opens the activity named <package>.BXAPActivity and finishes. It moves on when the
 * ad is dismissed, when there is no ad, or after a click. The clicked flag makes dismissal leave
 * the move to the click path. The paused flag holds the move after a click until this activity
 * resumes.
 */
package com.peldario.plugin.vivoad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.peldario.sdk.core.tools.BXLogTools;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashAd extends Activity {

    public static String splashId;
    public static String appTitle = "";
    public static String appDesc = "";

    public boolean clicked = false;
    public boolean paused = false;
    private Handler handler = new Handler();

    protected SplashAdParams.Builder builder;

    private VivoSplashAd vivoSplashAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplash();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initSplash() {

        // 构造广告请求参数类SplashAdParams
        SplashAdParams.Builder builder = new SplashAdParams.Builder(splashId);
        builder.setFetchTimeout(3000);
        builder.setAppTitle(appTitle);
        builder.setAppDesc(appDesc);
        // 竖屏
        builder.setSplashOrientation(1);

        // 构造广告请求适配器VivoSplashAd
        vivoSplashAd = new VivoSplashAd(this, mSplashAdListener, builder.build());
        // Loading starts straight from onCreate, and every outcome arrives in mSplashAdListener.
        vivoSplashAd.loadAd();

    }

    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            BXLogTools.DebugLog("vivo onADDismissed");
            // next moves on only when there was no click, because a click already schedules its
            // own move.
            next();
        }

        @Override
        public void onNoAD(AdError error) {
            BXLogTools.DebugLog("vivo onNoAD");
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            
            // With no ad, the splash is closed and the app goes on at once.
            toNextActivity();
        }

        @Override
        public void onADPresent() {
        	BXLogTools.DebugLog("vivo onADPresent");
        }

        @Override
        public void onADClicked() { // 每个广告条目的点击事件
            BXLogTools.DebugLog("vivo onADClicked");
            clicked = true;

            // After 200 ms, if the click has not paused this activity, it moves on directly.
            // Otherwise onResume moves on when the user comes back, because clicked is true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!paused) {
                        toNextActivity();
                    }
                }
            }, 200);
        }
    };

    private void next() {
        if (!clicked) {
            toNextActivity();
        }
    }

    private void toNextActivity() {
        try {
            // The target class is looked up by name at run time. If it is missing, the error is
            // printed and the splash still finishes.
            Class loadActivity = Class.forName(this.getPackageName() +".BXAPActivity");
            Intent intent = new Intent(SplashAd.this, loadActivity);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clicked) {
            toNextActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes Back and Home key events delivered here, so they do not
            // leave the splash.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
