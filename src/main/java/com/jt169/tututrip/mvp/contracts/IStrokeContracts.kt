/*
 * MVP contracts for the trip screens: new order, map navigation, cancel, arrival, taxi arrival and
 * taxi online. Each presenter interface is bound to its own view. The view methods are the
 * callbacks a presenter of that view can report through, such as match success or failure,
 * arrival, price and completion.
 */
package com.jt169.tututrip.mvp.contracts

import android.content.Context
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.NaviInfo
import com.github.dfqin.grantor.PermissionsUtil
import com.jt169.tututrip.bean.EvaluateReq
import com.jt169.tututrip.bean.OrderPrice
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.bean.OtherPrice
import com.jt169.tututrip.bean.PathGrab
import com.jt169.tututrip.bean.TaxiReq
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IStrokeContracts {
    interface IStrokeNewView : IBaseContract.IBaseView {
        fun matchOrderSuccess()
        fun matchOrderFail()
    }

    interface IStrokeNewPresenter : IBasePresenter<IStrokeNewView> {
        /**
         * Matching sends an OrderStatusReq; through its type field the same body also serves
         * depart, arrive and cancel.
         */
        fun matchOrderStatus(orderStatusReq: OrderStatusReq)
    }

    interface IStrokeMapView : IBaseContract.IBaseView {
        fun onHaveLocationPermission()
        fun onHaveNoLocationPermission()
        fun arriveWaypoint()
        fun receivedPassenger()
        fun departOrderSuccess()
        fun orderInvalidOrCanceled()
        fun arriveDestination()
        fun getOrderTripPriceSuc(distance: Double)
        fun pathChangedSuccess()
        fun calculationOrderPriceSuccess(price: Double)
        fun arriveOrderSuccess()
        fun completeOrderSuc(price: Double)
    }

    /**
     * The map presenter groups the permission request, navigation checks, status changes, pricing
     * and completion; its NaviInfo methods take navigation updates.
     */
    interface IStrokeMapPresenter : IBasePresenter<IStrokeMapView> {
        fun requestLocationPermission(context: Context, tip: PermissionsUtil.TipInfo)
        fun strategyFlag(amapNavi: AMapNavi): Int
        fun calculateIsArriveWaypoint(naviInfo: NaviInfo)
        fun departOrderStatus(orderStatusReq: OrderStatusReq)
        fun calculateIsArriveDestination(naviInfo: NaviInfo)
        fun getOrderTripPrice(orderId: String)
        fun pathChanged(pathGrab: PathGrab)
        /**
         * Besides the OrderPrice body with mileage in metres, this takes the current position and
         * address as text plus the isArrive flag.
         */
        fun calculationOrderPrice(orderPrice: OrderPrice, longitude: String, latitude: String, address: String, isArrive: Boolean)
        fun arriveOrder(orderStatusReq: OrderStatusReq)
        fun calculationOtherPrice(otherPrice: OtherPrice)
        /**
         * The final price is passed as a Double with the order id, and the view's completeOrderSuc
         * carries a price back.
         */
        fun completeOrder(price: Double, orderId: String)
    }

    interface IStrokeCancelView : IBaseContract.IBaseView {
        fun cancelOrderSuccess()
        fun cancelOrderFailed()
    }

    /**
     * Cancelling reuses OrderStatusReq, whose cancelType, cancelBy and cancelReason fields
     * describe the cancellation.
     */
    interface IStrokeCancelPresenter : IBasePresenter<IStrokeCancelView> {
        fun cancelOrder(orderStatusReq: OrderStatusReq)
    }

    interface IStrokeArriveView : IBaseContract.IBaseView {
        fun driverEvaluatedSuc()
        fun calculationOtherPriceSuccess()
    }

    interface IStrokeArrivePresenter : IBasePresenter<IStrokeArriveView> {
        fun driverEvaluated(evaluateReq: EvaluateReq)
    }

    /**
     * The taxi arrival view and presenter declare no members of their own.
     */
    interface IStrokeTaxiArriveView : IBaseContract.IBaseView {

    }

    interface IStrokeTaxiArrivePresenter : IBasePresenter<IStrokeTaxiArriveView> {

    }

    interface IStrokeTaxiOnlineView : IBaseContract.IBaseView {
        fun priceSuc()
        fun completeOrder()
    }

    /**
     * Taxi pricing goes through a TaxiPriceReq, and completion needs only the order id; the view's
     * priceSuc and completeOrder callbacks take no arguments.
     */
    interface IStrokeTaxiOnlinePresenter : IBasePresenter<IStrokeTaxiOnlineView> {
        fun taxiOrderPrice(taxiPriceReq: TaxiReq.TaxiPriceReq)
        fun completeOrder(orderId: String)
    }
}
