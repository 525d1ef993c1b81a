/*
 * Shows a password login form for a phone number passed in through the host activity's intent,
 * sending clicks on four views to one onClick dispatcher. initData must run after the views are
 * bound, because it fills etPhone and switches the auto-login toggle on, saving true under
 * "isAutoLogin" in the "tutuTripSPName" preferences. Each toggle tap keeps isSelected and that
 * preference in step. isForgetPwd tints the forgot-password link while the reset screen is open,
 * and onResume restores the color on return. Login validates, stores the trimmed password, then
 * hands phone and password to LoginPresenter.
 */
package com.jt169.tututrip.ui.login.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.presenter.LoginPresenter
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.LoginForgetPasswordActivity
import com.xuan.base.utils.PreferenceHelper

class PasswordFragment : Fragment(), View.OnClickListener {

    private var etPhone: TextView? = null
    private var etPassword: EditText? = null
    private var ivSelected: ImageView? = null
    private var llSelected: LinearLayout? = null
    private var btnLoginVerify: Button? = null
    private var llAutoLogin: LinearLayout? = null
    private var ivAutoLogin: ImageView? = null
    private var tvForgetPwd: TextView? = null
    private var tvAgreeDeal: TextView? = null
    private var mLoginPresenter: LoginPresenter? = null

    private var phoneNumber: String? = null

    /**
     * Mirrors the auto-login toggle; initData sets it true, so each newly created view starts
     * selected.
     */
    private var isSelected = false
    /**
     * True from a forgot-password click until the next onResume, which resets it and the link
     * color.
     */
    private var isForgetPwd = false

    /**
     * Assigned in initData; reading it before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spUtils: PreferenceHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_password, container, false)
        etPhone = v.findViewById(R.id.et_phone)
        etPassword = v.findViewById(R.id.et_password)
        ivSelected = v.findViewById(R.id.iv_selected)
        llSelected = v.findViewById(R.id.ll_selected)
        btnLoginVerify = v.findViewById(R.id.btn_login_verify)
        llAutoLogin = v.findViewById(R.id.ll_auto_login)
        ivAutoLogin = v.findViewById(R.id.iv_auto_login)
        tvForgetPwd = v.findViewById(R.id.tv_forget_pwd)
        tvAgreeDeal = v.findViewById(R.id.tv_agree_deal)
        llAutoLogin?.setOnClickListener(this)
        btnLoginVerify!!.setOnClickListener(this)
        tvForgetPwd?.setOnClickListener(this)
        tvAgreeDeal?.setOnClickListener(this)
        // Runs after binding because initData dereferences etPhone and ivAutoLogin with !!.
        initData()
        return v
    }

    private fun initData() {
        spUtils = PreferenceHelper.getInstance("tutuTripSPName")
        mLoginPresenter = LoginPresenter()
        phoneNumber = activity!!.intent.getStringExtra("phoneNumber")
        etPhone!!.text = phoneNumber
        isSelected = true
        // Auto-login is forced on whenever the view is created, and the next line overwrites any
        // earlier stored choice.
        ivAutoLogin!!.background = resources.getDrawable(R.drawable.bg_login_verify_selector)
        spUtils.putBoolean("isAutoLogin", isSelected)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display; with the flag still false nothing changes.
        if(isForgetPwd) {
            isForgetPwd = false
            tvForgetPwd!!.setTextColor(resources.getColor(R.color.colorGray33))
        }
    }

    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.tv_agree_deal -> mLoginPresenter!!.loadAgreeDealUrl(activity!! as LoginActivity)

            R.id.tv_forget_pwd -> {
                if(!isForgetPwd) {
                    isForgetPwd = true
                    tvForgetPwd!!.setTextColor(resources.getColor(R.color.colorLightBLueFF))
                }
                // The host intent itself is reused: setClass retargets it to the reset screen, so
                // that screen receives the phone number plus every extra the login screen got.
                activity!!.intent.putExtra("phoneNumber",phoneNumber)
                startActivity(activity!!.intent.setClass(
                    activity as Context,
                      LoginForgetPasswordActivity::class.java))
            }

            R.id.ll_auto_login -> {
                // Each tap flips the flag and swaps the drawable, then the preference write below
                // keeps storage matching the UI.
                if (!isSelected) {
                    isSelected = true
                    ivAutoLogin!!.background = resources.getDrawable(R.drawable.bg_login_verify_selector)
                } else {
                    isSelected = false
                    ivAutoLogin!!.background = resources.getDrawable(R.drawable.bg_login_verify_unselector)
                }
                spUtils.putBoolean("isAutoLogin", isSelected)
            }

            R.id.btn_login_verify -> {
                val loginActivity = activity as LoginActivity
                val phone = etPhone?.text.toString().trim()
                val password = etPassword?.text.toString().trim()
                val phoneNumberLegal = mLoginPresenter!!.phoneNumberAndPasswordIsLegal(loginActivity,phone,password)
                // On false the method returns before the password is stored or any request is
                // made.
                if (!phoneNumberLegal) {
                    return
                }
                val spUtils = PreferenceHelper.getInstance("tutuTripSPName")
                // The password is stored before the request starts, so it stays saved even if the
                // login then fails.
                spUtils.putString("password", etPassword!!.text.toString().trim())
                // Same call VerifyCodeFragment makes, but with the password filled, an empty code
                // and false instead of true.
                mLoginPresenter!!.startLoginRequest(
                    activity as LoginActivity,
                    etPhone!!.text.toString().trim(),
                    etPassword!!.text.toString().trim(),
                    "",
                    false
                )

            }
            else -> {
            }
        }
    }
}
