/*
 * Resets a forgotten password on a layout shared with the modify-password screen. The code button
 * checks the phone here, asks the presenter to send an SMS code and starts a countdown on the
 * button. The submit button lets the presenter judge the phone, the code and both password entries
 * before the change is sent. The phone is read fresh from its field on every click, so an edited
 * number is the one used.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.ILoginForgetPasswordContracts
import com.jt169.tututrip.mvp.presenter.LoginForgetPasswordPresenter
import com.jt169.tututrip.utils.ButtonCountDownTimer
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

/**
 * Sets a new password with an SMS code; the phone number comes in "phoneNumber".
 */
class LoginForgetPasswordActivity : BaseActivity<ILoginForgetPasswordContracts.ILoginForgetPasswordView,
        LoginForgetPasswordPresenter>(), ILoginForgetPasswordContracts.ILoginForgetPasswordView {

    private lateinit var etPhone: EditText
    private lateinit var etVerifyCode: EditText
    private lateinit var etPassword: EditText
    private lateinit var etRepeatPassword: EditText
    private lateinit var btnVerifyCode: Button

    override fun bindLayout(): Int = R.layout.activity_password_by_code

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_login_forget_title)
        etPhone = findViewById(R.id.etPwdPhone)
        etVerifyCode = findViewById(R.id.etPwdVerifyCode)
        etPassword = findViewById(R.id.etPwdPassword)
        etRepeatPassword = findViewById(R.id.etPwdRepeatPassword)
        btnVerifyCode = findViewById(R.id.btnPwdVerifyCode)
        // A missing extra gives null, which leaves the field empty for the user to fill in.
        etPhone.setText(intent.getStringExtra("phoneNumber"))
        btnVerifyCode.setOnClickListener(this)
        findViewById<View>(R.id.btnPwdSubmit).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val phone = etPhone.text.toString().trim()
        when (view!!.id) {
            R.id.btnPwdVerifyCode -> {
                // An invalid number shows a toast and returns before any request or countdown.
                if (!PhoneUtils.isValid(phone)) {
                    ToastUtils.show(getString(R.string.login_tel_illegal))
                    return
                }
                pPresenter!!.sendVerifyCodeRequest(this, phone)
                // Starts as soon as the request is sent, whatever its outcome: 60 * 1000 = 60000
                // total with a 1000 step, so 60 steps.
                ButtonCountDownTimer(this, btnVerifyCode, 60 * 1000, 1000).start()
            }
            R.id.btnPwdSubmit -> {
                val verifyCode = etVerifyCode.text.toString().trim()
                val password = etPassword.text.toString().trim()
                if (pPresenter!!.judgePasswordAndVerifyCodeIsLegal(this, phone, verifyCode, password,
                                etRepeatPassword.text.toString().trim())) {
                    // Arguments go in the order code, password, phone, unlike the validation call
                    // above.
                    pPresenter!!.sendModifyPasswordRequest(this, verifyCode, password, phone)
                }
            }
        }
    }
}
