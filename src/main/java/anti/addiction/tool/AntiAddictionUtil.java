/*
 * Enforces play-time and spending limits for minors, keeping its state in static fields and a
 * settings store reached through CommonUtil. InitAntiAddictionData runs at start: it clears the
 * monthly spending total when the month has changed, then records the entry time. AntiAddictionCtr
 * fetches the on/off switch over HTTP and, when the switch is on, runs gameTimeLimit. That method
 * checks the allowed hours and today's minutes on a worker thread and shows a blocking dialog on
 * the Unity activity's UI thread if play isn't allowed. setGameTime adds the session length to
 * today's stored minutes and saves the quit date that the next check compares against.
 * spendingLimit decides synchronously from the age and the stored monthly total whether a payment
 * may go ahead.
 */
package anti.addiction.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷功能工具类
 */
public class AntiAddictionUtil {
    //打印日志用
    private static final String TAG = "Android__AntiAddictionUtil__";
    //是否开启防沉迷 默认开启
    public static boolean m_IsOpenAntiAddiction = true;
    //记录用户年龄 默认为0
    private static int m_UserAge = 0;
    //记录用户进入游戏时的天, 即 09
    public static int enterGameTimeDay;
    //记录用户进入游戏时的时间
    public static long enterGameTime;
    //记录用户进入游戏时的时间的日期 格式 yyyyMMdd
    public static String enterGameTimeDate;
    //防沉迷提示框
    static AntiAddictionTipsDialog m_AntiAddictionTipsDialog;
    //防沉迷数据存储文件名
    private static final String SAVE_FILE_NAME = "userinfo";
    //玩家上次进入游戏的日期
    private static final String ENTER_GAME_DATE = "enterGameDate";
    //玩家上次退出游戏的日期
    private static final String QUIT_GAME_DATE = "quitGameDate";
    //玩家在一个月内的充值额度 (只存一个月内的)
    private static final String RECHARGE_AMOUNT_MONTH = "rechargeAmount_Month";
    //玩家一天内游戏时间
	private static final String GAME_TIME_DAY = "gameTimeDay";

    //未成年人可游戏时段的开始时刻 8 点
    private static final float GAME_TIME_START_HOUR = 8;
    //未成年人可游戏时段的结束时刻 22 点
    private static final float GAME_TIME_END_HOUR = 22;
    //未成年人节假日内每日限玩时长上限 180分钟
    private static final float HOLIDAY_GAME_MINUTES_LIMIT = 180;
    //非节假日内每日限玩时长上限 90分钟
    private static final float WORKDAY_GAME_MINUTES_LIMIT = 90;

    //8以下年龄限制
    private static int AGE_LIMIT_8 = 8;
    //16以下年龄限制
    private static int AGE_LIMIT_16 = 16;
    //18以下年龄限制
    private static int AGE_LIMIT_18 = 18;
    //8以下年龄禁止消费
    //18岁（含）以上年龄消费无限制

    //16以下年龄单笔消费 50
    //16以下年龄每月消费 200
    private static float RECHARGE_AMOUNT_LIMIT_50 = 50;
    /**
     * Limits are compared with <=, so a payment that lands exactly on a limit is still allowed.
     */
    private static float RECHARGE_AMOUNT_LIMIT_200 = 200;

    //18以下年龄单笔消费 100
    //18以下年龄每月消费 400
    private static float RECHARGE_AMOUNT_LIMIT_100 = 100;
    /**
     * Same rule for 16–17-year-olds: 100 per payment and 400 per month, with equality allowed.
     */
    private static float RECHARGE_AMOUNT_LIMIT_400 = 400;

    //回调当前游戏状态
    private static IGameStateCallback m_IGameStateCallback;
    /**
     * Static and overwritten by several methods; the dialog runnables read it when they run on the
     * UI thread, not when they are posted.
     */
    private static Context m_Context;

    /**
     * 更新用户年龄 提供给外部接口调用
     *
     * @param age
     */
    public static void setUserAge(int age) {

        Log.d(TAG, "setUserAge --- age = " + age);
        // 0 means the age is unknown. spendingLimit blocks payment and shows a prompt for it, and
        // isCanPlayGame treats it as a minor because 0 < 18.
        m_UserAge = age;
    }

    /**
     * 更新用户进入最近一次游戏的时间的日期
     *
     * @param value 最新进入游戏的日期 格式 yyyyMMdd
     */
    public static void setEnterGameDate(Context context, String value) {
        Log.d(TAG, "setEnterGameDate --- value = " + value);
        Map<String, String> map = new HashMap<String, String>();
        map.put(ENTER_GAME_DATE, value);
        // Writes this one key into the SAVE_FILE_NAME store through CommonUtil.
        CommonUtil.saveSettingNote(context, SAVE_FILE_NAME, map);
    }

    /**
     * 获取用户进入最近一次游戏的时间的日期 格式 yyyyMMdd
     *
     * @param context
     * @return
     */
    public static String getEnterGameDate(Context context) {
        // Holds the yyyyMMdd date saved by setEnterTheGameTime; isTheSameMonth reads it as the
        // last visit.
        String gameTimeDayString = CommonUtil.getSettingNote(context, SAVE_FILE_NAME, ENTER_GAME_DATE);
        Log.d(TAG, "getEnterGameDate --- gameTimeDayString = " + gameTimeDayString);
        return gameTimeDayString;
    }

    /**
     * 更新用户退出最近一次游戏的时间的日期
     *
     * @param value 最新退出游戏的日期 格式 yyyyMMdd
     */
    public static void setQuitGameDate(Context context, String value) {
        Log.d(TAG, "setQuitGameDate --- value = " + value);
        Map<String, String> map = new HashMap<String, String>();
        map.put(QUIT_GAME_DATE, value);
        CommonUtil.saveSettingNote(context, SAVE_FILE_NAME, map);
    }

    /**
     * 获取用户退出最近一次游戏的时间的日期
     *
     * @return
     */
    public static String GetQuitGameDate(Context context) {
        String quitGameDate = CommonUtil.getSettingNote(context, SAVE_FILE_NAME, QUIT_GAME_DATE);
        Log.d(TAG, "GetQuitGameDate --- gameTimeDay = " + quitGameDate);
        return quitGameDate;
    }

    /**
     * 更新当天的游戏时长 分钟
     *
     * @param value
     */
    public static void setGameTimeInTheDay(Context context, float value) {
        Log.d(TAG, "setGameTimeDay --- value = " + value);
        Map<String, String> map = new HashMap<String, String>();
        // Stored as text, so 45.5 becomes "45.5"; the getter parses it back with Float.valueOf.
        map.put(GAME_TIME_DAY, String.valueOf(value));
        CommonUtil.saveSettingNote(context, SAVE_FILE_NAME, map);
    }

    /**
     * 获取当天的游戏时长 分钟
     *
     * @return
     */
    public static float getGameTimeInTheDay(Context context) {
        // Float.valueOf throws NumberFormatException for stored text that isn't a number, and this
        // method doesn't catch it.
        float gameTimeDay = Float.valueOf(CommonUtil.getSettingNote(context, SAVE_FILE_NAME, GAME_TIME_DAY));
        Log.d(TAG, "getGameTimeDay --- gameTimeDay = " + gameTimeDay);
        return gameTimeDay;
    }

    /**
     * 累加玩家 月内充值总额 单位元
     *
     * @param value
     */
    public static void setRechargeAmount_Month(Context context, float value) {
        // Adds to the stored total instead of replacing it: a stored 150.0 plus 30 saves "180.0".
        value = getRechargeAmount_Month(context) + value;
        Map<String, String> map = new HashMap<String, String>();
        map.put(RECHARGE_AMOUNT_MONTH, String.valueOf(value));
        CommonUtil.saveSettingNote(context, SAVE_FILE_NAME, map);
    }

    /**
     * 获取玩家 月内充值总额 单位元
     *
     * @return
     */
    public static float getRechargeAmount_Month(Context context) {
        // Same parsing as getGameTimeInTheDay, so non-numeric stored text throws.
        return Float.valueOf(CommonUtil.getSettingNote(context, SAVE_FILE_NAME, RECHARGE_AMOUNT_MONTH));
    }

    /**
     * 清理 月内充值总额 单位元
     */
    public static void clearRechargeAmount_Month(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        // Saves "0", which parses back as 0.0.
        map.put(RECHARGE_AMOUNT_MONTH, String.valueOf(0));
        CommonUtil.saveSettingNote(context, SAVE_FILE_NAME, map);
    }

    /**
     * 初始化防沉迷数据
     */
    public static void InitAntiAddictionData(Context context) {
        Log.d(TAG, "InitAntiAddictionData");

        // Kept for the dialog and timing methods that read m_Context later.
        m_Context = context;

        //1.判断本月是否与上次进入游戏为同一个月，不同月份则清零月充值总额
        if (!isTheSameMonth(context)) {
            clearRechargeAmount_Month(context);
        }
        //2.更新玩家进入游戏的时间
        setEnterTheGameTime(context);
    }

    /**
     * 初始化防沉迷开关
     */
    public static void AntiAddictionCtr(Context context, String appId, String channelParams, String agameParams, IAntiAddictionTipsDialogCallback iAntiAddictionTipsDialogCallback) {
        Log.d(TAG, "AntiAddictionCtr");

        //1.初始化防沉迷开关
        CommonUtil.requestHttpToPfu(context, appId, channelParams, agameParams, new IGameSwitchCallback() {
            @Override
            public void onIsOpenAntiAddictionResult(boolean isOpenAntiAddiction, String resultInfo) {
                Log.d(TAG, "AntiAddictionCtr --- onIsOpenAntiAddictionResult --- isOpenAntiAddiction = " + isOpenAntiAddiction + " --- resultInfo = " + resultInfo);
                m_IsOpenAntiAddiction = isOpenAntiAddiction;
                // When the switch is off, only the flag is recorded, and no time check runs.
                if (isOpenAntiAddiction) {
                    //2.进行游戏时间限制
                    gameTimeLimit(context, iAntiAddictionTipsDialogCallback);
                }
                Log.d(TAG, "AntiAddictionCtr --- onIsOpenAntiAddictionResult --- m_IsOpenAntiAddiction = " + m_IsOpenAntiAddiction);
            }
        });
    }

    /**
     * 进行游戏时间限制
     */
    public static boolean gameTimeLimit(final Context context, final IAntiAddictionTipsDialogCallback iAntiAddictionTipsDialogCallback) {
        Log.d(TAG, "gameTimeLimit --- m_UserAge = " + m_UserAge);

        // Returns before the check finishes; the worker thread decides and shows the dialog.
        m_Context = context;
        //玩家是否可以进入游戏，结果在子线程中异步回调
        isCanPlayGame(context, new IGameStateCallback() {
            @Override
            public void onGameTimeResult(boolean isCanPlayGame, String resultInfo) {
                Log.d(TAG, "gameTimeLimit --- isCanPlayGame = " + isCanPlayGame);
                if (!isCanPlayGame) {
                    // Runs on the worker thread. Reading the string is done here, and the dialog
                    // itself is built later on the UI thread by initAntiAddictionTipsDialog.
                    String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "game_time_limit_tips_2"));
                    //调用防沉迷提示框
                    initAntiAddictionTipsDialog(context, showDialogContent, iAntiAddictionTipsDialogCallback);
                }
            }
        });
        // Returns true on every call; the outcome of the time check reaches the caller only
        // through the dialog's callback.
        Log.d(TAG, "gameTimeLimit --- isCanPlayGame = " + true);
        return true;
    }

    /**
     * 是否可以进入游戏
     */
    private static void isCanPlayGame(Context context, IGameStateCallback iGameStateCallback) {
        Log.d(TAG, "isCanPlayGame");

        // Each worker answers the callback of its own call, even if another call arrives first.
        m_IGameStateCallback = iGameStateCallback;

        // The decision runs on a new thread, and the callback fires on that thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isCanPlayGame = false;
                // An unset age of 0 is below 18, so it gets the minor rules.
                if (m_UserAge < AGE_LIMIT_18) {
                    //未成年玩家：先判断当前的小时是否在 8:00 - 22:00 之间
                    Calendar calendarDate = Calendar.getInstance();
                    int currentHourOfDay = calendarDate.get(Calendar.HOUR_OF_DAY);
                    Log.d(TAG, "isCanPlayGame --- currentHourOfDay = " + currentHourOfDay);
                    // Allowed hours are 8 through 21: 07:59 and 22:00 are both refused, while
                    // 21:59 is allowed.
                    if (currentHourOfDay < GAME_TIME_START_HOUR || currentHourOfDay >= GAME_TIME_END_HOUR) {
                        //不在可游戏时段内，无法游戏
                        isCanPlayGame = false;
                    } else {
                        //当前是否为节假日
                        String currentTimeDate = new SimpleDateFormat("yyyyMMdd").format(new Date());//年月日
                        // Only the exact value "2" counts as a holiday; any other value, including
                        // null, is safe with "2".equals and falls to the workday limit.
                        String dayType = HolidayUtil.request(currentTimeDate);//"2" 为节假日
                        //如果玩家退出时的日期和本次的不同，则说明玩家本次登录是新的一天，所以以前的游戏时长作废
                        String lastQuitGameTimeDate = AntiAddictionUtil.GetQuitGameDate(context);
                        // Stored minutes count only if the last quit was today; otherwise the
                        // saved total is reset to 0 before comparing.
                        boolean isToday = currentTimeDate.equals(lastQuitGameTimeDate);
                        float gameTimeInTheDay;
                        if (!isToday) {
                            AntiAddictionUtil.setGameTimeInTheDay(context, 0);
                            gameTimeInTheDay = 0;
                        } else {
                            gameTimeInTheDay = AntiAddictionUtil.getGameTimeInTheDay(context);
                        }
                        Log.d(TAG, "isCanPlayGame --- currentTimeDate = " + currentTimeDate + " --- lastQuitGameTimeDate = " + lastQuitGameTimeDate + " --- gameTimeInTheDay = " + gameTimeInTheDay);
                        if ("2".equals(dayType)) {
                            //节假日
                            if (gameTimeInTheDay > HOLIDAY_GAME_MINUTES_LIMIT) {
                                isCanPlayGame = false;
                            } else {
                                isCanPlayGame = true;
                            }
                        } else {
                            //正常工作日
                            if (gameTimeInTheDay > WORKDAY_GAME_MINUTES_LIMIT) {
                                isCanPlayGame = false;
                            } else {
                                isCanPlayGame = true;
                            }
                        }
                    }
                } else {
                    // Adults are allowed at any hour with no minute limit.
                    isCanPlayGame = true;
                }

                if (iGameStateCallback != null) {
                    iGameStateCallback.onGameTimeResult(isCanPlayGame, null);
                }
            }
        }).start();
    }

    /**
     * 进行消费限制
     *
     * @param rechargeAmount 充值金额, 单位元
     */
    public static boolean spendingLimit(Context context, float rechargeAmount, IAntiAddictionTipsDialogCallback iAntiAddictionTipsDialogCallback) {
        Log.d(TAG, "spendingLimit --- m_UserAge = " + m_UserAge + " --- rechargeAmount = " + rechargeAmount);

        boolean isCanPay = false;
        // The monthly figure includes the pending payment but isn't saved; recording a payment
        // that goes through is left to setRechargeAmount_Month.
        float rechargeAmount_Month = getRechargeAmount_Month(context);
        rechargeAmount_Month = rechargeAmount_Month + rechargeAmount;
        Log.d(TAG, "spendingLimit --- rechargeAmount_Month = " + rechargeAmount_Month);
        if (m_IsOpenAntiAddiction) {
            // Unknown age blocks payment. Only this branch uses the callback-carrying
            // showNormalDialog; the others call CommonUtil.showNormalDialog with no callback.
            if (m_UserAge == 0) {
                String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "spending_limit_tips_1"));
                showNormalDialog(context, showDialogContent, iAntiAddictionTipsDialogCallback);

                isCanPay = false;
            } else if (m_UserAge < AGE_LIMIT_8) {
                //8 岁以下（不含）的未成年玩家禁止进行充值
                String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "spending_limit_tips_2"));
                CommonUtil.showNormalDialog(context, showDialogContent);
                isCanPay = false;
            } else if (m_UserAge < AGE_LIMIT_16) {
                //8-16周岁之间（不含）的未成年玩家单次充值金额最高50元，每月累计充值200元
                if (rechargeAmount <= RECHARGE_AMOUNT_LIMIT_50 && rechargeAmount_Month <= RECHARGE_AMOUNT_LIMIT_200) {
                    isCanPay = true;
                } else {
                    String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "spending_limit_tips_3"));
                    CommonUtil.showNormalDialog(context, showDialogContent);

                    isCanPay = false;
                }
            } else if (m_UserAge < AGE_LIMIT_18) {
                //16-18周岁之间（不含）的未成年玩家单次充值金额最高100元，每月累计充值400元
                if (rechargeAmount <= RECHARGE_AMOUNT_LIMIT_100 && rechargeAmount_Month <= RECHARGE_AMOUNT_LIMIT_400) {
                    isCanPay = true;
                } else {
                    String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "spending_limit_tips_4"));
                    CommonUtil.showNormalDialog(context, showDialogContent);

                    isCanPay = false;
                }
            } else {
                //成年玩家（年龄≥18周岁）不受任何限制
                isCanPay = true;
            }
        } else {
            // With the switch off, every payment is allowed whatever the age.
            isCanPay = true;
        }
        Log.d(TAG, "spendingLimit --- isCanPay = " + isCanPay);
        return isCanPay;
    }

    /**
     * 记录进入游戏的时间
     */
    public static void setEnterTheGameTime(Context context) {
        Log.d(TAG, "setEnterTheGameTime");
        //记录获取玩家的当前时间
        Calendar c = Calendar.getInstance();
        // These static fields are what setGameTime later measures the session from, so this must
        // run before setGameTime in the same process.
        enterGameTimeDay = c.get(Calendar.DAY_OF_MONTH);
        enterGameTime = c.getTimeInMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        enterGameTimeDate = sdf.format(new Date());

        //保存本次进入游戏的日期
        setEnterGameDate(context, enterGameTimeDate);
        Log.d(TAG, "setEnterTheGameTime --- enterGameTime = " + enterGameTime + " --- enterGameTimeDate = " + enterGameTimeDate);
    }

    /**
     * 记录游戏时间
     */
    public static void setGameTime(Context context) {
        Log.d(TAG, "setGameTime");
        m_Context = context;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String gameTimeDate = sdf.format(new Date());

        Calendar c = Calendar.getInstance();
        int currentDate = c.get(Calendar.DAY_OF_MONTH);
        int currentHourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        long currentTime = c.getTimeInMillis();

        //同一天：本次在线时长为当前时间与进入游戏时间之差（分钟）
        //已跨天：本次在线时长按当天零点到当前的分钟数计算
        float diffMinute = (currentTime - enterGameTime) / 1000 / 60;
        if (!gameTimeDate.equals(enterGameTimeDate)) {
            // After midnight only today's part counts: at 01:30 this gives 1*60+30 = 90 minutes,
            // and the minutes before midnight are dropped.
            diffMinute = currentHourOfDay * 60 + currentMinute;
        }
        Log.d(TAG, "setGameTime --- gameTimeDate = " + gameTimeDate + " --- currentTime = " + currentTime + " --- enterGameTime = " + enterGameTime + " --- enterGameTimeDate = " + enterGameTimeDate + " --- diffMinute = " + diffMinute);

        //已跨天则清零当天的游戏时长
        if (!gameTimeDate.equals(enterGameTimeDate)) {
            setGameTimeInTheDay(m_Context, 0);
        }
        float gameTimeInTheDay = getGameTimeInTheDay(m_Context);
        gameTimeInTheDay += diffMinute;
        //保存当天的游戏时长和退出游戏的日期
        setGameTimeInTheDay(m_Context, gameTimeInTheDay);
        // Saving today as the quit date lets isCanPlayGame trust the stored minutes on a later
        // check the same day.
        setQuitGameDate(m_Context, gameTimeDate);
    }

    /**
     * 初始化防沉迷提示框
     *
     * @param iAntiAddictionTipsDialogCallback 回调
     */
    public static void initAntiAddictionTipsDialog(Context context, final String message, final IAntiAddictionTipsDialogCallback iAntiAddictionTipsDialogCallback) {
        Log.d(TAG, "initAntiAddictionTipsDialog");

        m_Context = context;

        try {
            // The dialog must be built on the UI thread. The catch only covers posting the
            // runnable, for example when currentActivity is null, and not exceptions inside run.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call builds a new dialog, so its buttons report to this call's
                    // callback and it shows in this call's context.
                    if (m_AntiAddictionTipsDialog != null) {
                        m_AntiAddictionTipsDialog.dismiss();
                    }
                    // m_Context is read when the runnable executes, so it is the context from the
                    // most recent call that set it.
                    m_AntiAddictionTipsDialog = new AntiAddictionTipsDialog(m_Context).setOnClickBottomListener(new AntiAddictionTipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            m_AntiAddictionTipsDialog.dismiss();
                            if (iAntiAddictionTipsDialogCallback != null) {
                                // The positive button reports 0 and the negative button reports 1.
                                // With setSingle(true) the negative button is hidden, so only 0
                                // can be reported here.
                                iAntiAddictionTipsDialogCallback.onResult(0, null);
                            }
                        }
                        @Override
                        public void onNegativeClick() {
                            m_AntiAddictionTipsDialog.dismiss();
                            if (iAntiAddictionTipsDialogCallback != null) {
                                iAntiAddictionTipsDialogCallback.onResult(1, null);
                            }
                        }
                    });
                    // Single-button mode, with a fixed title and the caller's message.
                    m_AntiAddictionTipsDialog.setTitle("提示").setMessage(message).setSingle(true).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "showNormalDialog --- e.toString() = " + e.toString());
        }
    }

    /**
     * 关闭防沉迷提示框
     */
    public static void closeAntiAddictionTipsDialog() {
        Log.d(TAG, "closeAntiAddictionTipsDialog");
        // Dismisses the dialog only once the stored age is 18 or more; for a minor or an unknown
        // age the dialog stays up.
        if (m_UserAge >= AGE_LIMIT_18) {
            if (m_AntiAddictionTipsDialog != null && m_AntiAddictionTipsDialog.isShowing()) {
                m_AntiAddictionTipsDialog.dismiss();
            }
        }
    }

    /**
     * 显示普通对话框
     *
     * @param context
     */
    public static void showNormalDialog(Context context, final String message, final IAntiAddictionTipsDialogCallback iAntiAddictionTipsDialogCallback) {
        Log.d(TAG, "showNormalDialog");
        m_Context = context;
        try {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The builder uses m_Context as it stands when this runs on the UI thread.
                    AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
                    builder.setTitle("温馨提示");
                    builder.setMessage(message);
                    builder.setPositiveButton(
                            "理解",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface alertDialog,
                                                    int which) {
                                    alertDialog.dismiss();
                                    if (iAntiAddictionTipsDialogCallback != null) {
                                        // The only button reports 0, matching the positive code of
                                        // the tips dialog.
                                        iAntiAddictionTipsDialogCallback.onResult(0, null);
                                    }
                                }
                            }
                    );
                    builder.create();
                    //显示对话框
                    builder.show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "showNormalDialog --- e.toString() = " + e.toString());
        }
    }

    /**
     * 判断本月与上次进入游戏的日期是否为同一个月
     *
     * @return
     */
    public static boolean isTheSameMonth(Context context) {
        Log.d(TAG, "isTheSameMonth");
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String currentTimeDate = sdf.format(new Date());

            // Reads the stored entry date, not the quit date, despite the variable name.
            String lastQuitGameTimeDate = getEnterGameDate(context);
            //未记录过进入日期时按当前日期处理
            if ("0".equals(lastQuitGameTimeDate)) {
                lastQuitGameTimeDate = currentTimeDate;
            }

            //只比较年月 yyyyMM
            currentTimeDate = currentTimeDate.substring(0, 6);
            lastQuitGameTimeDate = lastQuitGameTimeDate.substring(0, 6);
            Log.d(TAG, "isTheSameMonth --- currentTimeDate = " + currentTimeDate);
            Log.d(TAG, "isTheSameMonth --- lastQuitGameTimeDate = " + lastQuitGameTimeDate);
            return currentTimeDate.equals(lastQuitGameTimeDate);
        } catch (Exception e) {
            Log.d(TAG, "isTheSameMonth --- e = " + e.toString());
            return false;
        }
    }

    /**
     * 实名状态提示 弹出类型Toast提示
     */
    public static void realNameStateTips(Context context) {
        Log.d(TAG, "realNameStateTips --- m_UserAge = " + m_UserAge);
        // An unknown age shows no toast.
        if (m_UserAge == 0) {
            //年龄未知时不提示
        } else if (m_UserAge > 0) {
            // The toast appears only for ages 1 to 17; adults and negative ages see nothing.
            if (AGE_LIMIT_18 > m_UserAge) {
                String showDialogContent = context.getString(CPResourceUtil.getStringId(context, "anti_addiction_tips_3"));
                CommonUtil.showToast(context, showDialogContent);
            }
        }
    }
}
