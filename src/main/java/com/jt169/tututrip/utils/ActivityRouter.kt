package com.jt169.tututrip.utils

import android.app.Activity
import android.content.Intent
import com.jt169.tututrip.ui.main.activity.MainActivity

object ActivityRouter {
    /** After the gesture lock was opened at start: the main screen replaces the lock screen. */
    fun navigateAfterUnlock(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
