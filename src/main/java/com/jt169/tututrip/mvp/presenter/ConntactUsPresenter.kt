/*
 * Presenter for the contact page. conntactUsRequest fetches the contact details with a GET. On a
 * reply flagged as success, it hands the parsed DataBean straight to the activity passed in, not
 * to the attached view.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.R
import com.jt169.tututrip.bean.ConntactUsEntity
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.ui.mine.ConntactUsActivity
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class ConntactUsPresenter : BasePresenter<IMoreContracts.IConntactUsView>(), IMoreContracts.IConntactUsPresenter {

    /**
     * 联系方式请求：结果写入 activity.showMessage
     */
    fun conntactUsRequest(activity: ConntactUsActivity) {
        EasyHttp
                .get("/common/contactUs")
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        // A reply not flagged as success shows the server's own message in a toast
                        // instead.
                        if (JsonUtils.isSuccess(result!!)) {
                            val data = JsonUtils.fromJson(result, ConntactUsEntity.DataBean()) as ConntactUsEntity.DataBean
                            activity.showMessage(data)
                        } else {
                            ToastUtils.show(JsonUtils.getMessage(result))
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // Network or server errors show the fixed server_error text, not the
                        // exception message.
                        ToastUtils.show(activity.getString(R.string.server_error))
                    }
                })
    }
}
