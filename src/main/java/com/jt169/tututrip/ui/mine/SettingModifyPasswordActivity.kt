/*
 * Password change for the signed-in account, on the shared password-by-code layout. initBasicData
 * reads the stored phone number; it is prefilled into the phone field and kept in registerPhone so
 * the presenter can compare the typed number against it. The code button sends an SMS and starts
 * the countdown only once the presenter accepts the phone. The submit button sends the change only
 * after the presenter judges every entry.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.ISettingModifyPasswordContracts
import com.jt169.tututrip.mvp.presenter.SettingModifyPasswordPresenter
import com.jt169.tututrip.utils.ButtonCountDownTimer
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.PreferenceHelper

/**
 * Changes the password of the signed-in phone number with an SMS code.
 */
class SettingModifyPasswordActivity : BaseActivity<ISettingModifyPasswordContracts.ISettingModifyPasswordView,
        SettingModifyPasswordPresenter>(), ISettingModifyPasswordContracts.ISettingModifyPasswordView {

    /**
     * Holds the number saved under the phoneNumber key when initBasicData ran; both presenter
     * checks receive it.
     */
    private lateinit var registerPhone: String
    private lateinit var etPhone: EditText
    private lateinit var etVerifyCode: EditText
    private lateinit var etPassword: EditText
    private lateinit var etRepeatPassword: EditText
    private lateinit var btnVerifyCode: Button

    override fun bindLayout(): Int = R.layout.activity_password_by_code

    override fun initBasicData() {
        registerPhone = PreferenceHelper.getInstance("tutuTripSPName").getString("phoneNumber", "")
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_modify_password_title)
        etPhone = findViewById(R.id.etPwdPhone)
        etVerifyCode = findViewById(R.id.etPwdVerifyCode)
        etPassword = findViewById(R.id.etPwdPassword)
        etRepeatPassword = findViewById(R.id.etPwdRepeatPassword)
        btnVerifyCode = findViewById(R.id.btnPwdVerifyCode)
        etPhone.setText(registerPhone)
        btnVerifyCode.setOnClickListener(this)
        findViewById<View>(R.id.btnPwdSubmit).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Read from the field on each click, since the user may edit the prefilled number.
        val phone = etPhone.text.toString().trim()
        when (view!!.id) {
            R.id.btnPwdVerifyCode -> {
                if (pPresenter!!.phoneIsLegal(this, phone, registerPhone)) {
                    pPresenter!!.sendVerifyCodeRequest(this, phone)
                    // Starts only after the phone check passes: 60 * 1000 = 60000 total with a
                    // 1000 step, so 60 steps.
                    ButtonCountDownTimer(this, btnVerifyCode, 60 * 1000, 1000).start()
                }
            }
            R.id.btnPwdSubmit -> {
                val verifyCode = etVerifyCode.text.toString().trim()
                val password = etPassword.text.toString().trim()
                if (pPresenter!!.judgePasswordAndVerifyCodeIsLegal(this, phone, verifyCode, password,
                                etRepeatPassword.text.toString().trim(), registerPhone)) {
                    // The argument order here is phone, code, password.
                    pPresenter!!.modifyPasswordRequest(this, phone, verifyCode, password)
                }
            }
        }
    }
}
