/*
 * Sends a driver's feedback text to the feedback endpoint as a JSON body and tells the activity
 * once the server answers with code 0. The activity is called directly from the callback, not
 * through the presenter's view.
 */
package com.jt169.tututrip.mvp.presenter

import android.util.Log
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.ui.mine.FeedBackActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.xuan.base.utils.PreferenceHelper
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import java.util.HashMap

class FeedBackPresenter : BasePresenter<IMoreContracts.IFeedBackView>(), IMoreContracts.IFeedBackPresenter {

    /**
     * Reads the stored user id, which is an empty string if none is saved, builds a three-field
     * map tagged with feedbackBy "driver", and posts it. The request is asynchronous, so the
     * method returns before any callback runs.
     */
    fun submitFeedBackInfo(activity: FeedBackActivity, feedBackInfo: String) {
        val userId = PreferenceHelper.getInstance("tutuTripSPName").get("userId", "")
        AppLifecycleManager.getClientId()

        val paramsMap = HashMap<String, String>()
        paramsMap["userId"] = userId
        paramsMap["feedbackBy"] = "driver"
        paramsMap["detail"] = feedBackInfo
        val json = JsonUtils.toJson(paramsMap)

        EasyHttp
                .post(ApiConfig.feedbackApi())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onError(apiException: ApiException?) {
                        // Any transport or server failure only shows a generic toast, and
                        // onFeedBackSubmitted is not called.
                        ToastUtils.show(activity.getString(R.string.server_error))
                    }

                    override fun onSuccess(result: String?) {
                        Log.e("Tag", "result: $result")
                        val code = JsonUtils.getCode(result!!)
                        // Only code 0 counts as success. Any other code shows no message and
                        // leaves the activity as it was.
                        if (code == 0) {
                            activity.onFeedBackSubmitted()
                        }
                    }
                })
    }
}
