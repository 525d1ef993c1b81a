/*
 * Fetches the account balance for WalletActivity. The stored userId from the "tutuTripSPName"
 * preferences selects the balance URL. The dialog is put into its loading state here and later
 * ended with success or error text. A zero reply code with a non-empty amount is what updates the
 * activity.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import android.util.Log
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.WalletEntity
import com.jt169.tututrip.mvp.contracts.IMyWalletContracts
import com.jt169.tututrip.ui.mine.WalletActivity
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class MyWalletPresenter : BasePresenter<IMyWalletContracts.IMyWalletView>(),
        IMyWalletContracts.IMyWalletPresenter {

    /**
     * 查询账号余额
     */
    fun queryAccountBalanceRequest(activity: WalletActivity, loadDialog: PromptDialog) {
        val userId = PreferenceHelper.getInstance("tutuTripSPName").get("userId", "")
        Log.e("Tag", "userId: $userId")
        // Unlike MinePresenter, this method opens the loading state itself before the request.
        loadDialog.showLoading(activity.resources.getString(R.string.loading))

        EasyHttp.get(ApiConfig.balanceUrl(userId))
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        loadDialog.showSuccess(activity.resources.getString(R.string.loading_finish))
                        // The body is asserted non-null; code 0 means success, and any other code
                        // shows the server message as a toast.
                        val userCode = JsonUtils.getCode(result!!)

                        if (userCode != 0) {
                            ToastUtils.show(JsonUtils.getMessage(result))
                        } else {
                            val walletEntity = JsonUtils.fromJson(result, WalletEntity.DataBean()) as WalletEntity.DataBean
                            // A successful reply whose amount is null or empty leaves the activity
                            // unchanged without any message.
                            if (!TextUtils.isEmpty(walletEntity.amount)) {
                                activity.setWalletInfo(walletEntity)
                            }
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // The dialog shows the error text; the exception message is only logged.
                        loadDialog.showError(activity.resources.getString(R.string.loading_error))
                        Log.e("Tag", "e: ${e?.message}")
                    }
                })
    }
}
