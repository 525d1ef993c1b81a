/*
 * Forwards to ColorHelper, so both give the same colour int for a resource id.
 */
package com.xuan.base.utils;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ColorHelper.getColor(context, colorRes);
    }
}
