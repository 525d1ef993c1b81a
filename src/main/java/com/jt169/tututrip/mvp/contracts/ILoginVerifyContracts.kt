/*
 * Pairs a login-verify view with a presenter typed to it; neither adds members beyond the base
 * interfaces.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface ILoginVerifyContracts {
    interface ILoginVerifyView : IBaseContract.IBaseView {

    }

    interface ILoginVerifyPresenter : IBasePresenter<ILoginVerifyView> {

    }
}
