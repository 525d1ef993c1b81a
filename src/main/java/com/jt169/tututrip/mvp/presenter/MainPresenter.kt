/*
 * Handles two main-screen requests through EasyHttp: logging the driver out and asking whether an
 * order is still in progress. Each request's Disposable is added to mCompositeDisposable when that
 * is non-null. Results reach the screen only through pView, after a null check.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.LoginIn
import com.jt169.tututrip.bean.StrokeOrder
import com.jt169.tututrip.mvp.contracts.IMainContracts
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.presenter.BasePresenter
import com.xuan.base.utils.ToastHelper
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException

class MainPresenter : BasePresenter<IMainContracts.IMainView>(), IMainContracts.IMainPresenter {

    override fun loginOut(loginIn: LoginIn) {
        // The whole LoginIn object is serialized with Gson and sent as the JSON body.
        val jsonStr = Gson().toJson(loginIn)
        val post = EasyHttp.post("/driver/loginOut")
                .upJson(jsonStr)
                .execute(object : CallBack<String>() {

                    override fun onError(e: ApiException?) {
                        // In loginOut only errors produce feedback; onStart and onCompleted do
                        // nothing.
                        ToastHelper.show(R.string.login_register_server_error)
                    }

                    override fun onStart() {

                    }

                    override fun onCompleted() {

                    }

                    override fun onSuccess(s: String?) {
                        // Any successful reply counts, since the body is not inspected before
                        // loginOutSuccess is called.
                        if (pView != null) {
                            pView!!.loginOutSuccess()
                        }
                    }
                })

        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(post)
        }
    }

    /** The window-init state: an order still in progress goes to the view. */
    override fun windowInit() {
        // The user id comes from AppLifecycleManager and is appended to the path, unlike the other
        // presenters, which read it from preferences.
        val request = EasyHttp.get("/driver/v2/windowInit/" + AppLifecycleManager.getUserId())
                .execute(object : CallBack<StrokeOrder>() {
                    override fun onStart() {
                    }

                    override fun onSuccess(strokeOrder: StrokeOrder?) {
                        // A null body, or one without orderId, means no order in progress, and the
                        // view is not called; errors are ignored without any message.
                        if (pView != null && strokeOrder?.orderId != null) {
                            pView!!.orderInProgress(strokeOrder)
                        }
                    }

                    override fun onError(apiException: ApiException?) {
                    }

                    override fun onCompleted() {
                    }
                })
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(request)
        }
    }
}
