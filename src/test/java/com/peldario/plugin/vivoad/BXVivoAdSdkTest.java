/*
 * Drives the vivo ad handler through Unity calls and checks what appears. The banner is judged by
 * the gravity of its "AD" label. The file also checks the interstitial dialog and its close
 * notice, the rewarded-video answers, and the splash handing over to the game with and without an
 * ad.
 */
package com.peldario.plugin.vivoad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldario.sdk.activity.main.BXActivity;
import com.peldario.sdk.core.sdk.BXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.peldario.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BXVivoAdSdkTest {
    private static int bannerGravity(BXActivity game) {
        View ad = find(game.getWindow().getDecorView(), "AD", TextView.class);
        // No "AD" view means no banner is shown, reported as NO_GRAVITY.
        return ad == null ? Gravity.NO_GRAVITY : ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity;
    }

    @Test
    public void bannerShowsWhereAskedAndGoesAway() {
        BXActivity game = startGame();
        // Startup logs the banner flag but adds no view until Unity asks for the banner.
        assertTrue(logged("BXSDK", "显示Banner!true"));
        assertEquals(Gravity.NO_GRAVITY, bannerGravity(game));

        unity("bxVivoAd", "showBanner", "");
        settle();
        // Without createBanner the banner goes to the bottom centre; hideBanner takes it off at
        // once, with no settle needed.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bannerGravity(game));
        unity("bxVivoAd", "hideBanner", "");
        assertEquals(Gravity.NO_GRAVITY, bannerGravity(game));

        // Location "1" puts the banner at the top. After removeBanner that choice is gone, and
        // showBanner falls back to the bottom.
        unity("bxVivoAd", "createBanner", "{\"id\": \"\", \"location\": \"1\", \"width\": \"\", \"heigh\": \"\"}");
        unity("bxVivoAd", "showBanner", "");
        settle();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, bannerGravity(game));
        unity("bxVivoAd", "removeBanner", "");
        assertEquals(Gravity.NO_GRAVITY, bannerGravity(game));
        unity("bxVivoAd", "showBanner", "");
        settle();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bannerGravity(game));
    }

    @Test
    public void interstitialShowsAndClosingNotifies() {
        startGame();
        unity("bxVivoAd", "showInsertionAd", "");
        settle();
        // The interstitial is a dialog showing "AD"; closing it sends 23003 with type 1 and
        // dismisses it.
        assertTrue(texts(latestDialog()).contains("AD"));
        tap(latestDialog(), "关闭");
        assertTrue(unityGot(notification("23003", 1)));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void rewardedVideoRewardsAfterPlayingThroughAndFailsWithoutId() {
        startGame();
        unity("bxVivoAd", "IsVideoPrepare", "");
        // IsVideoPrepare answers 23002 at once, without settle; showing the video ends with 23001
        // type 1.
        assertTrue(unityGot(notification("23002", 1)));
        unity("bxVivoAd", "showRewardVideo", "");
        settle();
        assertTrue(unityGot(notification("23001", 1)));

        BXVivoAdSdk ads = (BXVivoAdSdk) BXSDKManager.getInstance().getHandler("bxVivoAd");
        // An empty video id set before re-init makes the next show fail with 23001 type 0.
        ads.videoId = "";
        ads.init();
        settle();
        unity("bxVivoAd", "showRewardVideo", "");
        settle();
        assertTrue(unityGot(notification("23001", 0)));
    }

    @Test
    public void splashOpensTheGameAfterTheAdAndWithoutOne() {
        // Both the configured splash id and an empty one end in the game activity; the logs show
        // that both the dismissed path and the no-ad path were taken.
        for (String splashId : new String[]{SplashAd.splashId, ""}) {
            SplashAd.splashId = splashId;
            Activity splash = Robolectric.buildActivity(SplashAd.class).setup().get();
            settle();
            assertEquals("com.peldario.sdk.BXAPActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(logged("BXSDK", "vivo onADDismissed"));
        assertTrue(logged("BXSDK", "vivo onNoAD"));
    }
}
