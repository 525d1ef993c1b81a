/*
 * Static-only helper that turns a colour resource id into a colour int through ContextCompat.
 */
package com.xuan.base.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class ColorHelper {

    private ColorHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
