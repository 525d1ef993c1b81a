/*
 * Bank card entry. The Next button strips spaces from the typed number and rejects an empty result
 * with a toast. Otherwise it hands the number to the presenter's bank attribution lookup, and the
 * toolbar setup is the only other work.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.mvp.presenter.AddBankCardPresenter
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

/**
 * The card number is looked up to name its bank and type before the card info screen.
 */
class AddBankCardActivity : BaseActivity<IBankCardContracts.IAddBankCardView, AddBankCardPresenter>(),
        IBankCardContracts.IAddBankCardView {

    private lateinit var etCardNo: EditText

    override fun bindLayout(): Int = R.layout.activity_add_bank_card

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_bank_card_add_title)
        etCardNo = findViewById(R.id.etAddBankCardNo)
        findViewById<View>(R.id.btnAddBankCardNext).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnAddBankCardNext) {
            // Only space characters are removed, so 1234 5678 9012 becomes 123456789012; any other
            // separators stay.
            val cardNo = etCardNo.text.toString().replace(" ", "")
            // Checked after stripping, so an entry of only spaces counts as empty and sends no
            // request.
            if (TextUtils.isEmpty(cardNo)) {
                ToastUtils.show(R.string.my_wallet_bank_card_num_error)
                return
            }
            pPresenter!!.judgeBankAttribution(this, cardNo, cardNo)
        }
    }
}
