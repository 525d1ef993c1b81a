/*
 * Posts the driver's join data as JSON to /driver/loginIn and reports success to the view. Every
 * callback checks pView first because the view may have detached before the response arrives. The
 * request is added to mCompositeDisposable so it is tracked alongside the presenter's other work.
 */
package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.LoginIn
import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException
import org.json.JSONObject

class JoinPresenter : BasePresenter<IJoinContracts.IJoinView>(), IJoinContracts.IJoinPresenter {
    override fun loginIn(loginIn: LoginIn) {
        // Gson serialises the whole LoginIn object, so every field it carries goes into the body.
        val json = Gson().toJson(loginIn)
        val request = EasyHttp
                .post("/driver/loginIn").upJson(json)
                .execute(object : CallBack<String>() {
                    override fun onStart() {

                    }

                    // Hides the loading indicator when the request finishes. onError hides it as
                    // well, which covers the failure path.
                    override fun onCompleted() {
                        if (pView != null) {
                            pView!!.hideLoading()
                        }
                    }

                    override fun onSuccess(s: String?) {
                        if (pView != null) {
                            // The raw body is parsed with JSONObject. Only code 0 triggers
                            // loginInSuccess, and other codes get no view call from this method.
                            val code = JSONObject(s).getInt("code")
                            if (code == 0) {
                                pView!!.loginInSuccess()
                            }
                        }
                    }

                    override fun onError(apiException: ApiException?) {
                        if (pView != null) {
                            pView!!.hideLoading()
                        }
                    }
                })

        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(request)
        }
    }

}
