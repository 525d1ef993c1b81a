/*
 * Submits balance withdrawals and checks the typed amount before submission. takeOutBalanceRequest
 * reads the stored user name, id and password from shared preferences and posts them as JSON
 * together with the amount and card number. On a zero response code it hands the amount returned
 * by the server to the activity. verifyCashLegal checks the amount's format with isNumber, then
 * compares it against the current balance using BigDecimal.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.TakeOutCashEntity
import com.jt169.tututrip.mvp.contracts.IBalanceTakeOutContracts
import com.jt169.tututrip.ui.mine.BalanceTakeOutActivity
import com.jt169.tututrip.utils.JsonUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.utils.ToastHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import java.math.BigDecimal
import java.util.regex.Pattern

class BalanceTakeOutPresenter : BasePresenter<IBalanceTakeOutContracts.IBalanceTakeOutView>(), IBalanceTakeOutContracts.BalanceTakeOutPresenter {
    override fun takeOutBalanceRequest(activity: BalanceTakeOutActivity, balanceCash: String, bankNumber: String) {
        val preferenceHelper = PreferenceHelper.getInstance("tutuTripSPName")
        val userName = preferenceHelper.getString("userName", "")
        // A missing user name stops the method before any request, since that name is sent as the
        // card holder's name.
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.show("请先绑定个人信息")
            return
        }
        val userId = preferenceHelper.getString("userId", "")
        val password = preferenceHelper.getString("password", "")
        val map = HashMap<String, String>()
        map["userId"] = userId
        map["password"] = password
        map["amount"] = balanceCash
        map["withDrawType"] = "1"
        map["bankCardNo"] = bankNumber
        map["bankCardName"] = userName
        val json = JsonUtils.toJson(map)

        EasyHttp
                .post(ApiConfig.takeOutCashUrl())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        Log.e("Tag", "提现申请result:" + result)
                        val errorNum = JsonUtils.getCode(result!!)
                        if (errorNum != 0) {
                            ToastHelper.show(JsonUtils.getMessage(result))
                        } else {
                            // 拿到回传数据，扣除余额
                            val data = JsonUtils.fromJson(result, TakeOutCashEntity.DataBean()) as TakeOutCashEntity.DataBean
                            val subtractStr = String.format(data.amount!!)
                            // The activity receives the amount from the server's response, not the
                            // amount that was requested.
                            activity.setMaxTakeOutCash(subtractStr)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        Log.e("Tag", "提现申请错误result:" + e?.message)
                        ToastHelper.show(R.string.login_register_server_error)
                    }
                })

    }

    override fun verifyCashLegal(activity: BalanceTakeOutActivity, balanceCash: String, currentBalance: String?): Boolean {
        if (TextUtils.isEmpty(balanceCash)) {
            val string = activity.getString(R.string.my_wallet_take_out_cash_null)
            ToastHelper.show(string)
            return false
        } else {
            //判断输入金额是否合法
            if (!isNumber(balanceCash)) {
                val string = "金额不正确"
                ToastHelper.show(string)
                return false
            }

            // BigDecimal compares by value and ignores scale, so "100.5" against a balance of
            // "100.50" gives 0 and passes, while "100.51" gives 1 and is rejected. currentBalance
            // must be non-null and numeric.
            val sumValue = BigDecimal(balanceCash)
            val compareValue = sumValue.compareTo(BigDecimal(currentBalance!!))
            if (compareValue > 0) {
                val string = activity.getString(R.string.my_wallet_take_out_cash_overflow)
                ToastHelper.show(string)
                return false
            } else if (balanceCash.toFloat() == 0f) {
                val string = activity.getString(R.string.my_wallet_take_out_cash_not)
                ToastHelper.show(string)
                return false
            }
        }
        return true
    }

    /**
     * 判断是否是数字
     */
    fun isNumber(str: String): Boolean {
        // Accepts a non-negative amount with at most two decimals and no leading zeros. "12.34"
        // and "0.5" match, while "012", "1.234" and "-1" do not. "10." also matches, because the
        // fraction may have zero digits.
        val pattern = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"
        val p = Pattern.compile(pattern)
        val m = p.matcher(str)
        return m.matches()
    }

}
