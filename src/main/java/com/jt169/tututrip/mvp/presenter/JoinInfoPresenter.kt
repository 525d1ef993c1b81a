/*
 * Presenter for the join application. It loads the city list, uploads the finished application
 * JSON, encodes a chosen photo as Base64, and turns a DriverApply into JSON. Network calls show
 * loading on start and hide it on error or completion. The two conversions run on the IO scheduler
 * and report back on the main thread. Each request or subscription is added to
 * mCompositeDisposable, and results reach the view only while pView is non-null.
 */
package com.jt169.tututrip.mvp.presenter

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jt169.tututrip.bean.City
import com.jt169.tututrip.bean.DriverApply
import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.exception.ApiException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JoinInfoPresenter : BasePresenter<IJoinContracts.IJoinInfoView>(), IJoinContracts.IJoinInfoPresenter {

    override fun getCities() {
        val request = EasyHttp.get("/driver/cities")
                .execute(object : CallBack<String>() {
                    override fun onStart() {
                        pView?.showLoading()
                    }

                    override fun onSuccess(s: String?) {
                        if (JsonUtils.isSuccess(s!!)) {
                            // The anonymous TypeToken subclass keeps ArrayList<City> at runtime,
                            // so Gson builds City objects rather than generic maps.
                            val cities = Gson().fromJson<ArrayList<City>>(JsonUtils.parseData(s), object : TypeToken<ArrayList<City>>() {}.type)
                            pView?.getCitiesSuccess(cities)
                        } else {
                            ToastUtils.show(JsonUtils.getMessage(s))
                        }
                    }

                    // hideLoading also runs here, so the loading state clears on the error path as
                    // well.
                    override fun onError(e: ApiException?) {
                        pView?.hideLoading()
                        ToastUtils.show(e?.message ?: "")
                    }

                    override fun onCompleted() {
                        pView?.hideLoading()
                    }
                })
        // Adding the request to the composite means disposing the composite cancels a call still
        // in flight.
        mCompositeDisposable?.add(request)
    }

    override fun uploadDriverApply(applyJson: String) {
        // applyJson goes out unchanged as the JSON request body; apply2Json yields such a string.
        val request = EasyHttp.post("/driver/apply").upJson(applyJson)
                .execute(object : CallBack<String>() {
                    override fun onStart() {
                        pView?.showLoading()
                    }

                    override fun onSuccess(s: String?) {
                        if (JsonUtils.isSuccess(s!!)) {
                            pView?.uploadDriverApplySuccess()
                        } else {
                            ToastUtils.show(JsonUtils.getMessage(s))
                        }
                    }

                    override fun onError(e: ApiException?) {
                        pView?.hideLoading()
                        ToastUtils.show(e?.message ?: "")
                    }

                    override fun onCompleted() {
                        pView?.hideLoading()
                    }
                })
        mCompositeDisposable?.add(request)
    }

    /**
     * 读取图片并转成Base64（后台线程），结果回到 image2Base64Success
     */
    override fun image2Base64(context: Context, uri: Uri) {
        val resolver = context.contentResolver
        // The whole file is read into memory and encoded with NO_WRAP, so the text has no line
        // breaks. use closes the stream, and a null stream throws inside the callable, which ends
        // in the error toast.
        val d = Observable.fromCallable { resolver.openInputStream(uri)!!.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pView?.image2Base64Success(it) }, { ToastUtils.show(it.message ?: "") })
        mCompositeDisposable?.add(d)
    }

    /**
     * 申请信息转JSON（含Base64照片，后台线程）：先 apply2JsonSUccess，再 apply2JsonComplete
     */
    override fun apply2Json(apply: DriverApply) {
        // Gson serializes the whole DriverApply, photo strings included. On failure only the toast
        // appears, because Rx never calls the completion callback after an error.
        val d = Observable.fromCallable { Gson().toJson(apply) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pView?.apply2JsonSUccess(it) }, { ToastUtils.show(it.message ?: "") }, { pView?.apply2JsonComplete() })
        mCompositeDisposable?.add(d)
    }
}
