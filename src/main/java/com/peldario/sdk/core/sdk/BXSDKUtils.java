/*
 * Sends notifications to Unity through the registered factory. payNotify fills a BXNotifyDataBean
 * with NOTIFY_PAY, the state and the params; notifyUnitySdk turns it into JSON and sends it as the
 * argument of "notifyUnified".
 */
package com.peldario.sdk.core.sdk;

import android.app.Activity;

import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.delegate.NotifyClientFactory;
import com.peldario.sdk.core.tools.GJsonHelper;

import java.util.Map;

public class BXSDKUtils {
    public static final String NOTIFY_PAY = "1002";

    /**
     * Where notifications go: the game's activity sets itself here.
     */
    public static NotifyClientFactory factory;

    public static void notifyUnitySdk(Activity activity, BXNotifyDataBean bean) {
        // factory is dereferenced here, so any notification sent before the game activity
        // registers itself fails.
        factory.Send("notifyUnified", GJsonHelper.toJsonString(bean));
    }

    /**
     * Pay result: state 1 paid, 0 failed, 2 cancelled.
     */
    public static void payNotify(Activity activity, int state, Map<String, String> param) {
        BXNotifyDataBean bean = new BXNotifyDataBean();
        bean.setId(NOTIFY_PAY);
        // The state goes into type unchanged, so a cancelled payment sends type 2.
        bean.setType(state);
        bean.setParam(param);
        notifyUnitySdk(activity, bean);
    }
}
