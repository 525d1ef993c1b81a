/*
 * Validates the login form, sends the login and verification-code requests, and handles the JSON
 * replies from the server. Each legal-check method shows a toast for the first rule that fails and
 * returns false, so a caller can gate startLoginRequest on it. startLoginRequest picks the
 * password or code fields according to isVerifyCodeLogin and posts them as JSON. On a zero reply
 * code it writes user fields to preferences, saves the parsed data and opens MainActivity by
 * reusing the login activity's own intent. Non-zero codes and request errors only show a toast.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginContracts
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.WebViewActivity
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.LoginInfoHolder
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class LoginPresenter : BasePresenter<ILoginContracts.ILoginView>(), ILoginContracts.ILoginPresenter {


    /**
     * Assigned only in the login success callback, so reading it before a successful login throws
     * because it is lateinit.
     */
    private lateinit var verifyLoginData: VerifyLoginEntity.DataBean

    /**
     * 鉴权：用户帐号密码是否合法
     */
    override fun phoneNumberAndPasswordIsLegal(activity: LoginActivity, phoneNumber: String, password: String): Boolean {
        // The checks run in order and stop at the first failure, so only one toast appears; for
        // example, an empty phone and an empty password report only the missing phone.
        if (TextUtils.isEmpty(phoneNumber)) {
            // 请填写手机号
            val toastText = activity.resources.getString(R.string.login_tel_not_null)
            ToastUtils.show(toastText)
            return false
        } else if (!PhoneUtils.isValid(phoneNumber)) {
            // 您输入的手机号非法
            val toastText = activity.resources.getString(R.string.login_tel_illegal)
            ToastUtils.show(toastText)
            return false
        } else if (TextUtils.isEmpty(password)) {
            // 请输入密码
            val toastText = activity.resources.getString(R.string.login_pwd_not_null)
            ToastUtils.show(toastText)
            return false
        } else if (password.length < 6) {
            // Reached when the password has fewer than six characters; a password of exactly six
            // characters goes on to the true branch.
            val toastText = activity.resources.getString(R.string.login_pwd_last_eight)
            ToastUtils.show(toastText)
            return false
        } else {
            return true
        }
    }

    /**
     * 鉴权：验证码是否合法
     */
    override fun verifyCodeIsLegal(activity: LoginActivity, phoneNumber: String, verifyCode: String): Boolean {
        // Uses the same two phone checks as the password form, then only requires the code to be
        // non-empty; whether the code is correct is left to the server.
        if (TextUtils.isEmpty(phoneNumber)) {
            // 请填写手机号
            val toastText = activity.resources.getString(R.string.login_tel_not_null)
            ToastUtils.show(toastText)
            return false
        } else if (!PhoneUtils.isValid(phoneNumber)) {
            // 您输入的手机号非法
            val toastText = activity.resources.getString(R.string.login_tel_illegal)
            ToastUtils.show(toastText)
            return false
        } else if (TextUtils.isEmpty(verifyCode)) {
            // 验证码为空
            val toastText = activity.resources.getString(R.string.login_verify_code_null)
            ToastUtils.show(toastText)
            return false
        } else {
            return true
        }
    }

    /**
     * 开始登录请求
     *
     * @param activity 上下文
     * @param phoneNumber    手机号
     * @param password 登录密码
     * @param verifyCode    验证码
     * @param isVerifyCodeLogin    是否是验证码登录
     */
    override fun startLoginRequest(activity: LoginActivity, phoneNumber: String, password: String, verifyCode: String,  isVerifyCodeLogin: Boolean) {
        // Both login types send phone and clientId; loginType "2" adds verificationCode and "1"
        // adds password, so the body carries only the credential for the chosen mode.
        val params = HashMap<String, String>()
        params["phone"] = phoneNumber
        params["clientId"] = AppLifecycleManager.getClientId()
        if (isVerifyCodeLogin) {
            params["loginType"] = "2"
            params["verificationCode"] = verifyCode
        } else {
            params["loginType"] = "1"
            params["password"] = password
            // Written before the request runs, so it is kept whatever the server answers.
            PreferenceHelper.getInstance("tutuTripSPName").put("password", password)
        }

        // The body is the params map serialized to JSON; the outcome arrives only through the
        // callback below.
        EasyHttp.post(ApiConfig.loginUrl())
                .upJson(JsonUtils.toJson(params))
                .execute(object : SimpleCallBack<String>(){

                    override fun onSuccess(response: String?) {
                        Log.e("Tag","登录接口："+response)
                        // check success state
                        val success = JsonUtils.getCode(response!!)
                        if (success != 0) {
                            // show server toast message
                            ToastUtils.show(JsonUtils.getMessage(response))
                        } else {
                            // store login verify data to memory
                            verifyLoginData = JsonUtils.fromJson(response, VerifyLoginEntity.DataBean()) as VerifyLoginEntity.DataBean
                            // Each !! on detail, auditingStatus and driverName throws if that part
                            // is missing from the parsed reply, and the throw stops the steps that
                            // follow.
                            PreferenceHelper.getInstance("tutuTripSPName").put("state", verifyLoginData.detail!!.auditingStatus!!.state)
                            PreferenceHelper.getInstance("tutuTripSPName").put("userId", verifyLoginData.detail!!.userId.toString())
                            PreferenceHelper.getInstance("tutuTripSPName").put("userName", verifyLoginData.detail!!.driverName!!)
                            // store login verify data to local
                            serializeLogin(verifyLoginData)
                            // start MainActivity
                            activity.intent.setClass(activity, MainActivity::class.java)
                            // Reusing the login activity's intent carries its existing extras on
                            // to MainActivity, and finish removes the login screen from the back
                            // stack.
                            activity.startActivity(activity.intent)
                            activity.finish()
                        }
                    }
                    override fun onError(e: ApiException?){
                        // Network or server failures show a long toast built directly with Toast,
                        // not through ToastUtils.
                        Toast.makeText(activity, activity.resources.getString(R.string.login_register_server_error), Toast.LENGTH_LONG).show()
                    }
                })
    }

    /**
     * 登录信息序列化保存
     *
     * @param bean 被序列化的bean
     */
    private fun serializeLogin(bean: VerifyLoginEntity.DataBean) {
        // Persistence is handed to LoginInfoHolder; the in-memory field stays set as well.
        LoginInfoHolder.save(bean)
    }

    /**
     * 向服务端发送获取验证码的请求
     *
     * @param activity    上下文
     * @param phone       手机号
     */
    override fun sendVerifyCodeRequest(activity: LoginActivity, phone: String) {
        // ApiConfig puts the phone number into the URL, and the reply is judged by the same code-0
        // rule as login.
        EasyHttp.get(ApiConfig.sendVerifyCodeUrl(phone))
                .execute(object : SimpleCallBack<String>() {

                    override fun onSuccess(response: String?) {
                        val success = JsonUtils.getCode(response!!)

                        if (success != 0) {
                            // show server toast message
                            ToastUtils.show(JsonUtils.getMessage(response))
                        } else {
                            // 已发送验证码至您的手机
                            val sent = activity.resources.getString(R.string.login_verify_code_send)
                            ToastUtils.show(sent)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // 服务器错误
                        val error = activity.resources.getString(R.string.login_register_server_error)
                        ToastUtils.show(error)
                    }
                })
    }

    /**
     * 跳转至协议详情
     */
    override fun loadAgreeDealUrl(activity: LoginActivity) {
        // The login intent is reused with WebViewActivity as its target; the login activity is not
        // finished, so it stays open underneath.
        activity.startActivity(activity.intent.setClass(activity, WebViewActivity::class.java))
    }
}
