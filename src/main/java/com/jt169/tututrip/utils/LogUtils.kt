/*
 * Writes debug-level messages to Logcat under the tag "tutuTrip".
 */
package com.jt169.tututrip.utils

import android.util.Log

object LogUtils {
    private const val TAG = "tutuTrip"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
