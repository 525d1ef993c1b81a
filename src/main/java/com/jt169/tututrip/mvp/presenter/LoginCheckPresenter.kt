/*
 * Runs the phone-number step of login. It checks the typed number and saves it to the
 * "tutuTripSPName" preferences. It then asks the server whether an account exists for that phone
 * and opens the verify-code screen for new users or the password login screen for everyone else.
 * Server replies arrive as raw JSON strings read through JsonUtils, and the lateinit fields are
 * filled only inside successful callbacks. Navigation reuses the activity's own intent by changing
 * its target class and adding extras, so any extras already on it travel to the next screen.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.Toast
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginCheckConstracts
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.LoginCheckActivity
import com.jt169.tututrip.ui.login.LoginVerifyCodeActivity
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.LoadingHelper
import com.jt169.tututrip.utils.LoginInfoHolder
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class LoginCheckPresenter : BasePresenter<ILoginCheckConstracts.ILoginCheckView>(), ILoginCheckConstracts.ILoginCheckPresenter {
    /**
     * Compared with userExistStatus from the check reply; any other value, including null, is
     * handled as an existing user.
     */
    private val NEW_USER = "new"

    /**
     * Assigned only in the success branch of the check callback; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkLogin: CheckLoginEntity.DataBean

    private lateinit var verifyLoginData: VerifyLoginEntity.DataBean

    /**
     * Only the length is checked, not the characters: "1380013800" (10 chars) shows the illegal
     * tip and returns false, while any 11-character string passes and is stored under
     * "phoneNumber".
     */
    fun judgePhoneNumber(context: LoginCheckActivity, phoneNUmber: String): Boolean {
        var resultFlag = false

        if (TextUtils.isEmpty(phoneNUmber)) {
            val tips = context.resources.getString(R.string.login_tel_not_null)
            ToastUtils.show(tips)

        } else if (phoneNUmber.length != 11) {
            val tips = context.resources.getString(R.string.login_tel_illegal)
            ToastUtils.show(tips)
        } else {
            val spHelper = PreferenceHelper.getInstance("tutuTripSPName")
            spHelper.put("phoneNumber", phoneNUmber)

            resultFlag = true
        }

        return resultFlag
    }

    /**
     * llCheckPhone must be non-null because of the !!; the loading view shown on it is hidden
     * again in both callbacks.
     */
    fun checkUserIsExistRequest(activity: LoginCheckActivity, phone: String, llCheckPhone: LinearLayout?) {
        LoadingHelper.show(activity, activity, llCheckPhone!!)
        EasyHttp.get(ApiConfig.checkUserExistUrl(phone))
                .syncRequest(false)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(body: String?) {
                        LoadingHelper.hide()
                        // A nonzero code shows the server's message and leaves the user on this
                        // screen; only code 0 goes on to parse the data.
                        if (JsonUtils.getCode(body!!) != 0) {
                            ToastUtils.show(JsonUtils.getMessage(body))
                        } else {
                            checkLogin = JsonUtils.fromJson(body, CheckLoginEntity.DataBean()) as CheckLoginEntity.DataBean

                            if (NEW_USER == checkLogin.userExistStatus) {
                                val tips = activity.resources.getString(R.string.login_verify_code_send)
                                ToastUtils.show(tips)
                                // Extras are added to the current activity's intent, which is then
                                // retargeted, so the next screen also gets whatever that intent
                                // already carried.
                                activity.intent.putExtra("loginCheck", checkLogin)
                                activity.intent.setClass(activity, LoginVerifyCodeActivity::class.java)
                            } else {
                                activity.intent.putExtra("phoneNumber", phone)
                                activity.intent.setClass(activity, LoginActivity::class.java)
                            }

                            // The check screen is not finished here, so back navigation returns to
                            // it.
                            activity.startActivity(activity.intent)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        LoadingHelper.hide()
                        val tips = activity.resources.getString(R.string.end_check_error)
                        ToastUtils.show(tips)
                    }
                })
    }

    /**
     * Sends phone, client id, loginType "1" and password as one JSON body built from a map.
     */
    private fun startAutoLoginRequest(activity: LoginCheckActivity, phone: String, password: String) {
        val params = HashMap<String, Any?>()
        params["phone"] = phone
        params["clientId"] = AppLifecycleManager.getClientId()
        params["loginType"] = "1"
        params["password"] = password
        val json = JsonUtils.toJson(params)
        EasyHttp.post(ApiConfig.loginUrl())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(body: String?) {
                        if (JsonUtils.isSuccess(body!!)) {
                            verifyLoginData = JsonUtils.fromJson(body, VerifyLoginEntity.DataBean()) as VerifyLoginEntity.DataBean
                            val spHelper = PreferenceHelper.getInstance("tutuTripSPName")
                            // detail and auditingStatus must both be present in the reply, or the
                            // !! throws inside the callback before anything is saved.
                            spHelper.put("state", verifyLoginData.detail!!.auditingStatus!!.state)
                            LoginInfoHolder.save(verifyLoginData)
                            activity.intent.setClass(activity, MainActivity::class.java)
                            activity.startActivity(activity.intent)
                            // Finishing the check screen after starting MainActivity keeps back
                            // navigation from returning to login.
                            activity.finish()

                        } else {
                            Toast.makeText(activity, activity.resources.getString(R.string.login_error), Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(e: ApiException?) {
                        Toast.makeText(activity, activity.resources.getString(R.string.login_register_server_error), Toast.LENGTH_LONG).show()
                    }
                })
    }
}
