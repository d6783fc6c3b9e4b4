/*
 * Static wrappers over VivoUnionSDK; the ids in the static fields are set from outside and read
 * here.
 */
package baxa.channel.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * The channel's ids and its calls into the vivo union SDK.
 */
public class VivoUnionHelper {
    /**
     * Must be set before initSdk, which passes it on; CP_ID and APP_KEY are not read in this
     * class.
     */
    public static String APP_ID;
    public static String CP_ID;
    public static String APP_KEY;

    public static void initSdk(Context context, boolean isDebug) {
        VivoUnionSDK.initSdk(context, APP_ID, isDebug);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    public static void reportOrderComplete(String transNo) {
        reportOrderComplete(transNo, false);
    }

    public static void reportOrderComplete(String transNo, boolean sdkCheck) {
        // A single order number is wrapped in a one-element list; the one-argument form passes
        // sdkCheck as false.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), sdkCheck);
    }

    public static void reportOrderComplete(List<String> transNos) {
        // Also passes sdkCheck as false.
        VivoUnionSDK.reportOrderComplete(transNos, false);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }
}
