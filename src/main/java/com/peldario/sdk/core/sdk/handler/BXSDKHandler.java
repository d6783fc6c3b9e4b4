/*
 * Base of the configured handlers. BXSDKManager calls createApplication and later createConfig;
 * these store state and then run the onInitApplication and init hooks, after which lifecycle calls
 * reach the empty defaults here. Subclasses override the hooks they need, and paySdk for payments.
 */
package com.peldario.sdk.core.sdk.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.peldario.sdk.core.sdk.bean.BXSdkPayData;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.util.Map;

/**
 * One channel or ad SDK, created by BXSDKManager from the SDK config. Unity reaches its public
 * methods that take one String by name; the lifecycle hooks do nothing unless a handler overrides
 * them.
 */
public class BXSDKHandler {
    protected Application application;
    protected Activity activity;
    private String handlerName;
    private Map<String, String> params;

    /**
     * Called by BXSDKManager when the application is created.
     */
    public void createApplication(String handlerName, Map<String, String> params, Application application) {
        // Name and params are stored before the hook runs, so onInitApplication can already call
        // getSdkParam.
        this.handlerName = handlerName;
        this.params = params;
        this.application = application;
        onInitApplication();
    }

    /**
     * Called by BXSDKManager when the game's activity is created.
     */
    public void createConfig(Activity activity) {
        // activity stays null until this point, so only init and later calls may use it.
        this.activity = activity;
        init();
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getSdkParam(String key) {
        // Null both when the config gave no params and when the key is missing.
        return params == null ? null : params.get(key);
    }

    protected void onInitApplication() {
    }

    protected void init() {
    }

    public void loginSdk(String param) {
    }

    public void pay(String param) {
        // Parses the JSON, then hands it on; paySdk's boolean result is ignored here.
        paySdk(GJsonHelper.parserJsonToArrayBean(param, BXSdkPayData.class));
    }

    protected boolean paySdk(BXSdkPayData payData) {
        // The default pays nothing and reports false.
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onAttachedToWindow() {
    }

    public void attachBaseContext(Context newBase) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the default false, BXSDKManager.onKeyDown stays false unless some handler claims
        // the key.
        return false;
    }
}
