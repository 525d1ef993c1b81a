/*
 * Posts a driver evaluation as JSON to /user/driverEvaluated and reports the result to the
 * attached view. A loading indicator is shown on start and hidden on error or on completion. Each
 * callback checks pView first, so a reply that arrives with no view set is dropped. The request's
 * disposable joins mCompositeDisposable when that exists, so it can be disposed together with the
 * presenter's other requests.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.EvaluateReq
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.utils.JsonUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException

class StrokeArrivePresenter : BasePresenter<IStrokeContracts.IStrokeArriveView>(), IStrokeContracts.IStrokeArrivePresenter {
    override fun driverEvaluated(evaluateReq: EvaluateReq) {
        val toJson = Gson().toJson(evaluateReq)
        val disposable = EasyHttp.post("/user/driverEvaluated").upJson(toJson).execute(object : CallBack<String>() {
            override fun onStart() {
                if (pView != null) {
                    pView!!.showLoading()
                }
            }

            override fun onSuccess(response: String?) {
                // driverEvaluatedSuc is called only when the reply counts as a success. Any other
                // reply shows nothing beyond the loader being hidden.
                if (pView != null && JsonUtils.isSuccess(response!!)) {
                    pView!!.driverEvaluatedSuc()
                }
            }

            override fun onError(e: ApiException?) {
                if (pView != null) {
                    pView!!.hideLoading()
                }
            }

            override fun onCompleted() {
                if (pView != null) {
                    pView!!.hideLoading()
                }
            }

        })

        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(disposable)
        }
    }
}
