/*
 * Declares one view with no members and a presenter typed to it through IBasePresenter.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface IMyWalletContracts{
    interface IMyWalletView : IBaseView

    interface IMyWalletPresenter : IBasePresenter<IMyWalletView>

}
