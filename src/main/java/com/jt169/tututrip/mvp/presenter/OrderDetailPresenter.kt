/*
 * Loads a driver's order list from one endpoint in two ways: a first load parsed wholesale by
 * Gson, and further pages built field by field with org.json. Both post an OrdersReq as JSON and
 * report through the attached view. The first load also toggles a loading indicator. Paging
 * reports the new orders, a failure, or the end of the data when a page is short. Each
 * subscription is added to mCompositeDisposable.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jt169.tututrip.bean.Order
import com.jt169.tututrip.bean.OrderAddress
import com.jt169.tututrip.bean.OrdersReq
import com.jt169.tututrip.mvp.contracts.IOrderContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack

import com.zhouyou.http.exception.ApiException
import org.json.JSONObject

class OrderDetailPresenter : BasePresenter<IOrderContracts.IOrderDetailView>(), IOrderContracts.IOrderDetailPresenter {

    override fun getOrderDetail(order: OrdersReq, isShowLoading: Boolean) {
        val data = Gson().toJson(order)
        val disposable = EasyHttp.post("/query/orderList")
                .upJson(data)
                .execute(object : CallBack<String>() {
                    override fun onStart() {
                        pView?.apply {
                            if (isShowLoading) {
                                pView?.showLoading()
                            }
                        }
                    }

                    // Unlike paging, this path does not check "code"; it only reads "data".
                    override fun onSuccess(response: String?) {
                        pView?.apply {
                            val dataStr: String = JSONObject(response).getString("data")
                            // 将json数据解析成List类型的泛型容器
                            val orders = Gson().fromJson<ArrayList<Order>>(dataStr, object : TypeToken<List<Order>>() {}.type)
                            pView!!.getOrdersSuccess(orders!!)
                        }
                    }

                    override fun onError(error: ApiException?) {
                        pView?.hideLoading()
                        // Both error callbacks here send the same fixed message. onCompleted hides
                        // the indicator again, and that call has no further effect.
                        pView?.getOrdersFailed("数据加载失败！")
                    }

                    override fun onCompleted() {
                        pView?.hideLoading()
                    }

                })
        mCompositeDisposable?.add(disposable)
    }

    override fun getMoreOrderDetail(order: OrdersReq) {
        // 得到json数据
        val data = Gson().toJson(order)
        val disposable = EasyHttp.post("/query/orderList")
                .upJson(data)
                .execute(object : CallBack<String>() {
                    // Paging shows no loading indicator.
                    override fun onStart() {
                    }

                    override fun onSuccess(response: String?) {
                        pView?.apply {
                            // A code of 0 counts as success; any other code reports a failure
                            // without reading "data".
                            if (JSONObject(response).getInt("code") == 0) {
                                val array = JSONObject(response).getJSONArray("data")
                                val datas = ArrayList<Order>()
                                // The range 0..num covers every index; an empty array gives 0..-1,
                                // which runs no iterations, so an empty list is delivered and the
                                // end is signalled.
                                val num = array.length() - 1
                                for (i in 0..num) {
                                    val obj = array.getJSONObject(i)
                                    // The property names are used as JSON keys, so renaming an
                                    // Order field changes which key is read.
                                    val desObj = obj.getJSONObject(Order::destinationAddress.name)
                                    val sObj = obj.getJSONObject(Order::startAddress.name)
                                    val serviceTypeStr = obj.getString("serviceType")
                                    val destinationAddress = desObj.getString(OrderAddress::detail.name)
                                    // Arguments are passed by position to match the Order
                                    // constructor. An empty driverPrice or price becomes 0.0, and
                                    // an empty serviceType becomes 1.
                                    val order = Order(obj.getInt(Order::bookStatus.name),
                                            // 服务地址中的目的地址
                                            OrderAddress(destinationAddress),
                                            obj.getString(Order::driverPhone.name),
                                            if (obj.getString("driverPrice") != "") obj.getDouble(Order::driverPrice.name)
                                            else 0.0,
                                            obj.getString(Order::evaluatedId.name),
                                            obj.getString(Order::orderId.name),
                                            obj.getString(Order::payBookCode.name),
                                            if (obj.getString(Order::price.name) != "") obj.getDouble(Order::price.name)
                                            else 0.0,
                                            // 服务类型
                                            if (serviceTypeStr != "") obj.getInt("serviceType")
                                            else 1,
                                            OrderAddress(sObj.getString(OrderAddress::detail.name)),
                                            obj.getString(Order::transBeginTime.name),
                                            obj.getString(Order::transEndTime.name))
                                    datas.add(order)
                                }
                                pView?.getMoreOrdersComplete(datas)
                                // A page shorter than 15 is taken as the last one. For example, 9
                                // orders are appended and then the end is signalled. With exactly
                                // 15, the end is only signalled when a later page comes back
                                // short.
                                if (datas.size < 15) {
                                    pView?.getMoreOrdersEnd()
                                }
                            } else {
                                pView?.getMoreOrdersFailed("数据加载失败！")
                            }
                        }
                    }

                    override fun onError(error: ApiException?) {
                        // A paging error reports only the failure; there is no indicator to hide.
                        pView?.getMoreOrdersFailed("数据加载失败！")
                    }

                    override fun onCompleted() {
                        pView?.apply {

                        }
                    }
                })
        // The request is tracked like the first load.
        mCompositeDisposable?.add(disposable)
    }
}
