/*
 * Checks a password on the verify screen and registers the account. judgePassword gives a local
 * yes or no, with a toast on failure. startRegisterReuqest saves the password to the
 * "tutuTripSPName" preferences and posts the form as JSON. On success it stores the returned
 * userId there, where MinePresenter and MyWalletPresenter later read it, and then moves to
 * LoginActivity.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import android.util.Log
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginVerifyContracts
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.LoginVerifyActivity
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class LoginVerifyPresenter : BasePresenter<ILoginVerifyContracts.ILoginVerifyView>(), ILoginVerifyContracts.ILoginVerifyPresenter
{
    private val Tag = LoginVerifyPresenter::class.java.simpleName
    // Set only inside a successful register reply; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var verifyLoginData: VerifyLoginEntity.DataBean

    /**
     * 密码校验
     * @param context 上下文
     * @param password 输入的密码
     */
    fun judgePassword(context: LoginVerifyActivity, password: String): Boolean
    {
        // Empty input is checked first, so an empty string gets only the not-null message and
        // never reaches the length check.
        if (TextUtils.isEmpty(password))
        {
            val string = context.resources.getString(R.string.login_pwd_not_null)
            ToastUtils.show(string)
            return false
        }
        // Any other string shorter than 6 characters fails: "12345" is rejected, "123456" passes.
        if (password.length < 6)
        {
            val string = context.resources.getString(R.string.login_pwd_last_eight)
            ToastUtils.show(string)
            return false
        }
        return true
    }

    /**
     * 注册接口数据请求
     * @param activity 上下文
     * @param phoneNubmer 输入的手机号
     * @param password 输入的密码
     * @param verifyCode 输入的验证码
     */
    fun startRegisterReuqest(activity: LoginVerifyActivity, phoneNubmer: String, password: String, verifyCode: String)
    {
        val map = HashMap<String, String>()
        map.put("phone", phoneNubmer)
        map.put("password", password)
        map.put("loginType", "2")
        map.put("verificationCode", verifyCode)
        val strJson = JsonUtils.toJson(map)
        // Written before the request runs, so the password is kept whether registration succeeds
        // or fails.
        PreferenceHelper.getInstance("tutuTripSPName").put("password", password)
        EasyHttp.post(ApiConfig.registerUrl())
                .upJson(strJson)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(s: String?) {
                        // The body is asserted non-null, then JsonUtils decides success; a failed
                        // result only shows a toast and stays on this screen.
                        if(JsonUtils.isSuccess(s!!))
                        {
                            verifyLoginData = JsonUtils.fromJson(s, VerifyLoginEntity.DataBean()) as VerifyLoginEntity.DataBean
                            // detail must be present in a success reply; its userId is saved as
                            // text under "userId" for the other presenters to read.
                            PreferenceHelper.getInstance("tutuTripSPName").put("userId",verifyLoginData.detail!!.userId.toString())
                            // Reuses the activity's own intent, adding the phone number and
                            // retargeting it to LoginActivity; finish() then drops this screen
                            // from the back stack.
                            activity.intent.putExtra("phoneNumber",phoneNubmer)
                            activity.intent.setClass(activity,LoginActivity::class.java)
                            activity.startActivity(activity.intent)
                            activity.finish()
                        }else{
                            val string = activity.resources.getString(R.string.login_register_error)
                            ToastUtils.show(string)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        Log.e("Tag", "e-----> ${e?.message}")
                        // Network or server failures show a different message from the
                        // rejected-reply case above.
                        val string = activity.resources.getString(R.string.login_register_server_error)
                        ToastUtils.show(string)
                    }
                })
    }
}
