/*
 * Calls the channel handler as Unity would and checks what it sends back: the login toast and
 * anti-addiction start, pay results, the exit dialog and the check for missing orders. The vivo
 * SDK's paid flag decides whether a payment succeeds.
 */
package baxa.channel.sdk;

import com.peldario.sdk.activity.main.BXActivity;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import anti.addiction.tool.AntiAddictionUtil;

import static com.peldario.GameTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BXChannelSdkTest {
    /**
     * Cleared so a paid flag set in one test does not make the next test's payments succeed.
     */
    @After
    public void unpaid() {
        VivoUnionSDK.setPaidForTest(false);
    }

    @Test
    public void loginShowsToastSetsAgeAndStartsAntiAddiction() {
        BXActivity game = startGame();
        // gameStartFinish runs the login flow; its log shows the age set to 8.
        game.gameStartFinish("");
        settle();
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(logged("Android__AntiAddictionUtil__", "setUserAge --- age = 8"));
        assertTrue(logged("Android__AntiAddictionUtil__", "AntiAddictionCtr"));
    }

    @Test
    public void payAnswersFailedPaidOrRefused() {
        BXActivity game = startGame();
        AntiAddictionUtil.setUserAge(20);
        // Unpaid, the payment fails with type 0.
        unity("bxChannel", "pay", payParam("gold60", "600"));
        settle();
        assertTrue(unityGot(notification("1002", 0) + "\"param\":{\"payName\":\"gold60\",\"desc\":\"支付失败\"}"));

        // Paid, it succeeds and grows the month total; a price of 600 adds 6, so the price is
        // divided by 100.
        VivoUnionSDK.setPaidForTest(true);
        float before = AntiAddictionUtil.getRechargeAmount_Month(game);
        unity("bxChannel", "pay", payParam("gold60", "600"));
        settle();
        assertTrue(unityGot(notification("1002", 1) + "\"param\":{\"payName\":\"gold60\",\"desc\":\"支付成功\"}"));
        assertEquals(before + 6, AntiAddictionUtil.getRechargeAmount_Month(game), 0.001);

        // A 10-year-old paying 6000 (60) is refused before payV2 is called: there are three Unity
        // answers but only two payV2 calls.
        AntiAddictionUtil.setUserAge(10);
        unity("bxChannel", "pay", payParam("gold600", "6000"));
        settle();
        assertTrue(unityGot(notification("1002", 0) + "\"param\":{\"payName\":\"gold600\",\"desc\":\"禁止购买！\"}"));
        assertEquals(3, unityMessages().size());
        assertEquals(2, logCount("VivoUnion", "payV2"));
    }

    @Test
    public void exitConfirmNotifiesAndSavesGameTimeCancelSendsNothing() {
        BXActivity game = startGame();
        // Cancelling with 继续游戏 sends nothing to Unity.
        unity("bxChannel", "sdkExit", "");
        tap(latestDialog(), "继续游戏");
        assertTrue(unityMessages().isEmpty());

        unity("bxChannel", "sdkExit", "");
        // Confirming sends 1003 with type 99 and stores today as the quit date.
        tap(latestDialog(), "退出");
        assertTrue(unityGot(notification("1003", 99)));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), AntiAddictionUtil.GetQuitGameDate(game));
    }

    @Test
    public void checkPayReportsAndDeliversMissingOrders() {
        BXActivity game = startGame();
        VivoUnionSDK.setPaidForTest(true);
        // Pays straight through the SDK, so the game never hears of this order before checkPay.
        VivoUnionSDK.payV2(game, new VivoPayInfo.Builder().build(), (code, result) -> { });
        settle();
        // checkPay finds the unreported order and sends 1900 with type 1.
        unity("bxChannel", "checkPay", "");
        settle();
        assertEquals(1, unityMessages().size());
        assertTrue(unityGot(notification("1900", 1)));

        // A second checkPay sends nothing more, so each order is delivered once.
        unity("bxChannel", "checkPay", "");
        settle();
        assertEquals(1, unityMessages().size());
    }
}
