/*
 * Loads the user's basic profile for MineFragment. The userId saved at registration is read from
 * the "tutuTripSPName" preferences and used to fetch the info URL. The reply either fills the
 * fragment or shows the server message. The passed PromptDialog is ended with success or error
 * text.
 */
package com.jt169.tututrip.mvp.presenter

import android.util.Log
import com.jt169.tututrip.R
import com.jt169.tututrip.api.ApiConfig
import com.jt169.tututrip.bean.BaseInfoEntity
import com.jt169.tututrip.mvp.contracts.IMineContracts
import com.jt169.tututrip.ui.main.fragment.MineFragment
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.utils.JsonUtils
import com.xuan.base.utils.PreferenceHelper
import com.xuan.base.utils.ToastHelper
import com.xuan.base.mvp.presenter.BasePresenter
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class MinePresenter : BasePresenter<IMineContracts.IMineView>(), IMineContracts.IMinePresenter
{
    // Reply code meaning success; any other value is treated as a server-side failure.
    private val SUCCESS = 0
    private lateinit var baseInfoData: BaseInfoEntity.DataBean

    /**
     * 用户基本信息信息请求
     */
    fun baseInfoRequest(fragment: MineFragment, loadDialog: PromptDialog)
    {
        // With no stored userId, the default is used and the request is still made.
        val userId = PreferenceHelper.getInstance("tutuTripSPName").get("userId","")
        Log.e("Tag","userId:$userId")
        EasyHttp.get(ApiConfig.userInfoUrl(userId))
                .execute(object : SimpleCallBack<String>()
                {
                    override fun onSuccess(s: String?) {
                        // The dialog reports success as soon as any reply arrives, before the code
                        // check, so a non-zero code still shows the finished text followed by the
                        // toast.
                        loadDialog.showSuccess(fragment.getString(R.string.loading_finish))
                        val userCode = JsonUtils.getCode(s!!)
                        if (userCode == SUCCESS)
                        {
                            baseInfoData = JsonUtils.fromJson(s, BaseInfoEntity.DataBean()) as BaseInfoEntity.DataBean
                            fragment.setBaseInfo(baseInfoData)
                        } else {
                            ToastHelper.show(JsonUtils.getMessage(s))
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // On a transport error only the dialog changes; the fragment is not
                        // updated.
                        loadDialog.showError(fragment.getString(R.string.loading_error))
                    }
                })
    }
}
