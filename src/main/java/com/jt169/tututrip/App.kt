/*
 * Startup setup, in this order: the global context holder, EasyHttp's base URL from ApiConfig,
 * then registering the order push receiver with the push client.
 */
package com.jt169.tututrip

import android.app.Application
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.push.OrderPushReceiver
import com.push.PushClient
import com.xuan.base.utils.ContextHolder
import com.zhouyou.http.EasyHttp

/**
 * 应用入口：全局上下文、网络请求的服务器地址、推送通道
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        EasyHttp.getInstance().setBaseUrl(ApiConfig.BASE_URL)
        PushClient.register(this, OrderPushReceiver())
    }
}
