/*
 * Checks the phone, verification code and new password typed on the password change screen, then
 * makes two HTTP calls through EasyHttp. The first is a GET that asks for a verification code and
 * keeps the code the server returns. The second is a POST that sends the phone, code and new
 * password. The kept code links the two steps, because the input check compares against it only
 * after a code request has succeeded. Every message to the user is a toast, and a successful
 * change also saves the new password to preferences and closes the activity.
 */
package com.jt169.tututrip.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.mvp.contracts.ISettingModifyPasswordContracts
import com.jt169.tututrip.ui.mine.SettingModifyPasswordActivity
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import java.util.HashMap

/*** modify password request code for success */
const val CODE_SUCCESS = 0

/*** modify password request code for verification code outdate */
const val CODE_FAIL = 2

/**
 * The state shared between methods is mVerifyCode. It starts empty and is set only by a successful
 * sendVerifyCodeRequest, and judgePasswordAndVerifyCodeIsLegal reads it.
 */
class SettingModifyPasswordPresenter : BasePresenter<ISettingModifyPasswordContracts.ISettingModifyPasswordView>(), ISettingModifyPasswordContracts.ISettingModifyPasswordPresenter {
    /*** 验证码 */
    private var mVerifyCode: String = ""

    /*** 手机号是否合法 */
    fun phoneIsLegal(activity: SettingModifyPasswordActivity, phone: String, registerPhone: String): Boolean {
        // The checks run in order and stop at the first failure, so only one toast is shown. For
        // example, an empty phone shows the not-null message and never the invalid-format one.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity.resources.getString(R.string.login_tel_not_null))
            return false
        }
        if (!PhoneUtils.isValid(phone)) {
            ToastUtils.show(activity.resources.getString(R.string.login_tel_illegal))
            return false
        }
        // If registerPhone is empty, this check is skipped and any valid number passes. Otherwise
        // the entered phone must equal it exactly.
        if (!TextUtils.isEmpty(registerPhone) && registerPhone != phone) {
            ToastUtils.show(activity.resources.getString(R.string.login_tel_need_register))
            return false
        }

        return true
    }

    /**
     * The registered-phone match comes after the code and password-empty checks. So with a wrong
     * phone and an empty code, the toast is about the code, unlike phoneIsLegal.
     */
    fun judgePasswordAndVerifyCodeIsLegal(context: Context, phoneNumber: String, verifyCode: String, newPassword: String
                                          , repeatNewPassword: String, registerPhone: String): Boolean {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context.resources.getString(R.string.login_tel_not_null))
            return false
        }
        if (!PhoneUtils.isValid(phoneNumber)) {
            ToastUtils.show(context.resources.getString(R.string.login_tel_illegal))
            return false
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(context.resources.getString(R.string.login_verify_code_not_null))
            return false
        }
        // While no code has been fetched, mVerifyCode is empty and any non-empty input passes this
        // check. Then only the server decides whether the code is right.
        if (!TextUtils.isEmpty(mVerifyCode) && mVerifyCode != verifyCode) {
            ToastUtils.show(context.resources.getString(R.string.login_verify_code_error))
            return false
        }

        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatNewPassword)) {
            ToastUtils.show(context.resources.getString(R.string.login_pwd_not_null))
            return false
        }

        if (!TextUtils.isEmpty(registerPhone) && registerPhone != phoneNumber) {
            ToastUtils.show(context.resources.getString(R.string.login_tel_need_register))
            return false
        }

        // Matching is checked before length. So "12345" and "12346" report a mismatch, while
        // "12345" typed twice reports that it is too short.
        if (newPassword != repeatNewPassword) {
            ToastUtils.show(context.resources.getString(R.string.login_twice_pwd_is_different))
            return false
        }

        // Six characters is the lowest length accepted. "123456" passes and "12345" fails.
        if (newPassword.length < 6) {
            ToastUtils.show(context.resources.getString(R.string.login_pwd_last_eight))
            return false
        }

        return true
    }

    /*** 忘记密码中， 发送验证码请求 */
    fun sendVerifyCodeRequest(activity: SettingModifyPasswordActivity, phone: String) {
        val mobileSendUrl = ApiConfig.sendVerifyCodeUrl(phone)

        EasyHttp.get(mobileSendUrl).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(response: String?) {
                // The !! operator throws if the callback delivers a null body.
                if (JsonUtils.isSuccess(response!!)) {
                    val verifyCodeHint = activity.resources.getString(R.string.login_verify_code_send)
                    ToastUtils.show(verifyCodeHint)
                    // Whatever JsonUtils.parseData pulls from the reply becomes the expected code
                    // for later input checks. It replaces any earlier code.
                    mVerifyCode = JsonUtils.parseData(response)
                } else {
                    // A reply that is not a success gets a phone-related hint, not the
                    // server-error toast.
                    val phoneHint = activity.resources.getString(R.string.login_forget_pwd_phone)
                    ToastUtils.show(phoneHint)
                }
            }

            // A failed request leaves mVerifyCode as it was, so a code from an earlier request is
            // still the one checked.
            override fun onError(e: ApiException?) {
                val errorHint = activity.resources.getString(R.string.login_register_server_error)
                ToastUtils.show(errorHint)
            }
        })
    }

    /*** 如果是忘记密码，则不用原始密码就直接发送修改请求 */
    fun modifyPasswordRequest(activity: SettingModifyPasswordActivity, phone: String, verifyCode: String, password: String) {
        // These three keys form the JSON body of the POST.
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["verificationCode"] = verifyCode
        map["password"] = password

        val jsonParams = JsonUtils.toJson(map)
        EasyHttp.post(ApiConfig.modifyPasswordUrl()).upJson(jsonParams).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(result: String?) {
                // The when covers only codes 0 and 2. Any other code falls through with no toast,
                // and the screen stays open.
                val responseCode = JsonUtils.getCode(result!!)
                when (responseCode) {
                    CODE_SUCCESS -> {
                        // 修改密码成功
                        val userinfo = PreferenceHelper.getInstance("tutuTripSPName")
                        // The new password is saved under "password" in the "tutuTripSPName"
                        // preferences, so the stored value matches what the server now holds.
                        userinfo.put("password", password)

                        val modifySuccess = activity.resources.getString(R.string.login_pwd_modify_success)
                        ToastUtils.show(modifySuccess)

                        // The screen closes only on success. A failure leaves it open so the user
                        // can retry.
                        activity.finish()
                    }
                    // Code 2 means the code has expired. The user has to request a new one before
                    // sending again.
                    CODE_FAIL -> {
                        // 验证码过期
                        val verifyCodeExpire = activity.resources.getString(R.string.login_verify_code_out_date)
                        ToastUtils.show(verifyCodeExpire)
                    }
                }
            }

            // Transport or server failures show the generic server-error toast and change nothing
            // locally.
            override fun onError(e: ApiException?) {
                ToastUtils.show(activity.resources.getString(R.string.login_register_server_error))
            }
        })
    }
}
