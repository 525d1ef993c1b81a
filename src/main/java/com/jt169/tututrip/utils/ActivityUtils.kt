/*
 * Finishes an activity unless it is already finishing.
 */
package com.jt169.tututrip.utils

import android.app.Activity

object ActivityUtils {
    fun removeActivity(activity: Activity) {
        if (!activity.isFinishing) activity.finish()
    }
}
