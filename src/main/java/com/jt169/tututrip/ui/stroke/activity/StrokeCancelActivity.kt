/*
 * Shows a confirmation screen for cancelling one order and sends the cancel request. initBasicData
 * copies the order id, start time and the start and end texts from the intent extras into fields,
 * and initLayoutView then shows them. The confirm button routes through onClick to the presenter's
 * cancelOrder. The presenter answers with cancelOrderSuccess or cancelOrderFailed, and both show a
 * toast, close the map screen if it is still open, and finish this screen.
 */
package com.jt169.tututrip.ui.stroke.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeCancelPresenter
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.utils.ToastHelper
import com.xuan.base.mvp.view.BaseActivity
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
class StrokeCancelActivity : BaseActivity<IStrokeContracts.IStrokeCancelView, StrokeCancelPresenter>(),
    IStrokeContracts.IStrokeCancelView{
    private var startOrderTime = 0L
    private var orderTime = 0L
    /**
     * Formats epoch milliseconds in the device's default time zone down to the minute, so seconds
     * are dropped from the shown start time.
     */
    private val mFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private lateinit var mOrderId : String
    private lateinit var mOrderStart : String
    private lateinit var mOrderEnd : String

    override fun initBasicData() {
        // The lateinit strings are assigned only inside these checks, so the layout step needs an
        // intent with extras or reading them throws.
        if (intent != null) {
            if (intent.extras != null) {
                // A missing key gives an empty string rather than null, so the TextViews and the
                // request never receive null.
                mOrderId = intent.extras!!.getString("strokeCancelOrderId", "")
                startOrderTime = intent.extras!!.getLong("strokeCancelStartOrderTime")
                orderTime = intent.extras!!.getLong("strokeCancelOrderTime")
                mOrderStart = intent.extras!!.getString("strokeCancelOrderStart", "")
                mOrderEnd = intent.extras!!.getString("strokeCancelOrderEnd", "")
            }
        }
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarTitle(R.string.stroke_cancel_page_title)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)

        findViewById<TextView>(R.id.tvStrokeCancelId).setText(mOrderId)
        // Only startOrderTime is shown here, and it is the same value the cancel reason is
        // measured from.
        findViewById<TextView>(R.id.tvStrokeCancelTime).setText(mFormat.format(startOrderTime))
        findViewById<TextView>(R.id.tvStrokeCancelStart).setText(mOrderStart)
        findViewById<TextView>(R.id.tvStrokeCancelEnd).setText(mOrderEnd)

        // The activity itself is the listener, so taps arrive in onClick below.
        findViewById<Button>(R.id.btnStrokeCancelConfirm).setOnClickListener(this)
    }

    override fun refreshNewData() {
    }

    override fun cancelOrderSuccess() {
        ToastHelper.show("订单取消成功！")
        // The map screen is reached through its static accessor and closed only when it exists and
        // is not already finishing, so neither screen stays on the back stack.
        if (StrokeMapActivity.getPStrokeMapActivity() != null &&
            !StrokeMapActivity.getPStrokeMapActivity()!!.isFinishing) {
            StrokeMapActivity.getPStrokeMapActivity()!!.finish()
        }
        finish()
    }

    override fun cancelOrderFailed() {
        ToastHelper.show("此订单已由乘客端取消！")

        // A failure ends the same way as a success, and only the toast text differs.
        if (StrokeMapActivity.getPStrokeMapActivity() != null &&
            !StrokeMapActivity.getPStrokeMapActivity()!!.isFinishing) {
            StrokeMapActivity.getPStrokeMapActivity()!!.finish()
        }

        finish()
    }

    override fun onClick(view: View?) {
        // A null view throws here, and ids other than the confirm button go to the base class
        // handler.
        when(view!!.id) {
            R.id.btnStrokeCancelConfirm -> {
                // This is elapsed milliseconds since the order start. Integer division truncates,
                // so 299999 ms gives 299 s and reason "2", while 300000 ms gives 300 s and reason
                // "5".
                val time = System.currentTimeMillis() - startOrderTime
                // The cancel reason code depends on whether five minutes have passed since the order start
                pPresenter!!.cancelOrder(OrderStatusReq(mOrderId,
                    AppLifecycleManager.getUserId(), "cancel", null, null, null, "1",
                    if (time / 1000 < 5 * 60) "2" else "5",
                    "2", ""))
            }

            else -> {
                super.onClick(view)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_stroke_cancel
    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }
}
