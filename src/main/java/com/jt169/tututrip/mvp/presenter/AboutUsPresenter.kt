/*
 * Requests version information for the about-us screen by posting the package name and a fixed
 * operating-system code as a JSON body to the version-info endpoint. The callback moves the
 * caller-supplied dialog to its success or error state. On a zero response code it parses the data
 * and hands it straight to the activity, not through the presenter's view.
 */
package com.jt169.tututrip.mvp.presenter

import android.util.Log

import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.AboutUsEntity
import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.jt169.tututrip.ui.mine.AboutUsActivity
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.utils.JsonUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class AboutUsPresenter : BasePresenter<IMoreContracts.IAboutUsView>(), IMoreContracts.IAboutUsPresenter {
    /**
     * Description:关于我们请求方法
     * Params：packageName: 包名, loadDialog：加载对话框
     */
    fun versionCodeInfoRequest(activity: AboutUsActivity, packageName: String, loadDialog: PromptDialog) {
        val map = HashMap<String, String>()
        map["packageName"] = packageName
        map["operatingSystem"] = "01"
        val json = JsonUtils.toJson(map)
        // The dialog is shown before the request starts, so that the success or error state set in
        // either callback follows it.
        loadDialog.showLoading(activity.resources.getString(R.string.loading))
        EasyHttp
                .post(ApiConfig.versionInfoUrl())
                .upJson(json)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(result: String?) {
                        loadDialog.showSuccess(activity.resources.getString(R.string.loading_finish))
                        // A non-zero code means the server rejected the request: its message is
                        // toasted and the activity is not updated. result must be non-null here,
                        // because !! throws otherwise.
                        val errorNum = JsonUtils.getCode(result!!)
                        if (errorNum != 0) {
                            ToastUtils.show(JsonUtils.getMessage(result))
                        } else {
                            val data = JsonUtils.fromJson(result, AboutUsEntity.DataBean()) as AboutUsEntity.DataBean
                            activity.showVersionInfo(data)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        loadDialog.showError(activity.resources.getString(R.string.loading_error))
                        Log.e("Tag", "关于错误信息:" + e!!.printStackTrace())
                    }
                })
    }
}
