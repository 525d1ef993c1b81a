/*
 * Sends an order status request as JSON to /driver/travelState to cancel an order. The view is
 * told cancelOrderSuccess or cancelOrderFailed based on the reply. A loading indicator runs from
 * start until error or completion, and each callback is skipped when pView is null. The disposable
 * is added to mCompositeDisposable when present.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException

import org.json.JSONObject

class StrokeCancelPresenter : BasePresenter<IStrokeContracts.IStrokeCancelView>(), IStrokeContracts.IStrokeCancelPresenter {
    override fun cancelOrder(orderStatusReq: OrderStatusReq) {
        val toJson = Gson().toJson(orderStatusReq)
        val disposable = EasyHttp.post("/driver/travelState").upJson(toJson).execute(object : CallBack<String>() {
            override fun onStart() {
                if (pView != null) {
                    pView!!.showLoading()
                }
            }

            override fun onSuccess(response: String?) {
                if (pView != null) {
                    // JSONObject(response) and getInt("code") throw if the body is null, malformed
                    // or has no "code" field.
                    val jsonObject = JSONObject(response)
                    // Only code 0 counts as cancelled. Any other value, such as 1, is reported as
                    // a failure.
                    if (jsonObject.getInt("code") == 0) {
                        pView!!.cancelOrderSuccess()
                    } else {
                        pView!!.cancelOrderFailed()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                if (pView != null) {
                    pView!!.hideLoading()
                    // Transport errors also end in cancelOrderFailed. So the view gets the same
                    // failure call for a rejected cancel and for a failed request.
                    pView!!.cancelOrderFailed()
                }
            }

            override fun onCompleted() {
                if (pView != null) {
                    pView!!.hideLoading()
                }
            }

        })

        // When mCompositeDisposable is null, the request is not tracked and runs to the end by
        // itself.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(disposable)
        }
    }
}
