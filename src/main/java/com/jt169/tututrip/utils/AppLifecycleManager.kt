package com.jt169.tututrip.utils

import com.push.PushClient
import com.xuan.base.utils.PreferenceHelper

/**
 * The app-wide values: user, first launch and current order (kept in the preferences) and the
 * push client id (from the push channel).
 */
object AppLifecycleManager {
    private fun prefs() = PreferenceHelper.getInstance("tutuTripSPName")

    fun getClientId(): String = PushClient.getClientId()

    fun getUserId(): String = prefs().getString("userId", "")

    fun isFirstLaunch(): Boolean = !prefs().getBoolean("guideSeen")

    /** Called once the guide was seen; false makes later launches skip it. */
    fun showHome(firstLaunch: Boolean) {
        prefs().put("guideSeen", !firstLaunch)
    }

    /** A stored phone number and password of a driver who signed in before with auto-login ticked. */
    fun canAutoLogin(): Boolean {
        val prefs = prefs()
        return prefs.getString("phoneNumber", "").isNotEmpty() && prefs.getString("password", "").isNotEmpty()
                && getUserId().isNotEmpty() && prefs.getBoolean("isAutoLogin")
    }

    fun setOrderId(orderId: String) {
        prefs().put("orderId", orderId)
    }

    fun setOrderStatus(orderStatus: String) {
        prefs().put("orderStatus", orderStatus)
    }
}
