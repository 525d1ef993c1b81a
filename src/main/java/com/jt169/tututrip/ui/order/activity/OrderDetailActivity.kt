/*
 * Shows the current user's orders, requested with the role "driver" and 15 per page, in a
 * swipe-to-refresh list that loads further pages as it scrolls. A swipe or refreshNewData resets
 * pageNum to 1 and asks the presenter for the first page, and getOrdersSuccess or getOrdersFailed
 * ends that refresh. Reaching the list's end requests the next page, answered through
 * getMoreOrdersComplete, getMoreOrdersEnd or getMoreOrdersFailed. pageNum is the state both paths
 * share, so load-more is switched off during a refresh.
 */
package com.jt169.tututrip.ui.order.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jt169.tututrip.R
import com.jt169.tututrip.adapter.OrderDetailsAdapter
import com.jt169.tututrip.bean.Order
import com.jt169.tututrip.bean.OrdersReq
import com.jt169.tututrip.mvp.contracts.IOrderContracts
import com.jt169.tututrip.mvp.presenter.OrderDetailPresenter
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.ResourceUtils
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity: BaseActivity<IOrderContracts.IOrderDetailView, OrderDetailPresenter>(), IOrderContracts.IOrderDetailView {
    // One-based page index of the most recent request; every refresh sets it back to 1.
    private var pageNum = 1
    private val detailsAdapter = OrderDetailsAdapter(R.layout.item_order_detail, ArrayList())

    override fun bindLayout() = R.layout.activity_order_detail

    override fun initLoading() = R.layout.dialog_loading

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.stroke_page_title)
        srlaytOrderDetail.setColorSchemeColors(ResourceUtils.getColor(this@OrderDetailActivity, R.color.colorTheme))
        srlaytOrderDetail.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Load-more stays off while a refresh runs so both paths don't change pageNum at
                // once; getOrdersSuccess and getOrdersFailed turn it back on.
                detailsAdapter.setEnableLoadMore(false)
                // Any pending request is cancelled before pageNum is reset, so a late answer for
                // an older page isn't mixed into the new first page.
                pPresenter!!.cancelRequest()
                pageNum = 1
                pPresenter!!.getOrderDetail(OrdersReq(AppLifecycleManager.getUserId(), "driver", 15, pageNum), false)
            }
        })
        rvOrderDetail.layoutManager = LinearLayoutManager(this@OrderDetailActivity)
        rvOrderDetail.adapter = detailsAdapter
    }

    override fun initBasicData() {
        // Passing rvOrderDetail lets the adapter fire this listener when that list is scrolled to
        // its last row.
        detailsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number is advanced before the request is sent and stepped back if it fails.
                pageNum++
                pPresenter!!.getMoreOrderDetail(OrdersReq(AppLifecycleManager.getUserId(), "driver", 15, pageNum))
            }
        }, rvOrderDetail)
    }

    override fun refreshNewData() {
        pageNum = 1
        pPresenter!!.getOrderDetail(OrdersReq(AppLifecycleManager.getUserId(), "driver", 15, pageNum), true)
    }

    override fun getOrdersSuccess(orders: ArrayList<Order>) {
        detailsAdapter.setEnableLoadMore(true)
        // setNewData replaces the rows, so pages loaded before the refresh are dropped.
        detailsAdapter.setNewData(orders)
        srlaytOrderDetail.isRefreshing = false
    }

    override fun getOrdersFailed(errContent: String) {
        // On failure the rows already shown stay; only the loading states are cleared.
        detailsAdapter.setEnableLoadMore(true)
        srlaytOrderDetail.isRefreshing = false
    }

    override fun getMoreOrdersComplete(orders: ArrayList<Order>) {
        // New rows are appended, and loadMoreComplete lets the next load-more fire.
        detailsAdapter.addData(orders)
        detailsAdapter.loadMoreComplete()
    }

    override fun getMoreOrdersEnd() {

        // loadMoreEnd marks that there are no more pages, so scrolling stops asking for more.
        detailsAdapter.loadMoreEnd()
    }

    override fun getMoreOrdersFailed(errContent: String) {
        // Example: if page 3 fails, pageNum goes from 3 to 2, so the retry asks for page 3 again.
        pageNum--
        detailsAdapter.loadMoreFail()
    }
}
