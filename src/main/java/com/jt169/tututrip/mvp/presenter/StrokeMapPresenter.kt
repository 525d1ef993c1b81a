/*
 * Drives a driver's trip map screen: it checks location permission, picks a navigation strategy,
 * turns remaining route distance into arrival events, and posts trip state, route changes and
 * pricing to the server through EasyHttp. Every request's disposable is added to the nullable
 * mCompositeDisposable, and every callback reads pView afresh because the view may be gone by
 * then. Arrival at the destination is a chain in which calculationOrderPrice leads to arriveOrder,
 * then calculationOtherPrice, then completeOrder. Each step starts only when the previous response
 * carries code 0, and a failure along the way usually ends in hideLoading.
 */
package com.jt169.tututrip.mvp.presenter

import android.Manifest
import android.content.Context
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.NaviInfo
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.jt169.tututrip.bean.OrderPrice
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.bean.OtherPrice
import com.jt169.tututrip.bean.PathGrab
import com.jt169.tututrip.bean.StrokeMile
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException
import org.json.JSONObject

class StrokeMapPresenter:BasePresenter<IStrokeContracts.IStrokeMapView>(), IStrokeContracts.IStrokeMapPresenter {


    /**
     * Reports at once when the location permission group is already held. Otherwise it asks for
     * coarse and fine location and reports the outcome through the listener, so the view receives
     * exactly one of its two location callbacks.
     */
    override fun requestLocationPermission(context:Context, tip:PermissionsUtil.TipInfo) {
        if(PermissionsUtil.hasPermission(context, Manifest.permission_group.LOCATION)) {
            pView?.onHaveLocationPermission()
        }else {
            PermissionsUtil.requestPermission(context, object : PermissionListener {

                override fun permissionGranted(permissions: Array<out String>) {
                    pView?.onHaveLocationPermission()
                }

                override fun permissionDenied(permissions: Array<out String>) {
                    pView?.onHaveNoLocationPermission()
                }

            }, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION),
                    true, tip)
        }
    }

    /**
     * Starts at 10 so that callers still get a strategy value when strategyConvert throws. In that
     * case the exception is only printed and 10 is returned.
     */
    override fun strategyFlag(amapNavi: AMapNavi):Int{
        var result = 10
        try {
            result = amapNavi.strategyConvert(true,false, false, true, false)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun calculateIsArriveWaypoint(naviInfo: NaviInfo) {
        // 300米就认为到达
        val view = pView
        // Nothing here remembers a previous arrival, so every navigation update at or under 300
        // calls arriveWaypoint again. For example, updates at 280 and then 150 give two calls.
        if(naviInfo.pathRetainDistance <= 300 && view != null) {
            view.arriveWaypoint()
        }
    }

    /**
     * Posts a travel state change. Code 0 reports receivedPassenger, and any other code reports
     * orderInvalidOrCanceled. Loading is hidden on both error and completion.
     */
    override fun departOrderStatus(orderStatusReq: OrderStatusReq) {
        val data = Gson().toJson(orderStatusReq)
        val request = EasyHttp.post("/driver/travelState").upJson(data)
        val post = request.execute(object :CallBack<String>() {
            override fun onStart() {
                pView?.showLoading()
            }
            override fun onSuccess(t: String?) {
                val view = pView
                view?.run {
                    val json= JSONObject(t)
                    if(json.getInt("code") == 0) {
                        view.receivedPassenger()
                    }else {
                        view.orderInvalidOrCanceled()
                    }
                }
            }
            override fun onError(e: ApiException?) {
                pView?.hideLoading()
            }
            override fun onCompleted() {
                pView?.hideLoading()
            }
        })
        mCompositeDisposable?.add(post)
    }

    override fun calculateIsArriveDestination(naviInfo: NaviInfo) {
        val view = pView
        // Uses the same 300 threshold as the waypoint check and repeats arriveDestination on each
        // qualifying update in the same way.
        if(naviInfo.pathRetainDistance <= 300 && view != null) {
            view.arriveDestination()
        }
    }

    /**
     * The other callbacks are empty, so a failed mileage request shows the view nothing. Only a
     * successful response forwards its mile value.
     */
    override fun getOrderTripPrice(orderId:String) {
        val disposable = EasyHttp.get("/driver/orderTripPrice/${orderId}").execute(object : CallBack<StrokeMile>() {
                override fun onStart() {
                }

                override fun onError(e: ApiException?) {
                }

                override fun onCompleted() {
                }

                override fun onSuccess(t: StrokeMile?) {
                    val view = pView
                    if(view != null) {
                        view.getOrderTripPriceSuc(t!!.mile)
                    }
                }
            })
        mCompositeDisposable?.add(disposable)
    }

    override fun pathChanged(pathGrab: PathGrab) {
        val data = Gson().toJson(pathGrab)
        val request = EasyHttp.post("/driver/pathChanged").upJson(data)
        val post = request.execute(object : CallBack<String>() {
            override fun onStart() {
            }

            // Success and error both call pathChangedSuccess, so the view continues whether or not
            // the server accepted the new route.
            override fun onSuccess(t: String?) {
                pView?.run{
                    pathChangedSuccess()
                }
            }
            override fun onError(e: ApiException?) {
                pView?.run{
                    pathChangedSuccess()
                }
            }
            override fun onCompleted() {}
        })
        mCompositeDisposable?.add(post)
    }

    /**
     * With isArrive true this starts the chain orderPrice, travelState "arrive", orderOtherPrice,
     * orderComplete. Loading is shown here only and is hidden on any step's error, when the price
     * or fee step is refused, or when orderComplete finishes.
     */
    override fun calculationOrderPrice(orderPrice: OrderPrice, longitude:String, latitude:String, address:String, isArrive:Boolean) {
        val data = Gson().toJson(orderPrice)
        val request = EasyHttp.post("/driver/orderPrice").upJson(data)
        val post = request.execute(object :CallBack<String>() {
            override fun onStart() {
                // Only the arrival path shows loading. A price-only query (isArrive false) runs
                // without it, yet a non-zero code still calls hideLoading.
                if(isArrive) {
                    pView?.run {
                        showLoading()
                    }
                }
            }
            override fun onSuccess(t: String?) {
                pView?.run {
                    val json = JSONObject(t)
                    if(json.getInt("code") == 0){
                        // On arrival the price response body is not read. Instead the chain moves
                        // on by posting the "arrive" travel state for the same order.
                        if(isArrive) {
                            //如果是到达地点，直接发送到达消息
                            val arriveReq = OrderStatusReq(orderPrice.orderId, AppLifecycleManager.getUserId(), "arrive", longitude, latitude, if (address.isNotEmpty()) address else "昆明市五华区", "1", null, null, null)
                            arriveOrder(arriveReq)
                        }else{
                            val result = json.getJSONObject("data").getString("detail")
                            // The detail field arrives as a string. An empty string becomes 0.0,
                            // and for example "23.5" becomes 23.5 before it is passed to
                            // calculationOrderPriceSuccess.
                            val strokePrice = if(result != "") result.toDouble() else 0.0
                            calculationOrderPriceSuccess(strokePrice)
                        }
                    }else{
                        hideLoading()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                pView?.run{
                    hideLoading()
                }
            }
            override fun onCompleted() {

            }
        })
        mCompositeDisposable?.add(post)
    }

    override fun arriveOrder(orderStatusReq: OrderStatusReq) {
        val data = Gson().toJson(orderStatusReq)
        val request = EasyHttp.post("/driver/travelState").upJson(data)
        val post = request.execute(object : CallBack<String>() {
            override fun onStart() {

            }
            override fun onSuccess(t: String?) {
                pView?.run {
                    val json= JSONObject(t)
                    // Code 0 continues the chain with zero for all three extra fee amounts,
                    // reusing the request's userId and orderId. Any other code reports
                    // orderInvalidOrCanceled and does not hide loading here.
                    if(json.getInt("code") == 0) {
                        calculationOtherPrice(OtherPrice(orderStatusReq.userId, orderStatusReq.orderId, 0.0, 0.0, 0.0))
                    }else{
                        orderInvalidOrCanceled()
                    }
                }
            }
            override fun onError(e: ApiException?) {
                pView?.run {
                    hideLoading()
                }
            }
            override fun onCompleted() {

            }
        })
        mCompositeDisposable?.add(post)
    }

    override fun calculationOtherPrice(otherPrice: OtherPrice) {
        val data = Gson().toJson(otherPrice)
        val request = EasyHttp.post("/driver/orderOtherPrice").upJson(data)
        val post = request.execute(object : CallBack<String>() {
            override fun onStart() {

            }

            override fun onSuccess(t: String?) {
                val view = pView
                if(view != null) {
                    val json= JSONObject(t)
                    if(json.getInt("code") == 0) {
                        // The server-computed total is read from data.price and carried into
                        // completeOrder, which later hands it to completeOrderSuc. A missing
                        // orderId fails the non-null assertion.
                        val price = json.getJSONObject("data").getDouble("price")
                        val orderId = otherPrice.orderId
                        completeOrder(price, orderId!!)
                    }else{
                        // A refused fee step ends the chain here, so loading must be cleared now.
                        view.hideLoading()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                pView?.run {
                    hideLoading()
                }
            }

            override fun onCompleted() {

            }
        })
        mCompositeDisposable?.add(post)
    }

    override fun completeOrder(price:Double, orderId:String) {
        val disposable = EasyHttp.get("/driver/orderComplete/$orderId").execute(object : CallBack<String>() {
            override fun onStart() {
            }

            override fun onSuccess(t: String?) {
                val view = pView
                if(view != null) {
                    val json= JSONObject(t)
                    // Only code 0 reports completion with the price from the fee step. A non-zero
                    // code produces no view call apart from the hideLoading in onCompleted.
                    if(json.getInt("code") == 0) {
                        view.completeOrderSuc(price)
                    }
                }
            }
            override fun onError(e: ApiException?) {
                pView?.run {
                    hideLoading()
                }
            }
            // Clears loading once the last step of the arrival chain finishes, whatever the
            // response code was.
            override fun onCompleted() {
                pView?.run {
                    hideLoading()
                }
            }
        })
        mCompositeDisposable?.add(disposable)
    }
}
