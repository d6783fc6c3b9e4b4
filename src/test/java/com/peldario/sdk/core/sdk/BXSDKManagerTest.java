/*
 * Checks how Unity JSON calls are dispatched to named handlers and methods, and how pay parameters
 * reach the pay SDK. It also checks the exact text of a notification sent to Unity, and how a
 * permission result either loads the config or sends the player to the app settings.
 */
package com.peldario.sdk.core.sdk;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldario.sdk.activity.main.BXActivity;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import anti.addiction.tool.AntiAddictionUtil;

import static com.peldario.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BXSDKManagerTest {
    @Test
    public void unityCallReachesTheNamedMethodAndBadCallsAreOnlyLogged() {
        BXActivity game = startGame();
        unity("bxVivoAd", "createBanner", "{\"id\": \"\", \"location\": \"1\", \"width\": \"\", \"heigh\": \"\"}");
        // The banner is placed before any settle, so createBanner does its work on the calling
        // thread.
        View ad = find(game.getWindow().getDecorView(), "AD", TextView.class);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        settle();

        int messages = unityMessages().size();
        // An unknown handler, an unknown method and cut-off JSON each log one handlerNotifyUnified
        // line and do nothing else: no dialog and no Unity message.
        unity("nobody", "sdkExit", "");
        unity("bxChannel", "noSuchMethod", "");
        game.handlerNotifyUnified("{\"handlerName\": ");
        settle();
        assertEquals(3, logCount("BXSDK", "handlerNotifyUnified: "));
        assertNull(latestDialog());
        assertEquals(messages, unityMessages().size());
    }

    @Test
    public void payReachesPaySdkWithPayNameAndPrice() {
        startGame();
        AntiAddictionUtil.setUserAge(20);
        unity("bxChannel", "pay", payParam("gold60", "600"));
        settle();
        // pname becomes productName, and price passes through unchanged as orderAmount.
        assertTrue(logged("VivoUnion", "payV2 productName=60 gold, orderAmount=600"));
        // Index 0: the pay answer is the first Unity message of this test.
        assertTrue(unityMessages().get(0).contains("\"payName\":\"gold60\""));
    }

    @Test
    public void notificationReachesUnity() {
        BXActivity game = startGame();
        BXNotifyDataBean bean = new BXNotifyDataBean();
        bean.setId("23001");
        bean.setType(1);
        bean.setParam(Collections.singletonMap("desc", "ok"));
        BXSDKUtils.notifyUnitySdk(game, bean);
        // The bean is written as id, type, then param, and sent to Notify_Sdk.notifyUnified.
        assertEquals(Collections.singletonList("Notify_Sdk.notifyUnified({\"id\":\"23001\",\"type\":1,\"param\":{\"desc\":\"ok\"}})"),
                unityMessages());
    }

    @Test
    public void permissionResultCreatesConfigOrSendsToSettings() {
        BXActivity game = startGame();
        ShadowApplication app = shadowOf(game.getApplication());
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The arrays are empty, so the outcome comes from the permissions the app holds, not from
        // the arrays passed in.
        game.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(1, logCount("BXSDK", "on onRequestPermissionsResult CreateConfig!!"));
        // By this point initSdk has been logged twice in all.
        assertEquals(2, logCount("VivoUnion", "initSdk"));

        // With storage denied, request 100 toasts the missing permissions and opens this app's
        // details page in the settings.
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少游戏运行必须的"));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.peldario.sdk", settings.getDataString());

        // Any other request code is ignored: no config, no new toast and no activity started.
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals(1, logCount("BXSDK", "on onRequestPermissionsResult CreateConfig!!"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
