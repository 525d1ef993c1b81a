/*
 * Sends two network requests for the bank-card flow on behalf of a
 * WriteBankCardVerifyPhoneActivity and reports the outcome with toasts. sendVerifyCodeRequest asks
 * the server to send a code for the bank phone and keeps the returned data in mVerifyCode.
 * bandingBankCardRequest posts the user id and card details as JSON and, on success, redirects the
 * activity's own intent to WalletBankCardActivity. Both calls are asynchronous and act only inside
 * their EasyHttp callbacks, using the passed activity for resources and navigation.
 */
package com.jt169.tututrip.mvp.presenter

import android.content.Intent
import android.util.Log
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.BankCardEntity
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.ui.mine.WalletBankCardActivity
import com.jt169.tututrip.ui.mine.WriteBankCardVerifyPhoneActivity
import com.jt169.tututrip.utils.JsonUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.utils.ToastHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class WriteBankCardVerifyPhonePresenter : BasePresenter<IBankCardContracts.IWriteBankCardVerifyPhoneView>(),
    IBankCardContracts.IWriteBankCardVerifyPhonePresenter {
    /**
     * Holds the data parsed from the last successful code request; being lateinit, reading it
     * before any such success throws UninitializedPropertyAccessException, and each later success
     * overwrites it.
     */
    private lateinit var mVerifyCode: String
    fun sendVerifyCodeRequest(
        activity: WriteBankCardVerifyPhoneActivity,
        bankPhone: String
    ) {
        // The base URL is set on the shared EasyHttp instance, so it stays set for later requests
        // made through that instance as well.
        EasyHttp.getInstance().setBaseUrl(ApiConfig.BASE_URL)
        EasyHttp.get(ApiConfig.sendVerifyCodeUrl(bankPhone))
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    ToastHelper.show(activity.resources.getString(R.string.login_register_server_error))
                }

                override fun onSuccess(t: String?) {
                    // the response carries the verification code, so its body is not logged
                    Log.e("Tag", "result received")
                    // A null body throws here on the !!, and only a code of 0 is treated as a
                    // successful send.
                    val statusCode: Int = JsonUtils.getCode(t!!)
                    // a non-zero code means the code was requested too often
                    if (statusCode != 0) {
                        ToastHelper.show(
                            activity.resources.getString(R.string.verify_code_time_fast)
                        )
                    } else {

                        mVerifyCode = JsonUtils.parseData(t)
                        ToastHelper.show(activity.resources.getString(R.string.login_verify_code_send))
                    }
                }
            })
    }

    fun bandingBankCardRequest(
        activity: WriteBankCardVerifyPhoneActivity,
        bankCard: BankCardEntity
    ) {
        val map = HashMap<String, String>()
        // The user id comes from the "tutuTripSPName" preferences; when none is stored the default
        // "" is used and the request is still sent.
        val userId = PreferenceHelper.getInstance("tutuTripSPName").getString("userId", "")
        map.put("userId", userId)
        map.put("bankCardNo", bankCard.cardNo)
        map.put("bankCardName", bankCard.cardName)
        val mapJsonStr = JsonUtils.toJson(map)
        EasyHttp.post(ApiConfig.bindBankCardUrl())
            .upJson(mapJsonStr)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(result: String?) {
                    val code = JsonUtils.getCode(result!!)
                    if (code != 0) {
                        ToastHelper.show(JsonUtils.getMessage(result))
                    } else {
                        // The activity's incoming intent is reused, so any extras it already
                        // carries travel with these two to WalletBankCardActivity, and CLEAR_TOP
                        // clears the activities above an existing WalletBankCardActivity in the
                        // task.
                        activity.intent.putExtra("add_card", "addCard")
                        activity.intent.putExtra("bankCard", bankCard)
                        activity.intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                        activity.startActivity(
                            activity.intent.setClass(
                                activity,
                                WalletBankCardActivity::class.java
                            )
                        )

                    }
                }

                override fun onError(e: ApiException?) {
                    ToastHelper.show(R.string.login_register_server_error)
                }
            })
    }
}
