package com.peldario.sdk;

import com.peldario.sdk.activity.main.BXActivity;

/**
 * The game's activity, opened by SplashAd as <package>.BXAPActivity.
 */
public class BXAPActivity extends BXActivity {
}
