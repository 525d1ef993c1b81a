/*
 * Sends an order-status request as JSON to the driver travel-state endpoint and reports whether
 * the order matched to the attached view. Each callback checks pView for null before touching it.
 * Loading is shown on start and hidden on completion or error. The request's disposable is kept in
 * mCompositeDisposable when that composite exists.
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

class StrokeNewPresenter : BasePresenter<IStrokeContracts.IStrokeNewView>(), IStrokeContracts.IStrokeNewPresenter {
    override fun matchOrderStatus(orderStatusReq: OrderStatusReq) {
        // Gson turns orderStatusReq into the JSON body.
        var mDisposable = EasyHttp.post("/driver/travelState").upJson(Gson().toJson(orderStatusReq)).execute(object : CallBack<String>(){
            override fun onStart(){
                if(pView!=null)
                    pView!!.showLoading()
            }

            override fun onSuccess(t: String) {
                if(pView!=null){
                    var jsonObject = JSONObject(t)
                    // Only a response "code" of 0 counts as a match. Any other code, such as 1,
                    // leads to matchOrderFail.
                    if (jsonObject.getInt("code") == 0){
                        pView!!.matchOrderSuccess()
                    }else{
                        pView!!.matchOrderFail()
                    }
                }
            }

            override fun onError(e: ApiException) {
                if(pView!=null) {
                    pView!!.hideLoading()
                    // A failed request reports the same matchOrderFail as a non-zero code, so the
                    // view cannot tell the two apart.
                    pView!!.matchOrderFail()
                }
            }

            override fun onCompleted() {
                if(pView!=null)
                    pView!!.hideLoading()
            }

        })
        // If the composite is null, the request is not tracked.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(mDisposable)
        }
    }
}
