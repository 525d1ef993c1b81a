package com.jt169.tututrip.utils

import com.google.gson.Gson
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.xuan.base.utils.PreferenceHelper

/**
 * Keeps the last login answer as JSON in the preferences, so it outlives the process.
 */
object LoginInfoHolder {
    private const val KEY = "loginResult"
    private val gson = Gson()

    private fun prefs() = PreferenceHelper.getInstance("tutuTripSPName")

    fun save(bean: VerifyLoginEntity.DataBean) {
        prefs().put(KEY, gson.toJson(bean))
    }

    /** The saved login answer; an empty one before the first login. */
    fun getLoginResult(): VerifyLoginEntity.DataBean {
        val json = prefs().getString(KEY, "")
        if (json.isEmpty()) return VerifyLoginEntity.DataBean()
        return gson.fromJson(json, VerifyLoginEntity.DataBean::class.java)
    }
}
