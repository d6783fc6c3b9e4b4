/* Stand-in for the vivo ad SDK: log switch. */
package com.vivo.mobilead.util;

public class VOpenLog {

    private static boolean enableLog;

    /**
     * Only stores the flag; the real switch turns the SDK's logging on or off.
     */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
