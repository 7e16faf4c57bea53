/*
 * Process-wide logging switch: configure sets the flag and tag, and every log method writes
 * through Log.d only while the flag is true. LOG_TAG starts as this class's name and is replaced
 * only when logging is enabled, so disabling keeps the last tag. logValue and logBytes are
 * package-private.
 */
package org.solsalia.sdk.log;

import android.util.Log;

public class DebugLog {
    private static final String TAG;
    private static boolean isDebug;
    private static String LOG_TAG;

    static {
        // Both tags start as the full class name, and that value stays in LOG_TAG until configure
        // enables logging with another tag.
        LOG_TAG = TAG = DebugLog.class.getName();
        isDebug = false;
    }

    private static void disable() {
        isDebug = false;
    }

    public static void configure(boolean bEnable, String logTag) {
        isDebug = bEnable;

        if (isDebug) {
            LOG_TAG = logTag;
        } else {
            disable();
        }
    }

    /**
     * 通用日志输出
     */
    public static void logDebug(String msg) {
        if (isDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * 数值日志输出
     */
    static void logValue(String msg, long ret) {
        if (isDebug) {
            // The result is printed in hex, so 255 appears as "ff", and -1 appears as
            // "ffffffffffffffff".
            Log.d(LOG_TAG, msg + ", ret = " + Long.toHexString(ret));
        }
    }

    /**
     * 字节数组日志输出
     */
    static void logBytes(String msg, byte[] bytes) {
        if (isDebug) {
            Log.d(LOG_TAG, msg + " : " + HexUtil.toHexString(bytes));
        }
    }
}
