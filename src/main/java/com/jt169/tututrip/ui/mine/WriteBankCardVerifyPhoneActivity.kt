/*
 * This is the last step of binding a card. It shows the phone number from "bankPhone", asks the
 * presenter to send an SMS code to it on request, and once a code is typed asks the presenter to
 * bind the card from "bankCard". initLayoutView reads bankPhone, so initBasicData must have run
 * before it, or reading the lateinit property throws. The code button starts a 60-second countdown
 * that keeps it disabled, so codes cannot be requested back to back.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.BankCardEntity
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.mvp.presenter.WriteBankCardVerifyPhonePresenter
import com.jt169.tututrip.utils.ButtonCountDownTimer
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

/**
 * Sends an SMS code to the card's phone ("bankPhone") and binds the card ("bankCard").
 */
class WriteBankCardVerifyPhoneActivity : BaseActivity<IBankCardContracts.IWriteBankCardVerifyPhoneView,
        WriteBankCardVerifyPhonePresenter>(), IBankCardContracts.IWriteBankCardVerifyPhoneView {

    private lateinit var bankPhone: String
    private lateinit var etVerifyCode: EditText
    private lateinit var btnVerifyCode: Button

    override fun bindLayout(): Int = R.layout.activity_write_bank_card_verify_phone

    override fun initBasicData() {
        // The screen must be started with a "bankPhone" extra: a missing one makes this assignment
        // to a non-null property throw.
        bankPhone = intent.getStringExtra("bankPhone")
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_bank_card_verify_title)
        findViewById<TextView>(R.id.tvVerifyPhoneNumber).text = bankPhone
        etVerifyCode = findViewById(R.id.etVerifyPhoneCode)
        btnVerifyCode = findViewById(R.id.btnVerifyPhoneCode)
        btnVerifyCode.setOnClickListener(this)
        findViewById<View>(R.id.btnVerifyPhoneBind).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.btnVerifyPhoneCode -> {
                pPresenter!!.sendVerifyCodeRequest(this, bankPhone)
                // The timer runs 60 * 1000 ms and ticks every 1000 ms. Each tick shows the whole
                // seconds left, and the button is enabled again when the timer ends.
                ButtonCountDownTimer(this, btnVerifyCode, 60 * 1000, 1000).start()
            }
            R.id.btnVerifyPhoneBind -> {
                // A blank or all-space code stops here with a toast, before any bind request goes
                // out.
                if (TextUtils.isEmpty(etVerifyCode.text.toString().trim())) {
                    ToastUtils.show(R.string.login_verify_code_not_null)
                    return
                }
                pPresenter!!.bandingBankCardRequest(this, intent.getSerializableExtra("bankCard") as BankCardEntity)
            }
        }
    }
}
