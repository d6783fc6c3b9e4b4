// Stand-in for the vivo union SDK (sign-in and billing): a plain stand-in, not the real SDK.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnion";

    /** Failure code answered for an unpaid order (not 0, -1 or -100). */
    private static final int PAY_FAILED = 2;

    private static final String LOCAL_OPEN_ID = "local-open-id";
    private static final String LOCAL_UID = "local-uid";
    private static final String LOCAL_NICKNAME = "本地测试账号";

    private static volatile VivoAccountCallback accountCallback;
    private static volatile boolean paidForTest;
    private static int orderCounter;
    private static final List<String> missingOrders = new ArrayList<String>();

    private VivoUnionSDK() {
    }

    /** Only a test may call this: makes payV2 answer paid (code 0). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Only logs, while the real SDK sets up sign-in and billing here.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId + ", debug=" + debug);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * No sign-in screen appears: the registered callback gets a fixed local account at once, where
     * the real SDK asks the user to sign in.
     */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            Log.w(TAG, "login: no account callback registered");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoAccountLogin(LOCAL_OPEN_ID, LOCAL_UID, LOCAL_NICKNAME);
            }
        });
    }

    /**
     * Always answers no real-name record and age 0 without asking any server, unlike the real SDK.
     */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(false, 0);
            }
        });
    }

    /**
     * No payment screen appears: the answer is failure code 2 unless a test set paid, and only
     * paid orders are kept as missing until reportOrderComplete.
     */
    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 productName=" + info.productName + ", orderAmount=" + info.orderAmount
                + ", cpOrderNo=" + info.cpOrderNo);
        final boolean paid = paidForTest;
        final String transNo;
        synchronized (missingOrders) {
            transNo = "local" + (++orderCounter);
            if (paid) {
                missingOrders.add(transNo);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(paid ? 0 : PAY_FAILED, new OrderResultInfo(transNo));
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        Log.i(TAG, "reportRoleInfo " + info);
    }

    public static void reportOrderComplete(List<String> transNos, boolean sdkCheck) {
        synchronized (missingOrders) {
            missingOrders.removeAll(transNos);
        }
        Log.i(TAG, "reportOrderComplete transNos=" + transNos + ", sdkCheck=" + sdkCheck);
    }

    /**
     * Hands over this stub's own paid, unreported orders once, on registering, rather than orders
     * from a server.
     */
    public static void registerMissOrderEventHandler(Context context, final MissOrderEventHandler handler) {
        final List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
        synchronized (missingOrders) {
            for (String transNo : missingOrders) {
                orders.add(new OrderResultInfo(transNo));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.process(orders);
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
