/*
 * Decides where the app goes after the splash screen: the guide, the main screen, the join flow or
 * the login screen. stayCountDown waits on a background thread and then makes the choice on the
 * main thread. autoLogin replays the saved phone number and password, then stores the returned
 * driver details in preferences and LoginInfoHolder. checkOrderStatus maps a server bizStatus to
 * either the main screen or the join flow. Each callback checks pView before using it, since the
 * view can be gone by the time a response arrives.
 */
package com.jt169.tututrip.mvp.presenter

import android.os.Handler
import android.os.Looper
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.StrokeOrder
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.IStartContracts
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.LoginInfoHolder
import com.xuan.base.mvp.presenter.BasePresenter
import com.xuan.base.utils.PreferenceHelper
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBack
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import java.util.HashMap

class LaunchPresenter : BasePresenter<IStartContracts.ILaunchView>(), IStartContracts.ILaunchPresenter {

    /**
     * Set from a successful auto-login response and read only inside that same callback.
     */
    private lateinit var verifyLoginData: VerifyLoginEntity.DataBean

    override fun stayCountDown() {
        // Wait on the launch screen, then, on the main thread and while the screen is still there,
        // go to the guide, auto-login or the login screen
        Thread(Runnable {
            // A fixed 2000 ms splash delay. Sleeping on this separate thread keeps the main thread
            // responsive.
            Thread.sleep(2000)
            Handler(Looper.getMainLooper()).post {
                if (pView != null) {
                    // The order of these checks matters: a first launch always goes to the guide,
                    // even when saved credentials exist.
                    if (AppLifecycleManager.isFirstLaunch()) {
                        pView!!.gotoGuide()
                    } else if (AppLifecycleManager.canAutoLogin()) {
                        autoLogin()
                    } else {
                        pView!!.gotoLogin()
                    }
                }
            }
        }).start()
    }

    override fun autoLogin() {
        // Credentials come from the same "tutuTripSPName" preferences the other presenters read.
        // Missing values default to empty strings and are still sent.
        val mSharedPreferences = PreferenceHelper.getInstance("tutuTripSPName")
        val phone_number = mSharedPreferences.get("phoneNumber", "")
        val login_password = mSharedPreferences.get("password", "")

        val paramsMap = HashMap<String, String>()
        paramsMap["phone"] = phone_number
        paramsMap["clientId"] = AppLifecycleManager.getClientId()
        // loginType is fixed at "1", and clientId is read from AppLifecycleManager at call time.
        paramsMap["loginType"] = "1"
        paramsMap["password"] = login_password
        val json = JsonUtils.toJson(paramsMap)
        EasyHttp
                .post(ApiConfig.loginUrl())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    // Any network or server error falls back to the manual login screen.
                    override fun onError(apiException: ApiException?) {
                        if (pView != null) {
                            pView!!.gotoLogin()
                        }
                    }

                    override fun onSuccess(responseMsg: String?) {
                        val code = JsonUtils.getCode(responseMsg!!)
                        if (code == 0) {
                            // The parsed driver data is written to preferences before gotoMain, so
                            // later screens can read state, userId and userName. userId is stored
                            // in its string form.
                            verifyLoginData = JsonUtils.fromJson(responseMsg, VerifyLoginEntity.DataBean()) as VerifyLoginEntity.DataBean

                            val preferences = PreferenceHelper.getInstance("tutuTripSPName")
                            preferences.put("state", verifyLoginData.detail!!.auditingStatus!!.state)

                            preferences.put("userId", verifyLoginData.detail!!.userId.toString())

                            preferences.put("userName", verifyLoginData.detail!!.driverName!!)

                            LoginInfoHolder.save(verifyLoginData)

                            if (pView != null) {
                                pView!!.gotoMain()
                            }
                        }else{
                            // Any non-zero code also sends the user to the login screen.
                            if (pView != null) {
                                pView!!.gotoLogin()
                            }
                        }
                    }
                })
    }

    override fun checkOrderStatus() {
        // The user id is appended to the path as-is, and the response is delivered already parsed
        // as StrokeOrder through the callback's type.
        val request = EasyHttp.get("/driver/v2/windowInit/" + AppLifecycleManager.getUserId())
                .execute(object : CallBack<StrokeOrder>() {
                    override fun onSuccess(strokeOrder: StrokeOrder?) {
                        if (pView != null) {
                            // bizStatus 3 goes to the main screen. Every other value goes to the
                            // join flow.
                            if (strokeOrder!!.bizStatus == 3) {
                                pView!!.gotoMain()
                            } else {
                                pView!!.gotoJoin()
                            }
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onStart() {

                    }

                    override fun onError(apiException: ApiException?) {
                        if (pView != null) {
                            pView!!.gotoLogin()
                        }
                    }
                })
        // Adding the request to mCompositeDisposable lets it be disposed together with the
        // presenter's other tracked requests.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.add(request)
        }
    }

}
