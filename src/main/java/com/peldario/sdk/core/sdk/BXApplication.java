/*
 * Hands the application to BXSDKManager, so the configured handlers exist before any activity is
 * created.
 */
package com.peldario.sdk.core.sdk;

import android.app.Application;

public class BXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BXSDKManager.getInstance().onCreateApplication(this);
    }
}
