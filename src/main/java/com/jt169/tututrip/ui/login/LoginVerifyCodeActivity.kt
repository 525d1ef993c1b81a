/*
 * SMS code entry for a new number. The checked login bean arrives as an extra, and the stored
 * phone number is shown for reference. The Next button hands the bean and the trimmed code to the
 * presenter, and this class makes no check of its own.
 */
package com.jt169.tututrip.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.mvp.contracts.ILoginContracts
import com.jt169.tututrip.mvp.presenter.LoginVerifyCodePresenter
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.PreferenceHelper

/**
 * A new phone number enters the SMS code the check sent ("loginCheck" extra).
 */
class LoginVerifyCodeActivity : BaseActivity<ILoginContracts.ILoginVerifyCodeView, LoginVerifyCodePresenter>(),
        ILoginContracts.ILoginVerifyCodeView {

    private lateinit var checkLogin: CheckLoginEntity.DataBean
    private lateinit var etVerifyCode: EditText

    override fun bindLayout(): Int = R.layout.activity_login_verify_code

    override fun initBasicData() {
        // The cast throws on a missing extra, since null cannot become the non-null bean type.
        checkLogin = intent.getSerializableExtra("loginCheck") as CheckLoginEntity.DataBean
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_login_verify_code_title)
        findViewById<TextView>(R.id.tvLoginVerifyCodePhone).text =
                PreferenceHelper.getInstance("tutuTripSPName").getString("phoneNumber", "")
        etVerifyCode = findViewById(R.id.etLoginVerifyCode)
        findViewById<View>(R.id.btnLoginVerifyCodeNext).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnLoginVerifyCodeNext) {
            // An empty or blank entry still reaches the presenter, because trimming is the only
            // processing done here.
            pPresenter!!.submitVerifyCodeRequest(this, checkLogin, etVerifyCode.text.toString().trim())
        }
    }
}
