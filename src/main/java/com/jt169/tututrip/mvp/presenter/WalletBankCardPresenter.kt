/*
 * Loads the signed-in user's bound bank cards from the server and shows them in a RecyclerView, or
 * shows an empty-state view when no usable card is found. queryBandBankCardRequest keeps the
 * placeholder layout and moves the loading dialog through its loading, success and error states.
 * On a response code of 0 it parses the body and passes it to setRecyclerViewData. That method
 * turns each recognised bank name into a list item with its own background selector, then installs
 * a vertical layout and an adapter whose click handler hands the chosen card back to the caller.
 */
package com.jt169.tututrip.mvp.presenter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.adapter.WalletBankCardAdapter
import com.jt169.tututrip.bean.BankCardListEntity
import com.jt169.tututrip.bean.ItemBankCardEntity
import com.jt169.tututrip.mvp.contracts.IWalletBankCardContracts
import com.jt169.tututrip.ui.mine.WalletBankCardActivity
import com.jt169.tututrip.ui.mine.bankcard.BankCardManager
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class WalletBankCardPresenter : BasePresenter<IWalletBankCardContracts.IWalletBankCardView>(), IWalletBankCardContracts {

    /**
     * Rebuilt on each load that yields at least one item, and only read inside
     * setRecyclerViewData.
     */
    private lateinit var cardAdapter : WalletBankCardAdapter
    private lateinit var mBankDataLoad : FrameLayout


    /**
     * The request is asynchronous, so this returns as soon as it is queued and all view updates
     * happen later in the callback.
     */
    fun queryBandBankCardRequest(activity : WalletBankCardActivity, mRecyclerView: RecyclerView, loadDialog : PromptDialog, mBankDataLoad : FrameLayout){
        // This must be stored before the request starts, because the callback's
        // setRecyclerViewData reads this lateinit field and would throw if it were unset.
        this.mBankDataLoad = mBankDataLoad
        //加载
        loadDialog.showLoading(activity.resources.getString(R.string.loading))
        // The user id comes from the tutuTripSPName preferences and falls back to the default when
        // none is stored.
        val userId = PreferenceHelper.getInstance("tutuTripSPName").getString("userId", "")
        val request = EasyHttp.get(ApiConfig.bankCardListUrl(userId))
            .execute(object : SimpleCallBack<String>(){

                override fun onSuccess(respond : String?) {
                    loadDialog.showSuccess(activity.resources.getString(R.string.loading_finish))
                    // A null body throws here through !!. Only code 0 counts as success; any other
                    // code shows the server's message as a toast and leaves the list untouched.
                    if(JsonUtils.getCode(respond!!) == 0){
                        val entity = JsonUtils.fromJson(respond, BankCardListEntity()) as BankCardListEntity
                        setRecyclerViewData(activity, entity, mRecyclerView)
                    }else
                        ToastUtils.show(JsonUtils.getMessage(respond))
                }

                override fun onError(error: ApiException?) {
                    loadDialog.showError(activity.resources.getString(R.string.loading_error))
                }
            })
        // The request is registered with the presenter's mCompositeDisposable so it can be
        // disposed together with the presenter's other work.
        mCompositeDisposable.add(request)
    }

    private fun setRecyclerViewData(activity : WalletBankCardActivity, entity: BankCardListEntity, recyclerView: RecyclerView){
        // entity.data!! throws if the response has no data array. Names must match one of the six
        // constants exactly, and any other name is skipped. For example, data holding one BANK_CCB
        // card and one unlisted name adds a single item with bg_bank_ccb_selector.
        for(item in entity.data!!) {
            when (item.bankCardName) {
                BANK_ABC -> {
                    // Name, type and number are force-unwrapped, so a matched card missing any of
                    // them throws.
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_aboc_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
                BANK_BOC -> {
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_boc_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
                BANK_BOCM -> {
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_bocm_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
                BANK_CCB -> {
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_ccb_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
                BANK_CMB -> {
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_cmb_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
                BANK_ICBC -> {
                    list!!.add(ItemBankCardEntity(R.drawable.bg_bank_icbc_selector, item.bankCardName!!, item.bankType!!, item.bankCardNo!!))
                }
            }
        }
        // An empty list shows the mBankDataLoad placeholder and gives the RecyclerView no new
        // adapter; otherwise the placeholder is hidden.
        if(list != null && list!!.size != 0){
            mBankDataLoad.visibility = View.GONE
            recyclerView.layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            cardAdapter = WalletBankCardAdapter(list!!, R.layout.item_wallet_bank_card)
            recyclerView.adapter = cardAdapter

            //item点击
            cardAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Taps only act when the screen was opened with takeOut = true; otherwise
                    // clicks do nothing. The position and entry go into BankCardManager before
                    // finish(), so the caller can read the choice after this screen closes.
                    if(activity.intent.getBooleanExtra("takeOut", false)) {
                        // The position indexes the same list that was passed to the adapter, so it
                        // maps directly to the tapped entry.
                        val entity = list!![position]
                        BankCardManager.CardSelectNotifier.getInstance().setSelectedCard(position, entity)
                        activity.finish()
                    }
                }
            })
        } else
            mBankDataLoad.visibility = View.VISIBLE

    }

    /**
     * This list lives as long as the presenter and is filled only by setRecyclerViewData; the six
     * constants below are the exact names matched there.
     */
    private var list : MutableList<ItemBankCardEntity>? = ArrayList()
    private val BANK_ABC = "农业银行"
    private val BANK_BOC = "中国银行"
    private val BANK_BOCM = "交通银行"
    private val BANK_CCB = "建设银行"
    private val BANK_CMB = "招商银行"
    private val BANK_ICBC = "工商银行"
}
