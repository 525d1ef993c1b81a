/*
 * Checks the code the user typed against the code already held in the passed data, locally and
 * with no network call. An empty entry or a mismatch shows a toast and keeps the screen open. A
 * match attaches the data to the current intent, moves to LoginVerifyActivity and finishes this
 * screen.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginContracts
import com.jt169.tututrip.ui.login.LoginVerifyActivity
import com.jt169.tututrip.ui.login.LoginVerifyCodeActivity
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter

class LoginVerifyCodePresenter : BasePresenter<ILoginContracts.ILoginVerifyCodeView>(),
        ILoginContracts.ILoginVerifyCodePresenter {
    override fun submitVerifyCodeRequest(activity: LoginVerifyCodeActivity, data: CheckLoginEntity.DataBean, verifyCode: String) {
        if (TextUtils.isEmpty(verifyCode)) {
            // 请输入验证码
            val toastText = activity.resources.getString(R.string.login_verify_code_not_null)
            ToastUtils.show(toastText)
        } else {
            // The comparison is exact with no trimming, so a code with an extra space fails.
            if (data.verificationCode.equals(verifyCode)) {
                // The data travels under the "loginVerifyCodeCheck" key so the next screen can
                // read it from the reused intent.
                activity.intent.putExtra("loginVerifyCodeCheck", data)
                activity.intent.setClass(activity, LoginVerifyActivity::class.java)
                activity.startActivity(activity.intent)
                activity.finish()
            } else {
                // 验证码错误
                val toastText = activity.resources.getString(R.string.login_verify_code_not_correct)
                ToastUtils.show(toastText)
            }
        }
    }
}
