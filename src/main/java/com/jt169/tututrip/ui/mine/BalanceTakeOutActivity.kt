/*
 * Lets the user withdraw part of the wallet balance to a chosen bank card. Setup runs from
 * initLayoutView through bindViews into initWalletData. initWalletData shows the wallet passed in
 * the intent and registers a listener that fills in the selected card. Clicks then open the card
 * list, copy the full balance into the input, or validate and send a withdrawal through the
 * presenter. setMaxTakeOutCash lowers the shown balance afterwards.
 */
package com.jt169.tututrip.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.ItemBankCardEntity
import com.jt169.tututrip.bean.WalletEntity
import com.jt169.tututrip.mvp.contracts.IBalanceTakeOutContracts
import com.jt169.tututrip.mvp.presenter.BalanceTakeOutPresenter
import com.jt169.tututrip.ui.mine.bankcard.BankCardManager
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity
import java.math.BigDecimal

class BalanceTakeOutActivity : BaseActivity<IBalanceTakeOutContracts.IBalanceTakeOutView,
    BalanceTakeOutPresenter>(), IBalanceTakeOutContracts.IBalanceTakeOutView {

    /**
     * Created in initWalletData rather than here, so onClick relies on setup having run first.
     */
    private lateinit var mPresenter: BalanceTakeOutPresenter
    private lateinit var ivBankIcon: ImageView
    private lateinit var tvBankCardNumber: TextView
    private lateinit var etTakeOutBalance: EditText
    private lateinit var tvTakeOutAllCash: TextView
    private lateinit var tvCurrentBalance: TextView
    private lateinit var btnTakeOutBalance: Button
    private lateinit var wallet: WalletEntity.DataBean
    private val requestCode = 100
    /**
     * Stays null until the notifier reports a card; the withdraw click sends no request while it
     * is null.
     */
    private var itemBankCardEntity : ItemBankCardEntity? = null

    override fun initLayoutView(savedInstanceState: Bundle?) {

        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        val title = resources.getString(R.string.my_wallet_take_out_balance)
        setTopToolbarTitle(title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarLeftIcon(true,R.drawable.icon_back_sel)
        bindViews()
    }

    override fun bindLayout(): Int = R.layout.activity_balance_take_out

    private fun bindViews() {

        tvBankCardNumber = findViewById(R.id.tv_bank_card_number)
        etTakeOutBalance = findViewById(R.id.et_take_out_balance)
        ivBankIcon = findViewById(R.id.iv_bank_icon)
        tvTakeOutAllCash = findViewById(R.id.tv_take_out_all_cash)

        tvCurrentBalance = findViewById(R.id.tv_current_balance)
        btnTakeOutBalance = findViewById(R.id.btn_take_out_cash)

        tvBankCardNumber.setOnClickListener(this)
        tvTakeOutAllCash.setOnClickListener(this)
        btnTakeOutBalance.setOnClickListener(this)
        // Runs after the listeners are attached because setOnClickListener makes a view clickable,
        // so the disabling step in initWalletData must come after it to stick.
        initWalletData()
    }

    private fun initWalletData() {

        // The cast fails unless the intent carries a "wallet" extra of this type, so callers must
        // supply it.
        wallet = intent.getSerializableExtra("wallet") as WalletEntity.DataBean
        // Only the exact string "0" takes this branch, which shows "0.00" and stops the withdraw
        // button accepting clicks.
        if(wallet.cashAmount == "0"){
            tvCurrentBalance.text = "0.00"
            btnTakeOutBalance.setClickable(false)
            btnTakeOutBalance.background = resources.getDrawable(R.drawable.bg_btn_no_selector)
        }else{
            tvCurrentBalance.text = wallet.cashAmount
        }
        mPresenter = BalanceTakeOutPresenter()
        BankCardManager.CardSelectNotifier.getInstance()
            .setOnCardSelectedListener{position, itemBankCard ->

                //刷新界面显示
                ivBankIcon.visibility = View.VISIBLE
                itemBankCardEntity = itemBankCard
                ivBankIcon.setImageResource(itemBankCard.bankIcon)
                // Keeps the last four characters, e.g. "6222021234567890" gives "7890", shown as
                // the bank name plus "(7890)". The number needs at least four characters for this
                // slice.
                val suffixNumber = itemBankCard.bankNumber.substring(
                    itemBankCard.bankNumber.length - 4,
                    itemBankCard.bankNumber.length
                )
                tvBankCardNumber.text = itemBankCard.bankName+"("+String.format(suffixNumber)+")"
            }
    }

    override fun initBasicData() {}

    override fun refreshNewData() {}

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            R.id.tv_bank_card_number -> {
                // The flag goes onto this screen's own intent, which setClass then retargets, so
                // the card list also receives the wallet extra.
                intent.putExtra("takeOut",true)
                startActivity(intent.setClass(this,WalletBankCardActivity::class.java))
            }
            R.id.tv_take_out_all_cash -> {
                // Copies the displayed balance, so after a withdrawal it offers what remains, and
                // the cursor then moves to the end of the text.
                etTakeOutBalance.setText(tvCurrentBalance.text.toString())
                etTakeOutBalance.setSelection(etTakeOutBalance.text.toString().length)
            }
            R.id.btn_take_out_cash -> {
                val specifyCash = etTakeOutBalance.text.toString()
                if (!mPresenter.verifyCashLegal(this, specifyCash,tvCurrentBalance.text.toString())) {
                    return
                }
                if(itemBankCardEntity == null){
                    val tip = getString(R.string.my_wallet_select_bank_card)
                    ToastUtils.show(tip)
                    return
                }
                mPresenter.takeOutBalanceRequest(this, specifyCash,itemBankCardEntity!!.bankNumber)
            }
        }
    }

    /**
     * Subtracts the withdrawn amount from the displayed balance with BigDecimal, e.g. "50.00"
     * minus "20" gives "30.00". If the result would be below zero, the display stays unchanged and
     * no success toast appears. Both strings must parse as decimals or BigDecimal throws.
     */
    fun setMaxTakeOutCash(takeOutCash: String) {
        val currentBalance = tvCurrentBalance.text.toString()
        val decimalBalance = BigDecimal(String.format(currentBalance))
        val decimalWithdraw = BigDecimal(takeOutCash)
        val remainingBalance = decimalBalance.subtract(decimalWithdraw)
        if(remainingBalance.compareTo(BigDecimal.valueOf(0)) < 0){
            return
        }
        tvCurrentBalance.text = String.format(remainingBalance.toString())
        val tip = getString(R.string.my_wallet_take_out_cash_success)
        ToastUtils.show(tip)
    }

}
