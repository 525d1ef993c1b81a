/*
 * The login presenters take the concrete LoginActivity or LoginVerifyCodeActivity as arguments,
 * not their view interfaces, so their methods are tied to those screens. Both view interfaces add
 * no members.
 */
package com.jt169.tututrip.mvp.contracts

import com.jt169.tututrip.bean.CheckLoginEntity
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.login.LoginVerifyCodeActivity
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

/**
 * A class used only to group two view/presenter pairs; the presenters add the login steps.
 */
class ILoginContracts  {
    interface ILoginView : IBaseContract.IBaseView {

    }

    interface ILoginPresenter : IBasePresenter<ILoginView> {
        /**
         * The checks return a Boolean, so the activity can validate input before starting a
         * request.
         */
        fun phoneNumberAndPasswordIsLegal(activity: LoginActivity, phoneNumber: String, password: String): Boolean
        fun verifyCodeIsLegal(activity: LoginActivity, phoneNumber: String, verifyCode: String): Boolean
        /**
         * Both the password and the verifyCode are always passed, and isVerifyCodeLogin marks
         * which login mode is being requested.
         */
        fun startLoginRequest(activity: LoginActivity, phoneNumber: String, password: String, verifyCode: String, isVerifyCodeLogin: Boolean)
        fun sendVerifyCodeRequest(activity: LoginActivity, phone: String)
        fun loadAgreeDealUrl(activity: LoginActivity)
    }

    interface ILoginVerifyCodeView : IBaseContract.IBaseView {

    }

    interface ILoginVerifyCodePresenter : IBasePresenter<ILoginVerifyCodeView> {
        /**
         * The verify-code step takes the DataBean nested in CheckLoginEntity together with the
         * code the user entered.
         */
        fun submitVerifyCodeRequest(activity: LoginVerifyCodeActivity, data: CheckLoginEntity.DataBean, verifyCode: String)
    }
}
