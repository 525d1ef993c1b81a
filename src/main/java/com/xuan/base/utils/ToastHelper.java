/*
 * Every toast uses the context from ContextHolder, so init must have run. show(int) is the same as
 * showShort, show(String) is also short, and only showLong uses Toast.LENGTH_LONG.
 */
package com.xuan.base.utils;

import android.widget.Toast;

/**
 * Shows toasts with the application context.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text) {
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int textRes) {
        showShort(textRes);
    }

    public static void showShort(int textRes) {
        Toast.makeText(ContextHolder.getContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int textRes) {
        Toast.makeText(ContextHolder.getContext(), textRes, Toast.LENGTH_LONG).show();
    }
}
