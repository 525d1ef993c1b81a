/*
 * Declares view and presenter interface pairs for the order screens. Each presenter is bound
 * through IBasePresenter to its matching view type, and that view's methods are the callbacks it
 * reports results through. The statistics pair has a single success callback. The detail pair has
 * separate callbacks for success, failure and the end of further data.
 */
package com.jt169.tututrip.mvp.contracts

import com.jt169.tututrip.bean.Order
import com.jt169.tututrip.bean.OrderReq
import com.jt169.tututrip.bean.OrderStResult
import com.jt169.tututrip.bean.OrdersReq
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract
import java.util.ArrayList

interface IOrderContracts {
    /**
     * Declares no methods of its own, so this pair relies only on the base contracts.
     */
    interface IOrderView: IBaseContract.IBaseView{

    }

    interface IOrderPresenter: IBasePresenter<IOrderView>{

    }

    interface IOrderCollectView: IBaseContract.IBaseView{
        fun getOrderStSuccess(orderStResult: OrderStResult)
    }

    interface IOrderCollectPresenter: IBasePresenter<IOrderCollectView>{
        fun getOrderStatistics(order: OrderReq, isShowLoading: Boolean)
    }

    interface IOrderDetailView: IBaseContract.IBaseView{
        fun getOrdersSuccess(orders: ArrayList<Order>)
        fun getOrdersFailed(errContent: String)
        fun getMoreOrdersComplete(orders: ArrayList<Order>)
        fun getMoreOrdersFailed(errContent: String)
        fun getMoreOrdersEnd()
    }

    interface IOrderDetailPresenter: IBasePresenter<IOrderDetailView>{
        fun getOrderDetail(order: OrdersReq, isShowLoading: Boolean)
        /**
         * Unlike getOrderDetail, this takes no isShowLoading flag.
         */
        fun getMoreOrderDetail(order: OrdersReq)
    }

}
