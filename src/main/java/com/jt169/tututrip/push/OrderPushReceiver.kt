/*
 * Each pushed payload opens the new-order screen: the raw string goes unparsed into the
 * STROKE_NEW_ORDER extra, and FLAG_ACTIVITY_NEW_TASK is needed because the receiving Context need
 * not be an Activity.
 */
package com.jt169.tututrip.push

import android.content.Context
import android.content.Intent
import com.jt169.tututrip.ui.stroke.activity.StrokeNewActivity
import com.push.PushClient

/**
 * 推送接收：服务端派来的订单(订单 JSON，见 PushClient)打开新订单页面
 */
class OrderPushReceiver : PushClient.Receiver {
    override fun onReceive(context: Context, payload: String) {
        Intent(context, StrokeNewActivity::class.java)
                .putExtra(StrokeNewActivity.STROKE_NEW_ORDER, payload)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .run(context::startActivity)
    }
}
