/*
 * Sends two driver requests and tells the view only when the server answers with a "code" of 0.
 * completeOrder GETs the order-complete path with the id appended. taxiOrderPrice POSTs a
 * TaxiPriceReq serialized by Gson. Non-zero codes and errors give the view no result callback,
 * only hideLoading. Both calls hide loading on error and on completion, but only completeOrder
 * shows it on start. Each disposable is added to mCompositeDisposable when that composite exists.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.TaxiReq
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException
import org.json.JSONObject

class StrokeTaxiOnLinePresenter : BasePresenter<IStrokeContracts.IStrokeTaxiOnlineView>(),IStrokeContracts.IStrokeTaxiOnlinePresenter {
    override fun completeOrder(orderId: String) {
        // orderId is appended as the last path segment, so "42" gives "/driver/orderComplete/42".
        var mDisposable = EasyHttp.get("/driver/orderComplete/"+orderId).execute(object : CallBack<String>(){
            override fun onStart() {
                if(pView!=null)
                    pView!!.showLoading()
            }

            override fun onSuccess(t: String) {
                if(pView!=null) {
                    var jsonObject = JSONObject(t)
                    // With a non-zero code the view is not told the order failed. It only sees
                    // hideLoading from onCompleted.
                    if(jsonObject.getInt("code")==0) {
                        pView!!.completeOrder()
                    }
                }
            }

            override fun onError(e: ApiException) {
                if(pView!=null)
                    pView!!.hideLoading()
            }

            override fun onCompleted() {
                if(pView!=null)
                    pView!!.hideLoading()
            }

        })
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(mDisposable)
        }
    }

    override fun taxiOrderPrice(taxiPriceReq:TaxiReq.TaxiPriceReq) {
        var mDisposable = EasyHttp.post("/driver/taxiOrderPrice").upJson(Gson().toJson(taxiPriceReq)).execute(object : CallBack<String>(){
            // No loading indicator is shown for the price request, yet onError and onCompleted
            // still call hideLoading.
            override fun onStart() {
            }

            override fun onSuccess(t: String) {
                if(pView!=null) {
                    var jsonObject = JSONObject(t)
                    // priceSuc takes no data, so the view learns only that the price call
                    // succeeded.
                    if(jsonObject.getInt("code")==0) {
                        pView!!.priceSuc()
                    }
                }
            }

            override fun onError(e: ApiException) {
                if(pView!=null)
                    pView!!.hideLoading()
            }

            override fun onCompleted() {
                if(pView!=null)
                    pView!!.hideLoading()
            }

        })
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(mDisposable)
        }

    }
}
