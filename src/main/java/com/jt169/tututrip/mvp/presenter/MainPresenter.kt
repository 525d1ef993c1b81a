package com.jt169.tututrip.mvp.presenter

import com.google.gson.Gson
import com.jt169.tututrip.bean.LoginIn
import com.jt169.tututrip.mvp.contracts.IMainContracts
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException

class MainPresenter : BasePresenter<IMainContracts.IMainView>(), IMainContracts.IMainPresenter {

    override fun loginOut(loginIn: LoginIn) {
        val jsonStr = Gson().toJson(loginIn)
        val post = EasyHttp.post("/driver/loginOut")
                .upJson(jsonStr)
                .execute(object : CallBack<String>() {

                    override fun onError(e: ApiException?) {

                    }

                    override fun onStart() {

                    }

                    override fun onCompleted() {

                    }

                    override fun onSuccess(s: String?) {
                        if (pView != null) {
                            pView!!.loginOutSuccess()
                        }
                    }
                })

        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(post)
        }
    }
}
