/*
 * Lists the driver's bound bank cards and offers a toolbar action to add a new one. refreshNewData
 * hands the card list view, the empty-state frame and a loading prompt to the presenter, which
 * runs the query and fills those views. A tap on the right toolbar text opens AddBankCardActivity.
 * Every click also goes to the base onClick first.
 */
package com.jt169.tututrip.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IWalletBankCardContracts
import com.jt169.tututrip.mvp.presenter.WalletBankCardPresenter
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.xuan.base.mvp.view.BaseActivity

/**
 * The bound bank cards; opened with "takeOut" a tap picks the card for a withdrawal.
 */
class WalletBankCardActivity : BaseActivity<IWalletBankCardContracts.IWalletBankCardView, WalletBankCardPresenter>(),
        IWalletBankCardContracts.IWalletBankCardView {

    override fun bindLayout(): Int = R.layout.activity_wallet_bank_card

    override fun initBasicData() {
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_bank_card_title)
        setTopToolbarRight1Text(R.string.scr_bank_card_add, R.color.text_color_white_sel)
    }

    override fun refreshNewData() {
        val loadDialog = PromptDialog(this)
        // With touchable true the page under the prompt stays clickable. The corner radius is 3
        // dp, and success or error prompts vanish after 1000 ms.
        loadDialog.defaultBuilder().touchable(true).round(3.0f).loadingDuration(1000)
        pPresenter!!.queryBandBankCardRequest(this, findViewById<RecyclerView>(R.id.rvWalletBankCard), loadDialog,
                findViewById<FrameLayout>(R.id.flaytWalletBankCardEmpty))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnTopToolbarRight1) {
            startActivity(Intent(this, AddBankCardActivity::class.java))
        }
    }
}
