/*
 * Fetches a driver's income between two dates and hands the parsed data to the income detail
 * activity. The request body carries the user id from AppLifecycleManager plus the given start and
 * end dates. The response is parsed into IncomeDetailEntity.DataBean and kept in incomeData before
 * it is shown.
 */
package com.jt169.tututrip.mvp.presenter

import android.widget.LinearLayout
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.IncomeDetailEntity
import com.jt169.tututrip.mvp.contracts.IIncomeDetailContracts
import com.jt169.tututrip.ui.mine.IncomeDetailActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import java.util.HashMap

class IncomeDetailPresenter : BasePresenter<IIncomeDetailContracts.IIncomeDetailView>(), IIncomeDetailContracts.IIncomeDetailPresenter {
    /**
     * Holds the last parsed result. It is assigned only on a code-0 response, so reading it before
     * the first successful request throws UninitializedPropertyAccessException.
     */
    private lateinit var incomeData: IncomeDetailEntity.DataBean

    /**
     * startTime and endTime are sent unchanged as startDate and endDate, so their format must
     * already match what the server expects.
     */
    fun startIncomeDetailRequest(activity: IncomeDetailActivity, startTime: String, endTime: String, llIncome: LinearLayout) {
        val userId = AppLifecycleManager.getUserId()
        val paramsMap = HashMap<String, String>()
        paramsMap["userId"] = userId
        paramsMap["startDate"] = startTime
        paramsMap["endDate"] = endTime
        val json = JsonUtils.toJson(paramsMap)
        EasyHttp.post(ApiConfig.incomeDetailApi())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {

                    override fun onError(apiException: ApiException?) {
                        ToastUtils.show(activity.resources.getString(R.string.server_error))
                    }

                    override fun onSuccess(str: String?) {
                        val code = JsonUtils.getCode(str!!)
                        // A non-zero code shows the server's own message and returns, leaving
                        // incomeData and the screen unchanged.
                        if (code != 0) {
                            val msg = JsonUtils.getMessage(str)
                            ToastUtils.show(msg)
                            return
                        }
                        // fromJson is given a fresh DataBean as its target, and its result is cast
                        // back to DataBean before it is stored and shown.
                        incomeData = JsonUtils.fromJson(str, IncomeDetailEntity.DataBean()) as IncomeDetailEntity.DataBean
                        activity.showIncomeData(incomeData)
                    }
                })

    }
}
