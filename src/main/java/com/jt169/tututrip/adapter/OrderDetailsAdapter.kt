/*
 * Binds each Order to one history row of the quick adapter; a null time or address shows as empty
 * text instead of failing.
 */
package com.jt169.tututrip.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.Order

/** 历史订单列表：时间、服务类型、起终点、价格 */
class OrderDetailsAdapter(layoutResId: Int, data: MutableList<Order>) : BaseQuickAdapter<Order, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Order) {
        val context = helper.itemView.context
        helper.setText(R.id.tvItemOrderDetailTime, item.transBeginTime ?: "")
        // serviceType 1 picks the express label; every other value, 0 included, picks the taxi
        // label.
        helper.setText(R.id.tvItemOrderDetailStatus, context.getString(if (item.serviceType == 1) R.string.order_service_express else R.string.order_service_taxi))
        helper.setText(R.id.tvItemOrderDetailStart, item.startAddress?.detail ?: "")
        helper.setText(R.id.tvItemOrderDetailEnd, item.destinationAddress?.detail ?: "")
        // The Double price is passed as the format argument of the order_price string.
        helper.setText(R.id.tvItemOrderDetailPrice, context.getString(R.string.order_price, item.price))
    }
}
