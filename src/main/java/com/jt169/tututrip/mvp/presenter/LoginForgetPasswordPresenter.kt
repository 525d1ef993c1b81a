/*
 * Backs the forgot-password screen: it checks inputs locally, asks the server to text a
 * verification code, and posts phone, code and new password to reset the account. Validation tests
 * its conditions in a fixed order, stops at the first failure and shows one toast for it. The
 * reset reply is read by numeric code: success stores the new password under "password" in the
 * "tutuTripSPName" preferences and closes the screen, and code 2 shows an expired-code tip.
 * Network errors on either request show the same server-error tip.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.mvp.contracts.ILoginForgetPasswordContracts
import com.jt169.tututrip.ui.login.LoginForgetPasswordActivity
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class LoginForgetPasswordPresenter : BasePresenter<ILoginForgetPasswordContracts.ILoginForgetPasswordView>(), ILoginForgetPasswordContracts.ILoginForgetPasswordPresenter {
    /**
     * Reset reply codes: 0 saves the password and closes, 2 shows the expired-code tip, and any
     * other code shows nothing.
     */
    private val CODE_SUCCESS = 0
    private val CODE_FAIL = 2

    /**
     * Set only after a successful send request, from what JsonUtils.parseData returns for the
     * body.
     */
    private lateinit var verificationCode: String

    /**
     * Order of checks: empty phone, PhoneUtils validity, empty code, either password empty,
     * mismatch, then length under 6. For example, "abc12" typed twice passes the mismatch check
     * but fails on length (5 < 6).
     */
    fun judgePasswordAndVerifyCodeIsLegal(context: LoginForgetPasswordActivity, phoneNumber: String, verifyCode: String,
                                          newPassword: String, repeatNewPassword: String): Boolean {
        var resultFlag = false

        if (TextUtils.isEmpty(phoneNumber)) {
            val tips = context.resources.getString(R.string.login_tel_not_null)
            ToastUtils.show(tips)
        } else if (!PhoneUtils.isValid(phoneNumber)) {
            val tips = context.resources.getString(R.string.login_tel_illegal)
            ToastUtils.show(tips)
        } else if (TextUtils.isEmpty(verifyCode)) {
            val tips = context.resources.getString(R.string.login_verify_code_not_null)
            ToastUtils.show(tips)
        } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatNewPassword)) {
            val tips = context.resources.getString(R.string.login_pwd_not_null)
            ToastUtils.show(tips)
        } else if (newPassword != repeatNewPassword) {
            val tips = context.resources.getString(R.string.login_twice_pwd_is_different)
            ToastUtils.show(tips)
        } else if (newPassword.length < 6) {
            val tips = context.resources.getString(R.string.login_pwd_last_eight)
            ToastUtils.show(tips)
        } else {
            resultFlag = true
        }

        return resultFlag
    }

    /**
     * A reply that is not a success shows the phone-related tip; a transport error shows the
     * server-error tip.
     */
    fun sendVerifyCodeRequest(activity: LoginForgetPasswordActivity, phone: String) {
        EasyHttp.get(ApiConfig.sendVerifyCodeUrl(phone))
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(body: String?) {
                        if (JsonUtils.isSuccess(body!!)) {
                            val tips = activity.resources.getString(R.string.login_verify_code_send)
                            ToastUtils.show(tips)
                            verificationCode = JsonUtils.parseData(body)
                        } else {
                            val tips = activity.resources.getString(R.string.login_forget_pwd_phone)
                            ToastUtils.show(tips)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        val tips = activity.resources.getString(R.string.login_register_server_error)
                        ToastUtils.show(tips)
                    }
                })
    }

    /**
     * No local checks happen here; the phone, verificationCode and password keys are sent as
     * given.
     */
    fun sendModifyPasswordRequest(activity: LoginForgetPasswordActivity, verifyCode: String, password: String, phone: String) {
        val params = HashMap<String, Any?>()
        params["phone"] = phone
        params["verificationCode"] = verifyCode
        params["password"] = password
        val json = JsonUtils.toJson(params)
        EasyHttp.post(ApiConfig.modifyPasswordUrl())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(body: String?) {
                        val resultCode = JsonUtils.getCode(body!!)
                        if (resultCode == CODE_SUCCESS) {
                            val spHelper = PreferenceHelper.getInstance("tutuTripSPName")
                            // The new password is written only after the server reports code 0.
                            spHelper.put("password", password)
                            val tips = activity.resources.getString(R.string.login_pwd_modify_success)
                            ToastUtils.show(tips)
                            // Finishing returns the user to the previous screen.
                            activity.finish()
                        } else if (resultCode == CODE_FAIL) {
                            val tips = activity.resources.getString(R.string.login_verify_code_out_date)
                            ToastUtils.show(tips)

                        }
                    }

                    override fun onError(e: ApiException?) {
                        val tips = activity.resources.getString(R.string.login_register_server_error)
                        ToastUtils.show(tips)
                    }
                })
    }
}
