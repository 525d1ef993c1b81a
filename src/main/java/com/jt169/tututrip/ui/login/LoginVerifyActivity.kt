/*
 * Final registration step. The bean from the previous screen supplies the verification code, the
 * stored phone number supplies the account, and the password typed here is judged by the
 * presenter. The register request then carries all three.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginVerifyContracts
import com.jt169.tututrip.mvp.presenter.LoginVerifyPresenter
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.PreferenceHelper

/**
 * Registers the checked phone number with a password; the code comes in "loginVerifyCodeCheck".
 */
class LoginVerifyActivity : BaseActivity<ILoginVerifyContracts.ILoginVerifyView, LoginVerifyPresenter>(),
        ILoginVerifyContracts.ILoginVerifyView {

    private lateinit var checkLogin: CheckLoginEntity.DataBean
    private lateinit var etPassword: EditText

    override fun bindLayout(): Int = R.layout.activity_login_verify

    override fun initBasicData() {
        // The cast throws if the extra is missing, because null cannot be cast to the non-null
        // bean type.
        checkLogin = intent.getSerializableExtra("loginVerifyCodeCheck") as CheckLoginEntity.DataBean
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_login_verify_title)
        etPassword = findViewById(R.id.etLoginVerifyPassword)
        findViewById<View>(R.id.btnLoginVerifyRegister).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnLoginVerifyRegister) {
            val password = etPassword.text.toString().trim()
            if (pPresenter!!.judgePassword(this, password)) {
                // Read at click time from the same preference file and key that the SMS code
                // screen and the modify-password screen read.
                val phone = PreferenceHelper.getInstance("tutuTripSPName").getString("phoneNumber", "")
                // The non-null assertion throws if the bean arrived without a verification code.
                pPresenter!!.startRegisterReuqest(this, phone, password, checkLogin.verificationCode!!)
            }
        }
    }
}
