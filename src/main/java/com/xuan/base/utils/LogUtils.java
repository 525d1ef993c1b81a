/*
 * Debug-level logging; String.valueOf turns a null message into the text null.
 */
package com.xuan.base.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
