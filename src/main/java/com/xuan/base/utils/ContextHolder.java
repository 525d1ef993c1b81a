package com.xuan.base.utils;

import android.content.Context;

/**
 * Holds the application context; the application calls init once at start.
 */
public final class ContextHolder {

    private static Context sContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
