package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

/**
 * A class used only to group two view/presenter pairs; neither pair adds members to the base
 * contracts.
 */
class ILoginContracts  {
    interface ILoginView : IBaseContract.IBaseView {

    }

    interface ILoginPresenter : IBasePresenter<ILoginView> {

    }

    interface ILoginVerifyCodeView : IBaseContract.IBaseView {

    }

    interface ILoginVerifyCodePresenter : IBasePresenter<ILoginVerifyCodeView> {

    }
}
