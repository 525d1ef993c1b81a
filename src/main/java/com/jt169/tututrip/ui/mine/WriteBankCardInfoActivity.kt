/*
 * This is the second step of binding a card. It shows the name, type and number of the card passed
 * in the "bankCard" extra and reads the phone number the driver types. The Next button checks the
 * number with the presenter's checkTelIsLegal. Only when that check passes does it reuse this
 * activity's own intent to open WriteBankCardVerifyPhoneActivity, so the card extra travels on
 * together with "bankPhone".
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.BankCardEntity
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.mvp.presenter.WriteBankCardInfoPresenter
import com.xuan.base.mvp.view.BaseActivity

/**
 * Shows the looked-up card ("bankCard") and takes the phone number the bank has for it.
 */
class WriteBankCardInfoActivity : BaseActivity<IBankCardContracts.IWriteBankCardInfoView, WriteBankCardInfoPresenter>(),
        IBankCardContracts.IWriteBankCardInfoView {

    private lateinit var etPhone: EditText

    override fun bindLayout(): Int = R.layout.activity_write_bank_card_info

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_bank_card_info_title)
        // The cast throws when the extra is missing or of another type, so this screen must be
        // opened with a BankCardEntity under "bankCard".
        val bankCard = intent.getSerializableExtra("bankCard") as BankCardEntity
        findViewById<TextView>(R.id.tvWriteBankCardName).text = bankCard.cardName + " " + bankCard.cardType
        findViewById<TextView>(R.id.tvWriteBankCardNo).text = bankCard.cardNo
        etPhone = findViewById(R.id.etWriteBankCardPhone)
        findViewById<View>(R.id.btnWriteBankCardNext).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnWriteBankCardNext) {
            // The text is trimmed, so leading or trailing spaces neither fail the check nor get
            // passed on with the number.
            val phone = etPhone.text.toString().trim()
            if (pPresenter!!.checkTelIsLegal(phone)) {
                // The same intent goes on, so "bankCard" rides along with the phone.
                intent.putExtra("bankPhone", phone)
                startActivity(intent.setClass(this, WriteBankCardVerifyPhoneActivity::class.java))
            }
        }
    }
}
