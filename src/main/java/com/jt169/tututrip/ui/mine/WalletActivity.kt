/*
 * Wallet screen. Each onResume builds a loading dialog and asks the presenter for the balance.
 * setWalletInfo shows the amount and the cash amount and keeps the bean, which the withdrawal link
 * needs. The bank card and income detail links open their screens without data.
 */
package com.jt169.tututrip.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.WalletEntity
import com.jt169.tututrip.mvp.contracts.IMyWalletContracts
import com.jt169.tututrip.mvp.presenter.MyWalletPresenter
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.xuan.base.mvp.view.BaseActivity

/**
 * The wallet balance, with withdrawal, bank cards and income detail.
 */
class WalletActivity : BaseActivity<IMyWalletContracts.IMyWalletView, MyWalletPresenter>(), IMyWalletContracts.IMyWalletView {

    private lateinit var tvBalance: TextView
    private lateinit var tvCashAmount: TextView
    /**
     * Null until the first balance result arrives, then replaced by every later result.
     */
    private var wallet: WalletEntity.DataBean? = null

    override fun bindLayout(): Int = R.layout.activity_wallet

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_wallet_title)
        tvBalance = findViewById(R.id.tvWalletBalance)
        tvCashAmount = findViewById(R.id.tvWalletCashAmount)
        findViewById<View>(R.id.tvWalletTakeOut).setOnClickListener(this)
        findViewById<View>(R.id.tvWalletBankCard).setOnClickListener(this)
        findViewById<View>(R.id.tvWalletIncomeDetail).setOnClickListener(this)
    }

    /** The balance is read again each time the screen shows, so a withdrawal is reflected. */
    override fun onResume() {
        super.onResume()
        // A new dialog is built on every resume and configured the same way as on the mine tab.
        val loadDialog = PromptDialog(this)
        loadDialog.defaultBuilder().touchable(true).round(3.0f).loadingDuration(1000)
        pPresenter!!.queryAccountBalanceRequest(this, loadDialog)
    }

    override fun refreshNewData() {
    }

    /**
     * Relies on initLayoutView having found the two text views, because they are lateinit.
     */
    fun setWalletInfo(walletEntity: WalletEntity.DataBean) {
        wallet = walletEntity
        tvBalance.text = walletEntity.amount
        tvCashAmount.text = walletEntity.cashAmount
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view!!.id) {
            // While no balance has loaded, wallet is null and the tap does nothing; afterwards the
            // last stored bean travels as the wallet extra.
            R.id.tvWalletTakeOut -> wallet?.let {
                startActivity(Intent(this, BalanceTakeOutActivity::class.java).putExtra("wallet", it))
            }
            R.id.tvWalletBankCard -> startActivity(Intent(this, WalletBankCardActivity::class.java))
            R.id.tvWalletIncomeDetail -> startActivity(Intent(this, IncomeDetailActivity::class.java))
        }
    }
}
