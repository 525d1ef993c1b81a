/*
 * Posts an OrderReq as JSON to the driver cycle-statistics endpoint and hands the parsed
 * OrderStResult to the attached view. The request callback drives the view: it shows loading on
 * start only when asked, and hides it on error or completion. The subscription goes into
 * mCompositeDisposable.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.OrderReq
import com.jt169.tututrip.bean.OrderStResult
import com.jt169.tututrip.mvp.contracts.IOrderContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack

import com.zhouyou.http.exception.ApiException
import org.json.JSONObject

class OrderCollectPresenter: BasePresenter<IOrderContracts.IOrderCollectView>(), IOrderContracts.IOrderCollectPresenter {

    override fun getOrderStatistics(order: OrderReq, isShowLoading: Boolean) {
        val data = Gson().toJson(order)
        val disposable = EasyHttp
                .post("/query/driver/cycleStat")
                .upJson(data)
                .execute(object : CallBack<String>() {
                    override fun onStart() {
                        pView?.let {
                            if (isShowLoading) {
                                pView?.showLoading()
                            }
                        }
                    }

                    override fun onSuccess(response: String?) {
                        pView?.run {
                            // The result sits under the response's "data" key; getString throws a
                            // JSONException if that key is missing.
                            val dataStr: String = JSONObject(response).getString("data")
                            // 将json数据解析成JavaBean
                            val orderStResult: OrderStResult? = Gson().fromJson(dataStr, OrderStResult::class.java)

                            // The !! throws if Gson yields null, as it does for empty input.
                            pView!!.getOrderStSuccess(orderStResult!!)
                        }
                    }

                    override fun onError(error: ApiException?) {
                        pView?.hideLoading()
                    }

                    override fun onCompleted() {
                        pView?.hideLoading()
                    }

                })
        // The ?. means the request still runs if there is no composite, but it is then not
        // tracked.
        mCompositeDisposable?.add(disposable)
    }

}
