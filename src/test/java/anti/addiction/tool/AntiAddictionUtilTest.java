/*
 * Drives the anti-addiction rules on a started game. It covers the per-payment and monthly
 * spending caps by age, the monthly total kept across start-ups and cleared for an old entry date,
 * and the daily play-time stop for minors. It also covers the switch fetched from a local server,
 * holiday lookups and the real-name toast. The static switch and tips dialog are reset before each
 * test, so values left by earlier calls do not decide the outcome.
 */
package anti.addiction.tool;

import com.peldario.sdk.activity.main.BXActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import localserver.LocalServer;

import static com.peldario.GameTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionUtilTest {
    private BXActivity game;

    @Before
    public void start() {
        game = startGame();
        AntiAddictionUtil.m_IsOpenAntiAddiction = true;
        AntiAddictionUtil.m_AntiAddictionTipsDialog = null;
    }

    /**
     * Looks the text up by resource name through CPResourceUtil, so assertions follow the app's
     * own strings rather than copies.
     */
    private String string(String name) {
        return game.getString(CPResourceUtil.getStringId(game, name));
    }

    /**
     * The age is stored first because spendingLimit reads the stored age; the null last argument
     * passes no callback.
     */
    private boolean canPay(int age, float amount) {
        AntiAddictionUtil.setUserAge(age);
        return AntiAddictionUtil.spendingLimit(game, amount, null);
    }

    @Test
    public void spendingLimitFollowsAge() {
        // Ages 0 and 7 are refused even 1. Ages 8 to 15 may pay 50 but not 51, 16 and 17 may pay
        // 100 but not 101, and 18 is unlimited.
        assertFalse(canPay(0, 1));
        // The refusal shows its tips dialog through posted work, so the looper must run before the
        // dialog can be read.
        settle();
        assertTrue(texts(latestDialog()).contains(string("spending_limit_tips_1")));
        assertFalse(canPay(7, 1));
        assertTrue(canPay(8, 50));
        assertFalse(canPay(15, 51));
        assertTrue(texts(latestDialog()).contains(string("spending_limit_tips_3")));
        assertTrue(canPay(16, 100));
        assertFalse(canPay(17, 101));
        assertTrue(canPay(18, 10000));

        // Each call adds to the month total. At 180 a 15-year-old may pay 20 but not 30; after
        // adding 170 (350 in all) a 16-year-old may pay 50 but not 51.
        AntiAddictionUtil.setRechargeAmount_Month(game, 180);
        assertTrue(canPay(15, 20));
        assertFalse(canPay(15, 30));
        AntiAddictionUtil.setRechargeAmount_Month(game, 170);
        assertTrue(canPay(16, 50));
        assertFalse(canPay(16, 51));

        // With the switch off every payment passes, whatever the age.
        AntiAddictionUtil.m_IsOpenAntiAddiction = false;
        assertTrue(canPay(5, 1000));
    }

    @Test
    public void monthTotalAddsUpAndClearsInANewMonth() {
        // Amounts add up: 30 + 12.5 = 42.5.
        AntiAddictionUtil.setRechargeAmount_Month(game, 30);
        AntiAddictionUtil.setRechargeAmount_Month(game, 12.5f);
        assertEquals(42.5f, AntiAddictionUtil.getRechargeAmount_Month(game), 0.001);

        // Re-initialising alone keeps the total; once an old entry date is stored, re-initialising
        // sets it to zero.
        AntiAddictionUtil.InitAntiAddictionData(game);
        assertEquals(42.5f, AntiAddictionUtil.getRechargeAmount_Month(game), 0.001);
        AntiAddictionUtil.setEnterGameDate(game, "20200105");
        AntiAddictionUtil.InitAntiAddictionData(game);
        assertEquals(0f, AntiAddictionUtil.getRechargeAmount_Month(game), 0.001);
    }

    @Test
    public void playTimeOverTheDaysLimitStopsMinorsOnly() {
        // With today's quit date and 200 stored as the day's game time, an adult may still play.
        // The wait ends when the isCanPlayGame line has been logged twice, and no dialog appears.
        AntiAddictionUtil.setQuitGameDate(game, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        AntiAddictionUtil.setGameTimeInTheDay(game, 200);
        AntiAddictionUtil.setUserAge(20);
        AntiAddictionUtil.gameTimeLimit(game, null);
        settleUntil(() -> logCount("Android__AntiAddictionUtil__", "gameTimeLimit --- isCanPlayGame") == 2);
        assertNull(latestDialog());

        // The same stored time stops a 12-year-old, whose dialog shows game_time_limit_tips_2.
        AntiAddictionUtil.setUserAge(12);
        AntiAddictionUtil.gameTimeLimit(game, null);
        settleUntil(() -> latestDialog() != null);
        assertTrue(texts(latestDialog()).contains(string("game_time_limit_tips_2")));
    }

    @Test
    public void switchServerTurnsAntiAddictionOffAndNoServerLeavesItOn() throws Exception {
        // With the local server up (started with false), AntiAddictionCtr ends with the switch
        // off.
        HttpServer server = LocalServer.start(LocalServer.DEFAULT_PORT, false);
        try {
            AntiAddictionUtil.AntiAddictionCtr(game, "6001", "vivo", "1.0.0", null);
            settleUntil(() -> !AntiAddictionUtil.m_IsOpenAntiAddiction);
            assertFalse(AntiAddictionUtil.m_IsOpenAntiAddiction);
        } finally {
            // Stopping the server makes the next request fail, and the switch then comes back on
            // from false.
            server.stop(0);
        }
        AntiAddictionUtil.AntiAddictionCtr(game, "6001", "vivo", "1.0.0", null);
        settleUntil(() -> AntiAddictionUtil.m_IsOpenAntiAddiction);
        assertTrue(AntiAddictionUtil.m_IsOpenAntiAddiction);
    }

    @Test
    public void holidayLookUpAnswersDayKinds() throws Exception {
        // Each date gets the code the local server answers; once it is stopped, request gives
        // null.
        HttpServer server = LocalServer.start(LocalServer.DEFAULT_PORT, true);
        try {
            assertEquals("1", HolidayUtil.request("20261219"));
            assertEquals("2", HolidayUtil.request("20261001"));
            assertEquals("0", HolidayUtil.request("20261216"));
        } finally {
            server.stop(0);
        }
        assertNull(HolidayUtil.request("20261216"));
    }

    @Test
    public void realNameTipsShowForMinorsOnly() {
        // An adult gets no toast; a 10-year-old gets anti_addiction_tips_3.
        AntiAddictionUtil.setUserAge(20);
        AntiAddictionUtil.realNameStateTips(game);
        assertEquals(0, ShadowToast.shownToastCount());
        AntiAddictionUtil.setUserAge(10);
        AntiAddictionUtil.realNameStateTips(game);
        assertEquals(string("anti_addiction_tips_3"), ShadowToast.getTextOfLatestToast());
    }
}
