/*
 * Follows a cold start: the application and the SDK manager's handler parameters, the splash
 * handing over to BXAPActivity and finishing, and the game activity registering itself and the
 * channel app id. The second test checks that the exit dialog shows once, can be cancelled and
 * reopened, and on confirm finishes the game and tells Unity.
 */
package com.peldario.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.peldario.plugin.vivoad.SplashAd;
import com.peldario.sdk.activity.main.BXActivity;
import com.peldario.sdk.core.sdk.BXApplication;
import com.peldario.sdk.core.sdk.BXSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import baxa.channel.sdk.util.VivoUnionHelper;

import static com.peldario.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchGoesFromApplicationThroughSplashToTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BXApplication);
        BXSDKManager manager = BXSDKManager.getInstance();
        // The parameters are already loaded by the application before any activity starts.
        assertEquals("105000001", manager.getHandler("bxChannel").getSdkParam("APP_ID"));
        assertEquals("banner0001", manager.getHandler("bxVivoAd").getSdkParam("BannerId"));

        Activity splash = Robolectric.buildActivity(SplashAd.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.peldario.sdk.BXAPActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        BXActivity game = Robolectric.buildActivity(BXAPActivity.class, next).setup().get();
        assertSame(game, BXActivity.instance);
        // Creating the game activity copies the channel APP_ID into VivoUnionHelper.
        assertEquals("105000001", VivoUnionHelper.APP_ID);
        assertTrue(logged("BXSDK", "显示Banner!true"));
    }

    @Test
    public void exitDialogOpensOnceAndItsButtonsWork() {
        BXActivity game = startGame();
        // Two calls in a row still show only one dialog.
        game.showExitlog();
        game.showExitlog();
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = latestDialog();
        // Title, message, then buttons, in the order texts walks the views.
        assertEquals(Arrays.asList("温馨提示", "是否退出游戏？", "取消", "确定"), texts(dialog));

        tap(dialog, "取消");
        game.showExitlog();
        settle();
        // After cancel, a new call opens a fresh dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        tap(latestDialog(), "确定");
        assertTrue(game.isFinishing());
        // Confirm both finishes the activity and sends StatisticsExit to BXJoystick.
        assertTrue(unityMessages().contains("BXJoystick.StatisticsExit()"));
    }
}
