/*
 * Connects the host game framework (BXSDKHandler) to the vivo union SDK for login, payment, exit
 * and missed-order recovery, and wraps them in anti-addiction checks. init copies the channel
 * parameters into static fields of VivoUnionHelper, which VivoSign reads later, so init must run
 * before any payment. loginSdk registers mAccountCallback, and every login outcome leads to
 * GetRealNameInfo, which sets the user's age and then calls AntiAddictionStart. paySdk stores the
 * request in myPayData, runs the spending-limit check, then starts a signed vivo payment whose
 * result mVivoPayCallback reports through payNotify. checkPay registers a missed-order handler
 * that tells Unity about each order and then marks the orders complete.
 */
package baxa.channel.sdk;

import android.widget.Toast;

import anti.addiction.tool.AntiAddictionUtil;
import anti.addiction.tool.CPResourceUtil;
import anti.addiction.tool.CommonUtil;
import anti.addiction.tool.IAntiAddictionTipsDialogCallback;

import baxa.channel.sdk.bean.OrderBean;
import baxa.channel.sdk.util.VivoSign;
import baxa.channel.sdk.util.VivoUnionHelper;

import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.bean.BXSdkPayData;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BXChannelSdk extends BXSDKHandler {

    /**
     * Set in init; the pay callbacks reach myPayData through it, so it always refers to the most
     * recently initialised handler.
     */
    private static BXChannelSdk instance;

    // 创建一个获取SDK参数的字段
    final String APP_KEY = "APP_KEY";
    /**
     * These strings are the parameter names passed to getSdkParam, not the credentials themselves.
     */
    final String APP_ID = "APP_ID";
    final String CP_ID = "CP_ID";

    //用户唯一标识，支付时传入
    String mUid = "";

    /**
     * Callback id that sdkPayMissingCallback sends to Unity for every missed-order result.
     */
    public static final String NOTIFY_CHECK_PAY = "1900";

    /**
     * Replaces the real age in GetRealNameInfo only when isTestPfuAnti is true.
     */
    private static final int testAge = 16; //防沉迷测试年龄
    //测试使用防沉迷
    private static final boolean isTestPfuAnti = false;

    /**
     * Makes AntiAddictionStart register the control only once per handler, even though
     * GetRealNameInfo runs after every login, logout, cancel and real-name success.
     */
    private boolean isFirstEnterGame = true;
    /**
     * Parameter names that AntiAddictionStart passes to getSdkParam.
     */
    final String pfuGameId = "pfuGameId", pfuVersion = "pfuVersion";
    /**
     * Replaced by getOrderBean on each payment; the pay callback only logs it.
     */
    private String cpPayOrderNumber;
    private String cpOrderAmount;

    /**
     * The last request given to paySdk; AntiPay, AntiPaySuccess and the pay callback read its pay
     * name and price from whichever request was stored last.
     */
    BXSdkPayData myPayData;

    /**
     * 获取系统渠道相关参数初始化 vivo SDK
     */
    @Override
    protected void init() {
        // Assigned first so the callbacks can reach myPayData through instance.
        instance = this;
        // VivoSign reads these static fields when it builds and signs each payment.
        VivoUnionHelper.APP_ID = getSdkParam(APP_ID);
        VivoUnionHelper.CP_ID = getSdkParam(CP_ID);
        VivoUnionHelper.APP_KEY = getSdkParam(APP_KEY);
        BXLogTools.DebugLog("APP_ID:" + VivoUnionHelper.APP_ID);
        BXLogTools.DebugLog("CP_ID:" + VivoUnionHelper.CP_ID);
        //以非调试模式初始化
        VivoUnionHelper.initSdk(activity, false);

        //初始化防沉迷
        AntiAddictionUtil.InitAntiAddictionData(activity);
    }

    //账号登录回调
    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String openId, String mUid, String nickname) {
            // Qualified with BXChannelSdk.this because the parameter shadows the field; the stored
            // uid is later passed to createPayInfo as the ext uid.
            BXChannelSdk.this.mUid = mUid;
            // 上报数据vivo平台
            VivoUnionHelper.reportRoleInfo(new VivoRoleInfo("0", "1", "0", "0", "0"));
            // 登录成功
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

            //登录成功后调用实名认证接口
            GetRealNameInfo();

        }

        // Logout also re-runs the real-name query, so the age and the anti-addiction state are
        // refreshed.
        @Override
        public void onVivoAccountLogout(int arg0) {
            // 退出账号

            //登录退出后调用实名认证接口
            GetRealNameInfo();
        }

        @Override
        public void onVivoAccountLoginCancel() {
            //登录取消后调用实名认证接口
            GetRealNameInfo();
        }
    };

    //支付结果回调
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {

        @Override
        public void onVivoPayResult(int code, OrderResultInfo result) {
            BXLogTools.DebugLog("onVivoPayResult: " + result.getTransNo());
            BXLogTools.DebugLog("CpOrderNumber: " + cpPayOrderNumber);
            // Code 0 sends payNotify state 1, reports the order complete and adds the amount to
            // the month's total; -1 sends state 2; -100 only shows a toast, so the game is not
            // told; any other code sends state 0.
            if (code == 0) {
                // 支付成功
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                // Marks the vivo transaction complete before the game is notified.
                VivoUnionHelper.reportOrderComplete(result.getTransNo());
                payNotify(1, BXChannelSdk.instance.myPayData.getPayName(), "支付成功");
                BXChannelSdk.instance.AntiPaySuccess();
            } else if (code == -1) {
                Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                payNotify(2, BXChannelSdk.instance.myPayData.getPayName(), "支付取消");
            } else if (code == -100) {
                // 未知状态，请查询订单
                Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
            } else {
                // 支付失败
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                payNotify(0, BXChannelSdk.instance.myPayData.getPayName(), "支付失败");
            }
        }
    };


    // 防沉迷功能，仅在首次进入游戏时启动
    private void AntiAddictionStart() {

        // Runs on every call, so any open tips dialog is closed even after the control has already
        // started.
        AntiAddictionUtil.closeAntiAddictionTipsDialog();

        if (isFirstEnterGame) {
            //防沉迷相关数据
            String gameId = getSdkParam(pfuGameId);
            String gameVersion = getSdkParam(pfuVersion);
            BXLogTools.DebugForceLog("pfugameId:" + gameId);
            // Result -1 records the play time and finishes the activity; 0 does nothing; 1
            // re-queries the real name, which comes back here but then only closes the dialog
            // because the flag is already false.
            AntiAddictionUtil.AntiAddictionCtr(this.activity, gameId,
                    "vivo", gameVersion, new IAntiAddictionTipsDialogCallback() {
                        @Override
                        public void onResult(int resultCode, String resultInfo) {
                            BXLogTools.DebugForceLog("AntiAddictionStart --- onResult --- resultCode = " + resultCode + " --- resultInfo = " + resultInfo);
                            switch (resultCode) {
                                case -1:
                                    /**
                                     * 防沉迷结果，-1时记录游戏时间并退出
                                     */
                                    AntiAddictionUtil.setGameTime(BXChannelSdk.this.activity);
                                    activity.finish();
                                    break;
                                case 0:
                                    break;

                                case 1:
                                    //实名认证成功，调用当前方法，查询防沉迷状态
                                    GetRealNameInfo();
                                    break;
                            }
                        }
                    });
            // Cleared right after the call rather than inside the callback, so the control is
            // registered once whatever result it later reports.
            isFirstEnterGame = false;
        }
    }

    /**
     * 支付限制校验
     **/
    private boolean AntiPay(float amount) {
        // The returned boolean is treated as permission: false means this amount may not be spent.
        boolean isAntiPay = AntiAddictionUtil.spendingLimit(this.activity, amount, new IAntiAddictionTipsDialogCallback() {
            @Override
            public void onResult(int resultCode, String resultInfo) {
                BXLogTools.DebugForceLog("spendingLimit onResult: code=" + resultCode + ";info=" + resultInfo);
                switch (resultCode) {
                    case -1:
                        break;
                    case 1:
                        //实名认证成功，调用当前方法，查询防沉迷状态
                        GetRealNameInfo();
                        break;
                }
            }
        });

        // When spending is refused, the game gets payNotify state 0 and AntiPay returns true,
        // which stops paySdk before any order is built.
        if (!isAntiPay) {
            payNotify(0, BXChannelSdk.instance.myPayData.getPayName(), "禁止购买！");
            return true;
        }
        return false;
    }

    /***支付成功后调用此方法统计充值金额**/
    private void AntiPaySuccess() {
        //价格单位为分，除以100换算为元
        float amount = Float.parseFloat(myPayData.getItemData().getCustom().get("price")) * 0.01f;
        // The price is in fen and is scaled by 0.01, so "600" becomes 6.0 yuan; parseFloat throws
        // if price is missing or not numeric.
        AntiAddictionUtil.setRechargeAmount_Month(this.activity, amount);
    }

    @Override
    public void onDestroy() {
        BXLogTools.DebugForceLog("on Destroy!");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 支付
     */
    @Override
    protected boolean paySdk(BXSdkPayData payData) {
        // Stored before the anti-addiction check, because the refusal notice in AntiPay reads the
        // pay name from it.
        myPayData = payData;
        Map<String, String> custom = payData.getItemData().getCustom();

        //从自定义参数获取价格（单位：分）和商品名
        String vivoPrice = custom.get("price");
        // pname is used as both the product description and the product name of the order.
        String cpName = custom.get("pname");
        //防沉迷校验
        if (AntiPay(Float.parseFloat(vivoPrice) * 0.01f)) {
            // Returns true even when the payment was refused; the game learns this only through
            // payNotify.
            return true;
        }
        //生成支付信息并发起支付
        VivoPayInfo vivoPayInfo =
                VivoSign.createPayInfo(mUid, getOrderBean(vivoPrice, cpName, cpName));
        // The result arrives later through mVivoPayCallback, not through this method's return
        // value.
        VivoUnionHelper.payV2(activity, vivoPayInfo, mVivoPayCallback);
        return true;
    }

    public void sdkExit(String params) {
        // Only a confirmed exit notifies the game with id "1003" and records the play time;
        // cancelling does nothing.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                notifyUnitySdk("1003", 99, "", "");
                AntiAddictionUtil.setGameTime(BXChannelSdk.this.activity);

            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    public OrderBean getOrderBean(String price, String entityName, String productName) {
        // The CP order number is the current time in milliseconds.
        cpPayOrderNumber = String.valueOf(System.currentTimeMillis());
        cpOrderAmount = price;
        // The price string is passed unchanged as the order amount, still in fen.
        return new OrderBean(cpPayOrderNumber, "1", "", cpOrderAmount, entityName, productName);
    }

    /**
     * 登录SDK
     *
     * @param params
     */
    @Override
    public void loginSdk(String params) {
        // Registered before login so the login result reaches mAccountCallback; each call
        // registers it again.
        VivoUnionSDK.registerAccountCallback(this.activity, mAccountCallback);
        VivoUnionHelper.login(this.activity);
    }

    /**
     * 登录成功查询实名认证
     */
    private void GetRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            // An age of 0 or below, as for a user without real-name verification, becomes 8, so
            // that user is treated as a minor.
            public void onGetRealNameInfoSucc(boolean hasRealName, int age) {
                if (isTestPfuAnti) {
                    age = testAge;
                } else if (age <= 0) {
                    /*未实名认证用户，默认为未成年*/
                    age = 8;
                }
                AntiAddictionUtil.setUserAge(age);
                BXLogTools.DebugForceLog("GetRealNameInfo:" + age);
                // Runs after setUserAge so the anti-addiction control works with the age just set.
                AntiAddictionStart();
                CommonUtil.showToast(BXChannelSdk.this.activity, BXChannelSdk.this.activity.getString(CPResourceUtil.getStringId(BXChannelSdk.this.activity, "anti_addiction_tips_1")));
            }

            // A failed query uses the same age of 8 and still starts the anti-addiction control.
            public void onGetRealNameInfoFailed() {
                AntiAddictionUtil.setUserAge(8);
                BXLogTools.DebugForceLog("GetRealNameInfo error: 8");
                CommonUtil.showToast(BXChannelSdk.this.activity, BXChannelSdk.this.activity.getString(CPResourceUtil.getStringId(BXChannelSdk.this.activity, "anti_addiction_tips_2")));
                AntiAddictionStart();
                return;
            }
        });
    }

    //游戏核实官方是否收到订单
    //无订单列表说明没有任何缺单，那么无需给用户发货
    //当数组大于0时，持有订单列表，客户端看需要给用户补发
    public void checkPay(String params) {
        // The missed orders are delivered later through the handler, not when checkPay returns.
        VivoUnionHelper.registerMissOrderEventHandler(this.activity, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orders) {
                checkOrder(orders);
            }
        });
    }

    public void checkOrder(List<OrderResultInfo> orders) {
        // A null or empty list means no orders were missed, so nothing is sent or reported.
        if (orders != null && !orders.isEmpty()) {
            /**
             * 上报补单订单号
             */
            List<String> transNos = new ArrayList<String>();
            for (int i = 0; i < orders.size(); i++) {
                transNos.add(orders.get(i).getTransNo());
                // Each order is sent to Unity with code 0, so from here every missed order is
                // reported as a success.
                sdkPayMissingCallback(0, orders.get(i).getTransNo());
            }
            // All transaction numbers are marked complete in one call, after every order has been
            // sent to Unity.
            VivoUnionHelper.reportOrderComplete(transNos);
        }
    }

    // 上报订单完成
    private void sendProp(OrderResultInfo orderInfo) {
        VivoUnionHelper.reportOrderComplete(orderInfo.getTransNo(), true);
    }

    /**
     * 补单结果通知Unity
     */
    private void sdkPayMissingCallback(int code, String orderNo) {
        BXLogTools.DebugLog("sdkPayMissingCallback--- state " + code + "--- m_productId " + orderNo);
        // Code 0 becomes a Unity type of 1; any other code becomes 0. The order number travels in
        // the payName slot.
        if (code == 0) {
            notifyUnitySdk(NOTIFY_CHECK_PAY, 1, orderNo, "补单成功");
            BXLogTools.DebugLog("checkPay: Pay successfully, distribution of goods");
        } else {
            BXLogTools.DebugLog("checkPay: Failed to verify signature, pay failed");
            notifyUnitySdk(NOTIFY_CHECK_PAY, 0, orderNo, "补单失败");
        }
    }

    /**
     * BAXA回调通知
     **/
    private void payNotify(int state, String payName, String desc) {
        // Both keys are always present; desc carries the text shown for the outcome.
        Map<String, String> param = new HashMap<>();
        param.put("desc", desc);
        param.put("payName", payName);
        BXSDKUtils.payNotify(activity, state, param);
    }

    /**
     * Unity回调通知
     *
     * @param callbackId 回调id
     * @param code       回调状态码
     * @param payName
     * @param desc       回调描述
     */
    private void notifyUnitySdk(String callbackId, int code, String payName, String desc) {
        // The code is sent as the notification type, and the payName entry may hold an order
        // number instead of a product name.
        BXNotifyDataBean notifyDataBean = new BXNotifyDataBean();
        notifyDataBean.setId(callbackId);
        notifyDataBean.setType(code);
        Map<String, String> param = new HashMap<>();
        param.put("desc", desc);
        param.put("payName", payName);
        notifyDataBean.setParam(param);
        BXSDKUtils.notifyUnitySdk(activity, notifyDataBean);
    }
}
