/*
 * Shows a verification-code login form for a phone number taken from the host activity's intent.
 * Clicks on three views go to one onClick: requesting a code, logging in with it, or opening
 * WebViewActivity through the reused host intent. A code request checks that the number is
 * non-empty and passes PhoneUtils.isValid before calling the presenter, then starts a countdown on
 * the request button. Login leaves validation to the presenter and switches auto-login off in
 * preferences before sending.
 */
package com.jt169.tututrip.ui.login.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.presenter.LoginPresenter
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.WebViewActivity
import com.jt169.tututrip.utils.ButtonCountDownTimer
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper

class VerifyCodeFragment : Fragment(), View.OnClickListener {

    private lateinit var etPhone: TextView
    private lateinit var etVerifyCode: EditText
    private lateinit var btnVerifyCode: Button
    private lateinit var btnLoginVerify: Button
    private lateinit var llSelected: LinearLayout
    private lateinit var tvAgreeDeal: TextView

    private lateinit var phoneNumber: String

    private var mLoginPresenter: LoginPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_verify_code, container, false)
        etPhone = v.findViewById(R.id.et_phone)
        etVerifyCode = v.findViewById(R.id.et_verify_code)
        btnVerifyCode = v.findViewById(R.id.btn_verify_code)
        llSelected = v.findViewById(R.id.ll_selected)
        btnLoginVerify = v.findViewById(R.id.btn_login_verify)
        tvAgreeDeal = v.findViewById(R.id.tv_agree_deal)
        btnVerifyCode.setOnClickListener(this)
        btnLoginVerify.setOnClickListener(this)
        tvAgreeDeal.setOnClickListener(this)
        // Called last so etPhone is bound before initData writes the phone number into it.
        initData()
        return v
    }

    private fun initData() {
        mLoginPresenter = LoginPresenter()
        phoneNumber = activity!!.intent.getStringExtra("phoneNumber")
        etPhone.text = phoneNumber
    }

    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.btn_verify_code ->{
                // Reads the displayed text rather than the phoneNumber field, which this local
                // shadows.
                val phoneNumber = etPhone.text.toString()
                // An empty number returns silently, while a non-empty invalid one shows a toast
                // below.
                if (TextUtils.isEmpty(phoneNumber)) {
                    return
                }
                if (!PhoneUtils.isValid(phoneNumber)) {
                    val toastStr = activity!!.resources.getString(R.string.login_tel_illegal)
                    ToastUtils.show(toastStr)
                    return
                }
                mLoginPresenter!!.sendVerifyCodeRequest(activity as LoginActivity, phoneNumber)
                // The timer runs for 60 * 1000 = 60000 ms with 1000 ms ticks, about 60 steps, and
                // starts right after the presenter call returns.
                ButtonCountDownTimer(activity as LoginActivity, btnVerifyCode, 60 * 1000, 1000).start()
            }

            R.id.btn_login_verify -> {

                val phoneNumber = etPhone.text.toString()
                val verifyCode = etVerifyCode.text.toString()
                // Unlike the code request, both checks are left to the presenter; on false nothing
                // is written or sent.
                val verifyCodeIsLegal = mLoginPresenter!!.verifyCodeIsLegal(activity as LoginActivity,phoneNumber,verifyCode)
                if (!verifyCodeIsLegal) {
                    return
                }
                val spUtils = PreferenceHelper.getInstance("tutuTripSPName")
                // This path always stores false, whereas PasswordFragment stores whatever the
                // user's toggle shows.
                spUtils.putBoolean("isAutoLogin", false)
                // Empty password, the entered code and true, the mirror of PasswordFragment's
                // call.
                mLoginPresenter!!.startLoginRequest(
                    activity as LoginActivity,
                    phoneNumber, "",
                    verifyCode, true
                )
            }

            // setClass retargets the host activity's own intent, so WebViewActivity receives the
            // extras already on it.
            R.id.tv_agree_deal -> startActivity(activity!!.intent.setClass(activity as Context, WebViewActivity::class.java))
            else -> {
            }
        }
    }
}
