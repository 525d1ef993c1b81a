/*
 * Shows a new order delivered as a JSON string in the STROKE_NEW_ORDER extra and lets the driver
 * accept it. initBasicData parses the JSON into a StrokeMap that initLayoutView displays, so the
 * parsing must come first. Accept sends a "match" request through the presenter. On success the
 * same StrokeMap goes to StrokeMapActivity as "strokeMap"; on failure a toast is shown. Either way
 * this screen closes.
 */
package com.jt169.tututrip.ui.stroke.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.amap.api.navi.model.NaviLatLng
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.bean.StrokeMap
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeNewPresenter
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.ToastHelper
import org.json.JSONObject
import java.text.SimpleDateFormat

/**
 * 描述：  新订单：显示推送来的订单，接单成功后进入行程地图
 */
@SuppressLint("SimpleDateFormat")
class StrokeNewActivity : BaseActivity<IStrokeContracts.IStrokeNewView, StrokeNewPresenter>(),
        IStrokeContracts.IStrokeNewView {
    companion object {
        /** 订单 JSON(推送内容) */
        const val STROKE_NEW_ORDER = "strokeNewOrder"
    }

    private lateinit var strokeMap: StrokeMap

    override fun initBasicData() {
        // orderId and the four coordinates are read with get methods, which throw JSONException
        // when a key is absent. The other fields fall back to defaults: an empty string, 0, or 1
        // for serviceType.
        val order = JSONObject(intent.getStringExtra(STROKE_NEW_ORDER))
        strokeMap = StrokeMap().apply {
            orderId = order.getString("orderId")
            phone = order.optString("phone")
            serviceType = order.optInt("serviceType", 1)
            orderTime = order.optLong("orderTime")
            departure = order.optString("departure")
            destination = order.optString("destination")
            depPoint = NaviLatLng(order.getDouble("depLatitude"), order.getDouble("depLongitude"))
            desPoint = NaviLatLng(order.getDouble("desLatitude"), order.getDouble("desLongitude"))
            orderStatus = 4
            jump = 0
        }
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.stroke_new_page_title)
        // A serviceType of 1, which is also the value used when the field is absent, shows the
        // express label. Every other value shows the taxi label.
        findViewById<TextView>(R.id.tvStrokeNewType).setText(if (strokeMap.serviceType == 1) R.string.order_service_express else R.string.order_service_taxi)
        // orderTime is formatted as epoch milliseconds, so a missing value of 0 shows the epoch
        // start in the device's time zone.
        findViewById<TextView>(R.id.tvStrokeNewTime).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(strokeMap.orderTime)
        findViewById<TextView>(R.id.tvStrokeNewStart).text = strokeMap.departure
        findViewById<TextView>(R.id.tvStrokeNewEnd).text = strokeMap.destination
        findViewById<Button>(R.id.btnStrokeNewAccept).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_stroke_new
    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The request carries the order id, the stored user id, "match" and "1", and leaves
            // every other slot null.
            R.id.btnStrokeNewAccept -> pPresenter!!.matchOrderStatus(OrderStatusReq(strokeMap.orderId,
                    AppLifecycleManager.getUserId(), "match", null, null, null, "1", null, null, null))
            else -> super.onClick(v)
        }
    }

    override fun matchOrderSuccess() {
        Intent(this, StrokeMapActivity::class.java)
                .putExtra("strokeMap", strokeMap)
                .run(this::startActivity)
        finish()
    }

    override fun matchOrderFail() {
        ToastHelper.show(R.string.stroke_new_fail)
        finish()
    }
}
